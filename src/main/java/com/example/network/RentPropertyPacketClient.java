package com.example.network;

public class RentPropertyPacketClient {

    /** Sends a rent request to the server. */
    public static void sendToServer(String propertyId) {
        ModNetwork.sendToServer(new RentPropertyPacket(propertyId));
    }
}
