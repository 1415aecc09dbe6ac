// Stand-in for the game's Particle: position, motion, age and lifetime, moved each tick.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel level;
    public double xo, yo, zo, x, y, z, xd, yd, zd;
    public int age;
    public int lifetime;
    protected float gravity;
    protected float friction = 0.98F;
    protected boolean removed;
    protected boolean hasPhysics = true;
    protected final RandomSource random = RandomSource.create();

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        lifetime = 20 + random.nextInt(20);
    }

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        xd *= friction;
        yd *= friction;
        zd *= friction;
    }

    /**
     * Moves with no collision and ignores hasPhysics, unlike the game's Particle, which clips
     * motion against the level's blocks when hasPhysics is set.
     */
    public void move(double dx, double dy, double dz) { setPos(x + dx, y + dy, z + dz); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void remove() { removed = true; }
    public boolean isAlive() { return !removed; }
}
