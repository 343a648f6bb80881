/*
 * Admin give subcommand for one currency. It checks argument count, currency existence, a parsed
 * amount and that the amount is positive, in that order, then credits either every User held by
 * UserController or one named player through addCurrency. Each path ends with a language message
 * showing the formatted amount.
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

import org.apache.commons.lang.StringUtils;
import org.bukkit.command.CommandSender;

public class CurrencyCustomGiveCommand extends BaseCommand {

    private final String currencyName;
    private final UserController userController;
    private final CurrencyController currencyController;

    public CurrencyCustomGiveCommand(Dracma dracma, String currencyName) {
        this.currencyName = currencyName;
        this.userController = dracma.getUserController();
        this.currencyController = dracma.getCurrencyController();
    }

    @Override
    @Command(permission = "dracma.command.currency.give", inGameOnly = false)
    public void onCommand(CommandArgs command) {
        CommandSender sender = command.getSender();
        String[] args = command.getArgs();

        // At least a target and an amount are needed; further words are accepted after them.
        if (args.length < 2) {
            ChatUtil.sendMessage(sender, "&cUsage: /" + this.currencyName + " give <player|all> <amount> [reason]");
            return;
        }

        if (!this.currencyController.currencyExists(this.currencyName)) {
            ChatUtil.sendMessage(sender, "&cCurrency of '" + this.currencyName + "' not found.");
            return;
        }

        // MoneyUtil.parse yields null for text it cannot read, which is reported apart from zero
        // or negative values.
        BigDecimal currencyAmount = MoneyUtil.parse(args[1]);
        if (currencyAmount == null) {
            ChatUtil.sendMessage(sender, "&cAmount must be a number.");
            return;
        }

        // Zero and negatives are rejected here, unlike set, which accepts 0.
        if (MoneyUtil.isZeroOrNegative(currencyAmount)) {
            ChatUtil.sendMessage(sender, "&cAmount must be greater than 0.");
            return;
        }

        // The literal all is matched case-insensitively before any name lookup, so a player named
        // all cannot be targeted on their own.
        if (args[0].equalsIgnoreCase("all")) {
            // Every value in the controller's user map is credited, e.g. give all 50 with three
            // stored users adds 50 to each and sends one summary message; null entries are
            // skipped.
            for (User user : this.userController.getUsers().values()) {
                if (user == null) {
                    continue;
                }

                this.userController.addCurrency(user, this.currencyName, currencyAmount);
            }

            ChatUtil.sendMessage(sender, LanguageResource.CURRENCY_COMMAND_MESSAGE_GIVE_ALL
                    .replace("<currency-name>", this.currencyName)
                    .replace("<currency-amount>", CurrencyUtil.localeFormat(currencyAmount))
            );

            return;
        }

        String userName = args[0];
        // A single target is loaded by name, and an unknown name stops before any balance changes.
        User user = this.userController.getUserFromDatabase(userName, true);

        if (user == null) {
            ChatUtil.sendMessage(sender, "&cUser of '" + userName + "' not found.");
            return;
        }

        this.userController.addCurrency(user, this.currencyName, currencyAmount);

        ChatUtil.sendMessage(sender, LanguageResource.CURRENCY_COMMAND_MESSAGE_GIVE_PLAYER
                .replace("<player>", user.getName())
                .replace("<currency-name>", this.currencyName)
                .replace("<currency-amount>", CurrencyUtil.localeFormat(currencyAmount))
        );

        if (String.join(" ", args).contains("-s")) {
            return;
        }

        String reason = "Reason not specified.";
        if (args.length > 2) {
            reason = StringUtils.join(args, ' ', 2, args.length);
        }
    }

}
