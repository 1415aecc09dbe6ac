// Stand-in for the game's MenuType: a registered menu kind with its client factory.
package net.minecraft.world.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import org.jspecify.annotations.Nullable;

public class MenuType<T extends AbstractContainerMenu> {
    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int id, Inventory inventory);
    }

    @FunctionalInterface
    public interface ScreenOpener {
        void open(AbstractContainerMenu clientMenu, Inventory inventory, Component title);
    }

    public static @Nullable ScreenOpener screenOpener;

    public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>(ChestMenu::threeRows);
    public static final MenuType<ChestMenu> GENERIC_9x6 = new MenuType<>(ChestMenu::sixRows);

    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    public T create(int id, Inventory inventory) {
        return constructor.create(id, inventory);
    }

    public T create(int id, Inventory inventory, @Nullable Object data) {
        return create(id, inventory);
    }
}
