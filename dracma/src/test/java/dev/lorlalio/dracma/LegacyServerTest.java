/*
 * Runs the plug-in on a server that reports an older Bukkit version. It checks that a withdrawn
 * coin note is redeemed by using it, which empties the slot and restores the balance to 50, and
 * that the shop's head item uses the older skull material.
 */
package dev.lorlalio.dracma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.bukkit.Material;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/**
 * A server below 1.14: items come from the legacy builder, with tags kept in NBT and legacy
 * material names.
 */
class LegacyServerTest extends ServerTestBase {

    @BeforeAll
    static void oldServer() {
        // @BeforeAll sets this before any test's start() launches the server.
        System.setProperty("standin.bukkitVersion", "1.12.2-R0.1-SNAPSHOT");
    }

    @Test
    void noteRedeemsAndHeadsUseLegacyMaterial() {
        start();
        final StandInPlayer steve = joinWithCoins("Steve", 50);
        steve.setOp(true);
        steve.command("coins withdraw 20");
        assertEquals("You withdrew 20.00 coins.", last(steve));
        steve.use();
        assertEquals("You redeemed 20.00 coins.", last(steve));
        assertNull(steve.getInventory().getItem(0));
        assertEquals("Steve has 50.00 coins.", coins("Steve"));

        steve.command("shop");
        assertEquals(Material.SKULL_ITEM, steve.openMenu().getItem(13).getType());
    }

}
