// Stand-in for NeoForge's IMenuTypeExtension: menu types whose factory reads the opening buffer.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.network.IContainerFactory;

public interface IMenuTypeExtension {
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        return new MenuType<>((id, inv) -> factory.create(id, inv, null)) {
            @Override
            public T create(int id, Inventory inventory, Object data) {
                RegistryFriendlyByteBuf buf;
                if (data instanceof RegistryFriendlyByteBuf b) {
                    buf = b;
                } else {
                    // Here a BlockPos given as data is written into a fresh buffer, whereas in the
                    // game this buffer is filled from what the server sent when the menu opened.
                    buf = new RegistryFriendlyByteBuf();
                    if (data instanceof BlockPos pos) buf.writeBlockPos(pos);
                }
                return factory.create(id, inventory, buf);
            }
        };
    }
}
