/*
 * Builds the confirmation screen for buying one product instantly. It reuses the cart confirm
 * menu's title, row count, decorations and slot positions from MenuResource. getButtons maps slots
 * to buttons, placing decorations first and then the information, confirm and cancel buttons, all
 * sharing the same InstantPurchaseData.
 */
package dev.lorlalio.dracma.models.shop.instant.menu;

import dev.lorlalio.dracma.DracmaPlugin;
import dev.lorlalio.dracma.models.resources.types.MenuResource;
import dev.lorlalio.dracma.models.shop.instant.InstantPurchaseData;
import dev.lorlalio.dracma.models.shop.instant.menu.buttons.InstantPurchaseCancelButton;
import dev.lorlalio.dracma.models.shop.instant.menu.buttons.InstantPurchaseConfirmButton;
import dev.lorlalio.dracma.models.shop.instant.menu.buttons.InstantPurchaseInformationButton;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.menu.Button;
import dev.lorlalio.dracma.utilities.menu.Menu;
import dev.lorlalio.dracma.utilities.menu.buttons.DecorationButton;
import dev.lorlalio.dracma.utilities.menu.decoration.Decoration;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class InstantPurchaseConfirmMenu extends Menu {

    private final InstantPurchaseData data;
    private final DracmaPlugin plugin;

    public InstantPurchaseConfirmMenu(Player player, InstantPurchaseData data, DracmaPlugin plugin) {
        super(player, ChatUtil.translate(MenuResource.CART_CONFIRM_MENU_TITLE), MenuResource.CART_CONFIRM_MENU_ROWS);
        this.data = data;
        this.plugin = plugin;
    }

    @Override
    public Map<Integer, Button> getButtons() {
        // Slots are map keys, so a later put replaces an earlier one. Adding the three action
        // buttons after the decorations keeps them in place when a decoration is configured on the
        // same slot.
        Map<Integer, Button> buttons = new HashMap<>();

        for (Decoration decoration : MenuResource.CART_CONFIRM_MENU_DECORATIONS) {
            buttons.put(decoration.getSlot(), new DecorationButton(decoration));
        }

        buttons.put(MenuResource.CART_CONFIRM_MENU_CART_INFORMATION_BUTTON_SLOT, new InstantPurchaseInformationButton(this.data));
        buttons.put(MenuResource.CART_CONFIRM_MENU_CART_CONFIRM_BUTTON_SLOT, new InstantPurchaseConfirmButton(plugin, this.data));
        buttons.put(MenuResource.CART_CONFIRM_MENU_CART_CANCEL_BUTTON_SLOT, new InstantPurchaseCancelButton(plugin, this.data));

        return buttons;
    }

    @Override
    public boolean isUpdateAfterClick() {
        return true;
    }
}
