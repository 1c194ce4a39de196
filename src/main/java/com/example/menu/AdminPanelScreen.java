/*
 * Client-side admin screen that lists every entry of PropertyManager.properties so it can be
 * toggled, deleted, edited or added, and on a second tab lists occupied properties so ownership
 * can be revoked or a config reload requested. Each change to a property updates the local
 * PropertyManager data or Property fields and also sends the matching AdminActionPacketClient
 * message, then calls m_7856_ again. m_7856_ starts with m_169413_ and rebuilds all buttons and
 * boxes from three fields: tab, scroll and editing. m_88315_ draws backgrounds, labels and the
 * selection highlight from those same fields with the same panel geometry, so the drawing lines up
 * with the buttons.
 */
package com.example.menu;

import com.example.Property;
import com.example.PropertyManager;
import com.example.network.AdminActionPacketClient;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Pantalla de administración con dos columnas:
 * - IZQUIERDA (230px): lista de propiedades con toggles
 * - DERECHA (210px): panel de edición / agregar propiedad
 * Tab USUARIOS: lista de ocupadas con override de revocación.
 */
public class AdminPanelScreen extends Screen {

    // ── Paleta ────────────────────────────────────────────────────────────────
    private static final int C_BG_L    = 0xE0101010;
    /**
     * Colours are ARGB ints; the 0xE0 alpha on the two backgrounds keeps them slightly
     * translucent.
     */
    private static final int C_BG_R    = 0xE0101820;
    private static final int C_BORDER  = 0xFF995500;
    private static final int C_DIV     = 0xFF664400;
    private static final int C_TITLE   = 0xFFFF5533;
    private static final int C_GOLD    = 0xFFFFBB00;
    private static final int C_GRAY    = 0xFF999999;
    private static final int C_GREEN   = 0xFF44FF88;
    private static final int C_RED     = 0xFFFF4444;
    private static final int C_WHITE   = 0xFFFFFFFF;
    /**
     * The low 0x33 alpha lets the highlight tint the selected row instead of hiding it.
     */
    private static final int C_SEL     = 0x33FFAA00;

    // ── Dimensiones ───────────────────────────────────────────────────────────
    private static final int LEFT_W  = 230;
    private static final int RIGHT_W = 210;
    private static final int PANEL_W = LEFT_W + RIGHT_W; // 440
    private static final int PANEL_H = 310;
    private static final int ROW_H   = 20;
    /**
     * Rows shown at once in either tab; with ROW_H 20 the list takes 160 px under the tabs.
     */
    private static final int VISIBLE = 8;

    // ── Estado ────────────────────────────────────────────────────────────────
    private enum Tab { PROPERTIES, USERS }
    /**
     * Decides which builder m_7856_ runs and which labels m_88315_ draws.
     */
    private Tab tab = Tab.PROPERTIES;
    /**
     * Index of the first shown row, shared by both tabs; for 12 rows it ranges from 0 to 4 (12 -
     * 8), because the down arrow disappears once scroll + VISIBLE reaches the size.
     */
    private int scroll = 0;

    // Propiedad seleccionada para editar (null = modo agregar)
    private Property editing = null;

    // Campos de texto del panel derecho
    private EditBox editName, editPrice, editDays;
    /**
     * Any rebuild, including a scroll or a toggle, replaces these with new boxes that start empty.
     */
    private EditBox newId, newName, newPrice, newDays, newType;

    public AdminPanelScreen() {
        super(Component.m_237113_("Panel Admin"));
    }

    @Override
    protected void m_7856_() {
        m_169413_();
        // Edit boxes are assigned again only when edit mode is built, so in add mode they stay
        // null.
        editName = editPrice = editDays = null;

        // Worked example: with f_96543_ 854 and f_96544_ 480, cx is 427, px is 207 (427 - 220), py
        // is 85 ((480 - 310) / 2) and rx is 439.
        int cx = f_96543_ / 2;
        int px = cx - PANEL_W / 2;
        int py = (f_96544_ - PANEL_H) / 2;
        int rx = px + LEFT_W + 2; // inicio panel derecho

        // Tabs
        addBtn(px + 2,       py + 16, 110, 14, "Propiedades", () -> switchTab(Tab.PROPERTIES));
        // Both tab buttons and the close button are added on every build, whichever tab is active.
        addBtn(px + 116,     py + 16, 110, 14, "Usuarios",    () -> switchTab(Tab.USERS));

        // Only the active tab's widgets are built, so the other tab's buttons never exist at the
        // same time.
        if (tab == Tab.PROPERTIES) {
            buildLeftList(px, py);
            buildRightPanel(rx, py);
        } else {
            buildUsers(px, py);
        }

        // Cerrar global
        addBtn(px + PANEL_W - 54, py + PANEL_H - 16, 52, 14, "Cerrar", this::m_7379_);
    }

    // ── Panel izquierdo: lista de propiedades ─────────────────────────────────

    private void buildLeftList(int px, int py) {
        // Reads the shared live list, so changes made through PropertyManager appear on the next
        // rebuild.
        List<Property> props = PropertyManager.properties;
        int sy = py + 33;
        // end caps the window at the list size: 10 properties with scroll 4 give indices 4 to 9,
        // six rows.
        int end = Math.min(scroll + VISIBLE, props.size());

        for (int i = scroll; i < end; i++) {
            Property p = props.get(i);
            int ry = sy + (i - scroll) * ROW_H;
            // Compared by id, so selection survives the Property object being replaced by one with
            // the same id.
            boolean sel = editing != null && editing.id.equals(p.id);

            // Botón de nombre (clic = seleccionar para editar)
            String prefix = !p.enabled ? "§8" : p.cityMode ? "§b" : sel ? "§a▶ " : "§f";
            // Prefix priority is disabled, then city mode, then selected, so a selected row that
            // is off or in city mode shows no ▶ marker.
            String suffix = !p.enabled ? " §8[OFF]" : p.cityMode ? " §b[C]" : "";
            addBtn(px + 2, ry, 150, 16, prefix + p.name + " §8[" + p.id + "]" + suffix,
                    () -> { editing = sel ? null : p; m_7856_(); });

            // Toggle ON/OFF
            addBtn(px + 155, ry, 18, 16, p.enabled ? "§a●" : "§8●",
                    () -> {
                        AdminActionPacketClient.sendToggleEnabled(p.id);
                        // The local flip makes the rebuilt button show the new state straight
                        // away.
                        p.enabled = !p.enabled;
                        m_7856_();
                    });

            // Toggle ciudad
            addBtn(px + 176, ry, 18, 16, p.cityMode ? "§b♦" : "§8♦",
                    () -> {
                        AdminActionPacketClient.sendToggleCityMode(p.id);
                        // Same send-then-flip order as the ON/OFF toggle, applied to cityMode.
                        p.cityMode = !p.cityMode;
                        m_7856_();
                    });

            // Eliminar
            addBtn(px + 197, ry, 18, 16, "§cX",
                    () -> {
                        AdminActionPacketClient.sendDeleteProperty(p.id);
                        PropertyManager.adminDelete_Client(p.id);
                        // Clears the selection when the deleted property was being edited, so the
                        // right panel does not keep showing it.
                        if (editing != null && editing.id.equals(p.id)) editing = null;
                        m_7856_();
                    });
        }

        // Scroll
        if (scroll > 0) addBtn(px + 218, sy,              10, 14, "▲", () -> { scroll--; m_7856_(); });
        // The down arrow sits 140 px below the first row, inside the eighth row slot, and appears
        // only while rows remain below the window.
        if (scroll + VISIBLE < props.size()) addBtn(px + 218, sy + 140, 10, 14, "▼", () -> { scroll++; m_7856_(); });
    }

    // ── Panel derecho: edición o agregar ─────────────────────────────────────

    private void buildRightPanel(int rx, int py) {
        int ey = py + 36;

        // A selected property switches the right panel to edit mode; null gives the add form.
        if (editing != null) {
            // ── MODO EDICIÓN ─────────────────────────────────────────────────
            editName  = makeBox(rx + 2, ey + 10, 200, 12, editing.name);
            // Price and days are shown as decimal text and parsed back when saving.
            editPrice = makeBox(rx + 2, ey + 36, 92,  12, String.valueOf(editing.price));
            editDays  = makeBox(rx + 100, ey + 36, 92, 12, String.valueOf(editing.durationDays));

            m_142416_(editName);
            m_142416_(editPrice);
            m_142416_(editDays);

            addBtn(rx + 2, ey + 56, 200, 16, "§a✔ Guardar cambios", () -> {
                try {
                    String name  = editName.m_94155_();
                    // If either number fails to parse, the catch ends the click before any local
                    // change or packet, so nothing is half-saved; e.g. price "12a" leaves
                    // everything as it was.
                    int price    = Integer.parseInt(editPrice.m_94155_());
                    int days     = Integer.parseInt(editDays.m_94155_());
                    // The local copy is updated before the packet is sent, both keyed by the id of
                    // the edited property.
                    PropertyManager.adminEdit_Client(editing.id, name, price, days);
                    AdminActionPacketClient.sendEditProperty(editing.id, name, price, days);
                    // editing must stay set through the two calls above because both read
                    // editing.id; clearing it returns the panel to add mode.
                    editing = null;
                    m_7856_();
                } catch (NumberFormatException ignored) {}
            });

            // Cancel drops the typed values; the next edit rebuilds the boxes from the stored
            // property.
            addBtn(rx + 2, ey + 76, 200, 14, "✖ Cancelar",
                    () -> { editing = null; m_7856_(); });

        } else {
            // ── MODO AGREGAR ─────────────────────────────────────────────────
            newId    = makeBox(rx + 2,   ey + 8,  96, 12, "");
            newName  = makeBox(rx + 102, ey + 8,  100, 12, "");
            newPrice = makeBox(rx + 2,   ey + 32, 70, 12, "");
            newDays  = makeBox(rx + 76,  ey + 32, 50, 12, "");
            newType  = makeBox(rx + 2,   ey + 56, 140, 12, "");

            m_142416_(newId); m_142416_(newName); m_142416_(newPrice);
            m_142416_(newDays); m_142416_(newType);

            // Boxes are read only when the button is pressed, so the values typed at that moment
            // are used.
            addBtn(rx + 45, ey + 120, 120, 18, "§a+ Agregar", () -> {
                try {
                    String id    = newId.m_94155_().trim();
                    String name  = newName.m_94155_().trim();
                    String priceStr = newPrice.m_94155_().trim();
                    String daysStr  = newDays.m_94155_().trim();
                    String type  = newType.m_94155_().trim();
                    // Id, name, price and days are required after trimming; if any is empty the
                    // click does nothing, while type may be left empty.
                    if (id.isEmpty() || name.isEmpty() || priceStr.isEmpty() || daysStr.isEmpty()) return;
                    // Parsing happens after the emptiness check; a non-numeric value falls into
                    // the catch and nothing is added or sent.
                    int price = Integer.parseInt(priceStr);
                    int days  = Integer.parseInt(daysStr);
                    // An empty type becomes "plot", one of the three values hinted under the form.
                    if (type.isEmpty()) type = "plot";
                    PropertyManager.adminAdd_Client(id, name, price, days, type);
                    AdminActionPacketClient.sendAddProperty(id, name, price, days, type);
                    // The rebuild also clears the form, since add-mode boxes are created empty.
                    m_7856_();
                } catch (NumberFormatException ignored) {}
            });
        }
    }

    // ── Tab USUARIOS ──────────────────────────────────────────────────────────

    private void buildUsers(int px, int py) {
        // Uses the same scroll field as the properties tab; switchTab resets it to 0 when the tab
        // changes.
        List<Property> occupied = PropertyManager.getOccupied();
        int sy = py + 33;
        int end = Math.min(scroll + VISIBLE, occupied.size());

        for (int i = scroll; i < end; i++) {
            Property p = occupied.get(i);
            int ry = sy + (i - scroll) * ROW_H;

            // Prefers ownerName, then the first 8 characters of the owner UUID plus an ellipsis,
            // e.g. "123e4567…", and "?" when neither is set.
            String owner = (p.ownerName != null && !p.ownerName.isEmpty()) ? p.ownerName
                    : (p.owner != null ? p.owner.toString().substring(0, 8) + "…" : "?");

            // Nombre propiedad | owner
            addBtn(px + 2, ry, 280, 16, "§e" + p.name + " §8│ §7" + owner,
                    () -> {}); // solo decorativo

            // Override revocar
            addBtn(px + 286, ry, 68, 16, "§cRevocar",
                    () -> {
                        // Local revoke first, then the packet, then a rebuild that reads
                        // getOccupied again.
                        PropertyManager.adminRevoke_Client(p.id);
                        AdminActionPacketClient.sendRevokeProperty(p.id);
                        m_7856_();
                    });
        }

        // The scroll arrows here sit at the right edge of the full panel because this tab has no
        // right-hand form.
        if (scroll > 0) addBtn(px + PANEL_W - 16, sy, 12, 14, "▲", () -> { scroll--; m_7856_(); });
        if (scroll + VISIBLE < occupied.size()) addBtn(px + PANEL_W - 16, sy + 140, 12, 14, "▼", () -> { scroll++; m_7856_(); });

        // Botón reload
        addBtn(px + 2, py + PANEL_H - 16, 130, 14, "↺ Recargar config",
                () -> AdminActionPacketClient.sendReload());
    }

    // ── Rendering ─────────────────────────────────────────────────────────────

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float delta) {
        // Recomputed each frame with the same formulas as m_7856_, so backgrounds stay aligned
        // with the widgets.
        int cx = f_96543_ / 2;
        int px = cx - PANEL_W / 2;
        int py = (f_96544_ - PANEL_H) / 2;
        int rx = px + LEFT_W + 2;

        // Fondo izquierdo
        g.m_280509_(px,             py, px + LEFT_W,       py + PANEL_H, C_BG_L);
        // Fondo derecho
        g.m_280509_(px + LEFT_W,    py, px + PANEL_W,      py + PANEL_H, C_BG_R);
        // Divisor vertical
        g.m_280509_(px + LEFT_W,    py, px + LEFT_W + 2,   py + PANEL_H, C_DIV);
        // Borde exterior
        g.m_280637_(px, py, PANEL_W, PANEL_H, C_BORDER);

        // Título (centrado en el panel izquierdo)
        g.m_280653_(f_96547_, f_96539_, px + LEFT_W / 2, py + 4, C_TITLE);

        // Leyenda de botones ON/OFF/Ciudad (solo en tab propiedades)
        if (tab == Tab.PROPERTIES) {
            // Legend for the row symbols, drawn only on the properties tab.
            String hint = "§a● §8activo  §8● §8off  §b♦ §8ciudad  §cX §8eliminar";
            g.m_280430_(f_96547_, Component.m_237113_(hint), px + 2, py + PANEL_H - 10, 0xFF666666);
        }

        // Underline tab activo
        int tabY = py + 31;
        // Underline x ranges match the tab buttons: px+2 to px+112 and px+116 to px+226.
        if (tab == Tab.PROPERTIES) {
            g.m_280509_(px + 2,   tabY, px + 112, tabY + 1, C_GOLD);
        } else {
            g.m_280509_(px + 116, tabY, px + 226, tabY + 1, C_GOLD);
        }

        // Highlight fila seleccionada
        if (tab == Tab.PROPERTIES && editing != null) {
            List<Property> props = PropertyManager.properties;
            int sy = py + 33;
            // Only the visible window is scanned, so a selected property scrolled out of view gets
            // no highlight.
            for (int i = scroll; i < Math.min(scroll + VISIBLE, props.size()); i++) {
                if (props.get(i).id.equals(editing.id)) {
                    int ry = sy + (i - scroll) * ROW_H;
                    g.m_280509_(px + 2, ry, px + LEFT_W - 2, ry + 16, C_SEL);
                    // Stops at the first row whose id matches.
                    break;
                }
            }
        }

        // Panel derecho — labels de campos
        if (tab == Tab.PROPERTIES) {
            // Label offsets follow the box positions used in buildRightPanel for the same mode.
            int ey = py + 36;
            if (editing != null) {
                g.m_280430_(f_96547_, Component.m_237113_("§6Editando: §e" + editing.name), rx + 2, py + 22, C_GOLD);
                g.m_280430_(f_96547_, Component.m_237113_("§8Nombre:"),  rx + 2,   ey,      C_GRAY);
                g.m_280430_(f_96547_, Component.m_237113_("§8Precio:"),  rx + 2,   ey + 20, C_GRAY);
                g.m_280430_(f_96547_, Component.m_237113_("§8Días:"),    rx + 100, ey + 24, C_GRAY);
            } else {
                g.m_280430_(f_96547_, Component.m_237113_("§6+ Nueva propiedad"), rx + 2, py + 22, C_GOLD);
                g.m_280430_(f_96547_, Component.m_237113_("§8ID:"),     rx + 2,   ey - 2,  C_GOLD);
                g.m_280430_(f_96547_, Component.m_237113_("§8Nombre:"), rx + 102, ey - 2,  C_GOLD);
                g.m_280430_(f_96547_, Component.m_237113_("§8Precio:"), rx + 2,   ey + 21, C_GOLD);
                g.m_280430_(f_96547_, Component.m_237113_("§8Días:"),   rx + 76,  ey + 21, C_GOLD);
                g.m_280430_(f_96547_, Component.m_237113_("§8Tipo:"),   rx + 2,   ey + 45, C_GOLD);
                g.m_280430_(f_96547_, Component.m_237113_("§8(plot / house / apartment)"), rx + 2, ey + 72, C_GOLD);
            }
        }

        // Mensaje de lista vacía en tab usuarios
        if (tab == Tab.USERS) {
            // Queried each frame, so the message appears as soon as the last occupied property is
            // revoked.
            List<Property> occ = PropertyManager.getOccupied();
            if (occ.isEmpty())
                g.m_280653_(f_96547_, Component.m_237113_("§7No hay propiedades ocupadas."), cx, py + 155, C_GRAY);
        }

        // Called after the panel is painted so whatever it draws lands over the backgrounds.
        super.m_88315_(g, mx, my, delta);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private void switchTab(Tab t) {
        // The other list may be shorter, so an old offset could start past its end; clearing
        // editing also returns the properties tab to add mode.
        tab = t; scroll = 0; editing = null;
        m_7856_();
    }

    private void addBtn(int x, int y, int w, int h, String label, Runnable r) {
        // Wraps the Runnable in the button's press handler; each label is a literal text
        // component, so § codes in it set the colours.
        m_142416_(Button.m_253074_(Component.m_237113_(label), b -> r.run())
                .m_252987_(x, y, w, h)
                .m_253136_());
    }

    private EditBox makeBox(int x, int y, int w, int h, String def) {
        // Callers register the returned box with m_142416_ themselves; it is given 64 through
        // m_94199_ and starts with def through m_94144_.
        EditBox b = new EditBox(f_96547_, x, y, w, h, Component.m_237119_());
        b.m_94199_(64);
        b.m_94144_(def);
        b.m_94182_(true);
        return b;
    }

    @Override public boolean m_7043_() { return false; }
}
