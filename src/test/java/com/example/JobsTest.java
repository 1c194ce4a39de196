/*
 * End-to-end tests that drive a whole server through Game, feeding it chat commands, menu clicks
 * and typed player actions. They check the printed lines, the config files the server writes and
 * the data file it saves. Several tests close one Game and open another on the same folder to see
 * what survives a restart. The AREA and RENT scripts are replayed first wherever a test needs
 * parcel_1 to have an area or an owner.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.nbt.CompoundTag;

/** One test a job, each run through the start program as a player would. */
class JobsTest {
    /**
     * JUnit gives every test its own empty folder. The configs in it are therefore the ones the
     * server writes on its first start, unless a test writes its own before creating the Game.
     */
    @TempDir
    Path dir;

    @Test
    void startWritesBothConfigsAndLoadsFourProperties() {
        try (Game g = new Game(dir)) {
            String json = g.read("config/alquileres/alquileres.json");
            for (String id : new String[] {"parcel_1", "parcel_2", "apt_1", "house_1"}) assertTrue(json.contains("\"" + id + "\""), id);
            assertTrue(g.read("config/alquileres/protection_config.json").contains("\"blocked_in_protected_zones\": true"));
            // Five lines: the header plus one line for each of the four default properties, as the
            // listing test below spells out.
            assertEquals(5, g.run("/parcelas").lines().count());
        }
    }

    @Test
    void serverStartRestoresSavedRentalsAreasTrustAndFlags() {
        try (Game g = new Game(dir)) {
            g.run(Game.AREA);
            g.run(Game.RENT);
            // Steve trusts Alex and, as an op, turns city mode on for apt_1. He then clicks ● in
            // the admin panel, which the checks below show switches parcel_1 off.
            g.run("join Alex", "/parcelatrust add Alex", "op Steve", "/alquileres citymode apt_1", "/alquileres admin", "click ●");
        }
        // The try block has closed the first Game, so the server has stopped and written its data.
        // A new Game on the same folder is opened here only to read that file.
        CompoundTag saved = new Game(dir).saved("parcel_1");
        assertEquals(Game.uuid("Steve"), saved.m_128342_("owner"));
        assertEquals(10, saved.m_128469_("area").m_128451_("x2"));
        // The trust entry is compared as text, against the UUID's toString form.
        assertEquals(Game.uuid("Alex").toString(), saved.m_128437_("trusted", 8).m_128778_(0));
        assertFalse(saved.m_128471_("enabled"));
        // A third start shows the restored values reaching the commands: [Área] for the stored
        // area, Desactivada for the disabled flag, [Ciudad] for city mode, and Alex in Steve's
        // trust list.
        try (Game g = new Game(dir)) {
            String out = g.run("join Alex", "/parcelas", "/parcelatrust list");
            assertTrue(out.contains("parcel_1 → Parcela Centro Desactivada [Área]"), out);
            assertTrue(out.contains("apt_1 → Apartamento 1 Disponible [Sin área] [Ciudad]"), out);
            assertTrue(out.contains("[Steve] - Alex"), out);
        }
    }

    @Test
    void ticksFreeAnExpiredLease() {
        try (Game g = new Game(dir)) {
            // A lease of 0 days has expired as soon as it starts.
            g.run("op Steve", "/alquileres admin", "click Parcela Centro", "type 3 0", "click Guardar", "esc");
            g.run(Game.RENT);
            // Only time passes here and nobody acts on the parcel, so a missing owner after the
            // restart can only come from how the server handles ticks.
            g.run("tick 200");
        }
        // The freed state is read from the stopped server's saved data rather than through a
        // command.
        assertFalse(new Game(dir).saved("parcel_1").m_128441_("owner"));
    }

    @Test
    void parcelasListsStatusAreaAndCity() {
        try (Game g = new Game(dir)) {
            g.run(Game.AREA);
            g.run(Game.RENT);
            // Only parcel_1 shows Ocupada and [Área], since AREA and RENT touch only it. apt_1
            // gets [Ciudad] while staying Disponible, so city mode and ownership are reported
            // separately.
            String out = g.run("op Steve", "/alquileres citymode apt_1", "/parcelas");
            assertTrue(out.contains("""
                    [Steve] === Propiedades ===
                    [Steve] parcel_1 → Parcela Centro Ocupada [Área]
                    [Steve] parcel_2 → Parcela Bosque Disponible [Sin área]
                    [Steve] apt_1 → Apartamento 1 Disponible [Sin área] [Ciudad]
                    [Steve] house_1 → Casa Principal Disponible [Sin área]"""), out);
        }
    }

    @Test
    void parcelasmenuOpensTheMenuWithTheServersProperties() {
        // The list is written before the server starts, so it replaces the defaults. The menu then
        // offers casa_mar and none of the four default properties, such as Parcela Centro.
        Game.write(dir, "config/alquileres/alquileres.json",
                "{\"properties\":[{\"id\":\"casa_mar\",\"name\":\"Casa del Mar\",\"price\":90,\"durationDays\":2,\"type\":\"house\"}]}");
        try (Game g = new Game(dir)) {
            assertTrue(g.run("/parcelasmenu").startsWith("== Gestion de Propiedades =="));
            String list = g.run("click Ver Disponibles");
            // The name and the price taken from the written JSON appear on consecutive lines of
            // the menu output.
            assertTrue(list.contains("Casa del Mar\n[90 monedas]"), list);
            assertFalse(list.contains("Parcela Centro"), list);
        }
    }

    @Test
    void parcelatrustAddsListsAndRemoves() {
        try (Game g = new Game(dir)) {
            g.run(Game.RENT);
            g.run("join Alex");
            // Alex owns nothing, so the list command answers with an ownership message rather than
            // an empty trust list.
            assertEquals("[Alex] No tienes ninguna propiedad.", g.run("as Alex /parcelatrust list"));
            assertEquals("[Steve] No hay jugadores con acceso a Parcela Centro", g.run("/parcelatrust list"));
            // Adding trust prints to both players: a confirmation to Steve and a notice to Alex.
            assertEquals("[Steve] ✔ Alex puede construir en Parcela Centro\n[Alex] ✔ Steve te dio acceso a Parcela Centro",
                    g.run("/parcelatrust add Alex"));
            assertEquals("[Steve] Acceso en Parcela Centro:\n[Steve] - Alex", g.run("/parcelatrust list"));
            assertEquals("[Steve] ✖ Alex ya no tiene acceso a Parcela Centro", g.run("/parcelatrust remove Alex"));
            assertEquals("[Steve] No hay jugadores con acceso a Parcela Centro", g.run("/parcelatrust list"));
            // Bob never joined, so the name lookup finds no player and nothing is added.
            assertEquals("[Steve] No se ha encontrado ningún jugador", g.run("/parcelatrust add Bob"));
        }
    }

    @Test
    void reloadconfigRereadsProtectionConfig() throws Exception {
        try (Game g = new Game(dir)) {
            // Steve stands at (0.5, 64, 0.5) with yaw 0 and pitch 0, looking along +z at eye
            // height. The stone at (0, 65, 2) is the first thing on that line, so /alquileres id
            // reports it.
            g.run("op Steve", "setblock 0 65 2 minecraft:stone", "tp 0.5 64 0.5 0 0");
            assertTrue(g.run("/alquileres id").contains("Bloque: minecraft:stone [clic para copiar] (no protegido)"));
            Path cfg = g.server("config/alquileres/protection_config.json");
            // The file is edited while the server runs, swapping an id already listed in it for
            // minecraft:stone. The id answer does not change until reloadconfig rereads the file.
            Files.writeString(cfg, Files.readString(cfg).replace("\"cobblemon:display_case\"", "\"minecraft:stone\""));
            assertEquals("[Steve] ✓ config/alquileres/protection_config.json recargado correctamente.", g.run("/parcelas reloadconfig"));
            assertTrue(g.run("/alquileres id").contains("Bloque: minecraft:stone [clic para copiar] (protegido)"));
        }
    }

    @Test
    void alquileresReloadRereadsTheListAndKeepsWhatChanged() throws Exception {
        try (Game g = new Game(dir)) {
            g.run(Game.AREA);
            g.run(Game.RENT);
            g.run("join Alex", "/parcelatrust add Alex", "op Steve", "/alquileres citymode apt_1");
            Path json = g.server("config/alquileres/alquileres.json");
            Files.writeString(json, Files.readString(json).replace("Casa Principal", "Casa Grande"));
            // The count of four matches the file. The checks after it show that the area, owner,
            // city mode and trust set before the reload are kept, while the renamed house_1 takes
            // its new name.
            assertEquals("[Steve] Config recargada. 4 propiedades.", g.run("/alquileres reload"));
            String out = g.run("/parcelas", "/parcelatrust list");
            assertTrue(out.contains("parcel_1 → Parcela Centro Ocupada [Área]"), out);
            assertTrue(out.contains("apt_1 → Apartamento 1 Disponible [Sin área] [Ciudad]"), out);
            assertTrue(out.contains("house_1 → Casa Grande Disponible"), out);
            assertTrue(out.contains("[Steve] - Alex"), out);
        }
    }

    @Test
    void adminPanelOpensForAnOpOnly() {
        try (Game g = new Game(dir)) {
            // Without op, the admin subcommand gets the same answer as an unknown command.
            assertEquals("[Steve] Comando desconocido o incompleto: alquileres admin", g.run("/alquileres admin"));
            assertTrue(g.run("op Steve", "/alquileres admin").contains("== Panel Admin ==\nPanel Admin\n[Propiedades]  [Usuarios]"));
        }
    }

    @Test
    void idNamesWhatIsLookedAtAndWhetherItIsProtected() {
        try (Game g = new Game(dir)) {
            g.run("op Steve", "tp 0.5 64 0.5 0 0");
            // Looking along +z from (0.5, 64, 0.5), nothing is in reach yet.
            assertEquals("[Steve] No estás mirando ningún bloque ni entidad.", g.run("/alquileres id"));
            // The armor stand at z 3.5 is on the line of sight, so it is hit before the shulker
            // box further along at z 6.
            g.run("summon minecraft:armor_stand 0.5 64 3.5", "setblock 0 66 6 minecraft:shulker_box");
            assertEquals("[Steve] Entidad: minecraft:armor_stand [clic para copiar] (protegido)", g.run("/alquileres id"));
            // Pitch -10 tilts the view up. At about 5.5 blocks out, the sight line rises about 1
            // block from the eye's 65.6 to about 66.6. That passes over the stand's top, just
            // under 66, and meets the box at y 66.
            g.run("tp 0.5 64 0.5 0 -10");
            assertEquals("[Steve] Bloque: minecraft:shulker_box [clic para copiar] (protegido)", g.run("/alquileres id"));
        }
    }

    @Test
    void toolSetsCornersAndSetareaCityAreainfoCleararea() {
        try (Game g = new Game(dir)) {
            String out = g.run(Game.AREA);
            assertTrue(out.contains("[Steve] [Área] Esquina 1 seleccionada: 0, 63, 0"), out);
            assertTrue(out.contains("[Steve] [Área] Esquina 2 seleccionada: 10, 70, 10"), out);
            // 968 is 11 × 8 × 11: both corners count, so x and z each span 0 to 10 and y spans 63
            // to 70.
            assertTrue(out.contains("Selección lista. Volumen: 968 bloques. Usa /alquileres setarea <id>"), out);
            assertTrue(out.contains("[Steve] [Área] Asignada a Parcela Centro: (0, 63, 0) → (10, 70, 10)"), out);
            g.run("op Steve");
            // No selection is left after the setarea in AREA, so a second assignment needs the
            // tool again.
            assertEquals("[Steve] Sin selección. Usa /alquileres tool primero.", g.run("/alquileres setarea parcel_2"));
            // citymode toggles. This first call turns it on, which areainfo then reports as
            // Ciudad: Sí.
            assertEquals("[Steve] Modo Ciudad Parcela Centro: ACTIVADO", g.run("/alquileres citymode parcel_1"));
            assertEquals("""
                    [Steve] [Área] Parcela Centro
                    [Steve] Min: 0, 63, 0
                    [Steve] Max: 10, 70, 10
                    [Steve] Volumen: 968 bloques
                    [Steve] Ciudad: Sí
                    [Steve] Activa: Sí""", g.run("/alquileres areainfo parcel_1"));
            assertEquals("[Steve] Área eliminada de Parcela Centro", g.run("/alquileres cleararea parcel_1"));
            assertEquals("[Steve] Parcela Centro no tiene área.", g.run("/alquileres areainfo parcel_1"));
        }
    }

    @Test
    void menuRentsRenewsAndBuysWithCoins() {
        try (Game g = new Game(dir)) {
            // 1500 coins cover 120 to rent, 120 to renew and 1250 to buy Parcela Bosque, 1490 in
            // all. That leaves 10, too few for the 2000 purchase at the end.
            g.run("give villagertradeadmin:gold_coin 1500", "/parcelasmenu", "click Alquilar Parcela");
            assertTrue(g.run("click 120 monedas").startsWith("[Steve] Alquilaste: Parcela Centro"));
            // The expiry display rounds down, so a lease that has just started with about three
            // days left reads 2d 23h. Renewing adds the same length again, giving 5d 23h.
            assertTrue(g.run("click Mi Propiedad").contains("Nombre: Parcela Centro\nID: parcel_1\nPrecio: 120 monedas\nExpira: 2d 23h"));
            g.run("click Volver", "click Renovar");
            assertTrue(g.run("click 120 monedas").startsWith("[Steve] Renovaste: Parcela Centro"));
            assertTrue(g.run("click Mi Propiedad").contains("Expira: 5d 23h"));
            g.run("click Volver", "click Comprar");
            assertTrue(g.run("click 1250 monedas").startsWith("[Steve] Compraste: Parcela Bosque por 1250"));
            g.run("click Comprar");
            assertTrue(g.run("click 2000 monedas").startsWith("[Steve] No tienes suficientes coins.\n[Steve] Necesitas 2000 monedas."));
        }
    }

    @Test
    void adminPanelEditsAddsSwitchesDeletesRevokesAndReloads() {
        try (Game g = new Game(dir)) {
            g.run(Game.RENT);
            // Field 1 of the edit form holds the name. Guardar writes the change to
            // alquileres.json at once, as the next check reads the file while the server still
            // runs.
            g.run("op Steve", "/alquileres admin", "click Parcela Centro", "type 1 Parcela Norte");
            assertTrue(g.run("click Guardar").contains("[Steve] [Admin] edit → parcel_1\n== Panel Admin =="));
            assertTrue(g.read("config/alquileres/alquileres.json").contains("\"Parcela Norte\""));
            // Agregar with the fields still empty prints nothing. The filled form below then adds
            // casa_2.
            assertEquals("", g.run("click Agregar"));
            g.run("type 1 casa_2", "type 2 Casa Dos", "type 3 300", "type 4 4", "type 5 house");
            assertTrue(g.run("click Agregar").contains("[Casa Dos [casa_2]]"));
            assertTrue(g.read("config/alquileres/alquileres.json").contains("\"casa_2\""));
            assertTrue(g.run("click Usuarios").contains("[Parcela Norte │ Steve]  [Revocar]"));
            // Revocar ends Steve's lease on parcel_1, after which the users page lists no occupied
            // property.
            assertTrue(g.run("click Revocar").contains("No hay propiedades ocupadas."));
            assertEquals("[Steve] [Admin] reload → ", g.run("click Recargar"));
            g.run("click Propiedades", "click ●");
            // ● switches parcel_1 off, and the data file already holds that while the server runs.
            assertFalse(g.saved("parcel_1").m_128471_("enabled"));
            // After ♦, the panel marks parcel_1 [OFF], and /parcelas shows it with [Ciudad] and
            // [Sin área], since RENT set no area.
            assertTrue(g.run("click ♦").contains("[Parcela Norte [parcel_1] [OFF]]"));
            assertTrue(g.run("/parcelas").contains("parcel_1 → Parcela Norte Desactivada [Sin área] [Ciudad]"));
            // X removes parcel_1 from both the panel and alquileres.json.
            assertFalse(g.run("click X").contains("[parcel_1]"));
            assertFalse(g.read("config/alquileres/alquileres.json").contains("parcel_1"));
        }
    }
}
