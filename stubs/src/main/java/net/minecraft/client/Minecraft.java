package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;

/** Stand-in for Minecraft's client: its player, its open screen and its connection. */
public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public Screen screen;
    public final Connection connection;

    public Minecraft(Connection connection) {
        this.connection = connection;
        instance = this;
    }

    public static Minecraft m_91087_() { return instance; }

    /** Opens the screen at the window's GUI size (960 x 540), or closes the open one on null. */
    public void m_91152_(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 960, 540);
    }
}
