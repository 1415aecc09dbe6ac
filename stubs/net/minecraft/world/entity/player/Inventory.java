// Stand-in for the game's player Inventory: 36 main slots, 4 armour, 1 offhand and the selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    private final NonNullList<ItemStack> all = NonNullList.withSize(41, ItemStack.EMPTY);
    public final Player player;
    private int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    private NonNullList<ItemStack> list(int slot) {
        return slot < INVENTORY_SIZE ? items : all;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public ItemStack getSelectedItem() {
        return items.get(selected);
    }

    public ItemStack setSelectedItem(ItemStack stack) {
        return items.set(selected, stack);
    }

    /**
     * Only main slots take part. The game also tops up a matching stack in the offhand, right
     * after the selected slot.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int j = 0; j < INVENTORY_SIZE && !stack.isEmpty(); j++) {
                int i = pass == 1 ? j : j == 0 ? selected : j == selected ? 0 : j;
                ItemStack current = items.get(i);
                if (pass == 0 && !current.isEmpty() && ItemStack.isSameItemSameComponents(current, stack)) {
                    int n = Math.min(stack.getCount(), getMaxStackSize(current) - current.getCount());
                    if (n > 0) {
                        current.grow(n);
                        stack.shrink(n);
                    }
                } else if (pass == 1 && current.isEmpty()) {
                    items.set(i, stack.split(Math.min(stack.getCount(), getMaxStackSize(stack))));
                }
            }
        }
        return stack.getCount() < before;
    }

    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
        if (!stack.isEmpty()) player.drop(stack, false);
    }

    @Override
    public int getContainerSize() {
        return all.size();
    }

    @Override
    public boolean isEmpty() {
        for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return list(slot).get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return ContainerHelper.removeItem(list(slot), slot, amount);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(list(slot), slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        list(slot).set(slot, stack);
    }

    @Override
    public void setChanged() {
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public void clearContent() {
        items.clear();
        all.clear();
    }
}
