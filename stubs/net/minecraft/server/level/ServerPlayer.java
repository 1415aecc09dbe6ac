// Stand-in for the game's ServerPlayer: the server-side player.
package net.minecraft.server.level;

import java.util.OptionalInt;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import org.jspecify.annotations.Nullable;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    // Fabric's extended providers send their opening data along.
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider instanceof ExtendedMenuProvider<?> extended) {
            return openMenu(provider, extended.getScreenOpeningData(this));
        }
        return super.openMenu(provider);
    }
}
