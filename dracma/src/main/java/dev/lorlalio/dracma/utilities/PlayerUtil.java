/*
 * Static helpers that act on a player's inventory and world; the server version from Dracma
 * chooses between the single-hand and main-hand inventory calls.
 */
package dev.lorlalio.dracma.utilities;

import dev.lorlalio.dracma.models.plugin.Dracma;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.FireworkMeta;

/**
 * Small actions on a player: the held item and purchase fireworks.
 */
public final class PlayerUtil {

    /**
     * Takes one of the held item; servers below 1.9 have a single hand.
     */
    @SuppressWarnings("deprecation")
    public static void decrementItemInHand(Player player) {
        final PlayerInventory inventory = player.getInventory();
        final boolean singleHand = Dracma.getServerVersion() < 9;
        final ItemStack itemStack = singleHand ? inventory.getItemInHand() : inventory.getItemInMainHand();
        itemStack.setAmount(itemStack.getAmount() - 1);
        // A held stack of 1 drops to 0, and the slot is then cleared with null instead of keeping
        // an empty stack; the stack is set back in both cases.
        final ItemStack left = itemStack.getAmount() > 0 ? itemStack : null;
        if (singleHand) {
            inventory.setItemInHand(left);
        } else {
            inventory.setItemInMainHand(left);
        }
    }

    public static void spawnFirework(Player player) {
        final Firework firework = player.getWorld().spawn(player.getLocation(), Firework.class);
        final FireworkMeta fireworkMeta = firework.getFireworkMeta();
        fireworkMeta.addEffect(FireworkEffect.builder().with(FireworkEffect.Type.BALL).withColor(Color.fromRGB(255, 170, 0)).build());
        // Power 1 sets how long the rocket flies before it bursts; the edited meta takes effect
        // only once it is set back on the firework.
        fireworkMeta.setPower(1);
        firework.setFireworkMeta(fireworkMeta);
    }

    private PlayerUtil() {
    }
}
