// Stand-in for the game's MobBucketItem: a water bucket that releases the mob stored in it.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Bucketable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

public class MobBucketItem extends BucketItem {
    private final EntityType<?> type;
    private final SoundEvent emptySound;

    public MobBucketItem(EntityType<?> type, Fluid content, SoundEvent emptySound, Properties properties) {
        super(content, properties);
        this.type = type;
        this.emptySound = emptySound;
    }

    public EntityType<?> getType() { return type; }

    @Override protected void playEmptySound(Level level, BlockPos pos) {
        level.playSound(null, pos, emptySound, SoundSource.NEUTRAL, 1.0F, 1.0F);
    }

    /**
     * The game also emits an entity-place game event after spawning; this stub only spawns.
     */
    @Override public void checkExtraContent(Player player, Level level, ItemStack stack, BlockPos pos) {
        if (level instanceof ServerLevel serverLevel) spawn(type, serverLevel, stack, pos);
    }

    /**
     * Spawns exactly at pos, without the upward offset or ambient sound that the game's bucket
     * spawn adds.
     */
    private static <T extends Entity> T spawn(EntityType<T> type, ServerLevel level, ItemStack stack, BlockPos pos) {
        CustomData data = stack.getOrDefault(DataComponents.BUCKET_ENTITY_DATA, CustomData.EMPTY);
        return type.spawn(level, entity -> {
            if (entity instanceof Bucketable bucketable) {
                bucketable.loadFromBucketTag(data.copyTag());
                bucketable.setFromBucket(true);
            }
        }, pos, EntitySpawnReason.BUCKET, false, false);
    }
}
