/*
 * Handles "/discount create <percentage> <permanent|time> <target>", which creates a discount
 * through ShopDiscountController. The discount is either a single global one or one tied to a shop
 * or shop category. The percentage and duration are validated first, then the third argument picks
 * the branch. A global discount is refused while any other discount exists, and creating a shop or
 * category discount ends a running global one, so the two kinds do not run together.
 */
package dev.lorlalio.dracma.commands.discount.subcommands;

import dev.lorlalio.dracma.controllers.ShopCategoryController;
import dev.lorlalio.dracma.controllers.ShopController;
import dev.lorlalio.dracma.controllers.ShopDiscountController;
import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.models.shop.Shop;
import dev.lorlalio.dracma.models.shop.ShopHandler;
import dev.lorlalio.dracma.models.shop.category.ShopCategory;
import dev.lorlalio.dracma.models.shop.discount.ShopDiscount;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.JavaUtil;
import dev.lorlalio.dracma.utilities.TimeUtil;
import dev.lorlalio.dracma.utilities.command.BaseCommand;
import dev.lorlalio.dracma.utilities.command.Command;
import dev.lorlalio.dracma.utilities.command.CommandArgs;

import org.bukkit.command.CommandSender;

public class DiscountCreateCommand extends BaseCommand {

	private final ShopController shopController;
	private final ShopCategoryController shopCategoryController;
	private final ShopDiscountController shopDiscountController;

	public DiscountCreateCommand(Dracma main) {
		this.shopController = main.getShopController();
		this.shopCategoryController = main.getShopCategoryController();
		this.shopDiscountController = main.getShopDiscountController();
	}

	@Override
	@Command(name = "discount.create", permission = "dracma.command.discount.create", inGameOnly = false)
	public void onCommand(CommandArgs command) {
		CommandSender sender = command.getSender();
		String[] args = command.getArgs();

		if (args.length < 3) {
			ChatUtil.sendMessage(sender,
					"&cUsage: /discount create <percentage> <permanent|time> <global|shopName|categoryName>");
			return;
		}

		// The accepted range is 0 to 100 inclusive; input that is not a number comes back as null
		// and is caught before the range check.
		Integer percentage = JavaUtil.tryParseInt(args[0]);
		if (percentage == null) {
			ChatUtil.sendMessage(sender, "&cPercentage must be a number.");
			return;
		}

		if (percentage < 0 || percentage > 100) {
			ChatUtil.sendMessage(sender, "&cPercentage must be between 0 and 100.");
			return;
		}

		String durationName = args[1];
		// Stays 0 for permanent discounts, so their end time equals their start time.
		long durationTime = 0L;

		boolean isPermanent = durationName.equalsIgnoreCase("permanent");

		if (!isPermanent) {
			// A result of -1 marks text that TimeUtil could not read. Values are in milliseconds,
			// since they are added to System.currentTimeMillis(), so anything under 1000 (under
			// one second) is refused.
			durationTime = TimeUtil.formatLong(durationName);
			if (durationTime == -1L) {
				ChatUtil.sendMessage(sender, "&cDuration must be a number.");
				return;
			}

			if (durationTime < 1000L) {
				ChatUtil.sendMessage(sender, "&cTimer must last for at least 20 ticks.");
				return;
			}
		}

		// "global" matches in any case, but the record is always stored and looked up under the
		// key "Global".
		if (args[2].equalsIgnoreCase("global")) {
			ShopDiscount globalDiscount = this.shopDiscountController.getShopDiscount("Global");

			if (globalDiscount != null) {
				ChatUtil.sendMessage(sender, "&cGlobal discount is already created.");
				return;
			}

			// Refuses a percentage equal to the value ShopHandler already reports, for example
			// asking for 20 when the global discount is already 20.
			if (ShopHandler.getGlobalDiscount() == percentage) {
				ChatUtil.sendMessage(sender, "&cGlobal discount is already set to " + percentage + "%.");
				return;
			}

			// Any existing shop or category discount blocks the creation of a global one.
			if (!this.shopDiscountController.getShopDiscounts().isEmpty()) {
				ChatUtil.sendMessage(sender, "&cGlobal discount cannot be created while there are other discounts.");
				return;
			}

			this.shopDiscountController.createDiscount(
					"Global", "Global", isPermanent, null,
					percentage, true, System.currentTimeMillis(), (System.currentTimeMillis() + durationTime),
					durationTime, true);

			return;
		}

		String name = args[2];

		ShopDiscount shopDiscount = this.shopDiscountController.getShopDiscount(name);

		if (shopDiscount != null) {
			ChatUtil.sendMessage(sender, "&c" + name + " is already a discount.");
			return;
		}

		// A shop or category discount replaces any running global discount
		if (ShopHandler.isGlobalDiscount()) {
			ShopDiscount globalDiscount = this.shopDiscountController.getShopDiscount("Global");
			if (globalDiscount != null) {
				// A timed global discount is ended by cancelling its task, while a permanent one
				// is deleted through the controller instead.
				if (!globalDiscount.isPermanent()) globalDiscount.getShopDiscountTask().cancel();
				else this.shopDiscountController.deleteDiscount(globalDiscount);
			}
		}

		// The shop lookup runs first, so a name that is both a shop and a category gets a shop
		// discount.
		if (this.shopController.getShop(name) != null) {
			Shop shop = this.shopController.getShop(name);

			this.shopDiscountController.createDiscount(
					name, shop.getName(), isPermanent, shop,
					percentage, false, System.currentTimeMillis(), (System.currentTimeMillis() + durationTime),
					durationTime, true);
		} else if (this.shopCategoryController.getShopCategory(name) != null) {
			ShopCategory shopCategory = this.shopCategoryController.getShopCategory(name);

			// A category discount is stored under the category's name but linked to the shop that
			// owns that category.
			this.shopDiscountController.createDiscount(
					name, shopCategory.getName(), isPermanent, shopCategory.getShop(),
					percentage, false, System.currentTimeMillis(), (System.currentTimeMillis() + durationTime),
					durationTime, true);
		} else {
			ChatUtil.sendMessage(sender, "&c" + name + " is not a shop or category.");
		}
	}

}
