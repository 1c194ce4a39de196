/*
 * Sets up the one Forge SimpleChannel that carries the mod's packets, and offers two helpers for
 * sending on it. register gives each packet class its numeric id, its encoder and decoder, and its
 * handler, so it has to run before any of these packets is sent or received. sendToServer is for
 * client code. sendToPlayer is for the server and targets a single ServerPlayer.
 */
package com.example.network;

import com.example.ExampleMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Canal alquileres:main con los seis paquetes del mod; cada handle corre en el hilo principal. */
public class ModNetwork {

    /**
     * The same string is both sent and compared. A peer whose channel reports any other version
     * fails the PROTOCOL::equals checks below and is treated as incompatible.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath(ExampleMod.MOD_ID, "main"),
            () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    public static void register() {
        // Ids come only from the order of the calls: 0 to 3 go to the client-to-server packets and
        // 4 and 5 to the server-to-client ones. Both sides must register in this same order, and
        // inserting a packet in the middle shifts every id after it.
        int id = 0;
        // Cliente → servidor
        CHANNEL.messageBuilder(RentPropertyPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RentPropertyPacket::encode).decoder(RentPropertyPacket::decode)
                .consumerMainThread(RentPropertyPacket::handle).add();
        CHANNEL.messageBuilder(RenewRentPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(RenewRentPacket::encode).decoder(RenewRentPacket::decode)
                .consumerMainThread(RenewRentPacket::handle).add();
        CHANNEL.messageBuilder(BuyPropertyPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(BuyPropertyPacket::encode).decoder(BuyPropertyPacket::decode)
                .consumerMainThread(BuyPropertyPacket::handle).add();
        CHANNEL.messageBuilder(AdminActionPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(AdminActionPacket::encode).decoder(AdminActionPacket::decode)
                .consumerMainThread(AdminActionPacket::handle).add();
        // Servidor → cliente
        CHANNEL.messageBuilder(SyncPropertiesPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncPropertiesPacket::encode).decoder(SyncPropertiesPacket::decode)
                .consumerMainThread(SyncPropertiesPacket::handle).add();
        CHANNEL.messageBuilder(OpenMenuPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OpenMenuPacket::encode).decoder(OpenMenuPacket::decode)
                .consumerMainThread(OpenMenuPacket::handle).add();
    }

    public static <M> void sendToServer(M packet) {
        CHANNEL.sendToServer(packet);
    }

    public static <M> void sendToPlayer(ServerPlayer player, M packet) {
        // PacketDistributor.PLAYER takes a supplier, and this lambda just returns the given
        // player, so the packet goes to that one connection only.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
