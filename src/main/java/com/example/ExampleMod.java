/*
 * Mod entry point. The constructor loads ProtectionConfig, initialises PropertyManager, then
 * registers the protection listeners and ModNetwork before adding its own server listeners. Saved
 * properties are restored from PropertySavedData once the server has started, expiry is ticked at
 * each server tick end, and the reload command is added when commands are registered.
 */
package com.example;

import com.example.network.ModNetwork;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(ExampleMod.MOD_ID)
public class ExampleMod {

    public static final String MOD_ID = "alquileres";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public ExampleMod() {
        ProtectionConfig.load();
        PropertyManager.init();
        AreaProtectionHandler.register();
        ModNetwork.register();

        // The level from m_129783_ provides the saved data, so PropertyManager.properties is
        // filled from it only after the server has started; the log reports the count after the
        // restore.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, ServerStartedEvent.class, event -> {
            ServerLevel world = event.getServer().m_129783_();
            PropertySavedData data = PropertySavedData.get(world);
            data.restoreProperties();
            LOGGER.info("Datos restaurados. Propiedades: " + PropertyManager.properties.size());
        });

        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.ServerTickEvent.class, event -> {
            // Server tick events fire in both START and END phases, so this filter makes
            // tickExpiry run once per tick.
            if (event.phase != TickEvent.Phase.END)
                return;
            PropertyManager.tickExpiry(event.getServer());
        });

        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, RegisterCommandsEvent.class, event -> {
            CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
            ParcelasCommand.register(dispatcher);
            // reloadconfig sits under the parcelas literal and requires m_6761_(2); the executor
            // reloads the config, sends a confirmation through m_288197_, and returns 1.
            dispatcher.register(
                    Commands.m_82127_("parcelas")
                            .then(Commands.m_82127_("reloadconfig")
                                    .requires(src -> src.m_6761_(2))
                                    .executes(ctx -> {
                                        ProtectionConfig.reload();
                                        ctx.getSource().m_288197_(
                                                () -> Component.m_237113_(
                                                        "§a✓ config/alquileres/protection_config.json recargado correctamente."),
                                                true);
                                        return 1;
                                    })));
        });

        LOGGER.info("Parcelas Mod iniciado");
    }
}
