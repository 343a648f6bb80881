package dev.lorlalio.dracma;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Starts the plug-in on the stand-in server in a fresh folder for each test and reads what players
 * and the data files show.
 */
public abstract class ServerTestBase {

    @TempDir
    protected Path dir;

    protected StandInServer server;

    @AfterEach
    void stopServer() {
        // Null when the test never started a server.
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    protected StandInServer start() {
        server = StandInServer.start(dir.toFile());
        return server;
    }

    /** Stops the server, lets pending saves land, and starts it again on the same folder. */
    protected StandInServer restart() {
        // Server async tasks go first, since they may queue the user saves that awaitSaves then
        // waits for; stopping earlier could start the next server on missing files.
        server.waitAsync();
        awaitSaves();
        server.stop();
        return start();
    }

    /**
     * Waits for work handed to CompletableFuture.runAsync (the plug-in's user saves): the common
     * pool, or on a machine of few cores the plain thread it starts for each task.
     */
    protected static void awaitSaves() {
        ForkJoinPool.commonPool().awaitQuiescence(5, TimeUnit.SECONDS);
        for (final Thread thread : Thread.getAllStackTraces().keySet()) {
            // "Thread-" is the default name of unnamed threads, so any such thread is waited for,
            // each for at most 5 s.
            if (thread.getName().startsWith("Thread-")) {
                try {
                    thread.join(5000);
                } catch (InterruptedException exception) {
                    throw new IllegalStateException(exception);
                }
            }
        }
    }

    protected StandInPlayer join(String name) {
        return server.join(name);
    }

    /** A player who logs in with the given coins, set from the console. */
    protected StandInPlayer joinWithCoins(String name, int coins) {
        final StandInPlayer player = server.join(name);
        // Relies on the coins currency existing when the player joins.
        server.console("coins set " + name + " " + coins);
        return player;
    }

    protected File file(String path) {
        return new File(dir.toFile(), "plugins/Dracma/" + path);
    }

    protected YamlConfiguration yaml(String path) {
        return YamlConfiguration.loadConfiguration(file(path));
    }

    /** Sets a key of a plug-in file on disk (the server reads it at its next start or reload). */
    protected void edit(String path, String key, Object value) throws IOException {
        final YamlConfiguration config = yaml(path);
        config.set(key, value);
        // The running server does not see this until "dracma reload" or restart().
        config.save(file(path));
    }

    protected static String strip(String text) {
        return ChatColor.stripColor(text);
    }

    protected static List<String> stripped(List<String> lines) {
        return lines.stream().map(ServerTestBase::strip).collect(Collectors.toList());
    }

    /** The last line the player was sent, colours stripped. */
    protected static String last(StandInPlayer player) {
        final List<String> messages = player.messages();
        // Null when the player has been sent nothing.
        return messages.isEmpty() ? null : strip(messages.get(messages.size() - 1));
    }

    protected String lastConsole() {
        final List<String> messages = server.consoleMessages();
        return messages.isEmpty() ? null : strip(messages.get(messages.size() - 1));
    }

    /** The balance the plug-in reports for the player, as the console reads it. */
    protected String coins(String name) {
        server.console("coins " + name);
        return lastConsole();
    }

    /** Each filled slot of the open menu: the item's name with colours stripped. */
    protected static Map<Integer, String> menu(StandInPlayer player) {
        final Map<Integer, String> slots = new TreeMap<>();
        final Inventory inventory = player.openMenu();
        // With no menu open the map is empty.
        if (inventory == null) {
            return slots;
        }
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            final ItemStack item = inventory.getItem(slot);
            // Slots without meta are skipped; names are stored with colours stripped.
            if (item != null && item.getItemMeta() != null) {
                slots.put(slot, strip(item.getItemMeta().getDisplayName()));
            }
        }
        return slots;
    }

    /** The lore of a slot in the open menu, colours stripped. */
    protected static List<String> lore(StandInPlayer player, int slot) {
        // Throws if no menu is open or the slot is empty.
        final ItemMeta meta = player.openMenu().getItem(slot).getItemMeta();
        return meta.getLore() == null ? List.of() : stripped(meta.getLore());
    }

}
