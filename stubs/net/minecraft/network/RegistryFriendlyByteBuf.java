// Stand-in for the game's RegistryFriendlyByteBuf: the buffer used for menu opening data.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
