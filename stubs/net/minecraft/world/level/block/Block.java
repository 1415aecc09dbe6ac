// Stand-in for the game's Block: a block type with its states.
package net.minecraft.world.level.block;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.ClasspathResources;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import java.util.function.Function;

public class Block extends BlockBehaviour {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_ALL = 3;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    public static <B extends Block> MapCodec<B> simpleCodec(Function<BlockBehaviour.Properties, B> factory) { return new MapCodec<>(); }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}

    protected final void registerDefaultState(BlockState state) { defaultState = state; }

    public final BlockState defaultBlockState() { return defaultState; }


    public boolean isAirBlock() { return properties.isAir; }

    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }

    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {}

    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) { return state; }

    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, BlockEntity be, ItemStack tool) {
        // Only drops items in this stub, unlike the game, which also awards the mined statistic,
        // adds food exhaustion and passes the player and tool to the loot table.
        if (!player.isCreative()) dropResources(state, level, pos, be);
    }

    /**
     * Drops what the block's loot table (data/<ns>/loot_table/blocks/<path>.json) names: each roll of
     * a pool picks one of its item entries. A block with no table drops nothing.
     */
    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity be) {
        Identifier id = state.getBlock().getId();
        if (level.isClientSide() || id == null) return;
        JsonElement table = ClasspathResources.readJson("data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json");
        if (table == null) return;
        for (JsonElement pool : table.getAsJsonObject().getAsJsonArray("pools")) {
            JsonArray entries = pool.getAsJsonObject().getAsJsonArray("entries");
            // Reads only whole-number rolls and entry names, picking entries uniformly and
            // dropping one item each, unlike the game's loot tables, which also apply weights,
            // conditions, functions and counts.
            for (int roll = pool.getAsJsonObject().get("rolls").getAsInt(); roll > 0; roll--) {
                String name = entries.get(level.getRandom().nextInt(entries.size())).getAsJsonObject().get("name").getAsString();
                popResource(level, pos, new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(name))));
            }
        }
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (level.isClientSide() || stack.isEmpty()) return;
        // Spawns at the exact block center in this stub, unlike the game, which adds a random
        // offset and checks the block-drop game rule.
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }

    public static Block byItem(Item item) {
        return item instanceof BlockItem bi ? bi.getBlock() : Blocks.AIR;
    }

    public Item asItem() {
        for (Item item : BuiltInRegistries.ITEM) {
            if (item instanceof BlockItem bi && bi.getBlock() == this) return item;
        }
        return Items.AIR;
    }

    public Identifier getId() { return BuiltInRegistries.BLOCK.getKey(this); }

    public String getDescriptionId() {
        Identifier id = getId();
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath();
    }

    @Override
    public String toString() {
        Identifier id = getId();
        return "Block{" + (id == null ? "?" : id) + "}";
    }
}
