/*
 * Handles "/currency delete <currencyName>", which removes a currency through CurrencyController.
 * Only the first argument is read. A name the controller does not know stops with a red message
 * before deleteCurrency is called, and success is reported in green with the name as typed.
 */
package dev.lorlalio.dracma.commands.currency.normal.subcommands;

import dev.lorlalio.dracma.controllers.CurrencyController;
import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.command.BaseCommand;
import dev.lorlalio.dracma.utilities.command.Command;
import dev.lorlalio.dracma.utilities.command.CommandArgs;

import org.bukkit.command.CommandSender;

public class CurrencyDeleteCommand extends BaseCommand {

	private final CurrencyController currencyController;

	public CurrencyDeleteCommand(Dracma main) {
		this.currencyController = main.getCurrencyController();
	}

	@Override
	@Command(name = "currency.delete", permission = "dracma.command.currency.delete", inGameOnly = false)
	public void onCommand(CommandArgs command) {
		CommandSender sender = command.getSender();
		String[] args = command.getArgs();

		if (args.length < 1) {
			ChatUtil.sendMessage(sender, "&cUsage: /currency delete <currencyName>");
			return;
		}

		String currencyName = args[0];

		if (!this.currencyController.currencyExists(currencyName)) {
			ChatUtil.sendMessage(sender, "&cCurrency of '" + currencyName + "' does not exist.");
			return;
		}

		// Reached only when currencyExists returned true for this exact string, so deleteCurrency
		// is never called for an unknown name.
		this.currencyController.deleteCurrency(currencyName);
		ChatUtil.sendMessage(sender, "&aCurrency of '" + currencyName + "' has been deleted.");
	}

}
