/*
 * Screen that lists available or occupied properties filtered by a type string and shows five rows
 * per page. The mode string chooses the title, the source list (getOccupied or getAvailable), the
 * price shown and which PacketSender call a row button makes. m_7856_ loads and filters the list
 * once, then rebuild creates the row and scroll buttons for the current scroll window, and
 * m_88315_ draws the row text for the same window. A row action sends its request and returns
 * straight to the parent screen.
 */
package com.example.menu;

import com.example.Property;
import com.example.PropertyManager;
import com.example.network.PacketSender;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Pantalla genérica para listar propiedades con scroll (5 por página).
 * Modos: "available", "occupied", "renew", "buy"
 */
public class PropertyListScreen extends Screen {

    // ── Paleta ────────────────────────────────────────────────────────────────
    private static final int COLOR_BG      = 0xB8111111;
    private static final int COLOR_BORDER  = 0xFF887744;
    private static final int COLOR_TITLE   = 0xFFFFD700;
    private static final int COLOR_GREEN   = 0xFF55FF55;
    private static final int COLOR_RED     = 0xFFFF5555;
    private static final int COLOR_WHITE   = 0xFFFFFFFF;
    private static final int COLOR_GOLD    = 0xFFFFAA00;
    private static final int COLOR_GRAY    = 0xFF999999;

    // ── Dimensiones ───────────────────────────────────────────────────────────
    private static final int PANEL_W  = 320;
    private static final int PANEL_H  = 240;
    private static final int ROW_H    = 36;
    /**
     * Five rows of 36 px fill 180 px starting 35 px below the panel top.
     */
    private static final int VISIBLE  = 5;
    /**
     * Width of each row's price button.
     */
    private static final int BTN_ACTION = 100;

    private final Screen parent;
    /**
     * One of "available", "occupied", "renew" or "buy"; any other value behaves like "available"
     * for loading, but its buttons send nothing.
     */
    private final String mode;
    private final String type;

    private List<Property> list = new ArrayList<>();
    private int scroll = 0;

    public PropertyListScreen(Screen parent, String mode, String type) {
        super(Component.m_237113_(title(mode, type)));
        this.parent = parent;
        this.mode   = mode;
        this.type   = type;
    }

    /**
     * "available" is the only mode whose title also depends on type, e.g. "house" gives the
     * housing title and any other type gives the generic one.
     */
    private static String title(String mode, String type) {
        return switch (mode) {
            case "available" -> type.equals("house") ? "Viviendas Disponibles"
                    : type.equals("plot")  ? "Parcelas Disponibles" : "Propiedades Disponibles";
            case "occupied"  -> "Propiedades Ocupadas";
            case "renew"     -> "Renovar Alquiler";
            case "buy"       -> "Comprar Propiedad";
            default          -> "Propiedades";
        };
    }

    @Override
    protected void m_7856_() {
        // Cargar y filtrar los datos antes de construir widgets
        List<Property> source = switch (mode) {
            case "occupied" -> PropertyManager.getOccupied();
            // Renewal lists occupied properties, the same as "occupied"; "available" and "buy"
            // both read getAvailable.
            case "renew"    -> PropertyManager.getOccupied();
            default         -> PropertyManager.getAvailable();
        };
        // A fresh list each time, so properties that no longer qualify disappear when the screen
        // is rebuilt.
        list = new ArrayList<>();
        for (Property p : source) {
            // A property passes when type is "all", when its type matches, or when its id starts
            // with type; e.g. for "house" a property with a null type and id "house_3" is still
            // listed.
            if (type.equals("all") ||
                    (p.type != null && p.type.equals(type)) ||
                    p.id.startsWith(type)) {
                list.add(p);
            }
        }
        // Kept separate from rebuild so scrolling reuses the filtered list instead of reloading
        // it.
        rebuild();
    }

    private void rebuild() {
        m_169413_();

        int cx = f_96543_ / 2;
        int py = (f_96544_ - PANEL_H) / 2;
        int sy = py + 35;
        // Same window as in m_88315_, so each button lines up with the row text drawn there.
        int end = Math.min(scroll + VISIBLE, list.size());

        // Botones de acción por fila
        for (int i = scroll; i < end; i++) {
            Property p = list.get(i);
            int ry = sy + (i - scroll) * ROW_H;
            // "occupied" is view-only: its rows get no action button.
            if (!mode.equals("occupied")) {
                // Buying costs ten times the listed price, e.g. price 150 gives a 1500 button; the
                // drawn row text uses the same formula.
                int cost = mode.equals("buy") ? p.price * 10 : p.price;
                String label = cost + " monedas";
                // Right-aligned: x is cx + 160 - 100 - 8 = cx + 52, so the button ends 8 px inside
                // the right edge, 9 px below the row's top.
                m_142416_(Button.m_253074_(Component.m_237113_(label), b -> handleAction(p))
                        .m_252987_(cx + PANEL_W / 2 - BTN_ACTION - 8, ry + 9, BTN_ACTION, 16)
                        .m_253136_());
            }
        }

        // Scroll
        if (scroll > 0) {
            m_142416_(Button.m_253074_(Component.m_237113_("▲"), b -> { scroll--; rebuild(); })
                    .m_252987_(cx + PANEL_W / 2 - 18, py + 32, 16, 14)
                    .m_253136_());
        }
        if (scroll + VISIBLE < list.size()) {
            // Its y, py + 32 + 180 - 14 = py + 198, puts the down arrow level with the bottom of
            // the fifth row.
            m_142416_(Button.m_253074_(Component.m_237113_("▼"), b -> { scroll++; rebuild(); })
                    .m_252987_(cx + PANEL_W / 2 - 18, py + 32 + VISIBLE * ROW_H - 14, 16, 14)
                    .m_253136_());
        }

        // Volver
        m_142416_(Button.m_253074_(Component.m_237113_("← Volver"), b -> {
            assert f_96541_ != null;
            f_96541_.m_91152_(parent);
        }).m_252987_(cx - 45, py + PANEL_H - 24, 90, 16).m_253136_());
    }

    private void handleAction(Property p) {
        switch (mode) {
            // "occupied" is absent because its rows have no button; any other mode sends no packet
            // but still leaves the screen.
            case "available" -> PacketSender.rentProperty(p.id);
            case "renew"     -> PacketSender.renewRent(p.id);
            case "buy"       -> PacketSender.buyProperty(p.id);
        }
        assert f_96541_ != null;
        // The screen closes to parent right after sending, whatever the result of the request.
        f_96541_.m_91152_(parent); // volver al menú tras acción
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float delta) {
        int cx = f_96543_ / 2;
        int px = cx - PANEL_W / 2;
        int py = (f_96544_ - PANEL_H) / 2;

        g.m_280509_(px, py, px + PANEL_W, py + PANEL_H, COLOR_BG);
        g.m_280637_(px, py, PANEL_W, PANEL_H, COLOR_BORDER);

        int titleY = py + 8;
        g.m_280653_(f_96547_, f_96539_, cx, titleY, COLOR_TITLE);

        // Contenido
        if (list.isEmpty()) {
            // Shown when the filter leaves nothing, which also skips the page counter.
            g.m_280653_(f_96547_, Component.m_237113_("§7No hay propiedades."), cx, py + 120, COLOR_GRAY);
        } else {
            int sy = py + 35;
            int end = Math.min(scroll + VISIBLE, list.size());
            for (int i = scroll; i < end; i++) {
                Property p = list.get(i);
                int ry = sy + (i - scroll) * ROW_H;
                // Row layout: name at the row top, price and duration 12 px down, status 22 px
                // down, and a faint separator 2 px above the next row.
                g.m_280430_(f_96547_, Component.m_237113_("§f" + p.name), px + 10, ry, COLOR_WHITE);
                int cost = mode.equals("buy") ? p.price * 10 : p.price;
                g.m_280430_(f_96547_, Component.m_237113_("§6" + cost + " monedas §7| §7" + p.durationDays + " dias"),
                        px + 10, ry + 12, COLOR_WHITE);
                // Status comes from each property's isAvailable, not from the mode.
                String st = p.isAvailable() ? "§aDisponible" : "§cOcupada";
                g.m_280430_(f_96547_, Component.m_237113_(st), px + 10, ry + 22, COLOR_WHITE);
                g.m_280509_(px + 6, ry + ROW_H - 2, px + PANEL_W - 6, ry + ROW_H - 1, 0x33FFFFFF);
            }
            // Page counter is 1-based: scroll 3 with 12 entries shows "4-8 / 12".
            g.m_280430_(f_96547_, Component.m_237113_("§7" + (scroll + 1) + "-" + end + " / " + list.size()),
                    px + 8, py + PANEL_H - 20, COLOR_GRAY);
        }

        super.m_88315_(g, mx, my, delta);
    }

    @Override public boolean m_7043_() { return false; }
}
