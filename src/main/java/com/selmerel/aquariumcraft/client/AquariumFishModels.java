/*
 * Resolves and draws fish kept in an aquarium block, working from a fish type, a packed variant
 * int and a water tint. The constructor bakes one model per type and pairs it with a pose lambda
 * that writes rotations into child parts captured from that baked layer, so every fish of one type
 * poses the same part objects. setup fills a FishState with model, texture, colours and scale, and
 * reports whether both model and texture were found; submit then reads only those fields, so it
 * must follow a successful setup. Tropical fish decode shape, pattern and two dye colours from the
 * variant instead of using the per-type map.
 */
package com.selmerel.aquariumcraft.client;

import com.selmerel.aquariumcraft.block.AquariumBlockEntity;
import com.selmerel.aquariumcraft.entity.BettaVariant;
import com.selmerel.aquariumcraft.entity.SeahorseVariant;
import com.selmerel.aquariumcraft.entity.TetraVariant;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.item.DyeColor;

final class AquariumFishModels {
    /**
     * Texture lookup for the default switch branch; a type with no entry here yields null, which
     * makes setup return false.
     */
    private static final Map<AquariumBlockEntity.FishType, Identifier> FISH_TEXTURES = Map.of(
            AquariumBlockEntity.FishType.COD, Identifier.withDefaultNamespace("textures/entity/fish/cod.png"),
            AquariumBlockEntity.FishType.SALMON, Identifier.withDefaultNamespace("textures/entity/fish/salmon.png"),
            AquariumBlockEntity.FishType.PUFFERFISH, Identifier.withDefaultNamespace("textures/entity/fish/pufferfish.png"),
            AquariumBlockEntity.FishType.LIONFISH, LionfishRenderer.TEXTURE
    );
    /**
     * Fixed swim weights handed to each model's animate, since a tank fish has no movement speed;
     * 0 gives the pure idle motion and 1 the pure swim stroke.
     */
    private static final float LIONFISH_TANK_SWIM_AMOUNT = 0.35F;
    private static final float BETTA_TANK_SWIM_AMOUNT = 0.25F;
    /**
     * Package-visible and copied into FishState.scale by setup.
     */
    static final float NEON_TETRA_SCALE = 0.5F;
    private static final float NEON_TETRA_TANK_SWIM_AMOUNT = 0.7F;
    static final float SEAHORSE_SCALE = 0.35F;
    private static final float SEAHORSE_TANK_SWIM_AMOUNT = 0.1F;
    private static final Identifier TROPICAL_A_TEXTURE = Identifier.withDefaultNamespace("textures/entity/fish/tropical_a.png");
    private static final Identifier TROPICAL_B_TEXTURE = Identifier.withDefaultNamespace("textures/entity/fish/tropical_b.png");
    /**
     * Row 0 holds the small-body patterns and row 1 the large-body ones; the column is the pattern
     * index 0 to 5.
     */
    private static final Identifier[][] TROPICAL_PATTERN_TEXTURES = new Identifier[2][6];

    static {
        // File suffixes start at 1, so column p loads pattern file p + 1.
        for (int p = 0; p < 6; p++) {
            TROPICAL_PATTERN_TEXTURES[0][p] = Identifier.withDefaultNamespace("textures/entity/fish/tropical_a_pattern_" + (p + 1) + ".png");
            TROPICAL_PATTERN_TEXTURES[1][p] = Identifier.withDefaultNamespace("textures/entity/fish/tropical_b_pattern_" + (p + 1) + ".png");
        }
    }

    /**
     * TROPICAL_FISH gets no entry; its two body shapes live in the fields below and are chosen per
     * variant.
     */
    private final Map<AquariumBlockEntity.FishType, AquariumFishRenderer.FishModel> fishModels = new EnumMap<>(AquariumBlockEntity.FishType.class);
    private final AquariumFishRenderer.FishModel tropicalSmallModel;
    private final AquariumFishRenderer.FishModel tropicalLargeModel;

    /**
     * Child parts are looked up once here and captured by the lambdas, so the per-frame pose code
     * does no name lookups.
     */
    AquariumFishModels(BlockEntityRendererProvider.Context context) {
        ModelPart codRoot = context.bakeLayer(ModelLayers.COD);
        ModelPart codTailFin = codRoot.getChild("tail_fin");
        fishModels.put(AquariumBlockEntity.FishType.COD,
                new AquariumFishRenderer.FishModel(codRoot, (root, fish) -> codTailFin.yRot = -0.45F * Mth.sin(0.6F * fish.ageInTicks)));

        ModelPart salmonRoot = context.bakeLayer(ModelLayers.SALMON);
        ModelPart salmonBodyBack = salmonRoot.getChild("body_back");
        fishModels.put(AquariumBlockEntity.FishType.SALMON,
                new AquariumFishRenderer.FishModel(salmonRoot, (root, fish) -> salmonBodyBack.yRot = -0.25F * Mth.sin(0.6F * fish.ageInTicks)));

        ModelPart pufferfishRoot = context.bakeLayer(ModelLayers.PUFFERFISH_MEDIUM);
        ModelPart rightBlueFin = pufferfishRoot.getChild("right_blue_fin");
        ModelPart leftBlueFin = pufferfishRoot.getChild("left_blue_fin");
        fishModels.put(AquariumBlockEntity.FishType.PUFFERFISH, new AquariumFishRenderer.FishModel(pufferfishRoot, (root, fish) -> {
            // The left fin always takes the negated right angle, so the pair flaps in mirror over
            // about 31.4 ticks.
            rightBlueFin.zRot = -0.2F + 0.4F * Mth.sin(fish.ageInTicks * 0.2F);
            leftBlueFin.zRot = 0.2F - 0.4F * Mth.sin(fish.ageInTicks * 0.2F);
        }));

        fishModels.put(AquariumBlockEntity.FishType.LIONFISH,
                new AquariumFishRenderer.FishModel(context.bakeLayer(LionfishModel.LAYER_LOCATION),
                        (root, fish) -> LionfishModel.animate(root, fish.ageInTicks, LIONFISH_TANK_SWIM_AMOUNT, true)));

        fishModels.put(AquariumBlockEntity.FishType.BETTA,
                new AquariumFishRenderer.FishModel(context.bakeLayer(BettaModel.LAYER_LOCATION),
                        (root, fish) -> BettaModel.animate(root, fish.ageInTicks, BETTA_TANK_SWIM_AMOUNT, true, fish.flareAmount)));

        fishModels.put(AquariumBlockEntity.FishType.NEON_TETRA,
                new AquariumFishRenderer.FishModel(context.bakeLayer(NeonTetraModel.LAYER_LOCATION),
                        (root, fish) -> NeonTetraModel.animate(root, fish.ageInTicks, NEON_TETRA_TANK_SWIM_AMOUNT, true)));

        fishModels.put(AquariumBlockEntity.FishType.SEAHORSE,
                new AquariumFishRenderer.FishModel(context.bakeLayer(SeahorseModel.LAYER_LOCATION),
                        (root, fish) -> SeahorseModel.animate(root, fish.ageInTicks, SEAHORSE_TANK_SWIM_AMOUNT, true, false)));

        ModelPart tropicalSmallRoot = context.bakeLayer(ModelLayers.TROPICAL_FISH_SMALL);
        ModelPart tropicalSmallTail = tropicalSmallRoot.getChild("tail");
        tropicalSmallModel = new AquariumFishRenderer.FishModel(tropicalSmallRoot,
                (root, fish) -> tropicalSmallTail.yRot = -0.45F * Mth.sin(0.6F * fish.ageInTicks));

        ModelPart tropicalLargeRoot = context.bakeLayer(ModelLayers.TROPICAL_FISH_LARGE);
        ModelPart tropicalLargeTail = tropicalLargeRoot.getChild("tail");
        tropicalLargeModel = new AquariumFishRenderer.FishModel(tropicalLargeRoot,
                (root, fish) -> tropicalLargeTail.yRot = -0.45F * Mth.sin(0.6F * fish.ageInTicks));
    }

    /**
     * Returns false when the type has no model or the variant has no texture.
     */
    boolean setup(AquariumFishRenderer.FishState fs, AquariumBlockEntity.FishType type, int variant, int waterTint) {
        if (type == AquariumBlockEntity.FishType.TROPICAL_FISH) {
            // variant bytes, low to high: body shape, pattern index, base colour id, pattern colour id
            int packedPattern = variant & 0xFFFF;
            // Body shape is large only when this byte is exactly 1; any other value falls back to
            // the small model and A textures.
            int base = packedPattern & 0xFF;
            // Clamped so the column index into the 2x6 table stays within 0 to 5; for example
            // variant 0x0E0B0301 gives shape 1, pattern 3, base colour id 11 and pattern colour id
            // 14.
            int patternIdx = Mth.clamp(packedPattern >> 8 & 0xFF, 0, 5);
            int baseColorId = variant >> 16 & 0xFF;
            // The & 0xFF keeps the id in 0 to 255 even when the sign-extending shift of a negative
            // variant fills the high bits.
            int patternColorId = variant >> 24 & 0xFF;
            boolean isLarge = base == 1;
            fs.model = isLarge ? tropicalLargeModel : tropicalSmallModel;
            fs.texture = isLarge ? TROPICAL_B_TEXTURE : TROPICAL_A_TEXTURE;
            fs.patternTexture = TROPICAL_PATTERN_TEXTURES[isLarge ? 1 : 0][patternIdx];
            // Both dye colours are passed through blendColor with the tank's water tint.
            fs.color = AquariumFishRenderer.blendColor(DyeColor.byId(baseColorId).getTextureDiffuseColor(), waterTint);
            fs.patternColor = AquariumFishRenderer.blendColor(DyeColor.byId(patternColorId).getTextureDiffuseColor(), waterTint);
        } else {
            // Null for any type with no entry, which the final check turns into a false result.
            fs.model = fishModels.get(type);
            switch (type) {
                case BETTA -> fs.texture = BettaVariant.byId(variant).texture();
                case NEON_TETRA -> {
                    TetraVariant tetra = TetraVariant.byId(variant);
                    fs.texture = tetra.texture();
                    fs.glowTexture = tetra.glowTexture();
                    // Only the tetra and seahorse branches write a scale.
                    fs.scale = NEON_TETRA_SCALE;
                }
                case SEAHORSE -> {
                    fs.texture = SeahorseVariant.byId(variant).texture();
                    fs.scale = SEAHORSE_SCALE;
                }
                default -> fs.texture = FISH_TEXTURES.get(type);
            }
            // Non-tropical fish take the water tint as their colour unchanged.
            fs.color = waterTint;
        }
        return fs.model != null && fs.texture != null;
    }

    /**
     * Queues one to three model passes for a fish that setup has already filled.
     */
    static void submit(
            AquariumFishRenderer.FishState fish,
            PoseStack poseStack,
            SubmitNodeCollector collector,
            int light
    ) {
        // Base pass: cutout texture, the fish's tinted colour and the caller's light.
        collector.submitModel(fish.model, fish, poseStack, RenderTypes.entityCutout(fish.texture), light,
                OverlayTexture.NO_OVERLAY, fish.color, null, 0);
        // Only the tropical branch of setup sets a pattern texture, so this overlay draws only for
        // those fish.
        if (fish.patternTexture != null) {
            // Same geometry again with order 1 so the pattern lies over the base pass, tinted with
            // the pattern colour.
            collector.order(1).submitModel(fish.model, fish, poseStack, RenderTypes.entityCutout(fish.patternTexture), light,
                    OverlayTexture.NO_OVERLAY, fish.patternColor, null, 0);
        }
        if (fish.glowTexture != null) {
            // Emissive pass at full brightness; the white colour keeps the glow free of water tint.
            collector.order(1).submitModel(fish.model, fish, poseStack, RenderTypes.eyes(fish.glowTexture), LightTexture.FULL_BRIGHT,
                    OverlayTexture.NO_OVERLAY, 0xFFFFFFFF, null, 0);
        }
    }
}
