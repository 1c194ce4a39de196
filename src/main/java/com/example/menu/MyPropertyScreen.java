/*
 * Screen that shows the current player's property: name, id, price, time left and duration, or a
 * notice when there is none. m_7856_ looks the property up by the local player's UUID through
 * PropertyManager.getMyProperty and adds a single back button that reopens the parent screen.
 * m_88315_ paints the panel and recomputes the remaining time on every frame from expiresAt and
 * the system clock.
 */
package com.example.menu;

import com.example.Property;
import com.example.PropertyManager;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Pantalla "Mi Propiedad".
 */
public class MyPropertyScreen extends Screen {

    // ── Paleta ────────────────────────────────────────────────────────────────
    private static final int COLOR_BG      = 0xB8111111;
    private static final int COLOR_BORDER  = 0xFF887744;
    private static final int COLOR_TITLE   = 0xFFFFD700;
    private static final int COLOR_WHITE   = 0xFFFFFFFF;
    private static final int COLOR_RED     = 0xFFFF5555;
    private static final int COLOR_GRAY    = 0xFF999999;

    // ── Dimensiones ───────────────────────────────────────────────────────────
    private static final int PANEL_W = 240;
    private static final int PANEL_H = 180;

    /**
     * Screen that the back button returns to.
     */
    private final Screen parent;
    /**
     * Stays null when there is no local player or getMyProperty finds nothing, which selects the
     * "no property" message.
     */
    private Property prop = null;

    public MyPropertyScreen(Screen parent) {
        super(Component.m_237113_("Mi Propiedad"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        Minecraft mc = Minecraft.m_91087_();
        // Guarded so the lookup is skipped when no player exists, leaving prop as it was.
        if (mc.f_91074_ != null) {
            UUID uuid = mc.f_91074_.m_20148_();
            prop = PropertyManager.getMyProperty(uuid);
        }

        int cx = f_96543_ / 2;
        int py = (f_96544_ - PANEL_H) / 2;

        // The back button is the only widget; it hands control back to parent.
        m_142416_(Button.m_253074_(Component.m_237113_("← Volver"), b -> {
            assert f_96541_ != null;
            f_96541_.m_91152_(parent);
        }).m_252987_(cx - 40, py + PANEL_H - 24, 80, 16).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float delta) {
        int cx = f_96543_ / 2;
        int px = cx - PANEL_W / 2;
        // Same centring formula as in m_7856_, which keeps the back button inside the 240x180
        // panel.
        int py = (f_96544_ - PANEL_H) / 2;

        g.m_280509_(px, py, px + PANEL_W, py + PANEL_H, COLOR_BG);
        g.m_280637_(px, py, PANEL_W, PANEL_H, COLOR_BORDER);

        g.m_280653_(f_96547_, f_96539_, cx, py + 8, COLOR_TITLE);

        if (prop == null) {
            g.m_280653_(f_96547_, Component.m_237113_("§cSin propiedad activa"), cx, py + 70, COLOR_RED);
            g.m_280653_(f_96547_, Component.m_237113_("§7Alquila o compra una."), cx, py + 84, COLOR_GRAY);
        } else {
            int x = px + 14;
            int y = py + 30;
            // Each detail line moves y down 14 px.
            g.m_280430_(f_96547_, Component.m_237113_("§eNombre: §f" + prop.name), x, y, COLOR_WHITE); y += 14;
            g.m_280430_(f_96547_, Component.m_237113_("§eID: §7" + prop.id), x, y, COLOR_WHITE); y += 14;
            g.m_280430_(f_96547_, Component.m_237113_("§ePrecio: §6" + prop.price + " monedas"), x, y, COLOR_WHITE); y += 14;

            // Milliseconds left; zero or negative means the time has passed.
            long rem = prop.expiresAt - System.currentTimeMillis();
            String time;
            // Checked first, so a permanent property never shows a countdown or "expired" whatever
            // its expiresAt.
            if (prop.isPermanent()) {
                time = "§aPermanente";
            } else if (rem > 0) {
                long d = TimeUnit.MILLISECONDS.toDays(rem);
                // Worked example: rem 90,061,000 ms gives 1 day, 25 % 24 = 1 hour and 1501 % 60 =
                // 1 minute, shown as "1d 1h 1m".
                long h = TimeUnit.MILLISECONDS.toHours(rem) % 24;
                long m = TimeUnit.MILLISECONDS.toMinutes(rem) % 60;
                time = "§a" + d + "d " + h + "h " + m + "m";
            } else {
                // Reached when rem is zero or below for a property that is not permanent.
                time = "§cExpirada";
            }
            g.m_280430_(f_96547_, Component.m_237113_("§eExpira: " + time), x, y, COLOR_WHITE); y += 14;
            g.m_280430_(f_96547_, Component.m_237113_("§eDuracion: §7" + prop.durationDays + " dias"), x, y, COLOR_WHITE);
        }

        super.m_88315_(g, mx, my, delta);
    }

    @Override public boolean m_7043_() { return false; }
}
