// Stand-in for the game's CreativeModeTab: a titled tab whose contents come from its display generator.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;

public class CreativeModeTab {
    private final Component displayName;
    private final DisplayItemsGenerator generator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    CreativeModeTab(Builder b) {
        this.displayName = b.title;
        this.generator = b.generator;
    }

    public static Builder builder() { return new Builder(); }

    public Component getDisplayName() { return displayName; }

    public void buildContents(ItemDisplayParameters parameters) {
        displayItems.clear();
        // Visibility is dropped, so every stack lands in the tab's list, even one marked for the
        // search tab only, which the game keeps out of the tab itself.
        generator.accept(parameters, (stack, visibility) -> displayItems.add(stack));
    }

    public List<ItemStack> buildContents() {
        buildContents(new ItemDisplayParameters());
        return getDisplayItems();
    }

    public List<ItemStack> getDisplayItems() { return displayItems; }

    public static class ItemDisplayParameters {}

    public enum TabVisibility { PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack, TabVisibility visibility);

        default void accept(ItemStack stack) { accept(stack, TabVisibility.PARENT_AND_SEARCH_TABS); }

        default void accept(Item item) { accept(new ItemStack(item)); }
    }

    public static class Builder {
        Component title = Component.empty();
        DisplayItemsGenerator generator = (p, o) -> {};

        public Builder title(Component title) {
            this.title = title;
            return this;
        }

        /**
         * The icon supplier is ignored here; in the game it sets the tab's icon.
         */
        public Builder icon(Supplier<ItemStack> icon) {
            return this;
        }

        public Builder displayItems(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        @SafeVarargs
        public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... keys) {
            return this;
        }

        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}
