package com.selmerel.aquariumcraft.block;

import com.selmerel.aquariumcraft.Registration;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The aquarium's menu: 16 floor slots, 2 fish bucket slots and 16 decoration slots of the tank,
 * followed by the player's inventory. The screen shows one tank slot group at a time.
 */
public class AquariumMenu extends AbstractContainerMenu {
    public static final int GROUP_FLOOR = 0;
    public static final int GROUP_FISH = 1;
    public static final int GROUP_DECOR = 2;
    /** Button id that toggles the tank's independence. */
    public static final int BUTTON_TOGGLE_INDEPENDENT = 0;

    public static final int TANK_SLOTS = AquariumBlockEntity.INVENTORY_SIZE;
    public static final int PLAYER_INV_START = TANK_SLOTS;
    public static final int HOTBAR_START = PLAYER_INV_START + 27;
    public static final int SLOTS_END = HOTBAR_START + 9;

    // Layout: the 4x4 grid (floor or decorations) and the fish pair share the area above the
    // player's inventory, since only one group is shown at a time.
    public static final int GRID_X = 53;
    public static final int GRID_Y = 18;
    public static final int FISH_X = 71;
    public static final int FISH_Y = 45;
    public static final int PLAYER_INV_X = 8;
    public static final int PLAYER_INV_Y = 108;

    private final AquariumBlockEntity blockEntity;
    private int activeGroup = GROUP_FLOOR;

    public AquariumMenu(int containerId, Inventory playerInventory, AquariumBlockEntity blockEntity) {
        super(Registration.AQUARIUM_MENU.get(), containerId);
        checkContainerSize(blockEntity, TANK_SLOTS);
        this.blockEntity = blockEntity;

        for (int i = 0; i < AquariumBlockEntity.GRID_SIZE; i++) {
            int x = GRID_X + (i % AquariumBlockEntity.GRID_COLS) * 18;
            int y = GRID_Y + (i / AquariumBlockEntity.GRID_COLS) * 18;
            this.addSlot(new TankSlot(blockEntity, AquariumBlockEntity.FLOOR_START + i, x, y, GROUP_FLOOR));
        }
        for (int i = 0; i < AquariumBlockEntity.MAX_FISH; i++) {
            this.addSlot(new TankSlot(blockEntity, AquariumBlockEntity.FISH_START + i, FISH_X + i * 18, FISH_Y, GROUP_FISH));
        }
        for (int i = 0; i < AquariumBlockEntity.GRID_SIZE; i++) {
            int x = GRID_X + (i % AquariumBlockEntity.GRID_COLS) * 18;
            int y = GRID_Y + (i / AquariumBlockEntity.GRID_COLS) * 18;
            this.addSlot(new TankSlot(blockEntity, AquariumBlockEntity.DECO_START + i, x, y, GROUP_DECOR));
        }
        this.addStandardInventorySlots(playerInventory, PLAYER_INV_X, PLAYER_INV_Y);
    }

    public boolean isIndependent() {
        return this.blockEntity.isIndependent();
    }

    /** Shows one tank slot group; the slots of the other groups become inactive. */
    public void setActiveGroup(int group) {
        if (group >= GROUP_FLOOR && group <= GROUP_DECOR) {
            this.activeGroup = group;
        }
    }

    public static boolean isFloorItem(ItemStack stack) {
        return stack.is(Items.SAND) || stack.is(Items.RED_SAND) || stack.is(Items.GRAVEL)
                || stack.is(Items.SOUL_SAND) || stack.is(Items.MAGMA_BLOCK);
    }

    /** Whether a stack may go into a slot of the given group. */
    public static boolean mayPlaceInGroup(int group, ItemStack stack) {
        return switch (group) {
            case GROUP_FLOOR -> isFloorItem(stack);
            case GROUP_FISH -> AquariumBlockEntity.getFishType(stack) != null;
            case GROUP_DECOR -> AquariumBlockEntity.isCoralItem(stack);
            default -> false;
        };
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (id == BUTTON_TOGGLE_INDEPENDENT) {
            // Only the server changes the tank; the client sees it through the block update.
            if (!player.level().isClientSide()) {
                this.blockEntity.setIndependent(!this.blockEntity.isIndependent());
            }
            return true;
        }
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack result = stack.copy();

        if (index < TANK_SLOTS) {
            // Tank to player inventory, hotbar last slot first
            if (!this.moveItemStackTo(stack, PLAYER_INV_START, SLOTS_END, true)) return ItemStack.EMPTY;
        } else if (isFloorItem(stack)) {
            if (!this.moveItemStackTo(stack, AquariumBlockEntity.FLOOR_START, AquariumBlockEntity.FISH_START, false)) return ItemStack.EMPTY;
        } else if (AquariumBlockEntity.getFishType(stack) != null) {
            if (!this.moveItemStackTo(stack, AquariumBlockEntity.FISH_START, AquariumBlockEntity.DECO_START, false)) return ItemStack.EMPTY;
        } else if (AquariumBlockEntity.isCoralItem(stack)) {
            if (!this.moveItemStackTo(stack, AquariumBlockEntity.DECO_START, TANK_SLOTS, false)) return ItemStack.EMPTY;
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
        if (stack.getCount() == result.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        return this.blockEntity.stillValid(player);
    }

    /** A tank slot: accepts only its group's items, floor and fish slots hold one item. */
    public class TankSlot extends Slot {
        private final int group;

        public TankSlot(Container container, int slot, int x, int y, int group) {
            super(container, slot, x, y);
            this.group = group;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return mayPlaceInGroup(this.group, stack);
        }

        @Override
        public int getMaxStackSize() {
            return this.group == GROUP_DECOR ? super.getMaxStackSize() : 1;
        }

        @Override
        public boolean isActive() {
            return this.group == AquariumMenu.this.activeGroup;
        }
    }
}
