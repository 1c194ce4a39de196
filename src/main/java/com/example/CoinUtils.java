package com.example;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Utilidades compartidas para gestionar la moneda del juego.
 */
public class CoinUtils {

    private static final ResourceLocation COIN_ID = ResourceLocation.fromNamespaceAndPath("villagertradeadmin", "gold_coin");

    private static boolean isCoin(ItemStack stack) {
        if (stack.m_41619_())
            return false;

        ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());

        return itemId != null && itemId.toString().equals(COIN_ID.toString());
    }

    /**
     * Verifica si el jugador tiene suficientes coins y las elimina.
     * 
     * @param player El jugador al que se le quitarán las monedas.
     * @param amount La cantidad de monedas a quitar.
     * @return true si tenía suficientes y se completó la operación, false si no
     *         tenía y no se hizo nada.
     */
    public static boolean removeCoins(ServerPlayer player, int amount) {
        int found = 0;

        // 1. Contar cuántas monedas tiene el jugador en su inventario
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (isCoin(stack)) {
                found += stack.m_41613_();
            }
        }

        // 2. Si no tiene suficientes, enviar mensaje y devolver false
        if (found < amount) {
            player.m_213846_(
                    Component
                            .m_237113_("§cNo tienes suficientes coins."));
            return false;
        }

        // 3. Si tiene suficientes, empezar a restar
        int remaining = amount;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (!isCoin(stack))
                continue;
            int remove = Math.min(stack.m_41613_(), remaining);
            stack.m_41774_(remove);
            remaining -= remove;
            if (remaining <= 0)
                break;
        }
        return true;
    }
}
