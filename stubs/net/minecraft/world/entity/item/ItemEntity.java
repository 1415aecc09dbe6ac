// Stand-in for the game's ItemEntity: a dropped item stack lying in the level.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setItem(stack);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(level, x, y, z, stack);
        setDeltaMovement(dx, dy, dz);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack stack) {
        item = stack;
    }

    public void setPickUpDelay(int ticks) {
        pickupDelay = ticks;
    }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0) {
            pickupDelay--;
        }
        // Age only counts up here. The game's dropped items despawn once their age reaches 6000
        // ticks, while these stay until their stack is empty.
        age++;
        if (item.isEmpty()) {
            discard();
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putInt("Age", age);
        output.putInt("PickupDelay", pickupDelay);
        if (!item.isEmpty()) {
            item.save(output.child("Item"));
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        age = input.getIntOr("Age", 0);
        pickupDelay = input.getIntOr("PickupDelay", 0);
        item = input.child("Item").map(ItemStack::load).orElse(ItemStack.EMPTY);
    }
}
