// Stand-in for the game's ClientboundBlockEntityDataPacket: a block entity's update tag sent to clients.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

public record ClientboundBlockEntityDataPacket(BlockPos pos, CompoundTag tag) implements Packet<ClientGamePacketListener> {
    public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) {
        // An empty registry lookup is passed, whereas the game passes the level's registry access.
        return new ClientboundBlockEntityDataPacket(blockEntity.getBlockPos(), blockEntity.getUpdateTag(HolderLookup.Provider.EMPTY));
    }

    public BlockPos getPos() { return pos; }
}
