// Stand-in for the game's Level: a plain in-memory world simulation.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.phys.AABB;

public class Level implements LevelAccessor {
    private static final int MAX_UPDATE_DEPTH = 512;

    public record ScheduledTick(BlockPos pos, Block block, long due) {}

    private final boolean clientSide;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    public final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();
    private final LevelLightEngine lightEngine = new LevelLightEngine();
    private final RandomSource random = RandomSource.create();
    private long gameTime;
    private int updateDepth;

    public Level(boolean clientSide) { this.clientSide = clientSide; }

    @Override public boolean isClientSide() { return clientSide; }
    @Override public RandomSource getRandom() { return random; }
    @Override public long getGameTime() { return gameTime; }
    /**
     * Fixed at 63 in this stub, unlike the game, which reads sea level from the dimension's
     * generation settings.
     */
    @Override public int getSeaLevel() { return 63; }
    public LevelLightEngine getLightEngine() { return lightEngine; }
    /**
     * Always 1.5 in this stub, unlike the game, which derives it from difficulty, time of day and
     * the chunk's inhabited time.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(1.5f); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = states.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public int getLightEmission(BlockPos pos) { return getBlockState(pos).getLightEmission(); }

    /**
     * Always sets air and ignores moving in this stub, unlike the game, which leaves the
     * position's fluid behind, so a waterlogged block turns to water.
     */
    public boolean removeBlock(BlockPos pos, boolean moving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        BlockEntity oldBe = blockEntities.get(pos);
        boolean sameBlock = old.getBlock() == state.getBlock();
        if (!sameBlock && oldBe != null) {
            if (!clientSide) oldBe.preRemoveSideEffects(pos, old);
            oldBe.setRemoved();
            blockEntities.remove(pos);
        }
        if (state.isAir()) states.remove(pos); else states.put(pos, state);
        if (sameBlock && oldBe != null) {
            oldBe.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock eb) {
            BlockEntity be = eb.newBlockEntity(pos, state);
            if (be != null) setBlockEntity(be);
        }
        if (!sameBlock) {
            if (this instanceof ServerLevel server) old.affectNeighborsAfterRemoval(server, pos, false);
            state.onPlace(this, pos, old, false);
        }
        // Neighbors only get updateShape in this stub, unlike the game, which also calls
        // neighborChanged on them when UPDATE_NEIGHBORS is set.
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && updateDepth < MAX_UPDATE_DEPTH) {
            updateDepth++;
            try {
                for (Direction d : Direction.values()) {
                    BlockPos np = pos.relative(d);
                    BlockState ns = getBlockState(np);
                    if (ns.isAir()) continue;
                    BlockState updated = ns.updateShape(this, this, np, d.getOpposite(), pos, state, random);
                    if (updated != ns) setBlock(np, updated, flags & ~Block.UPDATE_NEIGHBORS);
                }
            } finally {
                updateDepth--;
            }
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        return true;
    }

    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos().immutable();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.setRemoved();
        be.setLevel(this);
        be.clearRemoved();
    }

    /**
     * Empty body in this stub, unlike the game's server level, which sends the change to the
     * players tracking that chunk.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    /**
     * Empty body in this stub, unlike the game, which notifies nearby comparators.
     */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {}

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay));
    }

    /**
     * Only records the event in this stub, ignoring position, volume, pitch and except, unlike the
     * game, which plays the sound to nearby players.
     */
    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    /** Stand-in helper: advances the level by one game tick. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        if (this instanceof ServerLevel server) {
            List<ScheduledTick> due = new ArrayList<>();
            for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
                ScheduledTick t = it.next();
                if (t.due() <= gameTime) { due.add(t); it.remove(); }
            }
            for (ScheduledTick t : due) {
                BlockState state = getBlockState(t.pos());
                if (state.is(t.block())) state.tick(server, t.pos(), random);
            }
        }
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved()) continue;
            BlockState state = getBlockState(be.getBlockPos());
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntityTicker ticker = eb.getTicker(this, state, be.getType());
                if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
            }
        }
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.isRemoved()) e.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }

    /**
     * Always returns true in this stub, unlike the game, which can refuse an entity, for example
     * one whose UUID is already present.
     */
    public boolean addFreshEntity(Entity entity) {
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    public List<Entity> getAllEntities() { return entities; }

    public List<Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.isRemoved()) out.add(p);
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) {
                out.add(type.cast(e));
            }
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public Player getNearestPlayer(double x, double y, double z, double maxDistance, Predicate<Entity> filter) {
        Player best = null;
        double bestSq = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (Player p : players()) {
            if (filter != null && !filter.test(p)) continue;
            double d = p.position().distanceToSqr(x, y, z);
            if (d < bestSq) { best = p; bestSq = d; }
        }
        return best;
    }

    public Player getNearestPlayer(Entity entity, double maxDistance) {
        return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), maxDistance, e -> true);
    }
}
