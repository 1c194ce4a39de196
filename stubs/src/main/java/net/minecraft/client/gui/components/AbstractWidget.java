package net.minecraft.client.gui.components;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's AbstractWidget: a widget's place and message. */
public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    protected final int x, y;
    protected final Component message;

    /**
     * Width and height are dropped in this stub; Minecraft keeps them.
     */
    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.message = message;
    }

    public Component getMessage() { return message; }
}
