package host;

import java.nio.file.Path;
import java.util.Queue;

import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkRegistry;

/** What both sides of the host program do: set up the game folder, load the mod, run messages. */
abstract class Side {
    Side(Path gameFolder, String modClass) throws ReflectiveOperationException {
        FMLPaths.CONFIGDIR.set(gameFolder.resolve("config"));
        // As Forge does: the @Mod class is constructed on each side.
        Class.forName(modClass).getConstructor().newInstance();
    }

    /** Runs the messages that reached this side; true if there were any. */
    public boolean runPending() {
        Queue<Runnable> queue = NetworkRegistry.MAIN_THREAD;
        boolean ran = !queue.isEmpty();
        while (!queue.isEmpty()) queue.poll().run();
        return ran;
    }

    public void receive(String channel, byte[] data) {
        NetworkRegistry.receive(channel, data, null);
    }
}
