/*
 * Handles the admin /dracma command: with no arguments it shows help, reload runs the core's
 * reload through the plugin, and reset either wipes every purchase and user record or resets one
 * named user. Any other first argument falls through without a reply.
 */
package dev.lorlalio.dracma.commands;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.controllers.PurchaseController;
import dev.lorlalio.dracma.controllers.UserController;
import dev.lorlalio.dracma.models.resources.types.LanguageResource;
import dev.lorlalio.dracma.models.user.User;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.command.BaseCommand;
import dev.lorlalio.dracma.utilities.command.Command;
import dev.lorlalio.dracma.utilities.command.CommandArgs;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DracmaCommand extends BaseCommand {

    private final DracmaPlugin plugin;

    public DracmaCommand(DracmaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    @Command(name = "dracma", permission = "dracma.command.dracma", inGameOnly = false)
    public void onCommand(CommandArgs command) {
        CommandSender sender = command.getSender();
        String[] args = command.getArgs();

        if (args.length == 0) {
            ChatUtil.sendMessage(sender, LanguageResource.DRACMA_COMMAND_MESSAGE_HELP);
            return;
        }

        // Subcommand names are matched case-insensitively, so RELOAD or Reset also match.
        if (args[0].equalsIgnoreCase("reload")) {
            this.plugin.onReload();
            ChatUtil.sendMessage(sender, LanguageResource.DRACMA_COMMAND_MESSAGE_RELOAD);
            return;
        }

        if (args[0].equalsIgnoreCase("reset")) {
            PurchaseController purchaseController = this.plugin.getInstance().getPurchaseController();
            UserController userController = this.plugin.getInstance().getUserController();

            // A full wipe with no name given is refused for in-game senders and whenever any
            // player is online; purchases are deleted before users.
            if (args.length == 1) {
                if (sender instanceof Player) {
                    ChatUtil.sendMessage(sender, "&cYou can't use this command in-game!");
                    return;
                }

                if (!Bukkit.getOnlinePlayers().isEmpty()) {
                    ChatUtil.sendMessage(sender, "&cYou can't reset database while there are players online!");
                    return;
                }

                purchaseController.deletePurchases();
                userController.deleteUsers();

                ChatUtil.sendMessage(sender, LanguageResource.DRACMA_COMMAND_MESSAGE_RESET);
                return;
            }

            String userName = args[1];
            // This lookup passes false as the second flag, where the currency commands pass true.
            User user = userController.getUserFromDatabase(userName, false);

            if (user == null) {
                ChatUtil.sendMessage(sender, "&cUser of '" + userName + "' not found.");
                return;
            }

            // The reset User is written back with saveUser before that name's purchases are
            // removed; purchases are matched by the typed name, not by user.getName().
            user.reset();

            userController.saveUser(user);
            purchaseController.deletePurchasesByUser(userName);

            ChatUtil.sendMessage(sender, "&aUser of '" + userName + "' has been reset.");
            return;
        }
    }

}
