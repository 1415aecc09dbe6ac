package com.selmerel.aquariumcraft.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A lamp that sits on top of an aquarium. While lit it shines, and the tank below draws its
 * contents at full brightness.
 */
public class AquariumLightBlock extends Block {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    /** The light level of a lit lamp. */
    public static final int LIT_LIGHT = 15;

    public AquariumLightBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A newly placed light is switched on.
        registerDefaultState(stateDefinition.any().setValue(LIT, true));
    }

    /** The light level of a state, for {@code Properties.lightLevel}. */
    public static int getLightLevel(BlockState state) {
        return state.getValue(LIT) ? LIT_LIGHT : 0;
    }

    /** Whether a lit aquarium light sits directly on top of {@code pos}. */
    public static boolean isLitLightOn(Level level, BlockPos pos) {
        BlockState above = level.getBlockState(pos.above());
        return above.getBlock() instanceof AquariumLightBlock && above.getValue(LIT);
    }

    @Override
    protected InteractionResult useWithoutItem(
        BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult
    ) {
        // Only the server switches the light. Both sides return SUCCESS so the hand swings.
        if (!level.isClientSide()) {
            BlockState toggled = state.cycle(LIT);
            level.setBlock(pos, toggled, Block.UPDATE_ALL);
            level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.3f,
                toggled.getValue(LIT) ? 0.6f : 0.5f);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }
}
