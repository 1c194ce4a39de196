package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Player: a profile, a permission level and an inventory. */
public class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = new EntityType<>("minecraft:player", 0.6F, 1.8F);

    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    /** 0 for a player, 2 or more for an operator. */
    public int permissionLevel;
    /** Whether the player sneaks, so that a click with an item in hand uses the item, not the block. */
    public boolean sneaking;

    public Player(Level level, GameProfile profile) {
        super(TYPE, level);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    @Override
    public Component m_7755_() { return Component.m_237113_(profile.getName()); }

    @Override
    protected double eyeHeight() { return 1.62; }

    public boolean m_20310_(int level) { return permissionLevel >= level; }

    public boolean m_36341_() { return sneaking; }

    public Inventory m_150109_() { return inventory; }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.f_35974_.get(inventory.selected) : ItemStack.EMPTY;
    }
}
