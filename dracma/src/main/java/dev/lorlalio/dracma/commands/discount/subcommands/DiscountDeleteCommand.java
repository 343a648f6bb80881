/*
 * Handles "/discount delete <target>", which ends either the global discount or the discount named
 * by the argument. Both paths follow the same rule: a timed discount is ended by cancelling its
 * task, and a permanent one is deleted through ShopDiscountController. A missing discount stops
 * with a red message and nothing changes.
 */
package dev.lorlalio.dracma.commands.discount.subcommands;

import dev.lorlalio.dracma.controllers.ShopDiscountController;
import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.models.shop.discount.ShopDiscount;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.command.BaseCommand;
import dev.lorlalio.dracma.utilities.command.Command;
import dev.lorlalio.dracma.utilities.command.CommandArgs;

import org.bukkit.command.CommandSender;

public class DiscountDeleteCommand extends BaseCommand {

	private final ShopDiscountController shopDiscountController;

	public DiscountDeleteCommand(Dracma main) {
		this.shopDiscountController = main.getShopDiscountController();
	}

	@Override
	@Command(name = "discount.delete", permission = "dracma.command.discount.delete", inGameOnly = false)
	public void onCommand(CommandArgs command) {
		CommandSender sender = command.getSender();
		String[] args = command.getArgs();

		if (args.length < 1) {
			ChatUtil.sendMessage(sender, "&cUsage: /discount delete <global|shopName|categoryName>");
			return;
		}

		// Any capitalisation of "global" maps to the fixed key "Global".
		if (args[0].equalsIgnoreCase("global")) {
			ShopDiscount shopDiscount = this.shopDiscountController.getShopDiscount("Global");

			if (shopDiscount == null) {
				ChatUtil.sendMessage(sender, "&cThere is no global discount.");
				return;
			}

			if (!shopDiscount.isPermanent()) shopDiscount.getShopDiscountTask().cancel();
			else this.shopDiscountController.deleteDiscount(shopDiscount);

			ChatUtil.sendMessage(sender, "&cGlobal discount deleted.");

			return;
		}

		// Any other name is passed to the controller exactly as typed.
		ShopDiscount shopDiscount = this.shopDiscountController.getShopDiscount(args[0]);

		if (shopDiscount == null) {
			ChatUtil.sendMessage(sender, "&cThere is no discount for " + args[0] + ".");
			return;
		}

		// Uses the same timed-versus-permanent split as the global branch above.
		if (!shopDiscount.isPermanent()) shopDiscount.getShopDiscountTask().cancel();
		else this.shopDiscountController.deleteDiscount(shopDiscount);

		ChatUtil.sendMessage(sender, "&cDiscount for " + args[0] + " deleted.");
	}

}
