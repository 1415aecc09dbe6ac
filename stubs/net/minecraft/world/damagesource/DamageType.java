// Stand-in for the game's DamageType: a kind of damage.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}
