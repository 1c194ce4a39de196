package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's LocalPlayer: the client's own player. */
public class LocalPlayer extends Player {
    public LocalPlayer(Level clientLevel, GameProfile profile) {
        super(clientLevel, profile);
    }
}
