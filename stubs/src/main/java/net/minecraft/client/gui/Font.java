package net.minecraft.client.gui;

/** Stand-in for Minecraft's Font: every character 6 pixels wide, colour codes none. */
public class Font {
    public int width(String text) {
        return text.replaceAll("§.", "").length() * 6;
    }
}
