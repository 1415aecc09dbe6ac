// Stand-in for the game's InteractionResult: the outcome of a use action.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public final class InteractionResult {
    public static final InteractionResult SUCCESS = new InteractionResult("SUCCESS", true, null);
    public static final InteractionResult FAIL = new InteractionResult("FAIL", false, null);
    public static final InteractionResult PASS = new InteractionResult("PASS", false, null);
    public static final InteractionResult TRY_WITH_EMPTY_HAND = new InteractionResult("TRY_WITH_EMPTY_HAND", false, null);
    private final String name;
    private final boolean consumesAction;
    private final ItemStack heldItemTransformedTo;

    private InteractionResult(String name, boolean consumesAction, ItemStack held) {
        this.name = name;
        this.consumesAction = consumesAction;
        this.heldItemTransformedTo = held;
    }

    public boolean consumesAction() { return consumesAction; }

    public InteractionResult heldItemTransformedTo(ItemStack stack) { return new InteractionResult(name, consumesAction, stack); }

    public ItemStack heldItemTransformedTo() { return heldItemTransformedTo; }

    /**
     * Compares names only, so SUCCESS with a held item equals SUCCESS, while the game's result
     * records also compare that item.
     */
    @Override public boolean equals(Object o) { return o instanceof InteractionResult r && r.name.equals(name); }

    @Override public int hashCode() { return name.hashCode(); }

    @Override public String toString() { return name; }
}
