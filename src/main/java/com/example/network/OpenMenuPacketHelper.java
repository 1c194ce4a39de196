/*
 * Server-side senders that push a property snapshot to one player, optionally followed by a
 * request to open the player or admin menu.
 */
package com.example.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class OpenMenuPacketHelper {
    public static void sendToPlayer(ServerPlayer player) {
        // The snapshot goes first so the client's property list is replaced before the menu that
        // shows it opens.
        ModNetwork.sendToPlayer(player, SyncPropertiesPacket.fromServer(player.m_20194_()));
        ModNetwork.sendToPlayer(player, new OpenMenuPacket("player"));
    }

    public static void sendAdminPanel(ServerPlayer player) {
        // A player for whom m_20310_(2) is false gets a chat message and neither packet.
        if (!player.m_20310_(2)) {
            player.m_213846_(Component.m_237113_("§cNo tienes permisos."));
            return;
        }
        ModNetwork.sendToPlayer(player, SyncPropertiesPacket.fromServer(player.m_20194_()));
        ModNetwork.sendToPlayer(player, new OpenMenuPacket("admin"));
    }

    public static void syncToPlayer(ServerPlayer player) {
        ModNetwork.sendToPlayer(player, SyncPropertiesPacket.fromServer(player.m_20194_()));
    }
}
