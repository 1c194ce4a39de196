/*
 * Enforces area protection through Forge events. register attaches nine static listeners. Each
 * listener skips the m_5776_ side, lets players passing m_20310_(2) through, and otherwise cancels
 * the event when the position involved lies in a Property that refuses the player. Every position
 * goes through getPropertyAt, then through that Property's canBuild or canInteract with the
 * player's m_20148_ value. ProtectionConfig.get() supplies the switches, the blocked item, block
 * and entity lists, and the refusal messages. When the AreaSelectionTool is held, it is handled
 * before anything else, so left and right clicks set selection corners instead of acting on the
 * world.
 */
package com.example;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ArmorStandItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.HangingEntityItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.BlastFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CraftingTableBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.EnchantmentTableBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.NoteBlock;
import net.minecraft.world.level.block.SmokerBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class AreaProtectionHandler {

    /**
     * Must run once before events fire, because each call adds another copy of every listener,
     * which would then run its checks and send its messages twice.
     */
    public static void register() {
        IEventBus bus = MinecraftForge.EVENT_BUS;

        // Every listener uses NORMAL priority and passes false for receiving canceled events, so a
        // handler is skipped for an event that an earlier listener already canceled.
        bus.addListener(EventPriority.NORMAL, false, PlayerInteractEvent.LeftClickBlock.class, AreaProtectionHandler::onAttackBlock);
        bus.addListener(EventPriority.NORMAL, false, PlayerInteractEvent.RightClickItem.class,  AreaProtectionHandler::onUseItem);
        bus.addListener(EventPriority.NORMAL, false, BlockEvent.BreakEvent.class,               AreaProtectionHandler::onBlockBreak);
        bus.addListener(EventPriority.NORMAL, false, AttackEntityEvent.class,                   AreaProtectionHandler::onAttackEntity);
        bus.addListener(EventPriority.NORMAL, false, PlayerInteractEvent.EntityInteract.class,          AreaProtectionHandler::onUseEntity);
        bus.addListener(EventPriority.NORMAL, false, PlayerInteractEvent.EntityInteractSpecific.class,  AreaProtectionHandler::onUseEntitySpecific);
        bus.addListener(EventPriority.NORMAL, false, PlayerInteractEvent.RightClickBlock.class, AreaProtectionHandler::onUseBlock);
        bus.addListener(EventPriority.NORMAL, false, ProjectileImpactEvent.class,               AreaProtectionHandler::onProjectileImpact);
        bus.addListener(EventPriority.NORMAL, false, ExplosionEvent.Detonate.class,             AreaProtectionHandler::onExplosion);
    }

    // ── Herramienta de selección ──────────────────────────────────────────────

    private static void onAttackBlock(PlayerInteractEvent.LeftClickBlock event) {
        // Returns early when the level's m_5776_ is true; the START filter below keeps corner 1
        // from being set again for the later actions of the same click.
        if (event.getLevel().m_5776_()) return;
        // Solo actuar en el START
        if (event.getAction() != PlayerInteractEvent.LeftClickBlock.Action.START) return;
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        // Only a stack from m_21205_ that isTool accepts sets corner 1; any other left click falls
        // through to normal handling and to onBlockBreak.
        if (!AreaSelectionTool.isTool(sp.m_21205_())) return;

        BlockPos pos = event.getPos();
        AreaSelectionTool.setPos1(sp, pos);
        // Canceling stops the normal left-click handling of the block, and the packets below
        // resend its state so the player's view matches the server.
        event.setCanceled(true);

        // Forzar actualización visual del bloque en el cliente
        ServerLevel level = sp.m_284548_();
        // Sends the block's current state at pos through f_8906_, built from the server level.
        sp.f_8906_.m_9829_(new ClientboundBlockUpdatePacket(level, pos));
        BlockEntity be = level.m_7702_(pos);
        // Blocks without a block entity get only the state packet; a null from m_58483_ is also
        // skipped, so no null packet is sent.
        if (be != null) {
            Packet<ClientGamePacketListener> pkt = be.m_58483_();
            if (pkt != null) sp.f_8906_.m_9829_(pkt);
        }
    }

    private static void onUseItem(PlayerInteractEvent.RightClickItem event) {
        // Solo procesar en el servidor
        if (event.getLevel().m_5776_()) return;

        if (!(event.getEntity() instanceof ServerPlayer sp)) return;

        // With the tool held, corner 2 comes from a 100.0 ray through m_19907_. If the hit is not
        // a BlockHitResult (for example, clicking at open sky), the player's own m_20183_ position
        // is used instead.
        if (AreaSelectionTool.isTool(sp.m_21205_())) {
            // Si es la herramienta, se marca la esquina 2 y se cancela el evento
            
            HitResult target = sp.m_19907_(100.0, 0, false); 
            BlockPos pos;
            if (target instanceof BlockHitResult bhr) {
                pos = bhr.m_82425_();
            } else {
                pos = sp.m_20183_();
            }

            AreaSelectionTool.setPos2(sp, pos);
            // SUCCESS plus cancellation reports the click as handled while keeping the item's own
            // use from running.
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
            return;
        }
        
        // Bloquear items si config lo dice
        if (sp.m_20310_(2)) return; // Admins pueden usar todo
        // Unlike the tool check, which reads m_21205_, the stack here comes from the hand that
        // fired the event.
        ItemStack stack = sp.m_21120_(event.getHand());
        ProtectionConfig cfg = ProtectionConfig.get();
        if (cfg.isItemBlocked(stack)) {
            // A blocked item is checked only against a short 5.0 ray. A miss or a non-block hit
            // lets the item through, and the property is looked up at front, derived from the hit
            // block and m_82434_, not at the hit block itself.
            HitResult target = sp.m_19907_(5.0, 0, false);
            if (target instanceof BlockHitResult bhr) {
                BlockPos front = bhr.m_82425_().m_121945_(bhr.m_82434_());
                Property p = getPropertyAt(front);
                // An unclaimed front (null) allows the use; only a Property whose canBuild refuses
                // the player blocks it, with FAIL as the result.
                if (p != null && !p.canBuild(sp.m_20148_())) {
                    sp.m_213846_(Component.m_237113_(cfg.messages.no_item_use));
                    event.setCancellationResult(InteractionResult.FAIL);
                    event.setCanceled(true);
                }
            }
        }
    }

    // ── Protección de bloques ─────────────────────────────────────────────────

    private static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getPlayer() instanceof ServerPlayer sp)) return;
        if (sp.m_20310_(2)) return; // admins pueden romper

        // Con la herramienta de selección en la mano nunca se rompe el bloque
        if (AreaSelectionTool.isTool(sp.m_21205_())) { event.setCanceled(true); return; }

        BlockPos pos = event.getPos();
        // Breaking outside every property is never restricted here.
        Property p = getPropertyAt(pos);
        if (p == null) return;

        // Protected decorations are refused before canBuild is asked, so inside any property even
        // players that canBuild accepts cannot break them; only the m_20310_(2) bypass above lets
        // them.
        if (ProtectionConfig.get().isProtectedDecoration(event.getState())) {
            sp.m_213846_(Component.m_237113_(ProtectionConfig.get().messages.no_break));
            event.setCanceled(true);
            return;
        }

        if (!p.canBuild(sp.m_20148_())) {
            // City properties get the configured no_build text, while other properties are named
            // in a fixed message built from p.name.
            if (p.cityMode) {
                sp.m_213846_(Component.m_237113_(ProtectionConfig.get().messages.no_build));
            } else {
                sp.m_213846_(Component.m_237113_("§c✗ No tienes permiso para construir en: §e" + p.name));
            }
            event.setCanceled(true);
        }
    }

    private static void onAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();
        Entity target = event.getTarget();
        if (player.m_9236_().m_5776_()) return;
        if (!(player instanceof ServerPlayer sp)) return;
        if (sp.m_20310_(2)) return;

        // Protección de entidades configuradas
        if (ProtectionConfig.get().protected_entities.block_breaking && isProtectedEntity(target)) {
                // The protected entity's own block position picks the property, not the attacker's
                // position.
                BlockPos pos = target.m_20183_();
            Property p = getPropertyAt(pos);
            if (p != null && !p.canBuild(sp.m_20148_())) {
                sp.m_213846_(Component.m_237113_(ProtectionConfig.get().messages.no_break));
                event.setCanceled(true);
                return;
            }
        }

        // Beyond this point the rule is PvP, so only Player targets continue, and only when
        // isPvpBlocked is on.
        if (!(target instanceof Player)) return;
        if (!ProtectionConfig.get().isPvpBlocked()) return;
        BlockPos victimPos = target.m_20183_();
        Property victimProp = getPropertyAt(victimPos);
        Property attackerProp = getPropertyAt(sp.m_20183_());
        // The attack is refused when either the victim or the attacker stands in any property,
        // without asking canBuild. For example, an attacker outside every area hitting a victim
        // inside a city area is refused.
        if (victimProp != null || attackerProp != null) {
            sp.m_213846_(Component.m_237113_(ProtectionConfig.get().messages.no_pvp));
            event.setCanceled(true);
        }
    }

    // ── Bloquear interacción con entidades ────────────────────────────────────

    private static void onUseEntity(PlayerInteractEvent.EntityInteract event) {
        // Both interact events share checkUseEntity; a false result cancels with FAIL, and the
        // message has already been sent by the check.
        if (!checkUseEntity(event.getEntity(), event.getTarget())) {
            event.setCancellationResult(InteractionResult.FAIL);
            event.setCanceled(true);
        }
    }

    private static void onUseEntitySpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (!checkUseEntity(event.getEntity(), event.getTarget())) {
            event.setCancellationResult(InteractionResult.FAIL);
            event.setCanceled(true);
        }
    }

    /**
     * Returns true to allow the interaction, and all three early returns allow it. It refuses only
     * when block_interaction is on, the entity is protected, and the property at the entity's
     * position refuses canBuild.
     */
    private static boolean checkUseEntity(Player player, Entity entity) {
        if (player.m_9236_().m_5776_()) return true;
        if (!(player instanceof ServerPlayer sp)) return true;
        if (sp.m_20310_(2)) return true;

        // Entidades protegidas
        if (ProtectionConfig.get().protected_entities.block_interaction && isProtectedEntity(entity)) {
            BlockPos pos = entity.m_20183_();
            Property p = getPropertyAt(pos);
            if (p != null && !p.canBuild(sp.m_20148_())) {
                sp.m_213846_(Component.m_237113_(ProtectionConfig.get().messages.no_interaction));
                return false;
            }
        }

    return true;
    }

    private static void onUseBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        if (sp.m_20310_(2)) return;

        // Si es la herramienta de selección, dejarla pasar
        if (AreaSelectionTool.isTool(sp.m_21205_())) return;

        // Only FAIL cancels the event; PASS leaves normal block use to run.
        InteractionResult result = useBlock(sp, event.getLevel(), event.getHand(), event.getHitVec());
        if (result == InteractionResult.FAIL) {
                event.setCancellationResult(result);
                event.setCanceled(true);
        }
    }

    /**
     * Checks run in a fixed order, and the first branch that returns decides the outcome. pos is
     * the clicked block; placePos is derived from pos and the hit's m_82434_.
     */
    private static InteractionResult useBlock(ServerPlayer sp, Level world, InteractionHand hand,
            BlockHitResult hitResult) {
        ProtectionConfig cfg = ProtectionConfig.get();
        ItemStack  stack      = sp.m_21120_(hand);
        BlockPos   pos        = hitResult.m_82425_();
        BlockPos   placePos   = pos.m_121945_(hitResult.m_82434_());
        BlockState blockState = world.m_8055_(pos);
        Block      block      = blockState.m_60734_();

        // ── 0) Decoraciones protegidas: ni interactuar (top-level check) ──────
        if (cfg.isProtectedDecoration(blockState)) {
            // Decorations are tested with canInteract, while step 0b uses canBuild, so a player
            // allowed to interact but not build passes here yet can still be refused at 0b.
            Property p = getPropertyAt(pos);
            if (p != null && !p.canInteract(sp.m_20148_())) {
                sp.m_213846_(Component.m_237113_(cfg.messages.no_interaction));
                return InteractionResult.FAIL;
            }
        }

        // ── 0b) Bloques de interacciones bloqueadas (config): ni interactuar ──
        if (cfg.isInteractionBlocked(blockState)) {
            Property p = getPropertyAt(pos);
            if (p != null && !p.canBuild(sp.m_20148_())) {
                sp.m_213846_(Component.m_237113_(cfg.messages.no_interaction));
                return InteractionResult.FAIL;
            }
        }

        // ── 0c) Clic con estos items: bloquear si el bloque objetivo o destino está protegido ──
        if (stack.m_150930_(Items.f_42409_) || stack.m_150930_(Items.f_42613_)) {
            // For the two listed items, the clicked block is checked first, and placePos is
            // consulted only when the clicked block is outside every property. For example,
            // clicking an unclaimed block whose placePos lies in a claim the player cannot build
            // in is refused.
            Property p = getPropertyAt(pos);   // bloque objetivo
            if (p == null) p = getPropertyAt(placePos); // bloque destino
            if (p != null && !p.canBuild(sp.m_20148_())) {
                sp.m_213846_(Component.m_237113_(cfg.messages.no_item_use));
                return InteractionResult.FAIL;
            }
        }

        // ── 1) Bloques interactuables (agachado y con item en mano no se usan: pasa a 2 y 3) ──
        if (isInteractable(block) && !(sp.m_36341_() && !stack.m_41619_())) {
            // Once this branch is entered, its result is final: PASS when the block is unclaimed
            // or canInteract allows, FAIL otherwise. Steps 2 and 3 are then never reached, even
            // with a block item in hand.
            Property p = getPropertyAt(pos);
            if (p == null) return InteractionResult.PASS;
            if (p.canInteract(sp.m_20148_())) return InteractionResult.PASS;
            sp.m_213846_(Component.m_237113_(cfg.messages.no_interaction));
            return InteractionResult.FAIL;
        }

        // ── 2) Entidades colgantes / armor stand ─────────────────────────────
        if (stack.m_41720_() instanceof HangingEntityItem
         || stack.m_41720_() instanceof ArmorStandItem) {
            // Hanging items and armor stands check only placePos with canBuild. Otherwise they
            // return PASS, so they never reach the block placement step.
            Property p = getPropertyAt(placePos);
            if (p != null && !p.canBuild(sp.m_20148_())) {
                sp.m_213846_(Component.m_237113_(cfg.messages.no_build));
                return InteractionResult.FAIL;
            }
            return InteractionResult.PASS;
        }

        // ── 3) Colocar bloques ───────────────────────────────────────────────
        if (stack.m_41720_() instanceof BlockItem) {
            // 3a) Bloque concreto bloqueado por config
            if (cfg.isBlockPlacementBlocked(stack)) {
                // Repeats the same placePos lookup and canBuild test as step 3b, so the outcome
                // for a placement-blocked item matches 3b. The only difference is that non-city
                // properties show the no_build text here instead of the message naming the
                // property.
                Property p = getPropertyAt(placePos);
                if (p != null && !p.canBuild(sp.m_20148_())) {
                    sp.m_213846_(Component.m_237113_(cfg.messages.no_build));
                    return InteractionResult.FAIL;
                }
            }
            // 3b) Protección general de construcción por área
            Property p = getPropertyAt(placePos);
            if (p == null) return InteractionResult.PASS;
            if (p.canBuild(sp.m_20148_())) return InteractionResult.PASS;
            if (p.cityMode) {
                sp.m_213846_(Component.m_237113_(cfg.messages.no_build));
            } else {
                sp.m_213846_(Component.m_237113_("§c✗ No puedes construir en: §e" + p.name));
            }
            return InteractionResult.FAIL;
        }

        // Any other held item, including an empty hand on a non-interactable block, is left to
        // normal handling.
        return InteractionResult.PASS;
    }

    private static boolean isProtectedEntity(Entity entity) {
        return ProtectionConfig.get().isProtectedEntity(entity);
    }

    // ── Proyectiles protegidos ────────────────────────────────────────────────
    private static void onProjectileImpact(ProjectileImpactEvent event) {
        Projectile projectile = event.getProjectile();
        if (projectile.m_9236_().m_5776_()) return;
        // Only entity hits are considered; projectiles striking blocks pass untouched.
        if (!(event.getRayTraceResult() instanceof EntityHitResult ehr)) return;

        ProtectionConfig cfg = ProtectionConfig.get();
        // Shares the block_breaking switch with the melee check in onAttackEntity.
        if (!cfg.protected_entities.block_breaking) return;

        Entity target = ehr.m_82443_();
        if (!isProtectedEntity(target)) return;

        BlockPos pos = target.m_20183_();
        Property p = getPropertyAt(pos);
        if (p == null) return;

        // If the shooter from m_19749_ is not a ServerPlayer (for example, a mob or a null owner),
        // the impact is canceled without a message, so a protected entity inside any property is
        // shielded from such projectiles.
        Entity shooter = projectile.m_19749_();
        if (shooter instanceof ServerPlayer sp) {
            if (sp.m_20310_(2)) return; // admins pueden
            if (p.canBuild(sp.m_20148_())) return; // quien puede construir, puede
            sp.m_213846_(Component.m_237113_(cfg.messages.no_break));
        }
        event.setCanceled(true);
    }

    // ── Explosiones protegidas ────────────────────────────────────────────────
    private static void onExplosion(ExplosionEvent.Detonate event) {
        if (event.getLevel().m_5776_()) return;
        if (!ProtectionConfig.get().protected_entities.block_breaking) return;

        // Removes from the affected list each protected entity standing in any property, whoever
        // caused the blast; only the entity list is edited, so affected blocks are left as they
        // are.
        event.getAffectedEntities().removeIf(e ->
            isProtectedEntity(e) && getPropertyAt(e.m_20183_()) != null
        );
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /**
     * Devuelve la primera propiedad que no es ciudad (cityMode=false) cuyo área
     * contiene el punto. Si en ese punto solo hay ciudades, devuelve la última
     * ciudad encontrada; si no hay ninguna, null.
     */
    public static Property getPropertyAt(BlockPos pos) {
        // Guardamos la última ciudad encontrada como último recurso
        Property cityFallback  = null;
        // The iteration order of PropertyManager.properties settles overlaps. For example, with
        // cities A and B and a non-city C all containing pos, C is returned; without C, B is
        // returned because it is the last city seen.
        for (Property p : PropertyManager.properties) {
            // Properties without an area are skipped, and hasArea is tested before area.contains
            // is called.
            if (p.hasArea() && p.area.contains(pos)) {
                if (p.cityMode) {
                    cityFallback = p; // anotar pero no devolver todavía
                } else {
                    return p; // primera propiedad no ciudad encontrada → devolver esa
                }
            }
        }
        // Sin otra propiedad: devolver la ciudad si existe
        return cityFallback;
    }

    /**
     * instanceof also matches subclasses of these block classes, so blocks extending them count as
     * interactable in step 1 of useBlock.
     */
    private static boolean isInteractable(Block block) {
        return block instanceof DoorBlock
            || block instanceof TrapDoorBlock
            || block instanceof FenceGateBlock
            || block instanceof CraftingTableBlock
            || block instanceof FurnaceBlock
            || block instanceof BlastFurnaceBlock
            || block instanceof SmokerBlock
            || block instanceof EnchantmentTableBlock
            || block instanceof AnvilBlock
            || block instanceof ButtonBlock
            || block instanceof LeverBlock
            || block instanceof BedBlock
            || block instanceof NoteBlock;
    }
}
