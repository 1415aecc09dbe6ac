// Stand-in for the game's Item: an item kind with default data components.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;

public class Item {
    final Map<DataComponentType<?>, Object> components;
    private final ResourceKey<Item> id;
    private final boolean blockDescription;
    private final EntityType<?> spawnEggType;
    private final int fuel;

    public Item(Properties properties) {
        this.components = new LinkedHashMap<>(properties.components);
        this.id = properties.id;
        this.blockDescription = properties.blockDescription;
        this.spawnEggType = properties.spawnEggType;
        this.fuel = properties.fuel;
    }

    /**
     * Falls back to the registry key when setId was never called, whereas the game's Item rejects
     * properties that have no id.
     */
    public Identifier getId() { return id != null ? id.location() : BuiltInRegistries.ITEM.getKey(this); }

    public String getDescriptionId() { return getId().toLanguageKey(blockDescription ? "block" : "item"); }

    public Component getName() { return Component.translatable(getDescriptionId()); }

    public Component getName(ItemStack stack) { return getName(); }

    public EntityType<?> getSpawnEggType() { return spawnEggType; }

    public int getBurnDuration() { return fuel; }

    public ItemStack getDefaultInstance() { return new ItemStack(this); }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> builder, TooltipFlag flag) {}

    @Override public String toString() { return getId().toString(); }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        ResourceKey<Item> id;
        boolean blockDescription;
        EntityType<?> spawnEggType;
        int fuel;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties useBlockDescriptionPrefix() {
            blockDescription = true;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties stacksTo(int max) { return component(DataComponents.MAX_STACK_SIZE, max); }

        public Properties spawnEgg(EntityType<?> type) {
            spawnEggType = type;
            return this;
        }

        public Properties cookingFuel(int burnTicks) {
            fuel = burnTicks;
            return this;
        }
    }
}
