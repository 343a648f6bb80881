/*
 * Admin set subcommand for one currency: it loads the named user, checks the currency exists,
 * parses the amount and rejects only negatives before replacing the balance through
 * UserController.setCurrency and reporting it. Unlike give and pay, the user lookup runs before
 * the currency check, so an unknown player is reported even when the currency is also missing.
 */
package dev.lorlalio.dracma.commands.currency.custom.subcommands;

import dev.lorlalio.dracma.controllers.CurrencyController;
import dev.lorlalio.dracma.controllers.UserController;
import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.models.resources.types.LanguageResource;
import dev.lorlalio.dracma.models.user.User;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.CurrencyUtil;
import dev.lorlalio.dracma.utilities.MoneyUtil;
import dev.lorlalio.dracma.utilities.command.BaseCommand;
import dev.lorlalio.dracma.utilities.command.Command;
import dev.lorlalio.dracma.utilities.command.CommandArgs;

import java.math.BigDecimal;

import org.bukkit.command.CommandSender;

public class CurrencyCustomSetCommand extends BaseCommand {

    private final String currencyName;
    private final UserController userController;
    private final CurrencyController currencyController;

    public CurrencyCustomSetCommand(Dracma dracma, String currencyName) {
        this.currencyName = currencyName;
        this.userController = dracma.getUserController();
        this.currencyController = dracma.getCurrencyController();
    }

    @Override
    @Command(permission = "dracma.command.currency.set", inGameOnly = false)
    public void onCommand(CommandArgs command) {
        CommandSender sender = command.getSender();
        String[] args = command.getArgs();

        // Only a name and an amount are read; further arguments are ignored.
        if (args.length < 2) {
            ChatUtil.sendMessage(sender, "&cUsage: /" + this.currencyName + " set <player> <amount>");
            return;
        }

        String userName = args[0];
        User user = this.userController.getUserFromDatabase(userName, true);

        if (user == null) {
            ChatUtil.sendMessage(sender, "&cUser of '" + userName + "' not found.");
            return;
        }

        if (!this.currencyController.currencyExists(this.currencyName)) {
            ChatUtil.sendMessage(sender, "&cCurrency of '" + this.currencyName + "' not found.");
            return;
        }

        BigDecimal currencyAmount = MoneyUtil.parse(args[1]);
        if (currencyAmount == null) {
            ChatUtil.sendMessage(sender, "&cAmount must be a number.");
            return;
        }

        // Only negatives fail here; 0 is accepted, so set <player> 0 empties the balance, while -5
        // stops before any change.
        if (currencyAmount.compareTo(BigDecimal.ZERO) < 0) {
            ChatUtil.sendMessage(sender, "&cAmount must be 0 or greater.");
            return;
        }

        // The amount replaces the balance instead of adding to it, and the message shows the
        // parsed amount formatted by CurrencyUtil.localeFormat.
        this.userController.setCurrency(user, this.currencyName, currencyAmount);

        ChatUtil.sendMessage(sender, LanguageResource.CURRENCY_COMMAND_MESSAGE_SET
                .replace("<player>", user.getName())
                .replace("<currency-name>", this.currencyName)
                .replace("<currency-amount>", CurrencyUtil.localeFormat(currencyAmount))
        );
    }

}
