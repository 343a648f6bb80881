/*
 * Commands are routed without plugin.yml entries. registerCommands stores each handler in a map
 * under its dotted path. The first time a root label appears, it also adds a single Bukkit command
 * for that label to the server's command map. That command's execute passes everything to
 * dispatch. Dispatch rebuilds dotted keys from the label and arguments and checks the matched
 * handler's annotation for permission and sender type. It then passes on only the arguments left
 * after the matched path.
 */
package dev.lorlalio.dracma.utilities.command;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.utilities.ChatUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Registers handlers under dotted names ("currency.create" is /currency create) and puts each root
 * label into the server's command map; a command line goes to the longest registered match.
 */
public class CommandManager {

    private final DracmaPlugin plugin;
    private final CommandMap commandMap;
    private final Map<String, BaseCommand> commands = new HashMap<>();
    private final Set<String> labels = new HashSet<>();

    public CommandManager(DracmaPlugin plugin) {
        this.plugin = plugin;

        // The command map is not part of the API, so it is reached through the server object.
        try {
            // getCommandMap is a public method of the server implementation class, found
            // reflectively; a server without it stops construction with IllegalStateException.
            this.commandMap = (CommandMap) Bukkit.getServer().getClass().getMethod("getCommandMap").invoke(Bukkit.getServer());
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Command map not found", exception);
        }
    }

    public void registerCommands(BaseCommand command) {
        registerCommands(command, null);
    }

    public void registerCommands(BaseCommand command, String name) {
        registerCommands(command, name, Collections.emptyList());
    }

    public void registerCommands(BaseCommand command, String name, List<String> aliases) {
        final String annotatedName = getAnnotation(command).name();
        // The annotation's name wins over the argument; onCommand must carry @Command, and with an
        // empty annotated name a null name argument throws NullPointerException here.
        final String path = (annotatedName.isEmpty() ? name : annotatedName).toLowerCase();
        final String label = path.split("\\.")[0];

        // A second handler on the same path replaces the first.
        commands.put(path, command);

        // Aliases count only on the first registration of a label; later sub-commands under the
        // same root add no Bukkit command.
        if (labels.add(label)) {
            commandMap.register(plugin.getDescription().getName(), new org.bukkit.command.Command(label, "", "/" + label, aliases) {
                @Override
                public boolean execute(CommandSender sender, String commandLabel, String[] args) {
                    // getName() is the root label even when an alias was typed, so both build the
                    // same keys.
                    dispatch(sender, getName(), args);
                    return true;
                }
            });
        }
    }

    private void dispatch(CommandSender sender, String label, String[] args) {
        // Example: /currency create gold tries currency.create.gold, then currency.create, then
        // currency; if currency.create exists it receives the args [gold]. With no match, nothing
        // is sent.
        for (int i = args.length; i >= 0; i--) {
            final BaseCommand command = commands.get((label + (i == 0 ? "" : "." + String.join(".", Arrays.copyOf(args, i)))).toLowerCase());

            if (command == null) {
                continue;
            }

            final Command annotation = getAnnotation(command);

            // A failed check still ends the search, so a shorter path is never tried instead.
            if (!annotation.permission().isEmpty() && !sender.hasPermission(annotation.permission())) {
                ChatUtil.sendMessage(sender, "&cYou don't have permission to use this command.");
            } else if (annotation.inGameOnly() && !(sender instanceof Player)) {
                ChatUtil.sendMessage(sender, "&cThis command can only be used in-game.");
            } else {
                command.onCommand(new CommandArgs(sender, Arrays.copyOfRange(args, i, args.length)));
            }

            return;
        }
    }

    private Command getAnnotation(BaseCommand command) {
        try {
            // The annotation is read from the concrete class's public onCommand(CommandArgs); a
            // handler without @Command gives null here.
            return command.getClass().getMethod("onCommand", CommandArgs.class).getAnnotation(Command.class);
        } catch (NoSuchMethodException exception) {
            throw new IllegalStateException(exception);
        }
    }

}
