package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's ServerPlayer: a player on the server, with its connection. */
public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl f_8906_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /** A system message, shown in this player's chat. */
    @Override
    public void m_213846_(Component message) {
        server.chat.accept(m_7755_().getString(), message.getString());
    }
}
