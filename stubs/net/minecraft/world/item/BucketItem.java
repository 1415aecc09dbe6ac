// Stand-in for the game's BucketItem: a bucket holding a fluid (or nothing), emptied onto blocks.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class BucketItem extends Item {
    protected final Fluid content;

    public BucketItem(Fluid content, Properties properties) {
        super(properties);
        this.content = content;
    }

    /**
     * The game's BucketItem acts through use with a ray trace and can pick up any drainable fluid;
     * this stub works from the clicked block and face, and an empty bucket takes up only water.
     */
    @Override public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        boolean water = level.getBlockState(pos).is(Blocks.WATER);
        ItemStack result;
        if (content == Fluids.EMPTY) {
            if (!water) return InteractionResult.PASS;
            if (!level.isClientSide()) level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            level.playSound(null, pos, SoundEvents.BUCKET_FILL, SoundSource.BLOCKS, 1.0F, 1.0F);
            result = new ItemStack(Items.WATER_BUCKET);
        } else {
            if (!water) pos = pos.relative(context.getClickedFace());
            if (!emptyContents(context.getPlayer(), level, pos)) return InteractionResult.FAIL;
            checkExtraContent(context.getPlayer(), level, context.getItemInHand(), pos);
            result = new ItemStack(Items.BUCKET);
        }
        Player player = context.getPlayer();
        ItemStack held = context.getItemInHand();
        if (player != null && !player.getAbilities().instabuild) {
            held.shrink(1);
            if (held.isEmpty()) held = result;
            else player.getInventory().add(result);
        }
        return InteractionResult.SUCCESS.heldItemTransformedTo(held);
    }

    public boolean emptyContents(Player player, Level level, BlockPos pos) {
        // Only water is ever placed here, whereas the game's bucket also pours lava and other
        // fluids and can waterlog blocks.
        if (content != Fluids.WATER) return false;
        if (!level.getBlockState(pos).isAir() && !level.getBlockState(pos).is(Blocks.WATER)) return false;
        if (!level.isClientSide()) level.setBlock(pos, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        playEmptySound(level, pos);
        return true;
    }

    protected void playEmptySound(Level level, BlockPos pos) {
        level.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    public void checkExtraContent(Player player, Level level, ItemStack stack, BlockPos pos) {}
}
