// Stand-in for the game's DataComponents: the item data component types the code uses.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    public static final Map<String, DataComponentType<?>> BY_NAME = new LinkedHashMap<>();
    /**
     * MAX_STACK_SIZE and FOOD get no save or load functions, so isPersistent is false for them
     * here, whereas the game saves both with an item stack.
     */
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", null, null);
    public static final DataComponentType<CustomData> BUCKET_ENTITY_DATA = customData("bucket_entity_data");
    public static final DataComponentType<FoodProperties> FOOD = register("food", null, null);

    private DataComponents() {}

    private static DataComponentType<CustomData> customData(String name) {
        return register(name, CustomData::copyTag, t -> CustomData.of((CompoundTag) t));
    }

    private static <T> DataComponentType<T> register(String name, Function<T, Tag> save, Function<Tag, T> load) {
        DataComponentType<T> type = new DataComponentType<>(name, save, load);
        BY_NAME.put(name, type);
        return type;
    }
}
