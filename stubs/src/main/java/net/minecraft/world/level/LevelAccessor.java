package net.minecraft.world.level;

/** Stand-in for Minecraft's LevelAccessor, as block events hand the level over. */
public interface LevelAccessor {
    boolean m_5776_();
}
