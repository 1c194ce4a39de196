package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's GuiGraphics: keeps the text drawn on it, with its position. */
public class GuiGraphics {
    public record Text(int x, int y, String text) {}

    public final List<Text> texts = new ArrayList<>();

    /** A filled rectangle: colour only, no text. */
    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
    }

    /** A rectangle's outline: colour only, no text. */
    public void m_280637_(int x, int y, int width, int height, int colour) {
    }

    public void m_280653_(Font font, Component text, int x, int y, int colour) {
        String s = text.getString();
        texts.add(new Text(x - font.width(s) / 2, y, s));
    }

    public int m_280430_(Font font, Component text, int x, int y, int colour) {
        String s = text.getString();
        texts.add(new Text(x, y, s));
        return x + font.width(s);
    }
}
