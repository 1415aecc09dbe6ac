// Stand-in for the game's MobEffects: the effects the code uses.
package net.minecraft.world.effect;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public final class MobEffects {
    // Poison: one damage every 25 >> amplifier ticks, never below half a heart.
    public static final MobEffect POISON = new MobEffect(MobEffectCategory.HARMFUL, 0x87A363) {
        @Override
        public boolean shouldApplyEffectTickThisTick(int remainingDuration, int amplifier) {
            int interval = 25 >> amplifier;
            return interval <= 0 || remainingDuration % interval == 0;
        }

        @Override
        public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
            if (entity.getHealth() > 1.0F) {
                entity.hurtServer(level, entity.damageSources().magic(), 1.0F);
            }
            return true;
        }
    };

    private MobEffects() {
    }
}
