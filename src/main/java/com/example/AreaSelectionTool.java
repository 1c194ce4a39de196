package com.example;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Gestiona la herramienta de selección de áreas (item especial).
 * Permite seleccionar manualmente dos esquinas en el mundo
 * mediante clic izquierdo (esquina 1) y clic derecho (esquina 2).
 */
public class AreaSelectionTool {

    public static final String TOOL_NAME = "§6[Selector de Área]";

    // Puntos temporales durante la sesión de selección
    private static final Map<UUID, BlockPos> pos1Map = new HashMap<>();
    private static final Map<UUID, BlockPos> pos2Map = new HashMap<>();

    /** Crea el ItemStack de la herramienta de selección */
    public static ItemStack createTool() {
        ItemStack stack = new ItemStack(Items.f_42402_);
        stack.m_41714_(Component.m_237113_(TOOL_NAME));
        stack.m_41784_().m_128379_("area_selector", true);
        return stack;
    }

    /** Comprueba si un item es la herramienta de selección de área */
    public static boolean isTool(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        if (!stack.m_41788_()) return false;
        return stack.m_41786_().getString().contains(TOOL_NAME);
    }

    /** Guarda la esquina 1 seleccionada por el jugador */
    public static void setPos1(ServerPlayer player, BlockPos pos) {
        pos1Map.put(player.m_20148_(), pos);
        player.m_213846_(Component.m_237113_(
            "§a[Área] §7Esquina 1 seleccionada: §e" + formatPos(pos)
        ));
        checkBothSet(player);
    }

    /** Guarda la esquina 2 seleccionada por el jugador */
    public static void setPos2(ServerPlayer player, BlockPos pos) {
        pos2Map.put(player.m_20148_(), pos);
        player.m_213846_(Component.m_237113_(
            "§b[Área] §7Esquina 2 seleccionada: §e" + formatPos(pos)
        ));
        checkBothSet(player);
    }

    private static void checkBothSet(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        if (pos1Map.containsKey(uuid) && pos2Map.containsKey(uuid)) {
            BlockPos p1 = pos1Map.get(uuid);
            BlockPos p2 = pos2Map.get(uuid);
            int vol = (Math.abs(p2.m_123341_() - p1.m_123341_()) + 1)
                    * (Math.abs(p2.m_123342_() - p1.m_123342_()) + 1)
                    * (Math.abs(p2.m_123343_() - p1.m_123343_()) + 1);
            player.m_213846_(Component.m_237113_(
                "§a[Área] §7Selección lista. Volumen: §e" + vol + " §7bloques. Usa §6/alquileres setarea <id> §7para asignarla."
            ));
        }
    }

    /** Devuelve la selección como PropertyArea, o null si no está completa */
    public static PropertyArea getSelection(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        BlockPos p1 = pos1Map.get(uuid);
        BlockPos p2 = pos2Map.get(uuid);
        if (p1 == null || p2 == null) return null;
        return new PropertyArea(
            p1.m_123341_(), p1.m_123342_(), p1.m_123343_(),
            p2.m_123341_(), p2.m_123342_(), p2.m_123343_()
        );
    }

    /** Limpia la selección del jugador */
    public static void clearSelection(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        pos1Map.remove(uuid);
        pos2Map.remove(uuid);
    }

    private static String formatPos(BlockPos pos) {
        return pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_();
    }
}
