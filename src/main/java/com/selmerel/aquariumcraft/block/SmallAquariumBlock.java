package com.selmerel.aquariumcraft.block;

import com.selmerel.aquariumcraft.Registration;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * A one-fish desk tank. It faces the player who placed it and shows one background.
 */
public class SmallAquariumBlock extends BaseEntityBlock {
    public static final MapCodec<SmallAquariumBlock> CODEC = simpleCodec(SmallAquariumBlock::new);
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;

    public SmallAquariumBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The tank faces back toward the placing player.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SmallAquariumBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(
        Level level, BlockState state, BlockEntityType<T> type
    ) {
        // Only the client animates the fish; the server has nothing to tick.
        return level.isClientSide()
            ? createTickerHelper(type, Registration.SMALL_AQUARIUM_BLOCK_ENTITY.get(), SmallAquariumBlockEntity::clientTick)
            : null;
    }

    @Override
    protected InteractionResult useItemOn(
        ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
        InteractionHand hand, BlockHitResult hitResult
    ) {
        if (stack.getItem() instanceof BackgroundPanelItem panel
            && level.getBlockEntity(pos) instanceof SmallAquariumBlockEntity tank
        ) {
            return AquariumBackground.apply(level, pos, player, stack, panel.getBackground(),
                tank.getBackground(), tank::setBackground);
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }

    @Override
    protected InteractionResult useWithoutItem(
        BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult
    ) {
        if (!(level.getBlockEntity(pos) instanceof SmallAquariumBlockEntity tank)) return InteractionResult.PASS;

        // Sneaking with an empty hand takes the background down; without one the menu opens.
        if (player.isShiftKeyDown() && tank.getBackground() != null) {
            return AquariumBackground.remove(level, pos, player, tank.getBackground(), tank::setBackground);
        }
        if (!level.isClientSide() && Registration.MENU_OPENER != null) {
            Registration.MENU_OPENER.open(player, tank, pos);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }
}
