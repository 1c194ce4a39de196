package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;

/** Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's side of the connection. */
public class ServerGamePacketListenerImpl {
    public final Connection connection;

    public ServerGamePacketListenerImpl(Connection connection) {
        this.connection = connection;
    }

    /** Vanilla packets keep the client's copy of the world in step; the stand-in client has none. */
    public void m_9829_(Packet<?> packet) {
    }
}
