/*
 * Handles "/currency list", which sends every currency name from CurrencyController on one line,
 * joined with ", ". Its annotation sets no permission. With no currencies, the line is just the
 * label, "Currencies: ", with nothing after it.
 */
package dev.lorlalio.dracma.commands.currency.normal.subcommands;

import dev.lorlalio.dracma.controllers.CurrencyController;
import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.command.BaseCommand;
import dev.lorlalio.dracma.utilities.command.Command;
import dev.lorlalio.dracma.utilities.command.CommandArgs;

import org.bukkit.command.CommandSender;

public class CurrencyListCommand extends BaseCommand {

	private final CurrencyController currencyController;

	public CurrencyListCommand(Dracma main) {
		this.currencyController = main.getCurrencyController();
	}

	@Override
	@Command(name = "currency.list", inGameOnly = false)
	public void onCommand(CommandArgs command) {
		CommandSender sender = command.getSender();

		ChatUtil.sendMessage(sender, "&aCurrencies: &f"
				+ String.join(", ", this.currencyController.getCurrencies()));
	}

}
