package host;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ArmorStandItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.HangingEntityItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.network.NetworkRegistry;

/**
 * The dedicated server: its overworld, commands and players, and what a player does in it.
 * Lines it does not know are reported, not thrown.
 */
public final class ServerSide extends Side {
    private static final double REACH = 5.0;

    private final MinecraftServer server;
    private final ServerLevel level;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Consumer<String> out;
    private ServerPlayer player;
    private final Set<String> placed = new HashSet<>();
    private final Map<String, Item> items = new HashMap<>();

    public ServerSide(Path gameFolder, String modClass, Consumer<String> out) throws ReflectiveOperationException {
        super(gameFolder, modClass);
        this.out = out;
        server = new MinecraftServer(gameFolder.resolve("world"));
        server.chat = (name, text) -> out.accept("[" + name + "] " + text);
        level = server.m_129783_();
        // Only these two events are posted; a Forge server also posts ServerAboutToStartEvent and
        // ServerStartingEvent, and its mod loading events, before ServerStartedEvent.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    /** A player joins; with toClient, it is the player of the connected client. Returns its UUID. */
    public String join(String name, BiConsumer<String, byte[]> toClient) {
        // Offline mode: a player's UUID follows from the name, so it is the same at every start.
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer p = new ServerPlayer(server, level, new GameProfile(uuid, name));
        p.f_8906_ = new ServerGamePacketListenerImpl(new Connection(toClient));
        p.moveTo(0.5, 64, 0.5, 0, 0);
        server.m_129927_().add(new GameProfile(uuid, name));
        server.m_6846_().m_11314_().add(p);
        level.entities.add(p);
        if (toClient != null) player = p;
        // No PlayerEvent.PlayerLoggedInEvent is posted here, unlike a Forge server when a player
        // logs in.
        out.accept("* " + name + " se ha unido");
        return uuid.toString();
    }

    @Override
    public void receive(String channel, byte[] data) {
        NetworkRegistry.receive(channel, data, player);
    }

    public void tick() {
        // Only the two server tick events are posted; no level, entity or player tick runs, unlike
        // a running server.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
    }

    /** As a server does when it stops: its data storage is saved. */
    public void stop() {
        level.m_8895_().m_78151_();
    }

    /** One action of the player, or of another with "as <name> <line>"; false if unknown. */
    public boolean act(String line) {
        ServerPlayer p = player;
        if (line.startsWith("as ")) {
            String[] w = line.split(" ", 3);
            p = byName(w[1]);
            if (p == null || w.length < 3) return true;
            line = w[2];
        }
        if (line.startsWith("/")) {
            command(p, line.substring(1));
            return true;
        }
        String[] w = line.split(" ");
        try {
            switch (w[0]) {
                case "join" -> join(w[1], null);
                case "op", "deop" -> {
                    ServerPlayer target = byName(w[1]);
                    if (target != null) {
                        // op gives level 2 here; a dedicated server's op gives the
                        // op-permission-level of server.properties, 4 by default.
                        target.permissionLevel = w[0].equals("op") ? 2 : 0;
                        out.accept("* " + w[1] + (w[0].equals("op") ? " es operador" : " ya no es operador"));
                    }
                }
                case "give" -> {
                    int count = w.length > 2 ? Integer.parseInt(w[2]) : 1;
                    p.m_150109_().m_36054_(new ItemStack(item(w[1]), count));
                    out.accept("* " + name(p) + " recibe " + count + " " + w[1]);
                }
                case "select" -> p.m_150109_().selected = java.util.Objects.checkIndex(Integer.parseInt(w[1]), 9);
                case "tp" -> p.moveTo(num(w[1]), num(w[2]), num(w[3]),
                        w.length > 5 ? (float) num(w[4]) : p.yRot, w.length > 5 ? (float) num(w[5]) : p.xRot);
                case "setblock" -> {
                    level.setBlock(pos(w, 1), new BlockState(block(w[4])));
                    placed.add(full(w[4]));
                }
                case "summon" -> {
                    Entity e = new Entity(type(w[1]), level);
                    e.moveTo(num(w[2]), num(w[3]), num(w[4]), 0, 0);
                    level.entities.add(e);
                }
                case "attack" -> attack(p);
                case "use" -> {
                    p.sneaking = w.length > 1 && w[1].equals("sneak");
                    use(p);
                }
                case "shoot" -> shoot(p);
                case "explode" -> explode(new Vec3(num(w[1]), num(w[2]), num(w[3])), num(w[4]));
                default -> { return false; }
            }
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            out.accept("* Línea no válida: " + line);
        }
        return true;
    }

    private void command(ServerPlayer p, String command) {
        try {
            dispatcher.execute(command, new CommandSourceStack(p));
        } catch (CommandSyntaxException e) {
            p.m_213846_(Component.m_237113_("§c" + e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            p.m_213846_(Component.m_237113_("§cError inesperado al ejecutar el comando"));
        }
    }

    private void attack(ServerPlayer p) {
        HitResult hit = target(p, REACH);
        if (hit instanceof EntityHitResult eh) {
            Entity target = eh.m_82443_();
            if (!MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(p, target))) hurt(target, name(p) + " golpea");
        } else if (hit instanceof BlockHitResult bh) {
            BlockPos pos = bh.m_82425_();
            PlayerInteractEvent.LeftClickBlock click = new PlayerInteractEvent.LeftClickBlock(p, pos, PlayerInteractEvent.LeftClickBlock.Action.START);
            if (MinecraftForge.EVENT_BUS.post(click)) return;
            BlockState state = level.m_8055_(pos);
            if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, p))) return;
            // The block breaks at the first hit and drops nothing; in survival a block breaks only
            // after its mining time and drops items.
            level.setBlock(pos, net.minecraft.world.level.Level.AIR);
            out.accept("* " + name(p) + " rompe " + state.m_60734_().id + " en " + pos);
        } else {
            out.accept("* " + name(p) + " no alcanza nada");
        }
    }

    private void use(ServerPlayer p) {
        HitResult hit = target(p, REACH);
        ItemStack held = p.m_21205_();
        if (hit instanceof EntityHitResult eh) {
            Entity target = eh.m_82443_();
            if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(p, InteractionHand.MAIN_HAND, target))
                    || MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(p, InteractionHand.MAIN_HAND, target))) return;
            out.accept("* " + name(p) + " usa " + target.m_6095_().id);
            return;
        }
        String on = "";
        if (hit instanceof BlockHitResult bh) {
            if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, InteractionHand.MAIN_HAND, bh.m_82425_(), bh))) return;
            Block block = level.m_8055_(bh.m_82425_()).m_60734_();
            on = block.id.toString();
            // A door, a crafting table and the like are used, unless the player sneaks with an item in hand.
            if (block.getClass() != Block.class && !(p.m_36341_() && !held.m_41619_())) {
                out.accept("* " + name(p) + " usa " + on);
                return;
            }
            if (held.m_41720_() instanceof BlockItem bi) {
                BlockPos place = bh.m_82425_().m_121945_(bh.m_82434_());
                // The target space is not checked and no BlockEvent.EntityPlaceEvent is posted,
                // unlike a Forge server when a player places a block.
                level.setBlock(place, new BlockState(bi.block));
                held.m_41774_(1);
                out.accept("* " + name(p) + " coloca " + bi.id + " en " + place);
                return;
            }
        }
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(p, InteractionHand.MAIN_HAND))) return;
        String item = held.m_41619_() ? "" : held.m_41720_().id.toString();
        String what = item.isEmpty() ? on : on.isEmpty() ? item : item + " sobre " + on;
        if (!what.isEmpty()) out.accept("* " + name(p) + " usa " + what);
    }

    private void shoot(ServerPlayer p) {
        Projectile arrow = new Projectile(new EntityType<>("minecraft:arrow", 0.5F, 0.5F), level);
        arrow.owner = p;
        // The arrow hits at once along the look line within 64 blocks, with no flight or fall,
        // unlike a shot arrow, which is an entity that moves each tick.
        if (!(target(p, 64) instanceof EntityHitResult hit)) out.accept("* La flecha no alcanza a nadie");
        else if (!MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(arrow, hit))) hurt(hit.m_82443_(), "La flecha alcanza");
    }

    private void explode(Vec3 center, double radius) {
        List<Entity> affected = new ArrayList<>();
        for (Entity e : level.entities) {
            if (center.m_82557_(new Vec3(e.x, e.y, e.z)) <= radius * radius) affected.add(e);
        }
        // Only entities in the radius count and no block is harmed; a game explosion also breaks
        // blocks, lists them in Detonate and scales damage by distance.
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, affected));
        if (affected.isEmpty()) out.accept("* La explosión no alcanza a nadie");
        for (Entity e : affected) hurt(e, "La explosión alcanza");
    }

    /** A hit player is only hurt; any other entity (armor stand, frame, painting) breaks. */
    private void hurt(Entity target, String what) {
        // A player loses no health here, and any other entity goes at one hit; in survival an
        // armor stand needs two quick hits and an item frame first drops its item.
        if (target instanceof Player) {
            out.accept("* " + what + " a " + name(target));
        } else {
            level.entities.remove(target);
            out.accept("* " + what + " " + target.m_6095_().id + ", que se rompe");
        }
    }

    /** What the player looks at within reach: the nearest entity before any block, else the block. */
    private HitResult target(ServerPlayer p, double reach) {
        HitResult block = p.m_19907_(reach, 0, false);
        Vec3 eye = p.m_146892_();
        Vec3 look = p.m_20252_(1).m_82490_(reach);
        double maxSq = block.m_6662_() == HitResult.Type.MISS ? reach * reach : block.m_82450_().m_82557_(eye);
        EntityHitResult entity = ProjectileUtil.m_37287_(p, eye, eye.m_82549_(look), p.m_20191_().m_82369_(look).m_82400_(1),
                e -> e != p, maxSq);
        if (entity != null) return entity;
        return block.m_6662_() == HitResult.Type.MISS ? null : block;
    }

    private ServerPlayer byName(String name) {
        for (ServerPlayer p : server.m_6846_().m_11314_()) if (name(p).equalsIgnoreCase(name)) return p;
        out.accept("* No hay ningún jugador " + name);
        return null;
    }

    private static String name(Entity e) {
        return e.m_7755_().getString();
    }

    private static double num(String s) {
        return Double.parseDouble(s);
    }

    private static BlockPos pos(String[] w, int i) {
        return new BlockPos(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
    }

    private static String full(String id) {
        return id.contains(":") ? id : "minecraft:" + id;
    }

    /** The vanilla blocks the mod tells apart by class; any other id is a plain block. */
    private static final Map<String, java.util.function.Function<String, Block>> BLOCKS = Map.ofEntries(
            Map.entry("anvil", AnvilBlock::new), Map.entry("crafting_table", CraftingTableBlock::new),
            Map.entry("furnace", FurnaceBlock::new), Map.entry("blast_furnace", BlastFurnaceBlock::new),
            Map.entry("smoker", SmokerBlock::new), Map.entry("enchanting_table", EnchantmentTableBlock::new),
            Map.entry("lever", LeverBlock::new), Map.entry("note_block", NoteBlock::new));

    static Block block(String id) {
        id = full(id);
        String path = id.substring(id.indexOf(':') + 1);
        if (id.startsWith("minecraft:")) {
            if (BLOCKS.containsKey(path)) return BLOCKS.get(path).apply(id);
            if (path.endsWith("_trapdoor")) return new TrapDoorBlock(id);
            if (path.endsWith("_door")) return new DoorBlock(id);
            if (path.endsWith("_fence_gate")) return new FenceGateBlock(id);
            if (path.endsWith("_button")) return new ButtonBlock(id);
            if (path.endsWith("_bed")) return new BedBlock(id);
        }
        return new Block(id);
    }

    /** An entity type with about the size of its vanilla box. */
    private static EntityType<Entity> type(String id) {
        id = full(id);
        return switch (id) {
            case "minecraft:armor_stand" -> new EntityType<>(id, 0.5F, 1.975F);
            case "minecraft:item_frame", "minecraft:glow_item_frame" -> new EntityType<>(id, 0.75F, 0.75F);
            case "minecraft:painting" -> new EntityType<>(id, 1F, 1F);
            default -> new EntityType<>(id, 0.6F, 1.8F);
        };
    }

    /** As a registry does, one item per id, so that stacks of the same id merge and compare equal. */
    private Item item(String id) {
        return items.computeIfAbsent(full(id), this::newItem);
    }

    private Item newItem(String id) {
        return switch (id) {
            case "minecraft:feather" -> Items.f_42402_;
            case "minecraft:flint_and_steel" -> Items.f_42409_;
            case "minecraft:fire_charge" -> Items.f_42613_;
            case "minecraft:armor_stand" -> new ArmorStandItem(id);
            case "minecraft:item_frame", "minecraft:glow_item_frame", "minecraft:painting" -> new HangingEntityItem(id);
            default -> isBlock(id) ? new BlockItem(block(id)) : new Item(id);
        };
    }

    /** Vanilla block ids by name and by family, and any id already placed with setblock. */
    private boolean isBlock(String id) {
        String path = id.substring(id.indexOf(':') + 1);
        return placed.contains(id) || id.startsWith("minecraft:") && (BLOCKS.containsKey(path)
                || path.matches("stone|dirt|grass_block|cobblestone|sand|gravel|glass|bricks|tnt|obsidian|torch|chest|trapped_chest|barrel|shulker_box")
                || path.matches(".*_(planks|log|wool|stairs|slab|wall|fence|door|trapdoor|fence_gate|button|bed|shulker_box|glass)"));
    }
}
