/*
 * Bucket item that releases its betta with water and the fish-bucket sound. Its tooltip gains the
 * stored variant's name in grey italics.
 */
package com.selmerel.aquariumcraft.entity;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MobBucketItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.material.Fluids;

/**
 * Fish bucket that shows the stored betta variant in its tooltip.
 */
public class BettaBucketItem extends MobBucketItem {
    public BettaBucketItem(EntityType<Betta> entityType, Item.Properties properties) {
        super(entityType, Fluids.WATER, SoundEvents.BUCKET_EMPTY_FISH, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
            Consumer<Component> tooltipAdder, TooltipFlag tooltipFlag) {
        // Null when the bucket has no entity data or an unknown name, and then no line is added.
        BettaVariant variant = Betta.variantFromBucket(stack);
        if (variant != null) {
            // copy() gives a mutable component that withStyle can style.
            tooltipAdder.accept(variant.displayName().copy().withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        }
    }
}
