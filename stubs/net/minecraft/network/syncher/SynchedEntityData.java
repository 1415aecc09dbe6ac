// Stand-in for the game's SynchedEntityData: an entity's synched values by id.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();
    private final SyncedDataHolder entity;
    private final Object[] values;
    private final EntityDataAccessor<?>[] keys;

    private SynchedEntityData(SyncedDataHolder entity, List<EntityDataAccessor<?>> keys, List<Object> values) {
        this.entity = entity;
        this.keys = keys.toArray(new EntityDataAccessor<?>[0]);
        this.values = values.toArray();
    }

    // Ids continue after the ids of the nearest superclass that defined any.
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            if (ID_COUNTS.containsKey(c)) {
                id = ID_COUNTS.get(c);
                break;
            }
        }
        // No upper bound on ids here, whereas the game rejects ids above 254.
        ID_COUNTS.put(clazz, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    private int index(EntityDataAccessor<?> key) {
        if (key.id() >= keys.length || keys[key.id()] != key) {
            throw new IllegalArgumentException("Data value id not defined: " + key.id());
        }
        return key.id();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        return (T) values[index(key)];
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        int i = index(key);
        if (!Objects.equals(value, values[i])) {
            // Only the holder is told; nothing is marked dirty for sending, unlike the game, which
            // flags the changed value.
            values[i] = value;
            entity.onSyncedDataUpdated(key);
        }
    }

    /** Stand-in helper: a client copy of the entity takes the server's values, as the game's sync does. */
    @SuppressWarnings("unchecked")
    public void assignValues(SynchedEntityData from) {
        for (EntityDataAccessor<?> key : keys) if (key != null) set((EntityDataAccessor<Object>) key, from.values[key.id()]);
    }

    public static class Builder {
        private final SyncedDataHolder entity;
        private final List<EntityDataAccessor<?>> keys = new ArrayList<>();
        private final List<Object> values = new ArrayList<>();

        public Builder(SyncedDataHolder entity) {
            this.entity = entity;
        }

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            while (keys.size() <= key.id()) {
                keys.add(null);
                values.add(null);
            }
            if (keys.get(key.id()) != null) {
                throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
            }
            keys.set(key.id(), key);
            values.set(key.id(), value);
            return this;
        }

        public SynchedEntityData build() {
            // Ids that were never defined stay null here, whereas the game's build throws when any
            // id below the highest defined one has no value.
            return new SynchedEntityData(entity, keys, values);
        }
    }
}
