/*
 * Defines a single shared constant, WATER, a class_1921 built through a private constructor that
 * hands every argument unchanged to the superclass; its setup and clear callbacks both walk one
 * fixed list of class_4668 shards.
 */
package com.selmerel.aquariumcraft.client;

import java.util.List;

import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_4668;

public final class AquariumRenderTypes extends class_1921 {
    /**
     * The list order is the call order: setup runs method_23516 on each shard from first to last,
     * and clear runs method_23518 in that same order.
     */
    private static final List<class_4668> SHARDS = List.of(
            class_1921.field_21376,
            class_1921.field_29446,
            class_1921.field_21370,
            class_1921.field_21348,
            class_1921.field_21344,
            class_1921.field_21383,
            class_1921.field_21386,
            class_1921.field_21352,
            class_1921.field_21358,
            class_1921.field_21379,
            class_1921.field_21350,
            class_1921.field_21360,
            class_1921.field_44815
    );

    /**
     * The booleans map to affectsCrumbling false and sortOnUpload true; the lambdas read SHARDS
     * only when run, not while WATER is built.
     */
    public static final class_1921 WATER = new AquariumRenderTypes(
            "aquariumcraft_water",
            class_290.field_1590,
            class_293.class_5596.field_27382,
            1536,
            false,
            true,
            () -> SHARDS.forEach(class_4668::method_23516),
            () -> SHARDS.forEach(class_4668::method_23518)
    );

    /**
     * Being private, this keeps WATER the only instance created by this class.
     */
    private AquariumRenderTypes(
            String name,
            class_293 format,
            class_293.class_5596 mode,
            int bufferSize,
            boolean affectsCrumbling,
            boolean sortOnUpload,
            Runnable setupState,
            Runnable clearState) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
    }
}
