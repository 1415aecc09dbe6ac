/*
 * Makes a wooden stand block that stores items through AquariumStandBlockEntity and can pair with
 * one neighbour into a double-wide stand. Placement picks LEFT or RIGHT when a same-facing single
 * stand sits beside it. updateShape then turns that neighbour into the opposite half, or drops a
 * half back to SINGLE when its partner goes away. getPartner finds the other half, and
 * getContainer, the comparator output and getMenuProvider use it to join the two block entities,
 * left first, into one container shown as a six-row chest menu.
 */
package com.selmerel.aquariumcraft.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

public class AquariumStandBlock extends BaseEntityBlock {
    public static final MapCodec<AquariumStandBlock> CODEC = simpleCodec(AquariumStandBlock::new);
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    public static final EnumProperty<AquariumStandPart> PART =
        EnumProperty.create("part", AquariumStandPart.class);

    /**
     * Title for the paired menu when neither half has a custom name.
     */
    private static final Component DOUBLE_NAME =
        Component.translatable("container.aquariumcraft.aquarium_stand_double");

    public AquariumStandBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New stands default to a lone north-facing block; placement overrides both values.
        registerDefaultState(stateDefinition.any()
            .setValue(FACING, Direction.NORTH)
            .setValue(PART, AquariumStandPart.SINGLE));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /**
     * Example: a LEFT half facing NORTH returns WEST, a RIGHT half facing NORTH returns EAST, and
     * a SINGLE stand returns null.
     */
    public static @Nullable Direction getPartnerDirection(BlockState state) {
        return state.getValue(PART).partnerDirection(state.getValue(FACING));
    }

    /**
     * Only an unpaired stand with the same facing may join, so a stand that already has a partner
     * is never taken over.
     */
    private boolean canJoin(BlockState neighbour, Direction facing) {
        return neighbour.is(this)
            && neighbour.getValue(PART) == AquariumStandPart.SINGLE
            && neighbour.getValue(FACING) == facing;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The stand faces back towards the placing player.
        Direction facing = context.getHorizontalDirection().getOpposite();
        AquariumStandPart part = AquariumStandPart.SINGLE;
        // With sneak held the stand is always placed SINGLE; otherwise LEFT is tried first, so
        // when single stands sit on both sides the new block joins the one its LEFT partner
        // direction points to.
        if (!context.isSecondaryUseActive()) {
            Level level = context.getLevel();
            BlockPos pos = context.getClickedPos();
            // Example: looking north gives facing SOUTH, so LEFT checks the east neighbour
            // (counter-clockwise of south), and a single south-facing stand there makes the new
            // block LEFT.
            if (canJoin(level.getBlockState(pos.relative(AquariumStandPart.LEFT.partnerDirection(facing))), facing)) {
                part = AquariumStandPart.LEFT;
            } else if (canJoin(level.getBlockState(pos.relative(AquariumStandPart.RIGHT.partnerDirection(facing))), facing)) {
                part = AquariumStandPart.RIGHT;
            }
        }
        return defaultBlockState().setValue(FACING, facing).setValue(PART, part);
    }

    @Override
    protected BlockState updateShape(
        BlockState state,
        LevelReader level,
        ScheduledTickAccess ticks,
        BlockPos pos,
        Direction directionToNeighbour,
        BlockPos neighbourPos,
        BlockState neighbourState,
        RandomSource random
    ) {
        // Only horizontal neighbours matter, since partners always sit side by side.
        if (directionToNeighbour.getAxis().isHorizontal()) {
            AquariumStandPart part = state.getValue(PART);
            // A single stand becomes the opposite half when a same-facing neighbour half points
            // back at it. In the placement example, the east stand sees the new LEFT block to its
            // west, whose partner direction is east, and turns RIGHT.
            if (part == AquariumStandPart.SINGLE) {
                if (neighbourState.is(this)
                    && neighbourState.getValue(PART) != AquariumStandPart.SINGLE
                    && neighbourState.getValue(FACING) == state.getValue(FACING)
                    && getPartnerDirection(neighbourState) == directionToNeighbour.getOpposite()
                ) {
                    return state.setValue(PART, neighbourState.getValue(PART).getOpposite());
                }
            } else if (getPartnerDirection(state) == directionToNeighbour && !isPartner(state, neighbourState)) {
                return state.setValue(PART, AquariumStandPart.SINGLE);
            }
        }
        return super.updateShape(
            state, level, ticks, pos, directionToNeighbour, neighbourPos, neighbourState, random
        );
    }

    /**
     * True when the neighbour is a stand with the same facing whose part is the opposite of this
     * state's part.
     */
    private boolean isPartner(BlockState state, BlockState neighbour) {
        return neighbour.is(this)
            && neighbour.getValue(FACING) == state.getValue(FACING)
            && neighbour.getValue(PART) == state.getValue(PART).getOpposite();
    }

    public @Nullable Container getContainer(BlockState state, Level level, BlockPos pos) {
        // Returns null when the block entity is missing or of another type.
        if (!(level.getBlockEntity(pos) instanceof AquariumStandBlockEntity self)) return null;

        AquariumStandBlockEntity partner = getPartner(state, level, pos);
        if (partner == null) return self;
        // The LEFT half's entity always comes first, so slot order is the same whichever half is
        // queried.
        return state.getValue(PART) == AquariumStandPart.LEFT
            ? new CompoundContainer(self, partner)
            : new CompoundContainer(partner, self);
    }

    private @Nullable AquariumStandBlockEntity getPartner(BlockState state, Level level, BlockPos pos) {
        Direction direction = getPartnerDirection(state);
        if (direction == null) return null;
        BlockPos partnerPos = pos.relative(direction);
        // The block state is checked before the entity, so a half whose neighbour is no longer its
        // partner is treated as alone.
        if (!isPartner(state, level.getBlockState(partnerPos))) return null;
        return level.getBlockEntity(partnerPos) instanceof AquariumStandBlockEntity partner ? partner : null;
    }

    @Override
    protected InteractionResult useWithoutItem(
        BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult
    ) {
        // The menu opens only on the server, yet both sides report SUCCESS, even when no provider
        // is found.
        if (level instanceof ServerLevel) {
            MenuProvider provider = getMenuProvider(state, level, pos);
            if (provider != null) {
                player.openMenu(provider);
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected @Nullable MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof AquariumStandBlockEntity self)) return null;

        AquariumStandBlockEntity partner = getPartner(state, level, pos);
        // A lone stand's block entity serves as its own menu provider.
        if (partner == null) return self;

        AquariumStandBlockEntity left = state.getValue(PART) == AquariumStandPart.LEFT ? self : partner;
        AquariumStandBlockEntity right = left == self ? partner : self;

        return new MenuProvider() {
            @Override
            public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player p) {
                // If either half refuses the player no menu is created; both loot tables are
                // unpacked before the combined container is built.
                if (!left.canOpen(p) || !right.canOpen(p)) return null;
                left.unpackLootTable(p);
                right.unpackLootTable(p);
                return ChestMenu.sixRows(containerId, inventory, new CompoundContainer(left, right));
            }

            @Override
            public Component getDisplayName() {
                // The left half's custom name wins over the right's, and DOUBLE_NAME is used when
                // neither has one.
                if (left.hasCustomName()) return left.getDisplayName();
                return right.hasCustomName() ? right.getDisplayName() : DOUBLE_NAME;
            }
        };
    }

    @Override
    protected void affectNeighborsAfterRemoval(
        BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston
    ) {
        // Notifies neighbouring blocks after removal so comparators reading this stand refresh.
        Containers.updateNeighboursAfterDestroy(state, level, pos);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A scheduled tick hands off to the block entity to recheck who has it open.
        if (level.getBlockEntity(pos) instanceof AquariumStandBlockEntity stand) {
            stand.recheckOpen();
        }
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AquariumStandBlockEntity(pos, state);
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) {
        // When paired, the comparator reads the combined container, so both halves give the same
        // signal.
        return AbstractContainerMenu.getRedstoneSignalFromContainer(getContainer(state, level, pos));
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // Only facing turns; partner directions derive from facing, so a rotated pair still points
        // at each other.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        BlockState rotated = state.rotate(mirror.getRotation(state.getValue(FACING)));
        // Mirroring reverses handedness, so LEFT and RIGHT swap after the rotation while SINGLE
        // stays SINGLE; Mirror.NONE leaves the part as it is.
        return mirror == Mirror.NONE
            ? rotated
            : rotated.setValue(PART, rotated.getValue(PART).getOpposite());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }
}
