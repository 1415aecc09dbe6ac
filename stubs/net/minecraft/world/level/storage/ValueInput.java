// Stand-in for the game's ValueInput: reads saved values from a CompoundTag.
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

public class ValueInput {
    private final CompoundTag tag;

    public ValueInput(CompoundTag tag) { this.tag = tag; }

    public CompoundTag tag() { return tag; }

    public Optional<String> getString(String key) { return tag.getString(key); }

    public String getStringOr(String key, String d) { return tag.getStringOr(key, d); }

    public Optional<Integer> getInt(String key) { return tag.getInt(key); }

    public int getIntOr(String key, int d) { return tag.getIntOr(key, d); }

    public Optional<Long> getLong(String key) { return tag.getLong(key); }

    public long getLongOr(String key, long d) { return tag.getLongOr(key, d); }

    public float getFloatOr(String key, float d) { return tag.getFloatOr(key, d); }

    public double getDoubleOr(String key, double d) { return tag.getDoubleOr(key, d); }

    public boolean getBooleanOr(String key, boolean d) { return tag.getBooleanOr(key, d); }

    public Optional<ValueInput> child(String key) { return tag.getCompound(key).map(ValueInput::new); }

    public Optional<ValueInputList> childrenList(String key) { return tag.getList(key).map(ValueInputList::new); }

    public ValueInputList childrenListOrEmpty(String key) { return childrenList(key).orElseGet(() -> new ValueInputList(new ListTag())); }

    public static class ValueInputList implements Iterable<ValueInput> {
        private final List<ValueInput> children = new ArrayList<>();

        ValueInputList(ListTag list) {
            for (Tag t : list) if (t instanceof CompoundTag c) children.add(new ValueInput(c));
        }

        public boolean isEmpty() { return children.isEmpty(); }

        public Stream<ValueInput> stream() { return children.stream(); }

        @Override public Iterator<ValueInput> iterator() { return children.iterator(); }
    }
}
