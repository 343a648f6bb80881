/*
 * Player-to-player transfer for one currency with a tax. After checking arguments, self-payment,
 * currency existence and a positive amount, it loads both users by name, asks TaxUtil for the tax,
 * the total to charge and the largest sendable amount, and refuses when the balance cannot cover
 * the total. On success the sender is debited the total and the recipient credited only the
 * requested amount, then both get a receipt, the recipient only when getPlayer returns a player.
 */
package dev.lorlalio.dracma.commands.currency.custom.subcommands;

import dev.lorlalio.dracma.controllers.CurrencyController;
import dev.lorlalio.dracma.controllers.UserController;
import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.models.user.User;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.CurrencyUtil;
import dev.lorlalio.dracma.utilities.MoneyUtil;
import dev.lorlalio.dracma.utilities.TaxUtil;
import dev.lorlalio.dracma.utilities.command.BaseCommand;
import dev.lorlalio.dracma.utilities.command.Command;
import dev.lorlalio.dracma.utilities.command.CommandArgs;

import java.math.BigDecimal;

import org.bukkit.entity.Player;

public class CurrencyCustomPayCommand extends BaseCommand {

    private final String currencyName;
    private final UserController userController;
    private final CurrencyController currencyController;

    public CurrencyCustomPayCommand(Dracma dracma, String currencyName) {
        this.currencyName = currencyName;
        this.userController = dracma.getUserController();
        this.currencyController = dracma.getCurrencyController();
    }

    @Override
    @Command(permission = "dracma.command.currency.pay")
    public void onCommand(CommandArgs command) {
        // The sender comes from getPlayer, so this handler works with a Player rather than any
        // CommandSender; its annotation does not set inGameOnly to false as the sibling commands
        // do.
        Player player = command.getPlayer();
        String[] args = command.getArgs();

        if (args.length < 2) {
            ChatUtil.sendMessage(player, "&cUsage: /" + this.currencyName + " pay <player> <amount>");
            return;
        }

        String targetName = args[0];
        // Names are compared case-insensitively before any lookup, so paying your own name in
        // different casing is still refused.
        if (targetName.equalsIgnoreCase(player.getName())) {
            ChatUtil.sendMessage(player, "&cYou can't pay yourself.");
            return;
        }

        if (!this.currencyController.currencyExists(this.currencyName)) {
            ChatUtil.sendMessage(player, "&cCurrency of '" + this.currencyName + "' not found.");
            return;
        }

        BigDecimal currencyAmount = MoneyUtil.parse(args[1]);
        if (currencyAmount == null) {
            ChatUtil.sendMessage(player, "&cAmount must be a number.");
            return;
        }

        if (MoneyUtil.isZeroOrNegative(currencyAmount)) {
            ChatUtil.sendMessage(player, "&cAmount must be greater than 0.");
            return;
        }

        // Both sides use the same database-backed lookup by name; the sender is loaded first, so a
        // missing sender record is reported before the target is tried.
        User playerUser = this.userController.getUserFromDatabase(player.getName(), true);
        if (playerUser == null) {
            ChatUtil.sendMessage(player, "&cYour user data could not be loaded.");
            return;
        }

        User targetUser = this.userController.getUserFromDatabase(targetName, true);
        if (targetUser == null) {
            ChatUtil.sendMessage(player, "&cUser of '" + targetName + "' not found.");
            return;
        }

        // taxAmount and totalToCharge are derived from the requested amount, while maxSendable is
        // derived from the current balance and is used only in the failure message.
        BigDecimal taxAmount = TaxUtil.getUserPayTaxAmount(currencyAmount);
        BigDecimal totalToCharge = TaxUtil.getUserPayTotal(currencyAmount);
        BigDecimal balance = playerUser.getCurrency(this.currencyName);
        BigDecimal maxSendable = TaxUtil.getUserPayMaxSendable(balance);

        // Nothing changes when the balance cannot cover totalToCharge; the panel lists the
        // balance, the required total and the most that could be sent.
        if (!MoneyUtil.hasEnough(balance, totalToCharge)) {
            ChatUtil.sendMessage(player, "&8&m--------------------------------");
            ChatUtil.sendMessage(player, "&6&l⛁ Dracma Payment");
            ChatUtil.sendMessage(player, "");
            ChatUtil.sendMessage(player, "&c✘ &fPayment failed!");
            ChatUtil.sendMessage(player, "&7Reason: &cNot enough balance");
            ChatUtil.sendMessage(player, "&7Balance: &f" + CurrencyUtil.localeFormat(balance) + " " + this.currencyName);
            ChatUtil.sendMessage(player, "&7Required: &c" + CurrencyUtil.localeFormat(totalToCharge) + " " + this.currencyName);
            ChatUtil.sendMessage(player, "&7Max: &a" + CurrencyUtil.localeFormat(maxSendable) + " " + this.currencyName);
            ChatUtil.sendMessage(player, "&8&m--------------------------------");
            return;
        }

        // The sender is debited totalToCharge while the recipient gets currencyAmount, so whatever
        // separates the two leaves circulation; the debit runs first and the two are separate
        // controller calls.
        this.userController.removeCurrency(playerUser, this.currencyName, totalToCharge);
        this.userController.addCurrency(targetUser, this.currencyName, currencyAmount);

        // When getPlayer returns null the recipient gets no message, but the credit above has
        // already been applied.
        Player target = targetUser.getPlayer();
        if (target != null) {
            ChatUtil.sendMessage(target, "&8&m--------------------------------");
            ChatUtil.sendMessage(target, "&6&l⛁ Dracma Payment");
            ChatUtil.sendMessage(target, "");
            ChatUtil.sendMessage(target, "&a✔ &fPayment received successfully!");
            ChatUtil.sendMessage(target, "&7Sender: &e" + player.getName());
            ChatUtil.sendMessage(target, "&7Amount received: &a" + CurrencyUtil.localeFormat(currencyAmount) + " " + this.currencyName);
            ChatUtil.sendMessage(target, "&8&m--------------------------------");
        }

        ChatUtil.sendMessage(player, "&8&m--------------------------------");
        ChatUtil.sendMessage(player, "&6&l⛁ Dracma Payment");
        ChatUtil.sendMessage(player, "");
        ChatUtil.sendMessage(player, "&a✔ &fPayment sent!");
        ChatUtil.sendMessage(player, "&7To: &e" + targetUser.getName());
        ChatUtil.sendMessage(player, "&7Sent: &a" + CurrencyUtil.localeFormat(currencyAmount) + " " + this.currencyName);
        ChatUtil.sendMessage(player, "&7Tax: &6" + CurrencyUtil.localeFormat(taxAmount) + " " + this.currencyName);
        ChatUtil.sendMessage(player, "&7Total: &c" + CurrencyUtil.localeFormat(totalToCharge) + " " + this.currencyName);
        ChatUtil.sendMessage(player, "&8&m--------------------------------");
    }

}
