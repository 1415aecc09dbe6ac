/*
 * Ties a mob bucket to the NeonTetra type, water and the fish-emptying sound. The tooltip gets one
 * grey italic line naming the palette read back from the bucket's entity data. When no variant is
 * stored, the tooltip is left unchanged.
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

/** Bucket for a neon tetra; releases one carrying its own palette. */
public class NeonTetraBucketItem extends MobBucketItem {
    public NeonTetraBucketItem(EntityType<NeonTetra> type, Item.Properties properties) {
        super(type, Fluids.WATER, SoundEvents.BUCKET_EMPTY_FISH, properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> builder, TooltipFlag flag) {
        // Null for a bucket without entity data or without the variant tag, such as a freshly made
        // one.
        TetraVariant variant = NeonTetra.variantFromBucket(stack);
        if (variant != null) {
            // copy() gives a mutable component, so styling it leaves the variant's shared name
            // untouched.
            builder.accept(variant.displayName().copy().withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        }
    }
}
