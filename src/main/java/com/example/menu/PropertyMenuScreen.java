/*
 * Builds a fixed 260 by 230 pixel property menu centred on the screen, with four rows of buttons
 * and a close button laid out in m_7856_, and the panel, title and section labels painted in
 * m_88315_. Each rental or listing button opens a PropertyListScreen with a mode and type pair and
 * passes this screen as the parent, while the centred fourth-row button opens MyPropertyScreen the
 * same way. Both methods work out the panel's top with the same formula, so the buttons and the
 * drawn panel only line up while those formulas agree.
 */
package com.example.menu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PropertyMenuScreen extends Screen {

    private static final int COLOR_TITLE    = 0xFFFFD700;
    private static final int COLOR_SECTION  = 0xFF999977;
    private static final int COLOR_BG       = 0xB8111111;
    private static final int COLOR_BORDER   = 0xFF887744;

    private static final int PANEL_W = 260;
    private static final int PANEL_H = 230;
    private static final int BTN_W   = 118;
    private static final int BTN_H   = 18;

    public PropertyMenuScreen() {
        super(Component.m_237113_("Gestion de Propiedades"));
    }

    @Override
    protected void m_7856_() {
        // With f_96543_ = 400 and f_96544_ = 300, cx is 200 and panelY is (300 - 230) / 2 = 35, so
        // row 1 sits at y 80.
        int cx = this.f_96543_ / 2;
        int panelY = (this.f_96544_ - PANEL_H) / 2;

        // Fila 1: Alquilar Vivienda | Alquilar Parcela
        int row1Y = panelY + 45;
        // Left buttons end 4 pixels left of centre and right buttons start 4 pixels right of it,
        // leaving an 8 pixel gap; with cx 200 they start at x 78 and x 204.
        addBtn(cx - BTN_W - 4, row1Y, "Alquilar Vivienda", () -> open("available", "house"));
        addBtn(cx + 4,         row1Y, "Alquilar Parcela",  () -> open("available", "plot"));

        // Fila 2: Renovar | Comprar
        int row2Y = panelY + 68;
        addBtn(cx - BTN_W - 4, row2Y, "Renovar Alquiler",  () -> open("renew", "all"));
        addBtn(cx + 4,         row2Y, "Comprar Propiedad", () -> open("buy", "all"));

        // Fila 3: Ver Disponibles | Ver Ocupadas
        int row3Y = panelY + 103;
        addBtn(cx - BTN_W - 4, row3Y, "Ver Disponibles", () -> open("available", "all"));
        addBtn(cx + 4,         row3Y, "Ver Ocupadas",    () -> open("occupied", "all"));

        // Fila 4: Mi Propiedad (centrado)
        int row4Y = panelY + 126;
        // Subtracting half of BTN_W centres this single button: with cx 200 it spans x 141 to 259.
        m_142416_(Button.m_253074_(Component.m_237113_("Mi Propiedad"),
                b -> { assert f_96541_ != null; f_96541_.m_91152_(new MyPropertyScreen(this)); })
            .m_252987_(cx - BTN_W / 2, row4Y, BTN_W, BTN_H)
            .m_253136_());

        // Cerrar
        int closeY = panelY + PANEL_H - 28;
        // Sits 28 pixels above the panel's bottom edge and is centred by its fixed 80 pixel width.
        m_142416_(Button.m_253074_(Component.m_237113_("Cerrar"), b -> m_7379_())
            .m_252987_(cx - 40, closeY, 80, BTN_H)
            .m_253136_());
    }

    private void addBtn(int x, int y, String label, Runnable action) {
        m_142416_(Button.m_253074_(Component.m_237113_(label), b -> action.run())
            .m_252987_(x, y, BTN_W, BTN_H)
            .m_253136_());
    }

    private void open(String mode, String type) {
        assert f_96541_ != null;
        f_96541_.m_91152_(new PropertyListScreen(this, mode, type));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float delta) {
        int cx = this.f_96543_ / 2;
        int px = cx - PANEL_W / 2;
        int py = (this.f_96544_ - PANEL_H) / 2;

        g.m_280509_(px, py, px + PANEL_W, py + PANEL_H, COLOR_BG);
        g.m_280637_(px, py, PANEL_W, PANEL_H, COLOR_BORDER);

        g.m_280653_(this.f_96547_, this.f_96539_, cx, py + 10, COLOR_TITLE);
        // The section labels at py + 33 and py + 91 sit just above row 1 (py + 45) and between row
        // 2, which ends at py + 86, and row 3 (py + 103).
        g.m_280653_(this.f_96547_, Component.m_237113_("- Alquiler y Compra -"), cx, py + 33, COLOR_SECTION);
        g.m_280653_(this.f_96547_, Component.m_237113_("- Informacion -"), cx, py + 91, COLOR_SECTION);

        // Called last so that what the parent draws is painted over the panel rather than hidden
        // beneath it.
        super.m_88315_(g, mx, my, delta);
    }

    @Override
    public boolean m_7043_() { return false; }
}
