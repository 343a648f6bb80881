// Stand-in server part: the console, starting the server and driving it from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class Console {
    private static final SimpleFormatter FORMAT = new SimpleFormatter();
    private static final Pattern PLAYER_LINE = Pattern.compile("(\\w{1,16}): (.*)");
    private final StandInServer server;
    private final Map<String, String> menus = new HashMap<>();

    private Console(StandInServer server) {
        this.server = server;
    }

    private static synchronized void print(String line) {
        System.out.println(line);
    }

    private static String strip(String text) {
        return ChatColor.stripColor(text);
    }

    public static void main(String[] args) throws Exception {
        final Logger root = Logger.getLogger("");
        for (final Handler handler : root.getHandlers()) root.removeHandler(handler);
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                final String name = record.getLoggerName();
                print("[log] " + record.getLevel() + " " + (name == null || name.isEmpty() || name.equals("Minecraft") ? "" : "[" + name + "] ") + strip(FORMAT.formatMessage(record)));
                if (record.getThrown() != null) record.getThrown().printStackTrace(System.out);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        final StandInServer server = StandInServer.start(new File(args.length > 0 ? args[0] : "run"));
        server.consoleMessages().watch(m -> print("[console] " + strip(m)));
        server.dispatched().watch(m -> print("[server] dispatched: " + m));
        server.kicks().watch(m -> print("[server] " + strip(m)));
        new Console(server).run();
    }

    private void run() throws Exception {
        final Thread watcher = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(250);
                    server.sync(this::showMenus);
                } catch (Exception e) {
                    return;
                }
            }
        }, "Console menu watcher");
        watcher.setDaemon(true);
        watcher.start();
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        final boolean echo = System.console() == null;
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            if (line.isBlank()) continue;
            if (echo) print("> " + line);
            try {
                perform(line.trim());
                server.sync(this::showMenus);
            } catch (RuntimeException e) {
                print("[error] " + e);
                e.printStackTrace(System.out);
            }
        }
        watcher.interrupt();
        server.stop();
    }

    private void perform(String line) {
        final Matcher said = PLAYER_LINE.matcher(line);
        final String[] words = line.split(" +");
        if (said.matches()) {
            final StandInPlayer player = online(said.group(1));
            if (player != null && said.group(2).startsWith("/")) player.command(said.group(2).substring(1));
            else if (player != null) player.chat(said.group(2));
            return;
        }
        switch (words[0]) {
            case "join" -> {
                final StandInPlayer player = server.join(words[1]);
                if (player != null) {
                    final String tag = "[" + player.getName() + "] ";
                    player.messages().watch(m -> print(tag + strip(m)));
                    player.titles().watch(t -> print(tag + "title: " + strip(t).replace("|", " | ")));
                    player.sounds().watch(s -> print(tag + "sound: " + s));
                }
            }
            case "quit" -> server.quit(words[1]);
            case "op" -> {
                final StandInPlayer player = online(words[1]);
                if (player != null) player.setOp(true);
            }
            case "click" -> {
                final StandInPlayer player = online(words[1]);
                if (player != null) player.click(Integer.parseInt(words[2]), words.length > 3 ? ClickType.valueOf(words[3].toUpperCase()) : ClickType.LEFT);
            }
            case "use" -> {
                final StandInPlayer player = online(words[1]);
                if (player != null) player.use();
            }
            case "papi" -> {
                final StandInPlayer player = online(words[1]);
                final String text = line.split(" +", 3).length > 2 ? line.split(" +", 3)[2] : "";
                if (player != null) print("[papi] " + strip(server.sync(() -> PlaceholderAPI.setPlaceholders(player, text))));
            }
            case "wait" -> server.waitTicks((int) Math.round(Double.parseDouble(words[1]) * 20));
            default -> server.console(line);
        }
    }

    private StandInPlayer online(String name) {
        final StandInPlayer player = server.player(name);
        if (player == null) print("[server] " + name + " is not online");
        return player;
    }

    /** Prints each player's menu when it opens, changes or closes. */
    private void showMenus() {
        final Set<String> names = new HashSet<>(menus.keySet());
        server.getOnlinePlayers().forEach(p -> names.add(p.getName()));
        for (final String name : names) {
            final StandInPlayer player = server.player(name);
            final String shown = player == null || player.openMenu() == null ? null : render(player);
            if (!Objects.equals(shown, menus.get(name))) print(shown == null ? "[" + name + "] menu closed" : shown);
            menus.put(name, shown);
        }
    }

    private static String render(StandInPlayer player) {
        final Inventory menu = player.openMenu();
        final StringBuilder text = new StringBuilder("[" + player.getName() + "] menu \"" + strip(player.openTitle()) + "\" (" + menu.getSize() + " slots)");
        for (int slot = 0; slot < menu.getSize(); slot++) {
            final ItemStack item = menu.getItem(slot);
            if (item == null || item.getType() == Material.AIR) continue;
            final ItemMeta meta = item.getItemMeta();
            text.append("\n  slot ").append(slot).append(": ").append(meta != null && meta.hasDisplayName() ? strip(meta.getDisplayName()) : item.getType().name()).append(" x").append(item.getAmount());
            if (meta != null && meta.hasLore()) meta.getLore().forEach(lore -> text.append(" | ").append(strip(lore)));
        }
        return text.toString();
    }
}
