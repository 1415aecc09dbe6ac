// Stand-in for the game's EntityType: an entity kind with its factory, category and size.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import org.jspecify.annotations.Nullable;

/**
 * Describes an entity kind by its factory, category, size, eye height and tracking range, and
 * registers the player and item kinds under default-namespace ids. Builder gathers those values,
 * and build derives the translation key. create calls the factory and places the new entity at the
 * centre of a block with a random yaw. spawn then adds that entity to the level.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player",
            Builder.<Player>createNothing(MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F).clientTrackingRange(32));
    public static final EntityType<ItemEntity> ITEM = register("item",
            Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F).eyeHeight(0.2125F).clientTrackingRange(6));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final float eyeHeight;
    private final int clientTrackingRange;
    private final String descriptionId;

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, float eyeHeight,
            int clientTrackingRange, String descriptionId) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
        this.clientTrackingRange = clientTrackingRange;
        this.descriptionId = descriptionId;
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(net.minecraft.core.registries.Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
    }

    public static Identifier getKey(EntityType<?> type) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(type);
    }

    public static Optional<EntityType<?>> byString(String id) {
        return BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.parse(id));
    }

    /**
     * Unlike the game, this stub calls the factory without first checking that the kind's features
     * are enabled.
     */
    public @Nullable T create(Level level, EntitySpawnReason reason) {
        return factory.create(this, level);
    }

    // Makes an entity from saved data holding its "id" and loads it.
    public static Optional<Entity> create(ValueInput input, Level level, EntitySpawnReason reason) {
        return input.getString("id").flatMap(EntityType::byString).map(t -> t.create(level, reason)).map(e -> {
            e.load(input);
            return e;
        });
    }

    public @Nullable T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
        return spawn(level, (Consumer<T>) null, pos, reason, false, false);
    }

    /**
     * The stack and owner are ignored here, so stack data such as a custom name never reaches the
     * entity, although the game applies it.
     */
    public @Nullable T spawn(ServerLevel level, @Nullable ItemStack stack, @Nullable LivingEntity owner, BlockPos pos,
            EntitySpawnReason reason, boolean shouldOffsetY, boolean shouldOffsetYMore) {
        return spawn(level, (Consumer<T>) null, pos, reason, shouldOffsetY, shouldOffsetYMore);
    }

    public @Nullable T spawn(ServerLevel level, @Nullable Consumer<T> postSpawnConfig, BlockPos pos, EntitySpawnReason reason,
            boolean shouldOffsetY, boolean shouldOffsetYMore) {
        T entity = create(level, postSpawnConfig, pos, reason, shouldOffsetY, shouldOffsetYMore);
        if (entity != null) {
            level.addFreshEntity(entity);
        }
        return entity;
    }

    public @Nullable T create(ServerLevel level, @Nullable Consumer<T> postSpawnConfig, BlockPos pos, EntitySpawnReason reason,
            boolean shouldOffsetY, boolean shouldOffsetYMore) {
        T entity = create(level, reason);
        if (entity == null) {
            return null;
        }
        // shouldOffsetYMore is ignored and the lift is a fixed 1.0, whereas the game works the
        // lift out from the collision shapes at the position.
        double offset = shouldOffsetY ? 1.0 : 0.0;
        entity.snapTo(pos.getX() + 0.5, pos.getY() + offset, pos.getZ() + 0.5, Mth.wrapDegrees(level.getRandom().nextFloat() * 360.0F), 0.0F);
        if (entity instanceof Mob mob) {
            mob.yHeadRot = mob.getYRot();
            mob.yBodyRot = mob.getYRot();
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), reason, null);
        }
        if (postSpawnConfig != null) {
            postSpawnConfig.accept(entity);
        }
        return entity;
    }

    public MobCategory getCategory() {
        return category;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    public int clientTrackingRange() {
        return clientTrackingRange;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public Component getDescription() {
        return Component.translatable(descriptionId);
    }

    @Override
    public String toString() {
        return descriptionId;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        @Nullable T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private float eyeHeight = -1.0F;
        private int clientTrackingRange = 5;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public static <T extends Entity> Builder<T> createNothing(MobCategory category) {
            return new Builder<>((type, level) -> null, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        public Builder<T> clientTrackingRange(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            Identifier id = key.location();
            return new EntityType<>(factory, category, width, height, eyeHeight < 0 ? height * 0.85F : eyeHeight,
                    clientTrackingRange, "entity." + id.getNamespace() + "." + id.getPath());
        }
    }
}
