package com.selmerel.aquariumcraft.client;

import com.selmerel.aquariumcraft.block.AquariumMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * The aquarium's screen. The floor, fish and decoration slots share one panel, so only one group
 * is shown at a time, picked by the Floor / Fish / Decor buttons. A fourth button toggles whether
 * the tank joins its neighbours; that change is made by the menu on the server.
 */
public class AquariumScreen extends AbstractContainerScreen<AquariumMenu> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(
            "aquariumcraft", "textures/gui/aquarium.png");
    private static final String[] GROUP_KEYS = {"gui.aquariumcraft.floor", "gui.aquariumcraft.fish", "gui.aquariumcraft.decor"};

    private Button independenceButton;

    public AquariumScreen(AquariumMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // The player's inventory starts at y 108 in the menu.
        this.imageHeight = AquariumMenu.PLAYER_INV_Y + 82;
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        // Group buttons left of the 4x4 grid, the independence toggle right of it. Which group is
        // shown matters only to this screen, so it is switched on this client menu alone.
        for (int g = AquariumMenu.GROUP_FLOOR; g <= AquariumMenu.GROUP_DECOR; g++) {
            int group = g;
            this.addRenderableWidget(Button.builder(Component.translatable(GROUP_KEYS[g]), b -> this.menu.setActiveGroup(group))
                    .bounds(this.leftPos + 7, this.topPos + AquariumMenu.GRID_Y + g * 18, 42, 16).build());
        }
        this.independenceButton = this.addRenderableWidget(Button.builder(independenceLabel(),
                        b -> sendButton(AquariumMenu.BUTTON_TOGGLE_INDEPENDENT))
                .bounds(this.leftPos + 129, this.topPos + AquariumMenu.GRID_Y, 40, 16).build());
    }

    /** Sends a menu button click through the game's menu-button path to the server menu. */
    private void sendButton(int id) {
        this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, id);
    }

    private Component independenceLabel() {
        return Component.translatable(this.menu.isIndependent() ? "gui.aquariumcraft.independent" : "gui.aquariumcraft.connected");
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // The toggle lands on the server; the label follows the tank's synced state.
        this.independenceButton.setMessage(independenceLabel());
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.leftPos, this.topPos, 0.0F, 0.0F,
                this.imageWidth, this.imageHeight, 256, 256);
    }
}
