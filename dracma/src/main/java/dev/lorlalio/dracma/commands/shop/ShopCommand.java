/*
 * Handles the shop command: a first argument of "logs" opens the purchase log menu, and any other
 * call picks which cart, if any, the shop menu gets and opens that menu. When gifting to other
 * players is on and instant purchasing is off, a first argument names a recipient, who is looked
 * up through the user controller, and the caller's own cart is marked as a gift for them. With no
 * arguments a cart is fetched or created, unless purchases are instant, in which case the menu
 * gets null.
 */
package dev.lorlalio.dracma.commands.shop;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.controllers.CartController;
import dev.lorlalio.dracma.controllers.UserController;
import dev.lorlalio.dracma.models.cart.Cart;
import dev.lorlalio.dracma.models.resources.types.ConfigResource;
import dev.lorlalio.dracma.models.resources.types.LanguageResource;
import dev.lorlalio.dracma.models.shop.menu.ShopLogsMenu;
import dev.lorlalio.dracma.models.shop.menu.ShopMenu;
import dev.lorlalio.dracma.models.user.User;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.command.BaseCommand;
import dev.lorlalio.dracma.utilities.command.Command;
import dev.lorlalio.dracma.utilities.command.CommandArgs;

import org.bukkit.entity.Player;

public class ShopCommand extends BaseCommand {

    private final DracmaPlugin plugin;
    private final CartController cartController;
    private final UserController userController;

    /**
     * Both controllers are fetched once here, so the command keeps the instances that exist when
     * it is constructed.
     */
    public ShopCommand(DracmaPlugin plugin) {
        this.plugin = plugin;
        this.cartController = plugin.getInstance().getCartController();
        this.userController = plugin.getInstance().getUserController();
    }

    @Command
    @Override
    public void onCommand(CommandArgs command) {
        final String[] args = command.getArgs();
        final Player player = command.getPlayer();

        // Stays null when purchases are instant with no arguments, or when an argument other than
        // "logs" arrives while gifting is off or purchases are instant; the shop menu then opens
        // without a cart.
        Cart cart = null;

        if (args.length > 0) {
            if (args[0].equalsIgnoreCase("logs")) {
                new ShopLogsMenu(player, plugin).open();
                return;
            }

            if (ConfigResource.BUYER_OTHER && !ConfigResource.PURCHASE_INSTANTLY) {
                final String targetName = args[0];
                // A null result means no user was found by that name, and the command stops
                // without opening the menu.
                final User target = userController.getUserFromDatabase(targetName, true);

                if (target == null) {
                    ChatUtil.sendMessage(player, LanguageResource.CART_BUYER_MESSAGE_NOT_FOUND.replace("<player>", targetName));
                    return;
                }

                // The cart belongs to the caller, keyed by their UUID, not to the named target.
                cart = cartController.getAndCreateCart(player.getUniqueId(), player.getName());

                // Naming yourself makes the cart a normal purchase again rather than a gift.
                cart.setGifted(player.getName().equalsIgnoreCase(targetName) ? null : targetName);

                // The confirmation uses the name held by the found user rather than the raw typed
                // argument.
                ChatUtil.sendMessage(player, LanguageResource.CART_BUYER_MESSAGE_SUCCESS.replace("<player>", target.getName()));
            }
        } else {
            cart = ConfigResource.PURCHASE_INSTANTLY ? null : cartController.getAndCreateCart(player.getUniqueId(), player.getName());
        }

        new ShopMenu(player, cart, plugin).open();
    }

}
