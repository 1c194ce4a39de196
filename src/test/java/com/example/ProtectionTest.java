/*
 * Tests the protection rules in play. A helper gives Steve parcel_1 through the AREA and RENT
 * scripts and brings in Alex. Each test then has Alex break, place, use, shoot or fight inside the
 * area and compares the refusal or action line it prints. Steve's trust, or city mode, then
 * changes the answer.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Inside Steve's parcel_1, (0, 63, 0) to (10, 70, 10): Alex is refused until Steve trusts him. */
class ProtectionTest {
    @TempDir
    Path dir;

    /**
     * The Game is returned still open; each caller closes it with try-with-resources.
     */
    private Game steveOwnsParcel1() {
        Game g = new Game(dir);
        g.run(Game.AREA);
        g.run(Game.RENT);
        g.run("join Alex");
        return g;
    }

    @Test
    void breakingAndBuilding() {
        try (Game g = steveOwnsParcel1()) {
            // Alex stands over the stone at (5, 63, 5) looking straight down with pitch 90. So
            // attack targets that stone, and use places planks on top of it at y 64.
            g.run("setblock 5 63 5 minecraft:stone", "as Alex tp 5.5 64 5.5 0 90", "as Alex give minecraft:oak_planks 5");
            assertEquals("[Alex] ✗ No tienes permiso para construir en: Parcela Centro", g.run("as Alex attack"));
            assertEquals("[Alex] ✗ No puedes construir en: Parcela Centro", g.run("as Alex use"));
            // City mode lets Alex use a door there, not build against it by sneaking.
            g.run("setblock 6 63 5 minecraft:oak_door", "op Steve", "/alquileres citymode parcel_1", "as Alex tp 6.5 64 5.5 0 90");
            assertEquals("* Alex usa minecraft:oak_door", g.run("as Alex use"));
            assertEquals("[Alex] ✗ Zona protegida. Solo interacción permitida.", g.run("as Alex use sneak"));
            // This second citymode call switches city mode off again before trust is granted, so
            // the placing below succeeds through trust alone.
            g.run("/alquileres citymode parcel_1", "as Alex tp 5.5 64 5.5 0 90");
            g.run("/parcelatrust add Alex");
            assertEquals("* Alex coloca minecraft:oak_planks en 5, 64, 5", g.run("as Alex use"));
            assertEquals("* Alex rompe minecraft:oak_planks en 5, 64, 5", g.run("as Alex attack"));
        }
    }

    @Test
    void doorsContainersDecorationsAndFlintAndSteel() {
        try (Game g = steveOwnsParcel1()) {
            String[] spots = {"6 63 5 minecraft:oak_door", "7 63 5 minecraft:shulker_box", "8 63 5 cobblemon:display_case"};
            for (String spot : spots) g.run("setblock " + spot);
            // A protected decoration is never broken, not even by its owner.
            assertEquals("[Steve] ✗ No puedes romper esto en zona protegida.", g.run("select 8", "tp 8.5 64 5.5 0 90", "attack"));
            g.run("tp 30.5 64 30.5 0 0");
            for (String spot : spots) {
                String[] w = spot.split(" ");
                // The spot's x plus .5 centres Alex over that block, so 6 becomes 6.5, in line
                // with the door.
                g.run("as Alex tp " + w[0] + ".5 64 5.5 0 90");
                assertEquals("[Alex] ✗ No puedes interactuar con esto en zona protegida.", g.run("as Alex use"), spot);
            }
            g.run("setblock 5 63 5 minecraft:stone", "as Alex tp 5.5 64 5.5 0 90", "as Alex give minecraft:flint_and_steel");
            // Untrusted, Alex cannot use flint and steel on the stone. Once trusted, the same use
            // goes through.
            assertEquals("[Alex] ✗ No puedes usar ese item en zona protegida.", g.run("as Alex use"));
            g.run("/parcelatrust add Alex");
            assertEquals("* Alex usa minecraft:flint_and_steel sobre minecraft:stone", g.run("as Alex use"));
            g.run("as Alex select 1");
            for (String spot : spots) {
                String[] w = spot.split(" ");
                assertEquals("* Alex usa " + w[3], g.run("as Alex tp " + w[0] + ".5 64 5.5 0 90", "as Alex use"), spot);
            }
        }
    }

    @Test
    void blockedItems() {
        // This config names a single blocked item. The other keys are filled from defaults, as
        // RulesTest shows for an incomplete file.
        Game.write(dir, "config/alquileres/protection_config.json",
                "{\"blocked_items\": {\"specific_items\": [\"minecraft:ender_pearl\"]}}");
        try (Game g = steveOwnsParcel1()) {
            g.run("setblock 5 63 5 minecraft:stone", "as Alex tp 5.5 64 5.5 0 90", "as Alex give minecraft:ender_pearl");
            assertEquals("[Alex] ✗ No puedes usar ese item en zona protegida.", g.run("as Alex use"));
            g.run("/parcelatrust add Alex");
            assertEquals("* Alex usa minecraft:ender_pearl sobre minecraft:stone", g.run("as Alex use"));
        }
    }

    @Test
    void protectedEntitiesArrowsAndExplosions() {
        try (Game g = steveOwnsParcel1()) {
            // Alex at z 1.5 faces +z toward the stand at z 3.5, two blocks ahead.
            g.run("summon minecraft:armor_stand 3.5 64 3.5", "as Alex tp 3.5 64 1.5 0 0");
            assertEquals("[Alex] ✗ No puedes romper esto en zona protegida.", g.run("as Alex attack"));
            assertEquals("[Alex] ✗ No puedes interactuar con esto en zona protegida.", g.run("as Alex use"));
            assertEquals("[Alex] ✗ No puedes romper esto en zona protegida.", g.run("as Alex shoot"));
            // An explosion inside the area reaches nothing. One of the same size at (30.5, 64,
            // 30.5), outside the area, breaks a stand.
            assertEquals("* La explosión no alcanza a nadie", g.run("explode 3.5 64 3.5 1"));
            g.run("summon minecraft:armor_stand 30.5 64 30.5");
            assertEquals("* La explosión alcanza minecraft:armor_stand, que se rompe", g.run("explode 30.5 64 30.5 1"));
            g.run("/parcelatrust add Alex");
            assertEquals("* Alex usa minecraft:armor_stand", g.run("as Alex use"));
            assertEquals("* La flecha alcanza minecraft:armor_stand, que se rompe", g.run("as Alex shoot"));
            // A new stand is summoned because the arrow broke the previous one.
            assertEquals("* Alex golpea minecraft:armor_stand, que se rompe", g.run("summon minecraft:armor_stand 3.5 64 3.5", "as Alex attack"));
        }
    }

    @Test
    void pvpOnlyOutsideTheAreas() {
        try (Game g = steveOwnsParcel1()) {
            // Alex is trusted, yet PvP is still refused inside the area, so trust does not lift
            // it. Outside the area at x 30.5, Alex hits Steve two blocks ahead.
            g.run("/parcelatrust add Alex", "tp 3.5 64 3.5 0 0", "as Alex tp 3.5 64 1.5 0 0");
            assertEquals("[Alex] ✗ No se permite PvP en zonas protegidas.", g.run("as Alex attack"));
            g.run("tp 30.5 64 32.5 0 0", "as Alex tp 30.5 64 30.5 0 0");
            assertEquals("* Alex golpea a Steve", g.run("as Alex attack"));
        }
    }
}
