/*
 * Balance lookup bound to one currency name given at construction. With no arguments an in-game
 * player sees their own balance and a console sender gets usage text; with a name the sender sees
 * that player's balance. The currency's existence is checked through CurrencyController before
 * anything else, and amounts are formatted with CurrencyUtil.localeFormat into language templates.
 */
package dev.lorlalio.dracma.commands.currency.custom;

import dev.lorlalio.dracma.controllers.CurrencyController;
import dev.lorlalio.dracma.controllers.UserController;
import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.models.resources.types.LanguageResource;
import dev.lorlalio.dracma.models.user.User;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.CurrencyUtil;
import dev.lorlalio.dracma.utilities.command.BaseCommand;
import dev.lorlalio.dracma.utilities.command.Command;
import dev.lorlalio.dracma.utilities.command.CommandArgs;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CurrencyCustomCommand extends BaseCommand {

    private final String currencyName;
    private final UserController userController;
    private final CurrencyController currencyController;

    public CurrencyCustomCommand(Dracma dracma, String currencyName) {
        this.currencyName = currencyName;
        this.userController = dracma.getUserController();
        this.currencyController = dracma.getCurrencyController();
    }

    @Override
    @Command(inGameOnly = false)
    public void onCommand(CommandArgs command) {
        CommandSender sender = command.getSender();
        String[] args = command.getArgs();

        // Checked on every call rather than once at construction, so the answer follows
        // CurrencyController's current state.
        if (!this.currencyController.currencyExists(currencyName)) {
            ChatUtil.sendMessage(sender, "&cCurrency of '" + currencyName + "' does not exist.");
            return;
        }

        if (args.length < 1) {
            if (sender instanceof Player) {
                Player player = (Player) sender;
                // The sender's own record is fetched by their current name through the same lookup
                // used for other players.
                User user = this.userController.getUserFromDatabase(player.getName(), true);
                ChatUtil.sendMessage(player, LanguageResource.CURRENCY_MESSAGE_CHECK_YOUR
                        .replace("<currency-name>", this.currencyName)
                        .replace("<currency-amount>", CurrencyUtil.localeFormat(user.getCurrency(this.currencyName)))
                );
            } else {
                ChatUtil.sendMessage(sender, "&cUsage: /" + this.currencyName + " <player>");
            }

            return;
        }

        // Only the first argument is read; anything after the name is ignored.
        String userName = args[0];
        User user = this.userController.getUserFromDatabase(userName, true);

        if (user == null) {
            ChatUtil.sendMessage(sender, "&cUser '" + userName + "' not found.");
            return;
        }

        // The shown name comes from the loaded User rather than the typed argument.
        ChatUtil.sendMessage(sender, LanguageResource.CURRENCY_MESSAGE_CHECK_OTHER
                .replace("<player>", user.getName())
                .replace("<currency-name>", this.currencyName)
                .replace("<currency-amount>", CurrencyUtil.localeFormat(user.getCurrency(this.currencyName)))
        );
    }

}
