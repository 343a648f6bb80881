// Stand-in for the Bukkit API's SimpleCommandMap: commands by label, alias and "prefix:label".
package org.bukkit.command;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SimpleCommandMap implements CommandMap {
    protected final Map<String, Command> knownCommands = new ConcurrentHashMap<>();

    @Override
    public boolean register(String fallbackPrefix, Command command) {
        final String prefix = fallbackPrefix.toLowerCase(Locale.ROOT).trim();
        final boolean registered = knownCommands.putIfAbsent(command.getName().toLowerCase(Locale.ROOT), command) == null;
        knownCommands.put(prefix + ":" + command.getName().toLowerCase(Locale.ROOT), command);
        for (final String alias : command.getAliases()) {
            knownCommands.putIfAbsent(alias.toLowerCase(Locale.ROOT), command);
            knownCommands.put(prefix + ":" + alias.toLowerCase(Locale.ROOT), command);
        }
        return registered;
    }

    @Override
    public Command getCommand(String name) {
        return knownCommands.get(name.toLowerCase(Locale.ROOT));
    }

    /** Runs the command the line's first word names; false when no command has that label. */
    @Override
    public boolean dispatch(CommandSender sender, String commandLine) {
        final String[] words = commandLine.split(" ");
        final String label = words[0].toLowerCase(Locale.ROOT);
        final Command command = label.isEmpty() ? null : getCommand(label);
        if (command == null) return false;
        // Exceptions from execute escape unwrapped here, while Bukkit wraps them in a
        // CommandException.
        command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
        return true;
    }
}
