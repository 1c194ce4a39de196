package net.minecraftforge.network;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Stand-in for Forge's NetworkRegistry: this side's channels by name. A message that arrives is
 * decoded by its channel and queued for this side's main thread, which the host program runs
 * after the action under way has finished.
 */
public class NetworkRegistry {
    private static final Map<String, SimpleChannel> CHANNELS = new HashMap<>();
    public static final Queue<Runnable> MAIN_THREAD = new ArrayDeque<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        SimpleChannel channel = new SimpleChannel(name);
        CHANNELS.put(name.toString(), channel);
        return channel;
    }

    /** Bytes from the other side: sender is the player who sent them, null on the client. */
    public static void receive(String channel, byte[] data, ServerPlayer sender) {
        SimpleChannel c = CHANNELS.get(channel);
        if (c != null) MAIN_THREAD.add(c.decode(data, sender));
    }
}
