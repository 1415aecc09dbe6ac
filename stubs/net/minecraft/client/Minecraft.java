// Stand-in for the game's Minecraft: the client singleton with its level, player, screen and particles.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.world.entity.player.Player;
import org.jspecify.annotations.Nullable;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public @Nullable ClientLevel level;
    public @Nullable Player player;
    public @Nullable Screen screen;
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final Font font = new Font();
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);

    public static Minecraft getInstance() { return INSTANCE; }

    /** Scaled window size 427 x 240. */
    public void setScreen(@Nullable Screen screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        // A null screen stays null here; the game instead opens its title screen when no level is
        // loaded.
        if (screen != null) {
            screen.init(this, 427, 240);
        }
    }
}
