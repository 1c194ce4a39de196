/*
 * Holds the zone-protection rules read from a JSON file with Gson: PvP, blocked block
 * interactions, items and placed blocks, protected decorations and entities, and player messages.
 * A single instance is loaded lazily by get, repaired by fillMissing and written back, so the file
 * lists every section. The helper methods turn a block, item or entity into its registry id string
 * and match it against these lists.
 */
package com.example;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ProtectionConfig {

    // ─── Estructura del JSON ──────────────────────────────────────────────────

    public PvpConfig              pvp                  = new PvpConfig();
    /**
     * Gson uses field names as JSON keys, so renaming a field changes the file format, and older
     * files then lose that section to its defaults.
     */
    public BlockedInteractions    blocked_interactions = new BlockedInteractions();
    public BlockedItems           blocked_items        = new BlockedItems();
    public BlockedBlocks          blocked_blocks       = new BlockedBlocks();
    public ProtectedDecorations   protected_decorations = new ProtectedDecorations();
    public ProtectedEntities      protected_entities   = new ProtectedEntities();
    public Messages               messages             = new Messages();

    public static class PvpConfig {
        /**
         * PvP is blocked by default.
         */
        public boolean blocked_in_protected_zones = true;
    }

    public static class BlockedInteractions {
        public List<String>     specific_blocks   = new ArrayList<>();
        public BlockCategories  block_categories  = new BlockCategories();
    }

    public static class BlockCategories {
        /**
         * Shulker boxes are matched by substring, and chests and barrels by exact vanilla id; see
         * isInteractionBlocked.
         */
        public boolean all_shulker_boxes = true;
        public boolean all_chests        = false;
        public boolean all_barrels       = false;
    }

    public static class BlockedItems {
        public List<String> specific_items = new ArrayList<>();
    }

    public static class BlockedBlocks {
        public List<String> specific_blocks = new ArrayList<>();
    }

    public static class ProtectedDecorations {
        /**
         * Defaults apply only to a freshly built instance; fillMissing replaces a null list with
         * an empty one, not with this entry.
         */
        public List<String> specific_blocks = new ArrayList<>(List.of(
                "cobblemon:display_case"
        ));
    }

    public static class ProtectedEntities {
        public boolean block_interaction = true;
        public boolean block_breaking    = true;
        /**
         * Entity type ids, which isProtectedEntity matches after trimming and lowercasing each
         * entry.
         */
        public List<String> entities = new ArrayList<>(List.of(
                "minecraft:armor_stand",
                "minecraft:item_frame",
                "minecraft:glow_item_frame",
                "minecraft:painting"
        ));
    }

    public static class Messages {
        /**
         * The messages carry § formatting codes; fillMissing restores only a missing Messages
         * object, not single null strings.
         */
        public String no_interaction = "§c✗ No puedes interactuar con esto en zona protegida.";
        public String no_break       = "§c✗ No puedes romper esto en zona protegida.";
        public String no_build       = "§c✗ Zona protegida. Solo interacción permitida.";
        public String no_item_use    = "§c✗ No puedes usar ese item en zona protegida.";
        public String no_pvp         = "§c✗ No se permite PvP en zonas protegidas.";
    }

    // ─── Singleton y I/O ──────────────────────────────────────────────────────

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The location is resolved once by ModPaths.file when the class loads.
     */
    private static final Path   CONFIG_PATH = ModPaths.file("protection_config.json");

    /**
     * Null until the first get, load or reload; every helper below is an instance method on this
     * object.
     */
    private static ProtectionConfig INSTANCE = null;

    /** Obtiene la config cargada (carga la primera vez si hace falta). */
    public static ProtectionConfig get() {
        // The file is read on first use rather than at startup.
        if (INSTANCE == null) load();
        return INSTANCE;
    }

    /** Carga el config desde disco. Si no existe, lo crea con valores por defecto. */
    public static void load() {
        try {
            // A missing file yields defaults, which are written out immediately.
            if (!Files.exists(CONFIG_PATH)) {
                INSTANCE = new ProtectionConfig();
                save();
                ExampleMod.LOGGER.info("[ProtectionConfig] Config creada con valores por defecto.");
                return;
            }
            try (Reader r = Files.newBufferedReader(CONFIG_PATH)) {
                // An empty file makes fromJson return null, so defaults are used; fields absent
                // from the JSON keep their initializer values because Gson builds the object with
                // its no-argument constructor.
                INSTANCE = GSON.fromJson(r, ProtectionConfig.class);
                // fromJson puede devolver null si el archivo está vacío
                if (INSTANCE == null) INSTANCE = new ProtectionConfig();
            }
            // Rellena campos que falten aunque parsee bien (archivos viejos/incompletos)
            INSTANCE.fillMissing();
            // Reescribe el archivo con todos los campos completos
            save();
            ExampleMod.LOGGER.info("[ProtectionConfig] Config cargada correctamente: " + CONFIG_PATH);
        } catch (Exception e) {
            // Read or parse errors fall back to in-memory defaults without calling save, so a
            // malformed file stays on disk as written for correction.
            ExampleMod.LOGGER.error("[ProtectionConfig] Error al cargar " + CONFIG_PATH
                    + " (revisa comas/comillas). Usando valores por defecto: " + e.getMessage());
            INSTANCE = new ProtectionConfig();
        }
    }

    /** Guarda la config actual a disco. */
    public static void save() {
        try {
            // Parent directories are created first, and any failure is only logged, leaving the
            // in-memory config as it is.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer w = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(INSTANCE, w);
            }
        } catch (Exception e) {
            ExampleMod.LOGGER.error("[ProtectionConfig] Error al guardar config: " + e.getMessage());
        }
    }

    /** Rellena con valores por defecto cualquier campo null tras un parse incompleto. */
    private void fillMissing() {
        // Only nested objects and lists are restored, and a null list becomes empty rather than
        // getting its default entries: a null entities list, for example, no longer protects armor
        // stands.
        if (pvp == null)                   pvp = new PvpConfig();
        if (blocked_interactions == null)  blocked_interactions = new BlockedInteractions();
        if (blocked_interactions.specific_blocks == null) blocked_interactions.specific_blocks = new ArrayList<>();
        if (blocked_interactions.block_categories == null) blocked_interactions.block_categories = new BlockCategories();
        if (blocked_items == null)         blocked_items = new BlockedItems();
        if (blocked_items.specific_items == null) blocked_items.specific_items = new ArrayList<>();
        if (blocked_blocks == null)        blocked_blocks = new BlockedBlocks();
        if (blocked_blocks.specific_blocks == null) blocked_blocks.specific_blocks = new ArrayList<>();
        if (protected_decorations == null) protected_decorations = new ProtectedDecorations();
        if (protected_decorations.specific_blocks == null) protected_decorations.specific_blocks = new ArrayList<>();
        if (protected_entities == null)    protected_entities = new ProtectedEntities();
        if (protected_entities.entities == null) protected_entities.entities = new ArrayList<>();
        if (messages == null)              messages = new Messages();
    }

    /** Devuelve la ruta al archivo de config. */
    public static Path getPath() { return CONFIG_PATH; }

    /** Recarga la config desde disco. */
    public static void reload() {
        // Clearing first makes load build a fresh instance, so after a parse error the previous
        // rules are replaced by defaults rather than kept.
        INSTANCE = null;
        load();
        ExampleMod.LOGGER.info("[ProtectionConfig] Config recargada.");
    }

    // ─── Helpers para usar en el código ──────────────────────────────────────

    /** true si el bloque está en la lista de decoraciones protegidas. */
    public boolean isProtectedDecoration(BlockState state) {
        // Compares the block's registry id string exactly, so entries must match case and spacing,
        // unlike the entity lists checked through containsId.
        String blockId = BuiltInRegistries.f_256975_
                .m_7981_(state.m_60734_()).toString();
        for (String id : protected_decorations.specific_blocks) {
            if (id != null && id.equals(blockId)) return true;
        }
        return false;
    }

    public boolean isInteractionBlocked(BlockState state) {
        String blockId = BuiltInRegistries.f_256975_
                .m_7981_(state.m_60734_()).toString();

        // Categories are checked before the specific list; the shulker check matches any id
        // containing shulker_box, so every colour variant is covered.
        BlockCategories cat = blocked_interactions.block_categories;

        // Categorías enteras
        if (cat.all_shulker_boxes && blockId.contains("shulker_box")) return true;
        if (cat.all_chests        && (blockId.equals("minecraft:chest")
                                  ||  blockId.equals("minecraft:trapped_chest"))) return true;
        if (cat.all_barrels       && blockId.equals("minecraft:barrel")) return true;

        // IDs específicos
        for (String id : blocked_interactions.specific_blocks) {
            if (id != null && id.equals(blockId)) return true;
        }
        return false;
    }

    public boolean isItemBlocked(ItemStack stack) {
        // When m_41619_ reports true, the stack is never blocked and no registry lookup happens.
        if (stack.m_41619_()) return false;
        String itemId = BuiltInRegistries.f_257033_
                .m_7981_(stack.m_41720_()).toString();
        for (String id : blocked_items.specific_items) {
            if (id != null && id.equals(itemId)) return true;
        }
        return false;
    }

    public boolean isBlockPlacementBlocked(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Checks the stack's item id, not a block id, so entries in blocked_blocks must be item
        // ids.
        String itemId = BuiltInRegistries.f_257033_
                .m_7981_(stack.m_41720_()).toString();
        for (String id : blocked_blocks.specific_blocks) {
            if (id != null && id.equals(itemId)) return true;
        }
        return false;
    }

    public boolean isProtectedEntity(Entity entity) {
        // The registry id is compared as returned; only the list entries are trimmed and
        // lowercased.
        String entityId = BuiltInRegistries.f_256780_
                .m_7981_(entity.m_6095_()).toString();
        // Acepta tanto entradas en entities[] como en protected_decorations.specific_blocks[]
        return containsId(protected_entities.entities,            entityId)
            || containsId(protected_decorations.specific_blocks,  entityId);
    }

    /** true si la lista contiene id (entradas recortadas y en minúsculas; las null se saltan). */
    private static boolean containsId(List<String> list, String id) {
        // A null list counts as not containing the id; for example, the entry " Minecraft:Painting
        // " matches minecraft:painting.
        if (list == null) return false;
        for (String s : list) {
            if (s != null && s.trim().toLowerCase(Locale.ROOT).equals(id)) {
                return true;
            }
        }
        return false;
    }

    public boolean isPvpBlocked() {
        // Relies on pvp being non-null, which load guarantees through fillMissing or by falling
        // back to defaults.
        return pvp.blocked_in_protected_zones;
    }
}
