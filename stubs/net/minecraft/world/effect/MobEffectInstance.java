// Stand-in for the game's MobEffectInstance: an active effect counting down each tick.
package net.minecraft.world.effect;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffectInstance(MobEffect effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffect getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    // Takes a stronger amplifier, or a longer duration at the same amplifier; true if anything changed.
    public boolean update(MobEffectInstance other) {
        if (other.amplifier > amplifier || other.amplifier == amplifier && other.duration > duration) {
            amplifier = other.amplifier;
            duration = other.duration;
            return true;
        }
        return false;
    }

    // Applies the effect when due and counts down; false once it has run out.
    public boolean tick(LivingEntity entity) {
        if (duration <= 0) {
            return false;
        }
        if (entity.level() instanceof ServerLevel level && effect.shouldApplyEffectTickThisTick(duration, amplifier)
                && !effect.applyEffectTick(level, entity, amplifier)) {
            return false;
        }
        return --duration > 0;
    }

    @Override
    public String toString() {
        return effect + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
