// Stand-in for the game's Blocks: the vanilla blocks the code and tests use, registered as minecraft:<name>.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public class Blocks {
    public static final Block AIR = reg("air", new Block(Properties.of().air()));
    public static final Block STONE = reg("stone", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5f, 6f)));
    public static final Block DIRT = reg("dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5f).sound(SoundType.GRAVEL)));
    public static final Block OAK_PLANKS = reg("oak_planks", new Block(Properties.of().mapColor(MapColor.WOOD).strength(2f, 3f).sound(SoundType.WOOD).ignitedByLava()));
    public static final Block GLASS = reg("glass", new Block(Properties.of().strength(0.3f).sound(SoundType.GLASS).noOcclusion()));
    public static final Block SAND = reg("sand", new Block(Properties.of().mapColor(MapColor.SAND).strength(0.5f).sound(SoundType.SAND)));
    public static final Block RED_SAND = reg("red_sand", new Block(Properties.of().mapColor(MapColor.COLOR_ORANGE).strength(0.5f).sound(SoundType.SAND)));
    public static final Block GRAVEL = reg("gravel", new Block(Properties.of().mapColor(MapColor.STONE).strength(0.6f).sound(SoundType.GRAVEL)));
    public static final Block SOUL_SAND = reg("soul_sand", new Block(Properties.of().mapColor(MapColor.COLOR_BROWN).strength(0.5f).sound(SoundType.SOUL_SAND)));
    public static final Block MAGMA_BLOCK = reg("magma_block", new Block(Properties.of().mapColor(MapColor.NETHER).strength(0.5f).lightLevel(s -> 3)));
    /**
     * Water here has no level property and never flows, unlike the game, where it is a liquid
     * block that spreads.
     */
    public static final Block WATER = reg("water", new WaterBlock(Properties.of().mapColor(MapColor.WATER).noCollission().replaceable().pushReaction(PushReaction.DESTROY)));
    public static final Block SEAGRASS = reg("seagrass", new WaterBlock(plant()));
    public static final Block TALL_SEAGRASS = reg("tall_seagrass", new WaterBlock(plant()));
    /**
     * Kelp has no age property and never grows in this stub, unlike the game.
     */
    public static final Block KELP = reg("kelp", new WaterBlock(plant()));
    public static final Block KELP_PLANT = reg("kelp_plant", new WaterBlock(plant()));
    public static final Block SEA_PICKLE = reg("sea_pickle", new SeaPickleBlock(Properties.of().mapColor(MapColor.COLOR_GREEN).sound(SoundType.SLIME_BLOCK).noOcclusion()
        .lightLevel(s -> s.getValue(BlockStateProperties.WATERLOGGED) ? 3 + 3 * s.getValue(BlockStateProperties.PICKLES) : 0)));
    public static final Block TUBE_CORAL = reg("tube_coral", coral(MapColor.COLOR_BLUE));
    public static final Block BRAIN_CORAL = reg("brain_coral", coral(MapColor.COLOR_PINK));
    public static final Block BUBBLE_CORAL = reg("bubble_coral", coral(MapColor.COLOR_PURPLE));
    public static final Block FIRE_CORAL = reg("fire_coral", coral(MapColor.COLOR_RED));
    public static final Block HORN_CORAL = reg("horn_coral", coral(MapColor.COLOR_YELLOW));
    public static final Block TUBE_CORAL_FAN = reg("tube_coral_fan", coral(MapColor.COLOR_BLUE));
    public static final Block BRAIN_CORAL_FAN = reg("brain_coral_fan", coral(MapColor.COLOR_PINK));
    public static final Block BUBBLE_CORAL_FAN = reg("bubble_coral_fan", coral(MapColor.COLOR_PURPLE));
    public static final Block FIRE_CORAL_FAN = reg("fire_coral_fan", coral(MapColor.COLOR_RED));
    public static final Block HORN_CORAL_FAN = reg("horn_coral_fan", coral(MapColor.COLOR_YELLOW));
    /**
     * A plain block in this stub, unlike the game's coral block, which dies when it touches no
     * water.
     */
    public static final Block TUBE_CORAL_BLOCK = reg("tube_coral_block", new Block(Properties.of().mapColor(MapColor.COLOR_BLUE).strength(1.5f, 6f).sound(SoundType.CORAL_BLOCK)));
    public static final Block BRAIN_CORAL_BLOCK = reg("brain_coral_block", new Block(Properties.of().mapColor(MapColor.COLOR_PINK).strength(1.5f, 6f).sound(SoundType.CORAL_BLOCK)));

    private static Block reg(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }

    private static Properties plant() {
        return Properties.of().mapColor(MapColor.WATER).noCollission().instabreak().sound(SoundType.WET_GRASS).replaceable().pushReaction(PushReaction.DESTROY);
    }

    /**
     * Corals here never change, unlike the game, where living corals out of water turn into dead
     * ones.
     */
    private static Block coral(MapColor color) {
        return new WaterloggedBlock(Properties.of().mapColor(color).noCollission().instabreak().sound(SoundType.WET_GRASS));
    }

    /** Water itself and plants that always stand in water. */
    static class WaterBlock extends Block {
        WaterBlock(Properties p) { super(p); }

        @Override protected FluidState getFluidState(BlockState state) { return Fluids.WATER.defaultFluidState(); }
    }

    static class WaterloggedBlock extends Block {
        WaterloggedBlock(Properties p) {
            super(p);
            registerDefaultState(stateDefinition.any().setValue(BlockStateProperties.WATERLOGGED, true));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(BlockStateProperties.WATERLOGGED);
        }
    }

    static class SeaPickleBlock extends Block {
        SeaPickleBlock(Properties p) {
            super(p);
            registerDefaultState(stateDefinition.any().setValue(BlockStateProperties.PICKLES, 1).setValue(BlockStateProperties.WATERLOGGED, true));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(BlockStateProperties.PICKLES, BlockStateProperties.WATERLOGGED);
        }
    }
}
