/*
 * Exercises the /discount command from the console and checks how discounts change the prices
 * shown in the Blocks category. The openBlocks helper runs /shop and clicks slot 11 twice, which
 * reaches the product menu. There, slot 11 holds a 50-coin product, and the first line of its lore
 * shows the price with any discount applied.
 */
package dev.lorlalio.dracma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/**
 * The /discount command: help, create, delete, list, and a timed discount ending on its own.
 */
class DiscountCommandTest extends ServerTestBase {

    @Test
    void helpCreateDeleteList() {
        start().console("discount");
        assertTrue(stripped(server.consoleMessages()).contains("/discount list"));
        // Each bad command here breaks one argument: a duration with no unit, a percentage over
        // 100, or an unknown target.
        server.console("discount create 20 soon main");
        assertEquals("Duration must be a number.", lastConsole());
        server.console("discount create 120 1h main");
        assertEquals("Percentage must be between 0 and 100.", lastConsole());
        server.console("discount create 20 1h nowhere");
        assertEquals("nowhere is not a shop or category.", lastConsole());

        // A shop or a category can each hold a discount, but a global discount is refused while
        // any other discount exists.
        server.console("discount create 20 permanent main");
        assertEquals("Main is 20% off! (Permanent)", lastConsole());
        server.console("discount create 15 1h30m blocks");
        assertEquals("Blocks is 15% off! (1 hour, 30 minutes)", lastConsole());
        server.console("discount create 10 permanent global");
        assertEquals("Global discount cannot be created while there are other discounts.", lastConsole());
        server.console("discount list");
        assertTrue(stripped(server.consoleMessages()).contains(" ▶ main - 20% - Permanent"));
        // The timed entry's remaining time is matched only by its prefix, since time passes
        // between creation and listing.
        assertTrue(stripped(server.consoleMessages()).stream().anyMatch(line -> line.startsWith(" ▶ blocks - 15% - 1h ")));

        server.console("discount delete main");
        assertEquals("Discount for main deleted.", lastConsole());
        server.console("discount delete blocks");
        server.console("discount delete blocks");
        assertEquals("There is no discount for blocks.", lastConsole());

        // With no other discounts left, the global one is accepted, and the list then shows only
        // the global line.
        server.console("discount create 10 permanent global");
        assertEquals("Global is 10% off! (Permanent)", lastConsole());
        server.console("discount list");
        assertEquals("Global discount: 10% (Permanent)", lastConsole());
        server.console("discount delete global");
        assertEquals("Global discount deleted.", lastConsole());
        server.console("discount list");
        assertTrue(stripped(server.consoleMessages()).contains(" ▶ No discount found."));
    }

    @Test
    void timedDiscountEndsOnItsOwn() {
        start();
        final StandInPlayer steve = join("Steve");
        // 20% off 50 coins shows 40.
        server.console("discount create 20 2s blocks");
        openBlocks(steve);
        assertEquals("Price: 50.00 40.00 coins (-20%)", lore(steve, 11).get(0));

        // 70 ticks is 3.5 seconds at 20 ticks per second, past the 2-second duration. One more
        // line follows the list entry, so the second-to-last console line is the one checked.
        server.waitTicks(70);
        server.console("discount list");
        assertEquals(" ▶ No discount found.", strip(server.consoleMessages().get(server.consoleMessages().size() - 2)));
        openBlocks(steve);
        assertEquals("Price: 50.00 coins", lore(steve, 11).get(0));
    }

    @Test
    void apiGlobalDiscountPricesProductsAndOutlivesShopDiscount() {
        start();
        final StandInPlayer steve = join("Steve");
        // The API's 10% global discount turns 50 into 45, and creating then deleting a main shop
        // discount must leave that price unchanged.
        DracmaAPI.getService().setGlobalDiscount(10);
        openBlocks(steve);
        assertEquals("Price: 50.00 45.00 coins (-10%)", lore(steve, 11).get(0));
        server.console("discount create 20 permanent main");
        server.console("discount delete main");
        openBlocks(steve);
        assertEquals("Price: 50.00 45.00 coins (-10%)", lore(steve, 11).get(0));
        DracmaAPI.getService().setGlobalDiscount(0);
    }

    /**
     * Slot 11 of /shop opens the main shop, and slot 11 there opens the Blocks category.
     */
    private void openBlocks(StandInPlayer player) {
        player.command("shop");
        player.click(11, ClickType.LEFT);
        player.click(11, ClickType.LEFT);
    }

}
