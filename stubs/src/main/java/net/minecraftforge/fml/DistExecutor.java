package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

/** Stand-in for Forge's DistExecutor: runs side-only code on that side alone. */
public class DistExecutor {
    /** This side, as the host program loaded it. */
    public static Dist dist = Dist.DEDICATED_SERVER;

    public static void unsafeRunWhenOn(Dist side, Supplier<Runnable> toRun) {
        if (dist == side) toRun.get().run();
    }
}
