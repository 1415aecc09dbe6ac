// Stand-in for the game's MoveControl: steers a mob straight toward a wanted position.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    // Blocks per tick for speed modifier 1 and a movement speed attribute of 1.
    public static final double BLOCKS_PER_TICK = 0.1;
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected boolean hasWanted;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
        hasWanted = true;
    }

    public void stop() {
        hasWanted = false;
    }

    public double getStepLength() {
        return speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * BLOCKS_PER_TICK;
    }

    // Sets the mob's motion to one step toward the wanted position (never past it) and turns it.
    public void tick() {
        if (!hasWanted) {
            return;
        }
        hasWanted = false;
        Vec3 gap = new Vec3(wantedX - mob.getX(), wantedY - mob.getY(), wantedZ - mob.getZ());
        double dist = gap.length();
        if (dist < 1.0E-4) {
            mob.setDeltaMovement(Vec3.ZERO);
            return;
        }
        mob.setDeltaMovement(gap.scale(Math.min(getStepLength(), dist) / dist));
        if (gap.x * gap.x + gap.z * gap.z > 1.0E-6) {
            float yaw = (float) (Mth.atan2(gap.z, gap.x) * (180.0 / Math.PI)) - 90.0F;
            mob.setYRot(Mth.approachDegrees(mob.getYRot(), yaw, 30.0F));
            mob.yBodyRot = mob.getYRot();
        }
    }
}
