// Stand-in for the game's ServerLevel: the server side of a level.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor {
    public ServerLevel() { super(false); }

    @Override public ServerLevel getLevel() { return this; }
}
