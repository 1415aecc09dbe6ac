// Stand-in for the game's GoalSelector: runs goals by priority, each flag held by one goal.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private int tickCount;

    public void addGoal(int priority, Goal goal) {
        WrappedGoal wrapped = new WrappedGoal(priority, goal);
        int i = goals.size();
        // Sorting by priority here makes goals start lowest number first; the game keeps insertion
        // order and uses priority only for replacement.
        while (i > 0 && goals.get(i - 1).getPriority() > priority) {
            i--;
        }
        goals.add(i, wrapped);
    }

    // Every other tick: stop goals that cannot continue, start usable ones; every tick: tick running goals.
    public void tick() {
        boolean full = tickCount++ % 2 == 0;
        if (full) {
            for (WrappedGoal w : goals) {
                if (w.isRunning() && !w.getGoal().canContinueToUse()) {
                    w.stop();
                }
            }
            lockedFlags.values().removeIf(w -> !w.isRunning());
            for (WrappedGoal w : goals) {
                // No disabled-flag check here, unlike the game.
                if (!w.isRunning() && flagsFree(w) && w.getGoal().canUse()) {
                    for (Goal.Flag flag : w.getGoal().getFlags()) {
                        WrappedGoal holder = lockedFlags.get(flag);
                        if (holder != null) {
                            holder.stop();
                        }
                        lockedFlags.put(flag, w);
                    }
                    lockedFlags.values().removeIf(held -> !held.isRunning() && held != w);
                    w.start();
                }
            }
        }
        for (WrappedGoal w : goals) {
            if (w.isRunning() && (full || w.getGoal().requiresUpdateEveryTick())) {
                w.getGoal().tick();
            }
        }
    }

    private boolean flagsFree(WrappedGoal w) {
        for (Goal.Flag flag : w.getGoal().getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && !holder.canBeReplacedBy(w)) {
                return false;
            }
        }
        return true;
    }
}
