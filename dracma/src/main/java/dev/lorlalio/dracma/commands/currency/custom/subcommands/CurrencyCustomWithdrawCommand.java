/*
 * Handles the per-currency "withdraw" subcommand, which turns part of the calling player's own
 * balance into an item placed in their inventory. The checks run in order, and each failure
 * returns before any change: argument count, currency existence, whole-number amount, positive
 * amount, user record, then balance. The item is added first and the balance is reduced only when
 * it fit, so a full inventory leaves the balance as it was.
 */
package dev.lorlalio.dracma.commands.currency.custom.subcommands;

import dev.lorlalio.dracma.controllers.CurrencyController;
import dev.lorlalio.dracma.controllers.UserController;
import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.models.resources.types.LanguageResource;
import dev.lorlalio.dracma.models.user.User;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.CurrencyUtil;
import dev.lorlalio.dracma.utilities.JavaUtil;
import dev.lorlalio.dracma.utilities.MoneyUtil;
import dev.lorlalio.dracma.utilities.command.BaseCommand;
import dev.lorlalio.dracma.utilities.command.Command;
import dev.lorlalio.dracma.utilities.command.CommandArgs;

import java.math.BigDecimal;

import org.bukkit.entity.Player;

public class CurrencyCustomWithdrawCommand extends BaseCommand {

	private final String currencyName;

	private final UserController userController;
	private final CurrencyController currencyController;

	public CurrencyCustomWithdrawCommand(Dracma main, String currencyName) {
		this.currencyName = currencyName;

		this.userController = main.getUserController();
		this.currencyController = main.getCurrencyController();
	}

	@Override
	@Command(permission = "dracma.command.currency.withdraw")
	public void onCommand(CommandArgs command) {
		Player player = command.getPlayer();
		String[] args = command.getArgs();

		if (args.length < 1) {
			ChatUtil.sendMessage(player, "&cUsage: /" + this.currencyName + " withdraw <amount>");
			return;
		}

		if (!this.currencyController.currencyExists(this.currencyName)) {
			ChatUtil.sendMessage(player, "&cCurrency of '" + this.currencyName + "' not found.");
			return;
		}

		// Parsed as an int because the same value goes to getCurrencyItem, while
		// MoneyUtil.fromNumber converts it for the balance check and removal. For example, "5"
		// asks for an item of amount 5 and reduces the balance by 5.
		Integer currencyAmount = JavaUtil.tryParseInt(args[0]);
		if (currencyAmount == null) {
			ChatUtil.sendMessage(player, "&cAmount must be a number.");
			return;
		}

		if (currencyAmount <= 0) {
			ChatUtil.sendMessage(player, "&cAmount must be greater than 0.");
			return;
		}

		// Loaded by the player's own name, since withdraw takes no target argument.
		User user = this.userController.getUserFromDatabase(player.getName(), true);
		if (user == null) {
			ChatUtil.sendMessage(player, "&cYour user data could not be loaded.");
			return;
		}

		BigDecimal amount = MoneyUtil.fromNumber(currencyAmount);

		if (!MoneyUtil.hasEnough(user.getCurrency(this.currencyName), amount)) {
			ChatUtil.sendMessage(player, LanguageResource.CURRENCY_MESSAGE_NOT_ENOUGH_CURRENCY
					.replace("<currency-name>", this.currencyName));
			return;
		}

		// Bukkit's addItem returns the stacks that did not fit, so a non-empty result means the
		// inventory could not hold the item.
		if (!player.getInventory().addItem(this.currencyController.getCurrencyItem(this.currencyName, currencyAmount)).isEmpty()) {
			ChatUtil.sendMessage(player, "&cYour inventory is full.");
			return;
		}
		// Runs only after the item was accepted, so a rejected item never costs currency.
		this.userController.removeCurrency(user, this.currencyName, amount);

		ChatUtil.sendMessage(player, LanguageResource.CURRENCY_MESSAGE_WITHDRAW
				.replace("<currency-name>", this.currencyName)
				.replace("<currency-amount>", CurrencyUtil.localeFormat(amount)));
	}

}
