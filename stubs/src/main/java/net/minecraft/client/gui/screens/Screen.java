package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's Screen: a titled set of widgets, built by init and drawn by render. */
public abstract class Screen implements Renderable {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    public int f_96543_, f_96544_;
    protected Font f_96547_;
    private final List<GuiEventListener> children = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** What opening the screen does: size it, hand it the client and font, and build it. */
    public void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        // A new stub Font each time, unlike Minecraft, which uses the client's font.
        f_96547_ = new Font();
        f_96543_ = width;
        f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected void m_169413_() { children.clear(); }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) {
        children.add(widget);
        return widget;
    }

    public List<GuiEventListener> children() { return children; }

    public Component getTitle() { return f_96539_; }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draws the children; Minecraft draws a separate renderables list instead.
        for (GuiEventListener c : new ArrayList<>(children)) ((Renderable) c).m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    public boolean m_7043_() { return true; }
}
