package com.selmerel.aquariumcraft.block;

import com.selmerel.aquariumcraft.Registration;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * A glass tank that holds water, fish, a floor, decorations and backgrounds in its
 * {@link AquariumBlockEntity}. Filled, non-independent tanks next to each other form one
 * connected tank.
 */
public class AquariumGlassBlock extends BaseEntityBlock {
    public static final MapCodec<AquariumGlassBlock> CODEC = simpleCodec(AquariumGlassBlock::new);
    /** Set once a water bucket has been emptied into the tank. */
    public static final BooleanProperty FILLED = BooleanProperty.create("filled");
    /** Mirrors the block entity's independence, so an independent tank connects to nothing. */
    public static final BooleanProperty INDEPENDENT = BooleanProperty.create("independent");
    /** The light given off by the sea pickles among the decorations, kept in step by the ticker. */
    public static final IntegerProperty LIGHT = IntegerProperty.create("light", 0, 15);

    public AquariumGlassBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
            .setValue(FILLED, false)
            .setValue(INDEPENDENT, false)
            .setValue(LIGHT, 0));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /** The light level of a state, for {@code Properties.lightLevel}. */
    public static int getLightLevel(BlockState state) {
        return state.getValue(LIGHT);
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AquariumBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(
        Level level, BlockState state, BlockEntityType<T> type
    ) {
        // Both sides tick: the server runs the tank logic and the client moves its fish between
        // updates.
        return createTickerHelper(type, Registration.AQUARIUM_BLOCK_ENTITY.get(), AquariumGlassBlock::tickTank);
    }

    private static void tickTank(Level level, BlockPos pos, BlockState state, AquariumBlockEntity tank) {
        tank.tick();
        if (level.isClientSide() || tank.isRemoved()) return;
        // The block entity's tick may have changed the state, so it is read again.
        BlockState current = level.getBlockState(pos);
        int light = tank.getSeaPickleLight();
        if (current.is(state.getBlock()) && current.getValue(LIGHT) != light) {
            level.setBlock(pos, current.setValue(LIGHT, light), Block.UPDATE_ALL);
        }
    }

    @Override
    protected InteractionResult useItemOn(
        ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
        InteractionHand hand, BlockHitResult hitResult
    ) {
        // A water bucket fills an empty tank and is handed back empty.
        if (stack.is(Items.WATER_BUCKET) && !state.getValue(FILLED)) {
            if (!level.isClientSide()) {
                level.setBlock(pos, state.setValue(FILLED, true), Block.UPDATE_ALL);
                if (!player.getAbilities().instabuild) {
                    player.setItemInHand(hand, new ItemStack(Items.BUCKET));
                }
                level.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0f, 1.0f);
            }
            return InteractionResult.SUCCESS;
        }
        // A panel mounts on the horizontal face that was clicked.
        Direction face = hitResult.getDirection();
        if (stack.getItem() instanceof BackgroundPanelItem panel && face.getAxis().isHorizontal()
            && level.getBlockEntity(pos) instanceof AquariumBlockEntity tank
        ) {
            return AquariumBackground.apply(level, pos, player, stack, panel.getBackground(),
                tank.getBackground(face), background -> tank.setBackground(face, background));
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }

    @Override
    protected InteractionResult useWithoutItem(
        BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult
    ) {
        if (!(level.getBlockEntity(pos) instanceof AquariumBlockEntity tank)) return InteractionResult.PASS;

        // Sneaking with an empty hand takes down the background on the clicked face. Without
        // one there, the menu opens as usual.
        Direction face = hitResult.getDirection();
        if (player.isShiftKeyDown() && face.getAxis().isHorizontal() && tank.getBackground(face) != null) {
            return AquariumBackground.remove(level, pos, player, tank.getBackground(face),
                background -> tank.setBackground(face, background));
        }
        // Menus open only on the server; the opener sends the position for the client menu.
        if (!level.isClientSide() && Registration.MENU_OPENER != null) {
            Registration.MENU_OPENER.open(player, tank, pos);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * The tank's items are not part of its loot, so they drop here, before the block entity goes.
     * Backgrounds drop from the block entity itself.
     */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof AquariumBlockEntity tank) {
            for (ItemStack stack : tank.getDrops()) {
                Containers.dropItemStack(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
            }
            tank.clearAll();
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FILLED, INDEPENDENT, LIGHT);
    }
}
