package net.minecraft.network;

import java.util.function.BiConsumer;

/**
 * Stand-in for Minecraft's Connection: carries a channel's bytes to the other side. The host
 * program joins the two ends; an end joined to nothing (a player with no client) drops them.
 */
public class Connection {
    private final BiConsumer<String, byte[]> remote;

    public Connection(BiConsumer<String, byte[]> remote) {
        this.remote = remote;
    }

    public void send(String channel, byte[] data) {
        if (remote != null) remote.accept(channel, data);
    }
}
