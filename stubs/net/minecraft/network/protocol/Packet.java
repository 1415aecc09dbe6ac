// Stand-in for the game's Packet: a message sent to a listener.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
