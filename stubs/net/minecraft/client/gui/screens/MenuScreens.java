// Stand-in for the game's MenuScreens: screen constructors per menu type; opening a menu shows its screen.
package net.minecraft.client.gui.screens;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuScreens {
    @FunctionalInterface
    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
        U create(M menu, Inventory inventory, Component title);
    }

    public static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();

    private MenuScreens() { }

    public static <M extends AbstractContainerMenu, U extends Screen> void register(
            MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        // A second registration for a type silently replaces the first; the game throws on
        // duplicates.
        SCREENS.put(type, constructor);
        MenuType.screenOpener = MenuScreens::open;
    }

    @SuppressWarnings("unchecked")
    public static void open(AbstractContainerMenu menu, Inventory inventory, Component title) {
        ScreenConstructor<AbstractContainerMenu, ?> constructor = (ScreenConstructor<AbstractContainerMenu, ?>) SCREENS.get(menu.getType());
        // The game only logs a warning and opens nothing here; this stub throws.
        if (constructor == null) {
            throw new IllegalStateException("No screen registered for menu type " + menu.getType());
        }
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.player = inventory.player;
        minecraft.setScreen(constructor.create(menu, inventory, title));
    }
}
