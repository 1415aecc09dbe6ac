// Stand-in for Fabric API's ExtendedMenuType: a menu type built from opening data.
package net.fabricmc.fabric.api.menu.v1;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class ExtendedMenuType<T extends AbstractContainerMenu, D> extends MenuType<T> {
    @FunctionalInterface
    public interface ExtendedFactory<T extends AbstractContainerMenu, D> {
        T create(int syncId, Inventory inventory, D data);
    }

    private final ExtendedFactory<T, D> factory;
    private final StreamCodec<? super RegistryFriendlyByteBuf, D> codec;

    public ExtendedMenuType(ExtendedFactory<T, D> factory, StreamCodec<? super RegistryFriendlyByteBuf, D> codec) {
        super((id, inv) -> {
            throw new UnsupportedOperationException("needs opening data");
        });
        this.factory = factory;
        this.codec = codec;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T create(int id, Inventory inventory, Object data) {
        // Unlike Fabric API, which receives the data over the network, this encodes and decodes it
        // through the codec before calling the factory.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, (D) data);
        return factory.create(id, inventory, codec.decode(buf));
    }
}
