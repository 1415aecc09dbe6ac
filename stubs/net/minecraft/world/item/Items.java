// Stand-in for the game's Items: the vanilla items the code and tests name, registered as minecraft:<name>.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

public final class Items {
    public static final Item AIR = item("air", Item::new, new Item.Properties());
    public static final Item BUCKET = item("bucket", p -> new BucketItem(Fluids.EMPTY, p), new Item.Properties().stacksTo(16));
    public static final Item WATER_BUCKET = item("water_bucket", p -> new BucketItem(Fluids.WATER, p), new Item.Properties().stacksTo(1));
    /**
     * Fish buckets are plain Items here with no use behaviour, not MobBucketItem as in the game,
     * where they release their fish and pour water.
     */
    public static final Item COD_BUCKET = fishBucket("cod_bucket");
    public static final Item SALMON_BUCKET = fishBucket("salmon_bucket");
    public static final Item TROPICAL_FISH_BUCKET = fishBucket("tropical_fish_bucket");
    public static final Item PUFFERFISH_BUCKET = fishBucket("pufferfish_bucket");
    public static final Item STONE = block("stone", Blocks.STONE);
    public static final Item DIRT = block("dirt", Blocks.DIRT);
    public static final Item SAND = block("sand", Blocks.SAND);
    public static final Item RED_SAND = block("red_sand", Blocks.RED_SAND);
    public static final Item GRAVEL = block("gravel", Blocks.GRAVEL);
    public static final Item SOUL_SAND = block("soul_sand", Blocks.SOUL_SAND);
    public static final Item MAGMA_BLOCK = block("magma_block", Blocks.MAGMA_BLOCK);
    public static final Item SEA_PICKLE = block("sea_pickle", Blocks.SEA_PICKLE);
    public static final Item SEAGRASS = block("seagrass", Blocks.SEAGRASS);
    public static final Item KELP = block("kelp", Blocks.KELP);
    public static final Item TUBE_CORAL = block("tube_coral", Blocks.TUBE_CORAL);
    public static final Item BRAIN_CORAL = block("brain_coral", Blocks.BRAIN_CORAL);
    public static final Item BUBBLE_CORAL = block("bubble_coral", Blocks.BUBBLE_CORAL);
    public static final Item FIRE_CORAL = block("fire_coral", Blocks.FIRE_CORAL);
    public static final Item HORN_CORAL = block("horn_coral", Blocks.HORN_CORAL);
    public static final Item TUBE_CORAL_FAN = block("tube_coral_fan", Blocks.TUBE_CORAL_FAN);
    public static final Item BRAIN_CORAL_FAN = block("brain_coral_fan", Blocks.BRAIN_CORAL_FAN);
    public static final Item BUBBLE_CORAL_FAN = block("bubble_coral_fan", Blocks.BUBBLE_CORAL_FAN);
    public static final Item FIRE_CORAL_FAN = block("fire_coral_fan", Blocks.FIRE_CORAL_FAN);
    public static final Item HORN_CORAL_FAN = block("horn_coral_fan", Blocks.HORN_CORAL_FAN);
    public static final Item TUBE_CORAL_BLOCK = block("tube_coral_block", Blocks.TUBE_CORAL_BLOCK);
    public static final Item BRAIN_CORAL_BLOCK = block("brain_coral_block", Blocks.BRAIN_CORAL_BLOCK);
    public static final Item OAK_PLANKS = block("oak_planks", Blocks.OAK_PLANKS);
    public static final Item GLASS = block("glass", Blocks.GLASS);

    private Items() {}

    private static Item fishBucket(String name) {
        return item(name, Item::new, new Item.Properties().stacksTo(1).component(DataComponents.BUCKET_ENTITY_DATA, CustomData.EMPTY));
    }

    private static Item block(String name, Block block) {
        return item(name, p -> new BlockItem(block, p), new Item.Properties().useBlockDescriptionPrefix());
    }

    private static Item item(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
    }
}
