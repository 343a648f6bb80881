// Stand-in server part: the server itself, loading the plug-in from the classpath and keeping players, commands and records.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.profile.PlayerProfile;

public final class StandInServer implements Server {
    private final File workDir;
    private final String bukkitVersion = System.getProperty("standin.bukkitVersion", "1.21.4-R0.1-SNAPSHOT");
    private final Logger logger = Logger.getLogger("Minecraft");
    private final StandInScheduler scheduler = new StandInScheduler(logger);
    private final StandInPluginManager pluginManager = new StandInPluginManager();
    private final JavaPluginLoader loader = new JavaPluginLoader(this);
    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final StandInWorld world = new StandInWorld();
    private final List<StandInPlayer> players = new CopyOnWriteArrayList<>();
    private final StandInLog consoleMessages = new StandInLog();
    private final StandInLog dispatched = new StandInLog();
    private final StandInLog kicks = new StandInLog();
    private JavaPlugin plugin;
    private JavaPlugin placeholderApi;
    private final ConsoleCommandSender consoleSender = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) { consoleMessages.add(message); }

        @Override
        public void sendMessage(String... messages) { for (final String m : messages) sendMessage(m); }

        @Override
        public String getName() { return "CONSOLE"; }

        @Override
        public boolean hasPermission(String name) { return true; }

        @Override
        public boolean isOp() { return true; }
    };

    private StandInServer(File workDir) {
        this.workDir = workDir;
    }

    /** Starts a server in the folder and enables the plug-in whose plugin.yml is on the classpath; onEnable's exception is rethrown. */
    public static StandInServer start(File workDir) {
        final StandInServer server = new StandInServer(workDir);
        Bukkit.setServer(server);
        try {
            server.load();
        } catch (RuntimeException | Error e) {
            server.shutdown();
            throw e;
        } catch (Exception e) {
            server.shutdown();
            throw new IllegalStateException(e);
        }
        return server;
    }

    private void load() throws IOException, ReflectiveOperationException {
        final File plugins = new File(workDir, "plugins");
        final File bStats = new File(plugins, "bStats/config.yml");
        if (!bStats.exists()) {
            final YamlConfiguration config = new YamlConfiguration();
            config.set("enabled", false);
            config.save(bStats);
        }
        // PlaceholderAPI is only present by name: it is an anonymous JavaPlugin with an empty
        // body, so it can be found and enabled but provides none of PlaceholderAPI's placeholders
        // or behaviour.
        placeholderApi = loader.initPlugin(new JavaPlugin() { }, new PluginDescriptionFile("PlaceholderAPI", "2.11.6", "standin.PlaceholderAPI"), new File(plugins, "PlaceholderAPI"));
        pluginManager.addPlugin(placeholderApi);
        final ClassLoader classLoader = StandInServer.class.getClassLoader();
        for (final URL url : Collections.list(classLoader.getResources("plugin.yml"))) {
            final PluginDescriptionFile description;
            try (InputStream in = url.openStream()) {
                description = new PluginDescriptionFile(in);
            }
            if (!description.getMain().startsWith("standin.")) {
                plugin = loader.loadPlugin(description, new File(plugins, description.getName()), classLoader);
                break;
            }
        }
        if (plugin == null) throw new IllegalStateException("No plugin.yml on the classpath");
        pluginManager.addPlugin(plugin);
        sync(() -> {
            loader.enablePlugin(placeholderApi);
            loader.enablePlugin(plugin);
        });
    }

    /** Disables the plug-ins on the main thread, then stops the scheduler and the main thread. */
    public void stop() {
        sync(() -> {
            pluginManager.disablePlugin(plugin);
            pluginManager.disablePlugin(placeholderApi);
        });
        shutdown();
    }

    private void shutdown() {
        try {
            scheduler.shutdown();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Bukkit.setServer(null);
    }

    public JavaPlugin getPlugin() { return plugin; }

    public CommandMap getCommandMap() { return commandMap; }

    StandInWorld getWorld() { return world; }

    /** A player logs in: the pre-login event runs off the main thread; a refused login gives null. */
    public StandInPlayer join(String name) {
        final UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        final AsyncPlayerPreLoginEvent event = new AsyncPlayerPreLoginEvent(name, id);
        final Thread login = new Thread(() -> pluginManager.callEvent(event), "User Authenticator");
        login.start();
        try {
            login.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (event.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            kicks.add(name + " kicked: " + event.getKickMessage());
            return null;
        }
        // A successful login goes straight from the pre-login event to PlayerJoinEvent; a real
        // server also fires PlayerLoginEvent on the main thread in between, which listeners here
        // never receive.
        return sync(() -> {
            final StandInPlayer player = new StandInPlayer(this, name, id);
            players.add(player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
            return player;
        });
    }

    /** The player leaves: its open inventory closes, then the quit event fires. */
    public void quit(String name) {
        sync(() -> {
            final StandInPlayer player = player(name);
            if (player == null) return;
            player.closeInventory();
            player.abandonConversations();
            pluginManager.callEvent(new PlayerQuitEvent(player));
            players.remove(player);
        });
    }

    public StandInPlayer player(String name) {
        return players.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public void console(String commandLine) {
        sync(() -> dispatchCommand(consoleSender, commandLine));
    }

    public StandInLog consoleMessages() { return consoleMessages; }

    public StandInLog dispatched() { return dispatched; }

    /** Each refused login as "name kicked: message". */
    public StandInLog kicks() { return kicks; }

    public void sync(Runnable job) {
        scheduler.sync(Executors.callable(job));
    }

    public <T> T sync(Callable<T> job) {
        return scheduler.sync(job);
    }

    public void waitTicks(int ticks) {
        try {
            scheduler.waitTicks(ticks);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void waitAsync() {
        try {
            scheduler.waitAsync();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getName() { return "StandIn"; }

    @Override
    public String getVersion() { return "StandIn (MC: " + bukkitVersion.split("-")[0] + ")"; }

    @Override
    public String getBukkitVersion() { return bukkitVersion; }

    /**
     * Always false, whatever any configuration says, so players get the offline UUIDs built in
     * join; a real server reports its online-mode setting.
     */
    @Override
    public boolean getOnlineMode() { return false; }

    @Override
    public Logger getLogger() { return logger; }

    @Override
    public StandInPluginManager getPluginManager() { return pluginManager; }

    @Override
    public StandInScheduler getScheduler() { return scheduler; }

    @Override
    public ConsoleCommandSender getConsoleSender() { return consoleSender; }

    @Override
    public Collection<? extends Player> getOnlinePlayers() { return Collections.unmodifiableList(players); }

    /** The exact name, else the online name starting with it that is closest in length. */
    @Override
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null) return found;
        final String lower = name.toLowerCase(Locale.ROOT);
        int delta = Integer.MAX_VALUE;
        for (final Player player : players) {
            if (player.getName().toLowerCase(Locale.ROOT).startsWith(lower) && player.getName().length() - lower.length() < delta) {
                found = player;
                delta = player.getName().length() - lower.length();
            }
        }
        return found;
    }

    @Override
    public Player getPlayer(UUID id) {
        return players.stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public Player getPlayerExact(String name) { return player(name); }

    /** Runs a registered command; any other line is recorded as the server received it. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (commandMap.dispatch(sender, commandLine)) return true;
        dispatched.add(commandLine);
        return false;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandInInventory(owner, size, title);
    }

    @Override
    public PlayerProfile createPlayerProfile(UUID id) {
        return new StandInPlayerProfile(id, null);
    }

    @Override
    public int broadcastMessage(String message) {
        // Sends to every online player, skipping the user-broadcast permission check that Bukkit's
        // broadcastMessage applies. The count is every player plus the console, so with two
        // players online it returns 3.
        players.forEach(p -> p.sendMessage(message));
        consoleSender.sendMessage(message);
        return players.size() + 1;
    }

    @Override
    public boolean isPrimaryThread() { return scheduler.isMainThread(); }
}
