/*
 * Root "/currency" command: it ignores its arguments and sends the currency help text from the
 * language resource to the sender. Console can use it too, since inGameOnly is false.
 */
package dev.lorlalio.dracma.commands.currency.normal;

import dev.lorlalio.dracma.models.resources.types.LanguageResource;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.command.BaseCommand;
import dev.lorlalio.dracma.utilities.command.Command;
import dev.lorlalio.dracma.utilities.command.CommandArgs;

import org.bukkit.command.CommandSender;

public class CurrencyCommand extends BaseCommand {

	@Override
	@Command(name = "currency", permission = "dracma.command.currency", inGameOnly = false)
	public void onCommand(CommandArgs command) {
		CommandSender sender = command.getSender();

		ChatUtil.sendMessage(sender, LanguageResource.CURRENCY_COMMAND_MESSAGE_HELP);
	}

}
