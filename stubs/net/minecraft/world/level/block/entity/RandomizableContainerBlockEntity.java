// Stand-in for the game's RandomizableContainerBlockEntity: a container that may hold a loot table id.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jspecify.annotations.Nullable;

public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    private static final ResourceKey<Registry<Object>> LOOT_TABLES = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("loot_table"));
    protected @Nullable ResourceKey<?> lootTable;
    protected long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    // The stand-in has no loot tables to resolve, so unpacking only clears the id.
    public void unpackLootTable(@Nullable Player player) {
        if (lootTable != null && level != null) {
            lootTable = null;
            setChanged();
        }
    }

    protected boolean tryLoadLootTable(ValueInput input) {
        lootTable = input.getString("LootTable").map(id -> ResourceKey.create(LOOT_TABLES, Identifier.parse(id))).orElse(null);
        lootTableSeed = input.getLongOr("LootTableSeed", 0L);
        return lootTable != null;
    }

    protected boolean trySaveLootTable(ValueOutput output) {
        if (lootTable == null) return false;
        output.putString("LootTable", lootTable.location().toString());
        // The seed is written even when zero; the game omits it then, which loads the same because
        // the read side defaults to 0.
        output.putLong("LootTableSeed", lootTableSeed);
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        unpackLootTable(null);
        return super.getItem(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        unpackLootTable(null);
        return super.removeItem(slot, amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        unpackLootTable(null);
        return super.removeItemNoUpdate(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        unpackLootTable(null);
        super.setItem(slot, stack);
    }

    @Override
    public boolean isEmpty() {
        unpackLootTable(null);
        return super.isEmpty();
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        if (!canOpen(player)) return null;
        unpackLootTable(player);
        return createMenu(containerId, inventory);
    }
}
