/*
 * Holds one rentable property's config, current rental, area, trust list and flags, and decides
 * who may build or interact there. Checking availability also expires leases: once the expiry
 * passes, the next isAvailable call clears the owner, owner name and trusted players, so code that
 * only asks whether a property is free may change its state.
 */
package com.example;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Property {

    // --- IDENTIDAD ---
    public final String id;
    public String name;
    public int price;
    public int durationDays;
    public String type;
    public String ownerName;

    // --- ESTADO ---
    public UUID owner;
    /**
     * Epoch milliseconds compared against System.currentTimeMillis, reset to 0 when a lease
     * expires.
     */
    public long expiresAt;

    // --- ÁREA (AABB) ---
    public PropertyArea area;

    // --- JUGADORES DE CONFIANZA ---
    public List<UUID> trustedPlayers = new ArrayList<>();

    // --- MODO CIUDAD ---
    public boolean cityMode = false;

    // --- ESTADO ADMIN ---
    public boolean enabled = true;

    public Property(String id, String name, int price, int durationDays) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.durationDays = durationDays;
        this.type = "plot";
        this.ownerName = "";
    }

    // --- LÓGICA ---

    public boolean isAvailable() {
        // A disabled property reports unavailable without expiring its lease, so an expired owner
        // is kept until the property is enabled and checked again.
        if (!enabled) return false;
        if (owner == null) return true;
        if (System.currentTimeMillis() > expiresAt) {
            owner = null;
            expiresAt = 0L;
            ownerName = "";
            trustedPlayers.clear();
            return true;
        }
        return false;
    }

    public boolean isPermanent() {
        // 100 years of 365 days is 3,153,600,000,000 ms; the 1000L keeps the product in long,
        // where int would overflow.
        return expiresAt > System.currentTimeMillis() + (1000L * 60 * 60 * 24 * 365 * 100);
    }

    public boolean hasArea() {
        return area != null;
    }

    /** ¿El jugador puede romper/poner bloques? (dueño o confiado, no modo ciudad) */
    public boolean canBuild(UUID uuid) {
        // City mode blocks building for everyone, even the owner. uuid must not be null since
        // equals is called on it, while a null owner just fails that check.
        if (cityMode) return false;
        if (uuid.equals(owner)) return true;
        return trustedPlayers.contains(uuid);
    }

    /** ¿El jugador puede interactuar (no romper)? (dueño, confiado o modo ciudad) */
    public boolean canInteract(UUID uuid) {
        // Unlike canBuild, city mode here grants interaction to any player, and it is checked
        // last.
        if (uuid.equals(owner)) return true;
        if (trustedPlayers.contains(uuid)) return true;
        if (cityMode) return true;
        return false;
    }

    public void addTrusted(UUID uuid) {
        // Keeps the list free of duplicates, so removeTrusted, which drops only the first match,
        // removes the UUID entirely.
        if (!trustedPlayers.contains(uuid)) trustedPlayers.add(uuid);
    }

    public void removeTrusted(UUID uuid) {
        trustedPlayers.remove(uuid);
    }
}
