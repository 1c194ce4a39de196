/*
 * Sends rent, renew and buy requests to the server, each wrapping the property id in its own
 * packet, whose server handler resyncs that player only after a successful change.
 */
package com.example.network;

/** Convenience methods for sending packets to the server. */
public class PacketSender {

    public static void rentProperty(String propertyId) {
        ModNetwork.sendToServer(new RentPropertyPacket(propertyId));
    }

    public static void renewRent(String propertyId) {
        ModNetwork.sendToServer(new RenewRentPacket(propertyId));
    }

    public static void buyProperty(String propertyId) {
        ModNetwork.sendToServer(new BuyPropertyPacket(propertyId));
    }
}
