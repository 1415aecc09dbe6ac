/*
 * Builds the menu for the small aquarium's fish slot plus the player's 36 inventory slots, and
 * routes shift-clicks between them. Menu indices follow the order the constructor adds slots,
 * which the index constants below mirror. The fish slot accepts only stacks that
 * SmallAquariumBlockEntity.isValidFish approves, one item at a time. startOpen in the constructor
 * is paired with stopOpen in removed.
 */
package com.selmerel.aquariumcraft.block;

import com.selmerel.aquariumcraft.Registration;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The small aquarium's menu: one fish bucket slot above the player's inventory.
 */
public class SmallAquariumMenu extends AbstractContainerMenu {
    public static final int FISH_SLOT = 0;
    /**
     * Player slots start right after the container's slots: addStandardInventorySlots adds 27
     * main-inventory slots, then 9 hotbar slots. SLOTS_END is therefore the exclusive end of all
     * menu slots.
     */
    public static final int PLAYER_INV_START = SmallAquariumBlockEntity.SIZE;
    public static final int HOTBAR_START = PLAYER_INV_START + 27;
    public static final int SLOTS_END = HOTBAR_START + 9;

    private final Container container;

    /** Client side: the slot mirrors a local one-slot container. */
    public SmallAquariumMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, new SimpleContainer(SmallAquariumBlockEntity.SIZE));
    }

    public SmallAquariumMenu(int containerId, Inventory playerInventory, Container container) {
        super(Registration.SMALL_AQUARIUM_MENU.get(), containerId);
        checkContainerSize(container, SmallAquariumBlockEntity.SIZE);
        this.container = container;
        container.startOpen(playerInventory.player);

        this.addSlot(new Slot(container, FISH_SLOT, 80, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return SmallAquariumBlockEntity.isValidFish(stack);
            }

            @Override
            public int getMaxStackSize() {
                // moveItemStackTo also honours mayPlace and this limit, so a shift-click places at
                // most one valid fish as well.
                return 1;
            }
        });
        this.addStandardInventorySlots(playerInventory, 8, 84);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack result = stack.copy();

        // With reverse set to true, the player range is filled from its last index, so the hotbar
        // is tried before the main inventory.
        if (index < PLAYER_INV_START) {
            if (!this.moveItemStackTo(stack, PLAYER_INV_START, SLOTS_END, true)) return ItemStack.EMPTY;
        } else if (SmallAquariumBlockEntity.isValidFish(stack)) {
            // A valid fish goes only to the fish slot. If that slot is full the move fails and
            // EMPTY is returned, so valid fish never fall through to the inventory/hotbar swap
            // below.
            if (!this.moveItemStackTo(stack, FISH_SLOT, PLAYER_INV_START, false)) return ItemStack.EMPTY;
        } else if (index < HOTBAR_START) {
            if (!this.moveItemStackTo(stack, HOTBAR_START, SLOTS_END, false)) return ItemStack.EMPTY;
        } else if (!this.moveItemStackTo(stack, PLAYER_INV_START, HOTBAR_START, false)) {
            return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Returning EMPTY when no count moved ends the game's repeated quick-move loop; result is
        // the copy taken before the move.
        if (stack.getCount() == result.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        return this.container.stillValid(player);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Closes the open begun in the constructor.
        this.container.stopOpen(player);
    }
}
