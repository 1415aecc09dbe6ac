// Stand-in for the game's ItemStack: an item, a count and a per-stack map of data components.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private final Map<DataComponentType<?>, Object> components;
    private int count;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        this.components = new LinkedHashMap<>(item == null ? Map.of() : item.components);
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void grow(int n) { count += n; }

    public void shrink(int n) { count -= n; }

    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, n);
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }

    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 64); }

    public boolean isStackable() { return getMaxStackSize() > 1; }

    public boolean is(Item other) { return getItem() == other; }

    public boolean is(TagKey<Item> tag) { return tag.contains(BuiltInRegistries.ITEM.getKey(getItem())); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<T> type) { return (T) components.remove(type); }

    public Component getHoverName() { return getItem().getName(this); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
        return a.item == b.item && a.components.equals(b.components);
    }

    // Saves id, count and the components that differ from the item's defaults.
    public void save(ValueOutput out) {
        CompoundTag tag = out.tag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", getCount());
        CompoundTag patch = new CompoundTag();
        components.forEach((type, value) -> {
            if (type.isPersistent() && !Objects.equals(item.components.get(type), value)) patch.put(type.toString(), save(type, value));
        });
        item.components.keySet().forEach(type -> {
            if (!components.containsKey(type)) patch.putBoolean("!" + type, true);
        });
        if (!patch.isEmpty()) tag.put("components", patch);
    }

    @SuppressWarnings("unchecked")
    private static <T> Tag save(DataComponentType<T> type, Object value) { return type.save((T) value); }

    public static ItemStack parse(ValueInput in) {
        CompoundTag tag = in.tag();
        Identifier id = Identifier.tryParse(tag.getStringOr("id", ""));
        Item item = id == null ? Items.AIR : BuiltInRegistries.ITEM.getValue(id);
        ItemStack stack = new ItemStack(item, tag.getIntOr("count", 1));
        CompoundTag patch = tag.getCompoundOrEmpty("components");
        for (String key : patch.keySet()) {
            boolean removed = key.startsWith("!");
            DataComponentType<?> type = DataComponents.BY_NAME.get(key.substring(key.indexOf(':') + 1));
            if (type == null) continue;
            if (removed) stack.components.remove(type);
            else stack.components.put(type, type.load(patch.get(key)));
        }
        return stack.isEmpty() ? EMPTY : stack;
    }

    public static ItemStack load(ValueInput in) { return parse(in); }

    /**
     * An empty stack is written as air with count 0, while the game's ItemStack throws when asked
     * to encode an empty stack.
     */
    public Tag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        save(new ValueOutput(tag));
        return tag;
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        return tag instanceof CompoundTag c ? Optional.of(parse(new ValueInput(c))) : Optional.empty();
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
