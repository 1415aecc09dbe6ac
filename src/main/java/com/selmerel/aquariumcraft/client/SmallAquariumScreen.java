package com.selmerel.aquariumcraft.client;

import com.selmerel.aquariumcraft.block.SmallAquariumMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * The small aquarium's screen: its single fish slot above the player's inventory.
 */
public class SmallAquariumScreen extends AbstractContainerScreen<SmallAquariumMenu> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            "aquariumcraft", "textures/gui/small_aquarium.png");

    public SmallAquariumScreen(SmallAquariumMenu menu, Inventory playerInventory, Component title) {
        // The default 176x166 panel fits the menu: the slot at (80, 35), the inventory at y 84.
        super(menu, playerInventory, title);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.leftPos, this.topPos, 0.0F, 0.0F,
                this.imageWidth, this.imageHeight, 256, 256);
    }
}
