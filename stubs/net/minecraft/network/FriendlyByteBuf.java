// Stand-in for the game's FriendlyByteBuf: a first-in first-out value buffer.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private final Deque<Object> values = new ArrayDeque<>();

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        values.add(pos.asLong());
        return this;
    }

    public BlockPos readBlockPos() { return BlockPos.of((Long) values.remove()); }

}
