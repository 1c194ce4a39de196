/*
 * Registers the mod's chat commands with Brigadier. Players get commands to open the menu, list
 * every property with its status, and manage who is trusted on their own property. The /alquileres
 * admin tree reloads config, opens the admin panel, reports the id of the block or entity being
 * looked at, hands out the selection tool, and edits a property's area and city mode. Handlers
 * read and change Property objects held by PropertyManager and follow each change with m_77762_ on
 * the level's PropertySavedData. They return 1 on success and 0 after sending the player an error
 * message.
 */
package com.example;

import com.example.network.OpenMenuPacketHelper;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ParcelasCommand {

    /**
     * Dispara un rayo hasta el primer bloque o entidad sólida que golpee y notifica su
     * ResourceLocation (p.ej. "mymod:lantern_old") para que se pueda copiar al config.
     */
    private static void showLookedAtId(ServerPlayer player) {
        // Both searches use this reach, and its square, 64.0, becomes the entity search limit when
        // no block is hit.
        double reach = 8.0;
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20252_(1.0F);
        Vec3 end = eye.m_82549_(look.m_82490_(reach));

        HitResult blockHit = player.m_19907_(reach, 0.0F, false);
        // On MISS the entity search may run the full reach; otherwise its limit is the value
        // computed from the block hit position and the eye.
        double blockDistSq = blockHit.m_6662_() == HitResult.Type.MISS
                ? reach * reach
                : blockHit.m_82450_().m_82557_(eye);

        // The candidate box is derived from the player's own box, the look vector scaled by reach,
        // and a margin of 1.0.
        AABB box = player.m_20191_()
                .m_82369_(look.m_82490_(reach)).m_82400_(1.0);
        // The filter drops the player itself and any candidate for which m_5833_ returns true.
        EntityHitResult entityHit = ProjectileUtil.m_37287_(player, eye, end, box,
                candidate -> !candidate.m_5833_() && candidate != player,
                blockDistSq);

        ProtectionConfig cfg = ProtectionConfig.get();
        String id;
        String kind;
        boolean isProtected;

        // An entity hit takes precedence over a block hit. A block counts only when the result is
        // a BlockHitResult that is not MISS; otherwise the player gets a single error line and
        // nothing else is sent.
        if (entityHit != null) {
            Entity e = entityHit.m_82443_();
            id = BuiltInRegistries.f_256780_
                    .m_7981_(e.m_6095_()).toString();
            kind = "Entidad";
            // Entities are checked only against the protected-entity list, while a block counts as
            // protected if either the decoration check or the interaction check matches.
            isProtected = cfg.isProtectedEntity(e);
        } else if (blockHit instanceof BlockHitResult bhr
                && blockHit.m_6662_() != HitResult.Type.MISS) {
            BlockState state = player.m_9236_().m_8055_(bhr.m_82425_());
            id = BuiltInRegistries.f_256975_
                    .m_7981_(state.m_60734_()).toString();
            kind = "Bloque";
            isProtected = cfg.isProtectedDecoration(state) || cfg.isInteractionBlocked(state);
        } else {
            player.m_213846_(Component.m_237113_("§cNo estás mirando ningún bloque ni entidad."));
            return;
        }

        // Mensaje con el id en texto clicable — un clic lo copia al portapapeles.
        // The id part carries a COPY_TO_CLIPBOARD click event whose value is the id alone, so the
        // § colour codes around it are not copied.
        player.m_213846_(Component.m_237113_("§6" + kind + ": ")
                .m_7220_(Component.m_237113_("§e" + id + " §7[clic para copiar]")
                        .m_130938_(st -> st.m_131142_(
                                new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, id))))
                .m_7220_(Component.m_237113_(isProtected ? " §a(protegido)" : " §c(no protegido)")));

        // The hint depends on the exact kind text: anything other than "Entidad" is sent to
        // specific_blocks, so renaming the kind strings changes which section is suggested.
        if (!isProtected) {
            String section = kind.equals("Entidad")
                    ? "protected_entities.entities"
                    : "protected_decorations.specific_blocks";
            player.m_213846_(Component.m_237113_("§7Agrégalo en §f" + section
                    + " §7de config/alquileres/protection_config.json y usa §f/parcelas reloadconfig"));
        }
    }

    /**
     * Registers four independent roots, and only /alquileres carries a requires predicate.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {

        // /parcelasmenu — menú normal (disponible para todos)
        dispatcher.register(Commands.m_82127_("parcelasmenu")
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();
                    OpenMenuPacketHelper.sendToPlayer(player);
                    return 1;
                })
        );

        // /parcelas — lista propiedades
        dispatcher.register(Commands.m_82127_("parcelas")
                .executes(ctx -> {
                    // Walks PropertyManager.properties in stored order and prints every entry,
                    // disabled ones included.
                    ServerPlayer player = ctx.getSource().m_81375_();
                    player.m_213846_(Component.m_237113_("§6=== Propiedades ==="));
                    for (Property p : PropertyManager.properties) {
                        // Disabled is checked first. For enabled properties isAvailable runs, and
                        // it clears an expired lease, so simply listing can free properties as a
                        // side effect.
                        String status = !p.enabled ? "§8Desactivada"
                                : p.isAvailable() ? "§aDisponible"
                                : "§cOcupada";
                        String area = p.hasArea() ? "§7[Área]" : "§8[Sin área]";
                        // City mode adds a tag only when on, whereas a missing area is always
                        // shown as [Sin área].
                        String city = p.cityMode ? " §b[Ciudad]" : "";
                        player.m_213846_(Component.m_237113_(
                                "§e" + p.id + " §7→ §f" + p.name + " " + status + " " + area + city
                        ));
                    }
                    return 1;
                })
        );

        // /parcelatrust add/remove/list
        dispatcher.register(Commands.m_82127_("parcelatrust")
                .then(Commands.m_82127_("add")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> {
                                    ServerPlayer owner = ctx.getSource().m_81375_();
                                    ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                                    // Trust is managed only on the property getMyProperty returns
                                    // for the caller's UUID; null means the caller owns none, and
                                    // the command fails with 0.
                                    Property prop = PropertyManager.getMyProperty(owner.m_20148_());
                                    if (prop == null) {
                                        owner.m_213846_(Component.m_237113_("§cNo tienes ninguna propiedad."));
                                        return 0;
                                    }
                                    // addTrusted ignores a UUID already in the list, yet both
                                    // players are still told access was granted.
                                    prop.addTrusted(target.m_20148_());
                                    // Every trust or area change is followed by m_77762_ on the
                                    // PropertySavedData of the caller's level, the same step the
                                    // admin handlers use.
                                    PropertySavedData.get(owner.m_284548_()).m_77762_();
                                    owner.m_213846_(Component.m_237113_("§a✔ §e" + target.m_7755_().getString() + " §apuede construir en §e" + prop.name));
                                    target.m_213846_(Component.m_237113_("§a✔ §e" + owner.m_7755_().getString() + " §ate dio acceso a §e" + prop.name));
                                    return 1;
                                })
                        )
                )
                .then(Commands.m_82127_("remove")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> {
                                    ServerPlayer owner = ctx.getSource().m_81375_();
                                    ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                                    Property prop = PropertyManager.getMyProperty(owner.m_20148_());
                                    if (prop == null) {
                                        owner.m_213846_(Component.m_237113_("§cNo tienes ninguna propiedad."));
                                        return 0;
                                    }
                                    // Removing a player who was never trusted changes nothing but
                                    // still reports a removal, and unlike add, the target is not
                                    // notified.
                                    prop.removeTrusted(target.m_20148_());
                                    PropertySavedData.get(owner.m_284548_()).m_77762_();
                                    owner.m_213846_(Component.m_237113_("§c✖ §e" + target.m_7755_().getString() + " §cya no tiene acceso a §e" + prop.name));
                                    return 1;
                                })
                        )
                )
                .then(Commands.m_82127_("list")
                        .executes(ctx -> {
                            ServerPlayer owner = ctx.getSource().m_81375_();
                            Property prop = PropertyManager.getMyProperty(owner.m_20148_());
                            if (prop == null) {
                                owner.m_213846_(Component.m_237113_("§cNo tienes ninguna propiedad."));
                                return 0;
                            }
                            // An empty trust list gets its own message instead of a bare header.
                            if (prop.trustedPlayers.isEmpty()) {
                                owner.m_213846_(Component.m_237113_("§7No hay jugadores con acceso a §e" + prop.name));
                            } else {
                                owner.m_213846_(Component.m_237113_("§6Acceso en §e" + prop.name + "§6:"));
                                MinecraftServer server = ctx.getSource().m_81377_();
                                // Each name comes from the ServerPlayer when the first lookup
                                // finds one, else from the GameProfileCache entry, else from the
                                // first 8 characters of the UUID string, e.g. 123e4567 for
                                // 123e4567-e89b-12d3-a456-426614174000.
                                for (UUID uuid : prop.trustedPlayers) {
                                    ServerPlayer online = server.m_6846_().m_11259_(uuid);
                                    String pname;
                                    if (online != null) {
                                        pname = online.m_7755_().getString();
                                    } else {
                                        GameProfileCache cache = server.m_129927_();
                                        pname = cache != null && cache.m_11002_(uuid).isPresent()
                                                ? cache.m_11002_(uuid).get().getName()
                                                : uuid.toString().substring(0, 8);
                                    }
                                    owner.m_213846_(Component.m_237113_("§7- §f" + pname));
                                }
                            }
                            return 1;
                        })
                )
        );

        // /alquileres — comandos admin
        dispatcher.register(Commands.m_82127_("alquileres")
                .requires(src -> src.m_6761_(2))

                // Reload
                .then(Commands.m_82127_("reload")
                        .executes(ctx -> {
                            ServerLevel level = ctx.getSource().m_81372_();
                            // Reload uses the source's level for PropertySavedData, and the
                            // reply's count is read afterwards, so it reflects the rebuilt list.
                            ModConfig.reload(level);
                            ctx.getSource().m_288197_(
                                    () -> Component.m_237113_("§aConfig recargada. " + PropertyManager.properties.size() + " propiedades."),
                                    true
                            );
                            return 1;
                        })
                )

                // Abrir panel admin
                .then(Commands.m_82127_("admin")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            OpenMenuPacketHelper.sendAdminPanel(player);
                            return 1;
                        })
                )
                // /alquileres id — muestra el ID del bloque/entidad que se está mirando
                .then(Commands.m_82127_("id")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            // Returns 1 even when showLookedAtId only reports that nothing is
                            // targeted.
                            showLookedAtId(player);
                            return 1;
                        })
                )
                // Herramienta de selección
                .then(Commands.m_82127_("tool")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            // Each run creates a fresh tool through AreaSelectionTool.createTool,
                            // and repeated runs are not deduplicated.
                            player.m_150109_().m_36054_(AreaSelectionTool.createTool());
                            player.m_213846_(Component.m_237113_(
                                    "§a[Herramienta] §6Selector de Área §7recibido. §aClic izquierdo §7= esquina 1, §bClic derecho §7= esquina 2."
                            ));
                            return 1;
                        })
                )

                // Área
                .then(Commands.m_82127_("setarea")
                        .then(Commands.m_82129_("id", StringArgumentType.string())
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    String id = StringArgumentType.getString(ctx, "id");
                                    // StringArgumentType.string accepts one word or a quoted
                                    // string, so an id containing spaces must be quoted.
                                    Property property = PropertyManager.getById(id);
                                    if (property == null) {
                                        player.m_213846_(Component.m_237113_("§cPropiedad '§e" + id + "§c' no encontrada."));
                                        return 0;
                                    }
                                    // The selection is kept per calling player; null means none
                                    // exists, for example after a previous setarea consumed it.
                                    PropertyArea area = AreaSelectionTool.getSelection(player);
                                    if (area == null) {
                                        player.m_213846_(Component.m_237113_("§cSin selección. Usa §6/alquileres tool §cprimero."));
                                        return 0;
                                    }
                                    // The area is assigned and marked before the selection is
                                    // cleared, so each successful setarea consumes the selection
                                    // and the next one needs new corners.
                                    property.area = area;
                                    PropertySavedData.get(player.m_284548_()).m_77762_();
                                    AreaSelectionTool.clearSelection(player);
                                    player.m_213846_(Component.m_237113_(
                                            "§a[Área] Asignada a §e" + property.name + "§7: §f" + area.toString()
                                    ));
                                    return 1;
                                })
                        )
                )
                .then(Commands.m_82127_("cleararea")
                        .then(Commands.m_82129_("id", StringArgumentType.string())
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    String id = StringArgumentType.getString(ctx, "id");
                                    Property property = PropertyManager.getById(id);
                                    if (property == null) {
                                        player.m_213846_(Component.m_237113_("§cPropiedad no encontrada."));
                                        return 0;
                                    }
                                    // Clearing makes hasArea false, and the property stays listed,
                                    // shown as [Sin área].
                                    property.area = null;
                                    PropertySavedData.get(player.m_284548_()).m_77762_();
                                    player.m_213846_(Component.m_237113_("§aÁrea eliminada de §e" + property.name));
                                    return 1;
                                })
                        )
                )
                .then(Commands.m_82127_("citymode")
                        .then(Commands.m_82129_("id", StringArgumentType.string())
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    String id = StringArgumentType.getString(ctx, "id");
                                    Property property = PropertyManager.getById(id);
                                    if (property == null) {
                                        player.m_213846_(Component.m_237113_("§cPropiedad no encontrada."));
                                        return 0;
                                    }
                                    // A toggle, not a setter: running it twice restores the
                                    // previous mode. With city mode on, canBuild refuses everyone
                                    // including the owner, while canInteract admits everyone.
                                    property.cityMode = !property.cityMode;
                                    PropertySavedData.get(player.m_284548_()).m_77762_();
                                    String estado = property.cityMode ? "§aACTIVADO" : "§cDESACTIVADO";
                                    player.m_213846_(Component.m_237113_(
                                            "§bModo Ciudad §e" + property.name + "§7: " + estado
                                    ));
                                    return 1;
                                })
                        )
                )
                .then(Commands.m_82127_("areainfo")
                        .then(Commands.m_82129_("id", StringArgumentType.string())
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    String id = StringArgumentType.getString(ctx, "id");
                                    Property property = PropertyManager.getById(id);
                                    if (property == null) {
                                        player.m_213846_(Component.m_237113_("§cPropiedad no encontrada."));
                                        return 0;
                                    }
                                    if (!property.hasArea()) {
                                        player.m_213846_(Component.m_237113_("§e" + property.name + " §cno tiene área."));
                                        return 0;
                                    }
                                    PropertyArea area = property.area;
                                    player.m_213846_(Component.m_237113_("§6[Área] §e" + property.name));
                                    player.m_213846_(Component.m_237113_("§7Min: §f" + area.x1 + ", " + area.y1 + ", " + area.z1));
                                    player.m_213846_(Component.m_237113_("§7Max: §f" + area.x2 + ", " + area.y2 + ", " + area.z2));
                                    // Both corners count inclusively: x1=0 and x2=9 give 10
                                    // columns, so a 10x5x10 area reports 500 blocks. This expects
                                    // each 1-coordinate not to exceed its 2-coordinate, as the Min
                                    // and Max labels imply.
                                    int vol = (area.x2-area.x1+1) * (area.y2-area.y1+1) * (area.z2-area.z1+1);
                                    player.m_213846_(Component.m_237113_("§7Volumen: §e" + vol + " §7bloques"));
                                    player.m_213846_(Component.m_237113_("§7Ciudad: " + (property.cityMode ? "§aSí" : "§cNo")));
                                    player.m_213846_(Component.m_237113_("§7Activa: " + (property.enabled ? "§aSí" : "§cNo")));
                                    return 1;
                                })
                        )
                )
        );
    }
}
