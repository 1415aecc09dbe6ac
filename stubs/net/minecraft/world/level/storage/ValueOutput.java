// Stand-in for the game's ValueOutput: writes saved values into a CompoundTag.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class ValueOutput {
    private final CompoundTag tag;

    public ValueOutput(CompoundTag tag) { this.tag = tag; }

    public static ValueOutput create() { return new ValueOutput(new CompoundTag()); }

    public CompoundTag tag() { return tag; }

    public void putString(String key, String v) { tag.putString(key, v); }

    public void putInt(String key, int v) { tag.putInt(key, v); }

    public void putLong(String key, long v) { tag.putLong(key, v); }

    public void putFloat(String key, float v) { tag.putFloat(key, v); }

    public void putDouble(String key, double v) { tag.putDouble(key, v); }

    public void putBoolean(String key, boolean v) { tag.putBoolean(key, v); }

    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        tag.put(key, child);
        return new ValueOutput(child);
    }

    public ValueOutputList childrenList(String key) {
        ListTag list = new ListTag();
        tag.put(key, list);
        return new ValueOutputList(list);
    }

    public boolean isEmpty() { return tag.isEmpty(); }

    public static class ValueOutputList {
        private final ListTag list;

        ValueOutputList(ListTag list) { this.list = list; }

        public ValueOutput addChild() {
            CompoundTag child = new CompoundTag();
            list.add(child);
            return new ValueOutput(child);
        }

        public boolean isEmpty() { return list.isEmpty(); }
    }
}
