// Stand-in for the game's DataComponentType: a typed key of an item stack's data.
package net.minecraft.core.component;

import java.util.function.Function;

import net.minecraft.nbt.Tag;

public final class DataComponentType<T> {
    private final String name;
    final Function<T, Tag> save;
    final Function<Tag, T> load;

    public DataComponentType(String name, Function<T, Tag> save, Function<Tag, T> load) {
        this.name = name;
        this.save = save;
        this.load = load;
    }

    public String name() { return name; }

    public boolean isPersistent() { return save != null; }

    public Tag save(T value) { return save.apply(value); }

    public T load(Tag tag) { return load.apply(tag); }

    /**
     * Always says minecraft:, where the game prints the id the type is registered under.
     */
    @Override public String toString() { return "minecraft:" + name; }
}
