// Stand-in for the game's PathNavigation: moves a mob straight toward a target, no path finding.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class PathNavigation {
    private static final double REACHED_SQR = 0.01;
    protected final Mob mob;
    protected final Level level;
    protected @Nullable Vec3 target;
    protected double speedModifier;
    private int ticksLeft;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        speedModifier = speed;
        double step = Math.max(1.0E-3, speed * mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * MoveControl.BLOCKS_PER_TICK);
        ticksLeft = (int) (Math.sqrt(mob.position().distanceToSqr(target)) / step) * 2 + 40;
        // Always true here; the game returns false when it finds no path.
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
    }

    public void setSpeedModifier(double speed) {
        speedModifier = speed;
    }

    public boolean isDone() {
        return target == null;
    }

    public void stop() {
        target = null;
        mob.getMoveControl().stop();
    }

    public boolean isStableDestination(BlockPos pos) {
        // Any block passes here; the game needs a solid block below the position.
        return true;
    }

    protected boolean canUpdatePath() {
        return true;
    }

    // Gives up when the target is reached or the time runs out; otherwise asks the move control for one step.
    public void tick() {
        if (target == null) {
            return;
        }
        if (mob.position().distanceToSqr(target) < REACHED_SQR || --ticksLeft < 0) {
            stop();
            return;
        }
        if (canUpdatePath()) {
            mob.getMoveControl().setWantedPosition(target.x, target.y, target.z, speedModifier);
        }
    }
}
