/*
 * Opens the admin panel or the player property menu on the client, depending on the packet's mode.
 */
package com.example.network;

import com.example.menu.AdminPanelScreen;
import com.example.menu.PropertyMenuScreen;

import net.minecraft.client.Minecraft;

public class OpenMenuPacketHandler {
    public static void handle(OpenMenuPacket payload) {
        Minecraft mc = Minecraft.m_91087_();
        // Only the exact string "admin" selects the admin panel; any other mode, including null,
        // falls back to the player menu.
        if ("admin".equals(payload.mode)) {
            mc.m_91152_(new AdminPanelScreen());
        } else {
            mc.m_91152_(new PropertyMenuScreen());
        }
    }
}
