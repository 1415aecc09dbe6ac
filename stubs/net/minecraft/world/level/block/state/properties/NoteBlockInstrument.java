// Stand-in for the game's NoteBlockInstrument: note block sounds.
package net.minecraft.world.level.block.state.properties;

public enum NoteBlockInstrument { HARP, BASS }
