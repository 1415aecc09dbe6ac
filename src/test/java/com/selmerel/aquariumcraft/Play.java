/*
 * Bundles a fresh ServerLevel with a ServerPlayer added to it, and gives tests short calls for
 * acting in that world: holding items, placing and using blocks, filling water, ticking and
 * reading dropped items. Every call goes through the one level and player, so steps a test makes
 * in order build on each other's results.
 */
package com.selmerel.aquariumcraft;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/** A stand-in world and a player acting in it, as the tests share them. */
final class Play {
    final ServerLevel level = new ServerLevel();
    final ServerPlayer player = new ServerPlayer(level);

    Play() {
        // Puts the player at block (0, 64, 3), three blocks along +z from the (0, 64, 0) spot the
        // tests build at.
        player.setPos(0.5, 64, 3.5);
        level.addFreshEntity(player);
    }

    ItemStack hold(ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    ItemStack hold(Item item) {
        return hold(new ItemStack(item));
    }

    ItemStack held() {
        return player.getMainHandItem();
    }

    /** Places the item's block at pos, clicking the top face of the block below. */
    void place(BlockPos pos, Item item) {
        hold(item);
        player.placeBlock(pos.below(), Direction.UP);
    }

    void use(BlockPos pos, Direction face) {
        player.useOn(pos, face);
    }

    void fillWater(BlockPos from, BlockPos to) {
        // betweenClosed includes both corners, so from equal to to fills one block; flag 3 is
        // Minecraft's usual update-and-notify setting.
        for (BlockPos pos : BlockPos.betweenClosed(from, to)) level.setBlock(pos, Blocks.WATER.defaultBlockState(), 3);
    }

    /**
     * Takes any Level so a test can also advance a separate client Level it built, not just this
     * play's server level.
     */
    static void tick(Level level, int ticks) {
        for (int i = 0; i < ticks; i++) level.tick();
    }

    void tick(int ticks) {
        tick(level, ticks);
    }

    /** The stacks lying in the level as item entities. */
    List<ItemStack> drops() {
        // getAllEntities also holds the player, so only ItemEntity instances are kept, giving one
        // stack per dropped entity.
        return level.getAllEntities().stream().filter(e -> e instanceof ItemEntity)
                .map(e -> ((ItemEntity) e).getItem()).toList();
    }

    /**
     * Maps stacks to their items only, so counts and components are lost and duplicates stay.
     */
    static List<Item> items(List<ItemStack> stacks) {
        return stacks.stream().map(ItemStack::getItem).toList();
    }
}
