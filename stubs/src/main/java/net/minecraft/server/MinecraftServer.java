package net.minecraft.server;

import java.nio.file.Path;
import java.util.function.BiConsumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;

/** Stand-in for Minecraft's MinecraftServer: one overworld, its players and their profiles. */
public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final GameProfileCache profileCache = new GameProfileCache();
    /** Where a player's chat goes: the player's name and the text. */
    public BiConsumer<String, String> chat = (player, text) -> {};

    public MinecraftServer(Path worldFolder) {
        overworld = new ServerLevel(this, worldFolder.resolve("data"));
    }

    public ServerLevel m_129783_() { return overworld; }

    public PlayerList m_6846_() { return playerList; }

    public GameProfileCache m_129927_() { return profileCache; }
}
