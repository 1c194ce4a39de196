/*
 * Unit-level checks on the rules that the other tests reach through commands. They cover property
 * leases and permissions, lookup among overlapping areas, coin removal, refused rents and
 * purchases, packet encoding, and the edge cases of config loading. Some tests build objects
 * directly on a MinecraftServer whose chat goes into the chat list. Others start a Game on a
 * temporary folder to see how files are read, filled or left untouched.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.network.AdminActionPacket;
import com.example.network.SyncPropertiesPacket;
import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** The rules, branches and error paths the jobs rest on. */
class RulesTest {
    /**
     * The ids are random on each run; only their roles matter: the owner, a trusted friend, and
     * someone with no rights.
     */
    private static final UUID OWNER = UUID.randomUUID(), FRIEND = UUID.randomUUID(), STRANGER = UUID.randomUUID();

    @TempDir
    Path dir;

    /**
     * Collects every chat text the test server sends, in order, so refusals can be compared as a
     * list.
     */
    private final List<String> chat = new ArrayList<>();

    /**
     * Each call builds a new server on the test folder, and its player is Steve with the OWNER id.
     */
    private ServerPlayer player() {
        MinecraftServer server = new MinecraftServer(dir);
        server.chat = (name, text) -> chat.add(text);
        return new ServerPlayer(server, server.m_129783_(), new GameProfile(OWNER, "Steve"));
    }

    /**
     * Owned by Steve for one more minute, with FRIEND trusted, so the property starts unavailable.
     */
    private static Property owned() {
        Property p = new Property("p", "Parcela", 100, 3);
        p.owner = OWNER;
        p.ownerName = "Steve";
        p.expiresAt = System.currentTimeMillis() + 60_000;
        p.addTrusted(FRIEND);
        return p;
    }

    @Test
    void aLeaseExpiresOnIsAvailableUnlessThePropertyIsDisabled() {
        Property p = owned();
        assertFalse(p.isAvailable());
        // expiresAt 1 ms in the past means the lease has expired. While the property is disabled,
        // isAvailable stays false and the owner is kept.
        p.expiresAt = System.currentTimeMillis() - 1;
        p.enabled = false;
        assertFalse(p.isAvailable());
        assertEquals(OWNER, p.owner);
        p.enabled = true;
        // Once the property is enabled again, isAvailable on an expired lease also clears the
        // owner, the owner's name and the trust list.
        assertTrue(p.isAvailable());
        assertNull(p.owner);
        assertEquals("", p.ownerName);
        assertTrue(p.trustedPlayers.isEmpty());
    }

    @Test
    void buildingAndInteractingFollowTrustAndCityMode() {
        Property p = owned();
        assertTrue(p.canBuild(OWNER) && p.canBuild(FRIEND) && p.canInteract(FRIEND));
        assertFalse(p.canBuild(STRANGER) || p.canInteract(STRANGER));
        // City mode overrides ownership: even the owner can no longer build, while a stranger can
        // now interact.
        p.cityMode = true;
        assertFalse(p.canBuild(OWNER));
        assertTrue(p.canInteract(STRANGER));
    }

    @Test
    void aPlaceBelongsToThePropertyThatIsNotInCityMode() {
        Property city = new Property("city", "Ciudad", 1, 1), plot = new Property("plot", "Parcela", 1, 1);
        city.cityMode = true;
        city.area = new PropertyArea(0, 0, 0, 20, 20, 20);
        plot.area = new PropertyArea(5, 5, 5, 10, 10, 10);
        // Replaces the static list that PropertyManager holds; it stays in place after this test.
        PropertyManager.properties = new ArrayList<>(List.of(city, plot));
        // (6, 6, 6) lies in both boxes, and the property not in city mode wins. (15, 15, 15) lies
        // only in the city box. x 21 is past both x2 values, 20 and 10.
        assertSame(plot, AreaProtectionHandler.getPropertyAt(new BlockPos(6, 6, 6)));
        assertSame(city, AreaProtectionHandler.getPropertyAt(new BlockPos(15, 15, 15)));
        assertNull(AreaProtectionHandler.getPropertyAt(new BlockPos(21, 0, 0)));
    }

    @Test
    void anAreaTakesItsCornersInEitherOrderAndIncludesBoth() {
        // The corners are given high first and are swapped, as the toString on the next line
        // shows.
        PropertyArea a = new PropertyArea(10, 70, 10, 0, 63, 0);
        assertEquals("(0, 63, 0) → (10, 70, 10)", a.toString());
        assertTrue(a.contains(new BlockPos(0, 63, 0)) && a.contains(new BlockPos(10, 70, 10)));
        // One block past x2 at x 11, or one below y1 at y 62, falls outside.
        assertFalse(a.contains(new BlockPos(11, 70, 10)) || a.contains(new BlockPos(5, 62, 5)));
    }

    @Test
    void coinsAreTakenAcrossStacksAndNoneWhenShort() {
        ServerPlayer p = player();
        Item coin = new Item("villagertradeadmin:gold_coin");
        p.m_150109_().m_36054_(new ItemStack(coin, 64));
        p.m_150109_().m_36054_(new ItemStack(Items.f_42402_));
        p.m_150109_().m_36054_(new ItemStack(coin, 36));
        // The coin stacks hold 64 and 36 around one other item. 101 is more than the 100 in total,
        // so nothing is taken and one message is sent.
        assertFalse(CoinUtils.removeCoins(p, 101));
        assertEquals(List.of("§cNo tienes suficientes coins."), chat);
        assertEquals(100, p.m_150109_().f_35974_.get(0).m_41613_() + p.m_150109_().f_35974_.get(2).m_41613_());
        // Taking 70 empties the 64-coin stack and takes 6 from the 36, leaving 30. The other item
        // keeps its count of 1.
        assertTrue(CoinUtils.removeCoins(p, 70));
        assertEquals(0, p.m_150109_().f_35974_.get(0).m_41613_());
        assertEquals(1, p.m_150109_().f_35974_.get(1).m_41613_());
        assertEquals(30, p.m_150109_().f_35974_.get(2).m_41613_());
    }

    @Test
    void aPropertyThatIsNotAvailableIsNeitherRentedNorBought() {
        ServerPlayer p = player();
        p.m_150109_().m_36054_(new ItemStack(new Item("villagertradeadmin:gold_coin"), 64));
        Property taken = owned();
        taken.owner = STRANGER;
        // The stranger's unexpired lease makes both rent and buy refuse, each with its own
        // message. The owner and the 64 coins stay as they were.
        assertFalse(PropertyManager.rentProperty(p, taken));
        assertFalse(PropertyManager.buyProperty(p, taken));
        assertEquals(List.of("§cYa está alquilada.", "§cNo disponible."), chat);
        assertEquals(STRANGER, taken.owner);
        assertEquals(64, p.m_150109_().f_35974_.get(0).m_41613_());
    }

    @Test
    void packetsComeBackAsTheyWereSent() {
        // Both packets go into one buffer and are read back in the same order, so each decode must
        // consume exactly what its encode wrote.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        SyncPropertiesPacket.PropertyData owned = new SyncPropertiesPacket.PropertyData(), free = new SyncPropertiesPacket.PropertyData();
        owned.id = "a"; owned.name = "Casa"; owned.type = "house"; owned.price = 5; owned.durationDays = 2;
        owned.hasOwner = true; owned.owner = OWNER; owned.expiresAt = 42; owned.ownerName = "Steve"; owned.cityMode = true;
        // free leaves hasOwner false and the owner unset, with type null. It comes back as type
        // plot, owner null and an empty ownerName, and enabled and cityMode stay false.
        free.id = "b"; free.name = "Parcela"; free.type = null; free.enabled = false;
        new SyncPropertiesPacket(List.of(owned, free)).encode(buf);
        new AdminActionPacket(AdminActionPacket.ADD, "c", "Nueva", 7, 9, "plot").encode(buf);
        List<SyncPropertiesPacket.PropertyData> back = SyncPropertiesPacket.decode(buf).properties;
        SyncPropertiesPacket.PropertyData a = back.get(0), b = back.get(1);
        assertEquals(List.of("a", "Casa", "house", 5, 2, true, OWNER, 42L, "Steve", true, true),
                List.of(a.id, a.name, a.type, a.price, a.durationDays, a.hasOwner, a.owner, a.expiresAt, a.ownerName, a.enabled, a.cityMode));
        assertEquals(List.of("b", "plot", false, "", false, false), List.of(b.id, b.type, b.hasOwner, b.ownerName, b.enabled, b.cityMode));
        assertNull(b.owner);
        AdminActionPacket admin = AdminActionPacket.decode(buf);
        // ADD comes back as the string add, next to the other five fields unchanged.
        assertEquals(List.of("add", "c", "Nueva", 7, 9, "plot"), List.of(admin.action, admin.id, admin.name, admin.price, admin.days, admin.propType));
    }

    @Test
    void protectionConfigIsFilledWhenIncompleteAndDefaultWhenBroken(@TempDir Path other) throws Exception {
        String file = "config/alquileres/protection_config.json";
        // Sets one pvp value and a null messages section. After a start and stop, the server has
        // rewritten the file, keeping the false value and adding a no_pvp entry.
        Game.write(dir, file, "{\"pvp\": {\"blocked_in_protected_zones\": false}, \"messages\": null}");
        new Game(dir).close();
        String filled = Files.readString(dir.resolve("run/server/" + file));
        assertTrue(filled.contains("\"blocked_in_protected_zones\": false") && filled.contains("\"no_pvp\""), filled);
        // This JSON is cut off and cannot be parsed. The server falls back to defaults, under
        // which a shulker box is protected despite all_shulker_boxes being false, and it leaves
        // the file untouched.
        String broken = "{\"blocked_interactions\": {\"block_categories\": {\"all_shulker_boxes\": false";
        Game.write(other, file, broken);
        try (Game g = new Game(other)) {
            g.run("op Steve", "setblock 0 65 2 minecraft:shulker_box", "tp 0.5 64 0.5 0 0");
            assertTrue(g.run("/alquileres id").contains("(protegido)"));
            assertEquals(broken, g.read(file));
        }
    }

    @Test
    void aBrokenPropertyListGivesOneEntryAndIsNotOverwritten() {
        // An unparsable list falls back to parcel_1 alone, and the file is not rewritten.
        Game.write(dir, "config/alquileres/alquileres.json", "{ broken");
        try (Game g = new Game(dir)) {
            assertEquals("[Steve] === Propiedades ===\n[Steve] parcel_1 → Parcela Centro Disponible [Sin área]", g.run("/parcelas"));
            assertEquals("{ broken", g.read("config/alquileres/alquileres.json"));
        }
    }

    @Test
    void aFileInTheConfigRootMovesIntoAlquileresUnlessOneIsThere(@TempDir Path other) {
        String root = "{\"properties\":[{\"id\":\"raiz\",\"name\":\"Raiz\",\"price\":1,\"durationDays\":1}]}";
        Game.write(dir, "config/alquileres.json", root);
        try (Game g = new Game(dir)) {
            // A list in the config root moves into config/alquileres when none is there yet.
            assertFalse(Files.exists(g.server("config/alquileres.json")));
            assertEquals(root, g.read("config/alquileres/alquileres.json"));
        }
        Game.write(other, "config/alquileres.json", root);
        // Here both files exist. The root one stays where it is, and the inner one is loaded, with
        // the id dentro and the name Raiz.
        Game.write(other, "config/alquileres/alquileres.json", root.replace("raiz", "dentro"));
        try (Game g = new Game(other)) {
            assertEquals(root, g.read("config/alquileres.json"));
            assertTrue(g.run("/parcelas").contains("dentro → Raiz"));
        }
    }

    @Test
    void onlyTheOwnerRenews() {
        // Alex rents parcel_1 in his own session, which is closed so the lease is saved. Steve
        // then tries to renew it in a new session.
        try (Game alex = new Game(dir, "Alex")) {
            alex.run(Game.RENT);
        }
        try (Game g = new Game(dir)) {
            g.run("/parcelasmenu", "click Renovar");
            // Only the first printed line is checked.
            assertEquals("[Steve] No eres el dueño.", g.run("click 120 monedas").lines().findFirst().orElse(""));
        }
    }

    @Test
    void anAdminPacketFromAPlayerWhoIsNotAnOpChangesNothing() {
        try (Game g = new Game(dir)) {
            // The panel is opened while Steve is op and his op is then taken away. So the click
            // below is sent by a player who is no longer op, and parcel_1 stays as it was.
            g.run("op Steve", "/alquileres admin", "deop Steve");
            assertTrue(g.run("click ●").startsWith("[Steve] Sin permisos."));
            assertTrue(g.run("/parcelas").contains("parcel_1 → Parcela Centro Disponible"));
        }
    }
}
