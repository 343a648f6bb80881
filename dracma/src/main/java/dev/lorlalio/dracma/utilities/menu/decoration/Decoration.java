/*
 * Places a fixed item at a menu slot and keeps a list of commands to run. getItemStack clones the
 * stored item and sends its skull owner, name and lore back through a version-specific builder
 * along with the player, so the stored template is never changed. executeCommands cleans each
 * command and substitutes the player's name. It then runs the command from the console when it
 * starts with console:, and as the player otherwise.
 */
package dev.lorlalio.dracma.utilities.menu.decoration;

import dev.lorlalio.dracma.utilities.item.ItemBuilder;
import dev.lorlalio.dracma.utilities.item.ItemBuilderFactory;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class Decoration {

    private int slot;
    private ItemStack itemStack;

    private List<String> commands;

    public ItemStack getItemStack(Player player) {
        // The template is cloned so the changes made for one player never reach the stored item.
        ItemStack itemStack = this.itemStack.clone();

        ItemMeta itemMeta = itemStack.getItemMeta();
        ItemBuilder itemBuilder = ItemBuilderFactory.create(itemStack);

        if (itemMeta instanceof SkullMeta) {
            SkullMeta skullMeta = (SkullMeta) itemMeta;
            itemBuilder.setSkullOwner(player, skullMeta.getOwner());
        }

        // The name and lore are read from the clone's meta and passed back with the player, so the
        // builder's player-aware setters can rewrite them.
        itemBuilder.setDisplayName(player, itemMeta.getDisplayName());
        itemBuilder.setLore(player, itemMeta.getLore());

        return itemBuilder.build();
    }

    /**
     * Returns null for null, blank or lone-slash input and strips one leading slash, e.g. " /spawn
     * " becomes "spawn".
     */
    private String sanitizeCommand(String command) {
        if (command == null) {
            return null;
        }

        String sanitized = command.trim();
        if (sanitized.isEmpty()) {
            return null;
        }

        if (sanitized.startsWith("/")) {
            sanitized = sanitized.substring(1).trim();
        }

        return sanitized.isEmpty() ? null : sanitized;
    }

    public void executeCommands(Player player) {
        String playerName = player.getName();

        if (this.commands != null && !this.commands.isEmpty()) {
            for (String command : this.commands) {
                String sanitizedCommand = sanitizeCommand(command);
                if (sanitizedCommand == null) {
                    continue;
                }

                // E.g. "give <player> 1" run for a player named p1 becomes "give p1 1".
                sanitizedCommand = sanitizedCommand.replace("<player>", playerName);

                // The prefix is case-sensitive and is checked after the leading slash is stripped,
                // so "/console:say hi" runs "say hi" from the console.
                boolean isConsole = sanitizedCommand.startsWith("console:");
                if (isConsole) {
                    sanitizedCommand = sanitizedCommand.replaceFirst("console:", "").trim();
                    // A prefix with nothing after it, such as "console:" on its own, runs nothing.
                    if (!sanitizedCommand.isEmpty()) {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), sanitizedCommand);
                    }
                    continue;
                }

                if (!sanitizedCommand.isEmpty()) {
                    player.performCommand(sanitizedCommand);
                }
            }
        }
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public List<String> getCommands() {
        return commands;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setItemStack(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public void setCommands(List<String> commands) {
        this.commands = commands;
    }
}
