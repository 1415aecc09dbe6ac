// Stand-in for NeoForge's RegisterSpawnPlacementsEvent: registers spawn rules per entity type.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
    public enum Operation { OR, AND, REPLACE }

    public <T extends Entity> void register(EntityType<T> type, SpawnPlacementType placementType,
            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        SpawnPlacements.Data old = SpawnPlacements.get(type);
        SpawnPlacements.SpawnPredicate<T> rule = predicate;
        if (old != null && operation != Operation.REPLACE) {
            @SuppressWarnings("unchecked")
            SpawnPlacements.SpawnPredicate<T> prev = (SpawnPlacements.SpawnPredicate<T>) old.predicate();
            boolean and = operation == Operation.AND;
            rule = (t, level, reason, pos, random) -> and
                    ? prev.test(t, level, reason, pos, random) && predicate.test(t, level, reason, pos, random)
                    : prev.test(t, level, reason, pos, random) || predicate.test(t, level, reason, pos, random);
            placementType = old.placement();
            heightmap = old.heightmap();
        }
        SpawnPlacements.register(type, placementType, heightmap, rule);
    }
}
