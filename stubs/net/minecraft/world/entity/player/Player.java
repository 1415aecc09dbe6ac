// Stand-in for the game's Player: inventory, abilities, menus and plain use/place/break actions.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private int containerCounter;
    // The open menu on the server side, and the one built from the opening data for the client (stand-in).
    public @Nullable AbstractContainerMenu containerMenu;
    public @Nullable AbstractContainerMenu clientMenu;

    public Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.BLOCK_INTERACTION_RANGE);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public boolean isCreative() {
        // Read from the instabuild ability here, whereas the game's server player asks its game
        // mode.
        return abilities.instabuild;
    }

    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    @Override
    public ItemStack getMainHandItem() {
        return inventory.getSelectedItem();
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.setSelectedItem(stack);
        } else {
            super.setItemInHand(hand, stack);
        }
    }

    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        return super.isInvulnerableTo(level, source) || abilities.invulnerable && !source.is(DamageTypes.GENERIC_KILL);
    }

    public boolean canInteractWithBlock(BlockPos pos, double extra) {
        double range = getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE) + extra;
        // Measures to the block's centre with a fixed margin, where the game measures from the eye
        // to the block's box.
        return Vec3.atCenterOf(pos).distanceToSqr(getEyePosition()) < (range + 0.87) * (range + 0.87);
    }

    // A server-side player is moved by its client, so it does not simulate its own movement.
    @Override
    public void travel(Vec3 input) {
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide() && containerMenu != null && !containerMenu.stillValid(this)) {
            closeContainer();
        }
    }

    // --- menus ---

    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        return openMenu(provider, (Object) null);
    }

    public OptionalInt openMenu(@Nullable MenuProvider provider, BlockPos pos) {
        return openMenu(provider, (Object) pos);
    }

    // Server menu from the provider; client menu from the menu type's own factory and the opening data.
    protected OptionalInt openMenu(@Nullable MenuProvider provider, @Nullable Object data) {
        if (provider == null || level().isClientSide()) {
            return OptionalInt.empty();
        }
        // Null here means no menu is open. The game's player instead keeps its own inventory menu
        // open and returns to it on close.
        if (containerMenu != null) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        clientMenu = menu.getType() != null ? menu.getType().create(containerCounter, inventory, data) : null;
        if (clientMenu != null && MenuType.screenOpener != null) {
            MenuType.screenOpener.open(clientMenu, inventory, provider.getDisplayName());
        }
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
        }
        containerMenu = null;
        clientMenu = null;
    }

    // --- actions ---

    private BlockHitResult hit(BlockPos pos, Direction face) {
        Vec3 c = Vec3.atCenterOf(pos);
        return new BlockHitResult(c.add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5), face, pos, false);
    }

    // Places the held block item against the given face of a block.
    public InteractionResult placeBlock(BlockPos against, Direction face) {
        ItemStack stack = getMainHandItem();
        if (stack.isEmpty()) {
            return InteractionResult.PASS;
        }
        InteractionResult result = stack.getItem().useOn(new BlockPlaceContext(level(), this, InteractionHand.MAIN_HAND, stack, hit(against, face)));
        if (stack.isEmpty()) {
            setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
        return result;
    }

    // Right-click on a block: the block with the held item, then with an empty hand, then the item itself.
    public InteractionResult useOn(BlockPos pos, Direction face) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack stack = getItemInHand(hand);
        BlockHitResult hit = hit(pos, face);
        BlockState state = level().getBlockState(pos);
        boolean skipBlock = isSecondaryUseActive() && (!getMainHandItem().isEmpty() || !getOffhandItem().isEmpty());
        if (!skipBlock) {
            InteractionResult result = state.useItemOn(stack, level(), this, hand, hit);
            if (result.consumesAction()) {
                return applyHeld(hand, result);
            }
            if (result == InteractionResult.TRY_WITH_EMPTY_HAND) {
                InteractionResult empty = state.useWithoutItem(level(), this, hit);
                if (empty.consumesAction()) {
                    return empty;
                }
            }
        }
        if (stack.isEmpty()) {
            return InteractionResult.PASS;
        }
        int count = stack.getCount();
        InteractionResult result = stack.getItem().useOn(new UseOnContext(level(), this, hand, stack, hit));
        if (isCreative() && stack.getCount() < count) {
            stack.setCount(count);
        }
        return applyHeld(hand, result);
    }

    private InteractionResult applyHeld(InteractionHand hand, InteractionResult result) {
        ItemStack changed = result.heldItemTransformedTo();
        if (changed != null) {
            setItemInHand(hand, changed);
        } else if (getItemInHand(hand).isEmpty()) {
            setItemInHand(hand, ItemStack.EMPTY);
        }
        return result;
    }

    // Right-click on an entity.
    public InteractionResult useOnEntity(Entity entity) {
        return applyHeld(InteractionHand.MAIN_HAND, entity.interact(this, InteractionHand.MAIN_HAND));
    }

    // Left-click attack with the player's attack damage.
    public boolean attack(Entity target) {
        // Only deals the attribute damage. The game's attack also applies the cooldown, critical
        // hits, sweeping, knockback and enchantments.
        return target.hurt(damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    // Breaks a block as the game does: playerWillDestroy, removal and (not in creative) drops.
    public boolean breakBlock(BlockPos pos) {
        Level level = level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        BlockEntity be = level.getBlockEntity(pos);
        Block block = state.getBlock();
        BlockState destroyed = block.playerWillDestroy(level, pos, state, this);
        boolean removed = level.removeBlock(pos, false);
        // The game's break also calls the block's destroy hook and wears the tool. It drops items
        // only if the tool suits the block. None of that happens here.
        if (removed) {
            if (!isCreative()) {
                block.playerDestroy(level, this, pos, destroyed, be, getMainHandItem().copy());
            }
        }
        return removed;
    }

    public @Nullable ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        return drop(stack, throwRandomly, false);
    }

    public @Nullable ItemEntity drop(ItemStack stack, boolean throwRandomly, Prediction prediction) {
        return drop(stack, throwRandomly, false);
    }

    public @Nullable ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.isEmpty()) {
            return null;
        }
        // throwRandomly and retainOwnership are ignored, so the item starts at rest with no
        // thrower. The game's drop gives it a velocity along the look or at random and records who
        // threw it.
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        level().addFreshEntity(item);
        return item;
    }
}
