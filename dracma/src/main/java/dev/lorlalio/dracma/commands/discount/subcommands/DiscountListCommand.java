/*
 * Handles "/discount list", which reports active discounts to the sender. When ShopHandler says a
 * global discount is on, only its status is shown and the method returns. Otherwise it prints a
 * framed list of every entry from ShopDiscountController. Each entry shows its name, its
 * percentage, and either the permanent label or the time left from getRemaining(), formatted by
 * TimeUtil.
 */
package dev.lorlalio.dracma.commands.discount.subcommands;

import dev.lorlalio.dracma.controllers.ShopDiscountController;
import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.models.resources.types.LanguageResource;
import dev.lorlalio.dracma.models.shop.ShopHandler;
import dev.lorlalio.dracma.models.shop.discount.ShopDiscount;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.TimeUtil;
import dev.lorlalio.dracma.utilities.command.BaseCommand;
import dev.lorlalio.dracma.utilities.command.Command;
import dev.lorlalio.dracma.utilities.command.CommandArgs;

import org.bukkit.command.CommandSender;

public class DiscountListCommand extends BaseCommand {

	private final ShopDiscountController shopDiscountController;

	public DiscountListCommand(Dracma main) {
		this.shopDiscountController = main.getShopDiscountController();
	}

	@Override
	@Command(name = "discount.list", permission = "dracma.command.discount.list", inGameOnly = false)
	public void onCommand(CommandArgs command) {
		CommandSender sender = command.getSender();

		if (ShopHandler.isGlobalDiscount()) {
			// If the global flag is on but no "Global" record is stored, the sender is told the
			// global discount is not running.
			ShopDiscount shopDiscount = this.shopDiscountController.getShopDiscount("Global");

			if (shopDiscount == null) {
				ChatUtil.sendMessage(sender, "&cGlobal discount is not running.");
				return;
			}

			// The percentage shown comes from ShopHandler, not from the stored record; only the
			// remaining time is read from the record.
			ChatUtil.sendMessage(sender, LanguageResource.DISCOUNT_MESSAGE_GLOBAL_STATUS
					.replace("<discount-percentage>", String.valueOf(ShopHandler.getGlobalDiscount()))
					.replace("<discount-time-remaining>", shopDiscount.isPermanent()
							? LanguageResource.PAPI_MESSAGE_DISCOUNT_PERMANENT
							: TimeUtil.formatLongHourOrMinutes(shopDiscount.getRemaining())));
			return;
		}

		ChatUtil.sendMessage(sender, "&7&m-----------------------------");
		ChatUtil.sendMessage(sender, " &6&lShop Discount List");
		ChatUtil.sendMessage(sender, "");

		// An empty map produces a single "No discount found" line between the header and the
		// footer.
		if (this.shopDiscountController.getShopDiscounts().isEmpty()) ChatUtil.sendMessage(sender, " &7▶ &cNo discount found.");
		else for (ShopDiscount shopDiscount : this.shopDiscountController.getShopDiscounts().values()) {
			ChatUtil.sendMessage(sender, " &7▶ &e" + shopDiscount.getName()
					+ " &7- &c" + shopDiscount.getDiscount() + "%"
					+ " &7- &c" + (shopDiscount.isPermanent()
					? LanguageResource.PAPI_MESSAGE_DISCOUNT_PERMANENT
					: TimeUtil.formatLongHourOrMinutes(shopDiscount.getRemaining()))
			);
		}

		ChatUtil.sendMessage(sender, "&7&m-----------------------------");
	}

}
