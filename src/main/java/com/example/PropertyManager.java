/*
 * Keeps the server's shared list of rentable properties and applies every change to it. init
 * rebuilds the list from ModConfig. Rent, renew and buy charge coins through CoinUtils before
 * setting the owner and expiry. The _Server admin methods write name, price and duration edits,
 * additions and deletions to both the list and the config file, while the _Client methods change
 * the list only. Server-side ownership changes finish by calling m_77762_ on the level's
 * PropertySavedData, whose serializer reads this same static list. tickExpiry, called repeatedly,
 * frees properties whose expiry (epoch milliseconds, 0 meaning none) has passed.
 */
package com.example;

import com.example.network.OpenMenuPacketHelper;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PropertyManager {

    /**
     * Public and mutable: PropertySavedData reads and writes the entries of this same list, and
     * every lookup here is a linear scan where the first match wins.
     */
    public static List<Property> properties = new ArrayList<>();

    // ─── Carga desde config ───────────────────────────────────────────────────

    public static void init() {
        // Clearing first means a repeated init replaces entries instead of duplicating them, but
        // ownership held on the old objects is dropped, so saved ownership must be reapplied
        // afterwards through PropertySavedData.restoreProperties.
        properties.clear();
        ModConfig config = ModConfig.load();
        for (ModConfig.PropertyEntry entry : config.properties) {
            Property p = new Property(entry.id, entry.name, entry.price, entry.durationDays);
            // Entries without a type default to "plot".
            p.type = entry.type != null ? entry.type : "plot";
            properties.add(p);
        }
        ExampleMod.LOGGER.info("Propiedades cargadas: " + properties.size());
    }

    // ─── Helpers ─────────────────────────────────────────────────────────────

    public static Property getById(String id) {
        // Returns the first property whose id equals the argument, or null when none does; the
        // admin methods below treat null as nothing to do.
        for (Property p : properties) {
            if (p.id.equals(id)) return p;
        }
        return null;
    }

    // ─── Lógica servidor ──────────────────────────────────────────────────────

    public static boolean rentProperty(ServerPlayer player, Property property) {
        // Checked before charging, so this method never takes coins for an occupied property.
        if (!property.isAvailable()) {
            player.m_213846_(Component.m_237113_("§cYa está alquilada."));
            return false;
        }
        boolean paid = CoinUtils.removeCoins(player, property.price);
        // A false from removeCoins leaves the property unchanged, and this method sends no message
        // of its own in that case.
        if (!paid) return false;

        property.owner = player.m_20148_();
        property.ownerName = player.m_7755_().getString();
        property.expiresAt = System.currentTimeMillis()
                + (property.durationDays * 24L * 60 * 60 * 1000);
        PropertySavedData.get(player.m_284548_()).m_77762_();
        player.m_213846_(Component.m_237113_("§aAlquilaste: §e" + property.name));
        return true;
    }

    public static boolean renewRent(ServerPlayer player, Property property) {
        // Only the current owner may renew, and a free property (owner null) is rejected the same
        // way.
        if (property.owner == null || !property.owner.equals(player.m_20148_())) {
            player.m_213846_(Component.m_237113_("§cNo eres el dueño."));
            return false;
        }
        boolean paid = CoinUtils.removeCoins(player, property.price);
        if (!paid) return false;

        // Renewal stacks on the remaining time: with 2 days left and durationDays 7, the new
        // expiry is 9 days from now, while an expiry already in the past restarts from now.
        long base = Math.max(property.expiresAt, System.currentTimeMillis());
        property.expiresAt = base + (property.durationDays * 24L * 60 * 60 * 1000);
        PropertySavedData.get(player.m_284548_()).m_77762_();
        player.m_213846_(Component.m_237113_("§aRenovaste: §e" + property.name));
        return true;
    }

    public static boolean buyProperty(ServerPlayer player, Property property) {
        if (!property.isAvailable()) {
            player.m_213846_(Component.m_237113_("§cNo disponible."));
            return false;
        }
        // Buying costs ten times the rent price, e.g. price 50 gives 500 coins.
        int buyPrice = property.price * 10;
        boolean paid = CoinUtils.removeCoins(player, buyPrice);
        if (!paid) {
            player.m_213846_(Component.m_237113_("§cNecesitas §6" + buyPrice + " monedas."));
            return false;
        }
        property.owner = player.m_20148_();
        property.ownerName = player.m_7755_().getString();
        // A purchase is stored as ownership lasting 999 years, about 3.15e13 ms, so tickExpiry
        // handles it like any other timed ownership.
        property.expiresAt = System.currentTimeMillis() + (1000L * 60 * 60 * 24 * 365 * 999);
        PropertySavedData.get(player.m_284548_()).m_77762_();
        player.m_213846_(Component.m_237113_(
                "§aCompraste: §e" + property.name + " §apor §6" + buyPrice));
        return true;
    }

    // ─── Admin — servidor ─────────────────────────────────────────────────────

    public static void adminRevoke_Server(String id, ServerLevel level) {
        Property p = getById(id);
        if (p == null) return;
        // Resets to the free state used throughout (owner null, expiresAt 0, empty name, no
        // trusted players) and then marks the level's saved data; an unknown id changes nothing.
        p.owner = null;
        p.expiresAt = 0;
        p.ownerName = "";
        p.trustedPlayers.clear();
        PropertySavedData.get(level).m_77762_();
    }

    public static void adminEdit_Server(String id, String name, int price, int days) {
        Property p = getById(id);
        // The list entry and the config entry are looked up independently, so an id missing from
        // one side still updates the other. The config is saved even when no entry matched, and
        // ownership and saved data are not touched.
        if (p != null) { p.name = name; p.price = price; p.durationDays = days; }
        ModConfig config = ModConfig.load();
        for (ModConfig.PropertyEntry e : config.properties) {
            if (e.id.equals(id)) { e.name = name; e.price = price; e.durationDays = days; break; }
        }
        ModConfig.save(config);
    }

    public static void adminAdd_Server(String id, String name, int price, int days, String type) {
        // A duplicate id is ignored, leaving both the list and the config file untouched.
        if (getById(id) != null) return;
        Property p = new Property(id, name, price, days);
        p.type = type;
        properties.add(p);
        ModConfig config = ModConfig.load();
        // Creates the config's property list when it is absent, so the append below has a list to
        // add to.
        if (config.properties == null) config.properties = new ArrayList<>();
        config.properties.add(ModConfig.entry(id, name, price, days, type));
        ModConfig.save(config);
    }

    public static void adminDelete_Server(String id) {
        // Removes every matching entry from the list; the config file is rewritten only when it
        // has a property list.
        properties.removeIf(p -> p.id.equals(id));
        ModConfig config = ModConfig.load();
        if (config.properties != null) {
            config.properties.removeIf(e -> e.id.equals(id));
            ModConfig.save(config);
        }
    }

    // ─── Admin — cliente (solo cache local) ───────────────────────────────────

    public static void adminRevoke_Client(String id) {
        // Same reset as adminRevoke_Server, but only on this side's list: nothing is marked or
        // saved.
        Property p = getById(id);
        if (p == null) return;
        p.owner = null; p.expiresAt = 0; p.ownerName = ""; p.trustedPlayers.clear();
    }

    public static void adminEdit_Client(String id, String name, int price, int days) {
        Property p = getById(id);
        if (p != null) { p.name = name; p.price = price; p.durationDays = days; }
    }

    public static void adminAdd_Client(String id, String name, int price, int days, String type) {
        // Mirrors adminAdd_Server's duplicate check without touching the config file.
        if (getById(id) != null) return;
        Property p = new Property(id, name, price, days);
        p.type = type;
        properties.add(p);
    }

    public static void adminDelete_Client(String id) {
        properties.removeIf(p -> p.id.equals(id));
    }

    // ─── Asignación ───────────────────────────────────────────────────────────

    public static void adminAssign(Property property, UUID playerUUID, int days,
                                   ServerLevel level) {
        // Trusted players are kept only when the same player is reassigned; a different player, or
        // a property that was free (owner null), clears them.
        if (!playerUUID.equals(property.owner)) property.trustedPlayers.clear();
        property.owner = playerUUID;
        // The name comes from a GameProfile lookup on the server, and the stored name is empty
        // when that lookup yields nothing.
        property.ownerName = level.m_7654_().m_129927_().m_11002_(playerUUID).map(GameProfile::getName).orElse("");
        // Unlike rent, the duration comes from the days argument, not from property.durationDays.
        property.expiresAt = System.currentTimeMillis() + (days * 24L * 60 * 60 * 1000);
        PropertySavedData.get(level).m_77762_();
    }

    // ─── Listas ───────────────────────────────────────────────────────────────

    public static List<Property> getAvailable() {
        List<Property> r = new ArrayList<>();
        // getAvailable and getOccupied split the list by isAvailable into complementary new lists;
        // the shared list itself is not handed out.
        for (Property p : properties) if (p.isAvailable()) r.add(p);
        return r;
    }

    public static List<Property> getOccupied() {
        List<Property> r = new ArrayList<>();
        for (Property p : properties) if (!p.isAvailable()) r.add(p);
        return r;
    }

    public static Property getMyProperty(UUID uuid) {
        // Returns the first property owned by uuid that is not available, or null; uuid must be
        // non-null because equals is called on it.
        for (Property p : properties)
            if (uuid.equals(p.owner) && !p.isAvailable()) return p;
        return null;
    }

    // ─── Abrir menú ───────────────────────────────────────────────────────────

    public static void openMenu(ServerPlayer player) {
        OpenMenuPacketHelper.sendToPlayer(player);
    }

    // ─── Tick server-side ─────────────────────────────────────────────────────

    private static int tickCounter = 0;

    public static void tickExpiry(MinecraftServer server) {
        // The scan runs on every 200th call: calls 1 to 199 return here, and call 200 resets the
        // counter and scans.
        tickCounter++;
        if (tickCounter < 200) return;
        tickCounter = 0;

        boolean anyExpired = false;
        for (Property p : properties) {
            // Properties with no owner or with expiresAt 0 never expire here, and the clock is
            // read again for each property.
            if (p.owner != null && p.expiresAt > 0
                    && System.currentTimeMillis() > p.expiresAt) {
                ExampleMod.LOGGER.info("[Alquileres] Parcela vencida liberada: " + p.name);
                p.owner = null;
                p.expiresAt = 0;
                p.ownerName = "";
                p.trustedPlayers.clear();
                anyExpired = true;
            }
        }
        // Saved data is marked only when at least one property was freed, using the level returned
        // by m_129783_.
        if (anyExpired)
            PropertySavedData.get(server.m_129783_()).m_77762_();
    }
}
