/*
 * Handles the per-currency "take" subcommand, which removes an amount of one currency from a named
 * player's balance; any sender with the permission can use it, console included. The currency is
 * fixed when the object is built, so one instance serves one currency. The checks run in order,
 * and each failure sends a red message and returns before anything changes: argument count, user
 * lookup, currency existence, amount parsing, positive amount, then balance. Only after every
 * check passes does UserController.removeCurrency run, followed by a confirmation built from the
 * language template.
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

public class CurrencyCustomTakeCommand extends BaseCommand {

	/**
	 * The one currency this instance acts on; it also serves as the command label in the usage
	 * text.
	 */
	private final String currencyName;

	private final UserController userController;
	private final CurrencyController currencyController;

	public CurrencyCustomTakeCommand(Dracma main, String currencyName) {
		this.currencyName = currencyName;

		this.userController = main.getUserController();
		this.currencyController = main.getCurrencyController();
	}

	@Override
	@Command(permission = "dracma.command.currency.take", inGameOnly = false)
	public void onCommand(CommandArgs command) {
		CommandSender sender = command.getSender();
		String[] args = command.getArgs();

		if (args.length < 2) {
			ChatUtil.sendMessage(sender, "&cUsage: /" + this.currencyName + " take <player> <amount>");
			return;
		}

		String userName = args[0];

		// Looked up by the typed name; the confirmation later prints user.getName() rather than
		// the typed string.
		User user = this.userController.getUserFromDatabase(userName, true);
		if (user == null) {
			ChatUtil.sendMessage(sender, "&cUser of '" + userName + "' not found.");
			return;
		}

		if (!this.currencyController.currencyExists(this.currencyName)) {
			ChatUtil.sendMessage(sender, "&cCurrency of '" + this.currencyName + "' not found.");
			return;
		}

		// A null result is treated as input that is not a number.
		BigDecimal currencyAmount = MoneyUtil.parse(args[1]);
		if (currencyAmount == null) {
			ChatUtil.sendMessage(sender, "&cAmount must be a number.");
			return;
		}

		if (MoneyUtil.isZeroOrNegative(currencyAmount)) {
			ChatUtil.sendMessage(sender, "&cAmount must be greater than 0.");
			return;
		}

		// Compares the player's current balance in this currency with the requested amount; a
		// short balance aborts before any removal.
		if (!MoneyUtil.hasEnough(user.getCurrency(this.currencyName), currencyAmount)) {
			ChatUtil.sendMessage(sender, LanguageResource.CURRENCY_MESSAGE_NOT_ENOUGH_CURRENCY
					.replace("<currency-name>", this.currencyName));
			return;
		}

		this.userController.removeCurrency(user, this.currencyName, currencyAmount);

		ChatUtil.sendMessage(sender, LanguageResource.CURRENCY_COMMAND_MESSAGE_TAKE
				.replace("<player>", user.getName())
				.replace("<currency-name>", this.currencyName)
				.replace("<currency-amount>", CurrencyUtil.localeFormat(currencyAmount)));
	}

}
