package net.minecraftforge.network;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Forge's PacketDistributor: where a server's message goes. */
public class PacketDistributor<T> {
    /**
     * Only PLAYER exists in this stub; Forge also offers targets such as ALL and SERVER.
     */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> p.f_8906_.connection);

    private final Function<T, Connection> route;

    private PacketDistributor(Function<T, Connection> route) {
        this.route = route;
    }

    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget(route.apply(target.get()));
    }

    public static class PacketTarget {
        public final Connection connection;

        PacketTarget(Connection connection) {
            this.connection = connection;
        }
    }
}
