package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Minecraft's CommandSourceStack: a command typed by a player. */
public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public ServerLevel m_81372_() { return player.m_284548_(); }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("Solo un jugador puede usar este comando");
        return player;
    }

    public MinecraftServer m_81377_() { return player.m_20194_(); }

    public boolean m_6761_(int level) { return player.m_20310_(level); }

    /**
     * broadcastToOps is ignored here; Minecraft also tells operators when it is true.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        player.m_213846_(message.get());
    }
}
