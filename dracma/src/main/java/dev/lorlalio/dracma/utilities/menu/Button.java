/*
 * Base for menu slots: subclasses supply the item and may override clicked and
 * isCloseableAfterClick, which the menu listener calls in that order; by default a click does
 * nothing and leaves the menu open.
 */
package dev.lorlalio.dracma.utilities.menu;

import dev.lorlalio.dracma.models.resources.types.ConfigResource;
import dev.lorlalio.dracma.shade.xseries.XSound;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

/**
 * One slot of a menu: the item it shows and what a click on it does; the sounds are config.yml's.
 */
public abstract class Button {

    public abstract ItemStack getItemStack(Player player);

    public void clicked(Player player, int slot, ClickType clickType, int hotbarButton) {
    }

    public boolean isCloseableAfterClick() {
        return false;
    }

    public void playNeutral(Player player) {
        play(player, ConfigResource.SOUND_SYSTEM_NEUTRAL);
    }

    public void playFailure(Player player) {
        play(player, ConfigResource.SOUND_SYSTEM_FAIL);
    }

    public void playSuccess(Player player) {
        play(player, ConfigResource.SOUND_SYSTEM_SUCCESS);
    }

    private static void play(Player player, String sound) {
        // A sound name that XSound can't match gives an empty result, so nothing plays and the
        // click goes on.
        XSound.of(sound).ifPresent(xSound -> xSound.play(player));
    }
}
