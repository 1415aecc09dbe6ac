package com.selmerel.aquariumcraft.block;

import com.selmerel.aquariumcraft.Registration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The 27-slot container of one aquarium stand. Two paired stands are combined by
 * {@link AquariumStandBlock} into a double container.
 */
public class AquariumStandBlockEntity extends RandomizableContainerBlockEntity {
    public static final int SIZE = 27;
    private static final Component DEFAULT_NAME = Component.translatable("container.aquariumcraft.aquarium_stand");
    /** Ticks between rechecks of who still has the stand open. */
    private static final int RECHECK_DELAY = 5;

    private NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
    private int openCount;

    public AquariumStandBlockEntity(BlockPos pos, BlockState state) {
        super(Registration.AQUARIUM_STAND_BLOCK_ENTITY.get(), pos, state);
    }

    @Override
    public int getContainerSize() {
        return SIZE;
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected Component getDefaultName() {
        return DEFAULT_NAME;
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return ChestMenu.threeRows(containerId, inventory, this);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // A stand whose loot has not been rolled yet saves only the loot table.
        if (!trySaveLootTable(output)) {
            ContainerHelper.saveAllItems(output, items);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
        if (!tryLoadLootTable(input)) {
            ContainerHelper.loadAllItems(input, items);
        }
    }

    public int getOpenCount() {
        return openCount;
    }

    @Override
    public void startOpen(Player player) {
        if (isRemoved() || player.isSpectator()) return;
        openCount++;
        scheduleRecheck();
    }

    @Override
    public void stopOpen(Player player) {
        if (isRemoved() || player.isSpectator()) return;
        openCount = Math.max(0, openCount - 1);
    }

    /**
     * Recounts the players whose open menu still shows this stand, alone or as half of a pair.
     * Runs from the block's scheduled tick and keeps rescheduling while anyone has it open.
     */
    public void recheckOpen() {
        if (level == null || isRemoved()) return;
        int count = 0;
        for (Player player : level.players()) {
            if (player.containerMenu instanceof ChestMenu menu
                    && (menu.getContainer() == this
                    || menu.getContainer() instanceof CompoundContainer pair && pair.contains(this))) {
                count++;
            }
        }
        openCount = count;
        if (count > 0) scheduleRecheck();
    }

    private void scheduleRecheck() {
        if (level != null) {
            level.scheduleTick(worldPosition, getBlockState().getBlock(), RECHECK_DELAY);
        }
    }
}
