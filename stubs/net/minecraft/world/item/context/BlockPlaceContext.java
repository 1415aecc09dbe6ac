// Stand-in for the game's BlockPlaceContext: where a block item places its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        super(level, player, hand, stack, hit);
        this.replaceClicked = replaceable(level.getBlockState(hit.getBlockPos()));
        this.relativePos = hit.getBlockPos().relative(hit.getDirection());
    }

    public BlockPlaceContext(UseOnContext context) {
        this(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
    }

    /**
     * Only air and water count as replaceable in this stub, unlike the game, which asks the
     * clicked block state itself, so tall grass, snow layers and similar blocks can be replaced
     * there too.
     */
    private static boolean replaceable(BlockState state) { return state.isAir() || state.is(Blocks.WATER); }

    @Override public BlockPos getClickedPos() { return replaceClicked ? super.getClickedPos() : relativePos; }

    public boolean canPlace() { return replaceClicked || replaceable(getLevel().getBlockState(relativePos)); }
}
