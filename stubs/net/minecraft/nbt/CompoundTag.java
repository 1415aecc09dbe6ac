// Stand-in for the game's CompoundTag: a string-keyed map of saved values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private void set(String key, Object value) { values.put(key, value); }

    public void putString(String key, String v) { set(key, v); }

    public void putInt(String key, int v) { set(key, v); }

    public void putLong(String key, long v) { set(key, v); }

    public void putFloat(String key, float v) { set(key, v); }

    public void putDouble(String key, double v) { set(key, v); }

    public void putBoolean(String key, boolean v) { set(key, v); }

    public Tag put(String key, Tag tag) {
        Object old = values.put(key, tag);
        return old instanceof Tag t ? t : null;
    }

    /**
     * Values put with the primitive setters are not Tag objects here, so this gives null for them,
     * whereas the game returns the matching numeric or string tag.
     */
    public Tag get(String key) { return values.get(key) instanceof Tag t ? t : null; }

    public boolean contains(String key) { return values.containsKey(key); }

    public void remove(String key) { values.remove(key); }

    public Set<String> keySet() { return values.keySet(); }

    public int size() { return values.size(); }

    public boolean isEmpty() { return values.isEmpty(); }

    private <T> Optional<T> typed(String key, Class<T> type) {
        Object v = values.get(key);
        return type.isInstance(v) ? Optional.of(type.cast(v)) : Optional.empty();
    }

    private Optional<Number> number(String key) { return typed(key, Number.class); }

    public Optional<String> getString(String key) { return typed(key, String.class); }

    public Optional<Integer> getInt(String key) { return number(key).map(Number::intValue); }

    public Optional<Long> getLong(String key) { return number(key).map(Number::longValue); }

    public Optional<Float> getFloat(String key) { return number(key).map(Number::floatValue); }

    public Optional<Double> getDouble(String key) { return number(key).map(Number::doubleValue); }

    public Optional<Boolean> getBoolean(String key) {
        Object v = values.get(key);
        if (v instanceof Number n) return Optional.of(n.intValue() != 0);
        return typed(key, Boolean.class);
    }

    public Optional<CompoundTag> getCompound(String key) { return typed(key, CompoundTag.class); }

    public Optional<ListTag> getList(String key) { return typed(key, ListTag.class); }

    public String getStringOr(String key, String d) { return getString(key).orElse(d); }

    public int getIntOr(String key, int d) { return getInt(key).orElse(d); }

    public long getLongOr(String key, long d) { return getLong(key).orElse(d); }

    public float getFloatOr(String key, float d) { return getFloat(key).orElse(d); }

    public double getDoubleOr(String key, double d) { return getDouble(key).orElse(d); }

    public boolean getBooleanOr(String key, boolean d) { return getBoolean(key).orElse(d); }

    public CompoundTag getCompoundOrEmpty(String key) { return getCompound(key).orElseGet(CompoundTag::new); }

    @Override public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.copy() : v));
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.values.equals(values); }

    @Override public int hashCode() { return values.hashCode(); }

    @Override public String toString() { return values.toString(); }
}
