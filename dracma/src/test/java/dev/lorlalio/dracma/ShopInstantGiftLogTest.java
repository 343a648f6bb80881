/*
 * Drives the shop on a test server as a player would. Each test calls start(), joins players, then
 * sends commands, menu clicks and chat lines. It then checks the open menu's title, slot texts and
 * lore, the chat messages and titles, and the commands the plug-in dispatched. The log tests write
 * purchase-data.yml with log() before the start. A chat prompt closes the menu, and the tests wait
 * two ticks before checking a menu that a chat answer reopens.
 */
package dev.lorlalio.dracma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/**
 * Instant purchase, gifts and the purchase log menus, through commands, clicks and chat.
 */
class ShopInstantGiftLogTest extends ServerTestBase {

    /**
     * Left-clicks the slots in the given order, each click landing on whatever menu the click
     * before it opened, so click(steve, 11, 15) walks two menus deep.
     */
    private static void click(StandInPlayer player, int... slots) {
        for (final int slot : slots) {
            player.click(slot, ClickType.LEFT);
        }
    }

    /** Writes the purchase log before the start: id, date and buyer of one diamond each. */
    private void log(String... entries) throws IOException {
        final YamlConfiguration log = new YamlConfiguration();
        // Entries come in threes (id, date, buyer), and a count that is not a multiple of three
        // reads past the array and throws; nine strings give purchases p1, p2 and p3.
        for (int index = 0; index < entries.length; index += 3) {
            log.set("purchases." + entries[index] + ".date", entries[index + 1]);
            log.set("purchases." + entries[index] + ".buyer", entries[index + 2]);
            log.set("purchases." + entries[index] + ".products.diamond", 1);
        }
        // Each test calls this before start(), so the plug-in finds these entries when it starts.
        log.save(file("data/purchase-data.yml"));
    }

    /** Left-clicks the log filter, types the value and waits for the filtered menu. */
    private void search(StandInPlayer player, String value) {
        player.click(49, ClickType.LEFT);
        player.chat(value);
        // The filtered menu is checked only after two ticks, the same wait the tests use before
        // any menu that a chat answer reopens.
        server.waitTicks(2);
    }

    @Test
    void instantPurchaseConfirmsOneUnit() throws IOException {
        start();
        edit("config.yml", "shop-system.purchase-instantly", true);
        server.console("dracma reload");
        final StandInPlayer steve = joinWithCoins("Steve", 100);
        steve.command("shop");
        // With purchase-instantly on, the main shop shows nothing in slots 13 and 22.
        assertFalse(menu(steve).containsKey(13) || menu(steve).containsKey(22));
        click(steve, 11, 15);
        assertEquals("Confirm purchase", strip(steve.openTitle()));
        // Slot 15 of the confirmation screen leads back to the menu it came from: Main Shop here,
        // Blocks on the second visit below.
        click(steve, 15);
        assertEquals("Main Shop", strip(steve.openTitle()));
        click(steve, 11, 15);
        // The tax line is 10% of the subtotal: 25.00 plus 2.50 gives 27.50, and 100 minus 27.50
        // leaves the 72.50 checked below.
        assertEquals(List.of("Products:", "1x Emerald", "", "Subtotal: 25.00 coins", "Tax: 2.50 coins", "Total: 27.50 coins"), lore(steve, 13));
        click(steve, 15);
        assertEquals("Blocks", strip(steve.openTitle()));
        // Slot 15 opens the Emerald confirmation again and slot 11 confirms, which closes the
        // menu.
        click(steve, 15, 11);
        assertNull(steve.openMenu());
        assertEquals("You bought Emerald.", last(steve));
        assertEquals("Steve has 72.50 coins.", coins("Steve"));
        // One give for a single emerald and one say carrying the taxed total.
        assertEquals(List.of("give Steve emerald 1", "say Steve bought for 27.50"), server.dispatched());
        steve.command("shop");
        click(steve, 11, 11);
        // Opening Blocks again shows stock 4 on slot 15 after the one unit sold.
        assertTrue(lore(steve, 15).contains("Stock: 4"));
    }

    @Test
    void shopCommandNamesGiftRecipient() {
        start();
        final StandInPlayer steve = joinWithCoins("Steve", 1000);
        final StandInPlayer alex = join("Alex");
        // An unknown name gives a message and opens no menu.
        steve.command("shop Nobody");
        assertEquals("Player Nobody not found.", last(steve));
        assertNull(steve.openMenu());
        // Naming yourself through the command is accepted, unlike the chat prompt in the next
        // test.
        steve.command("shop Steve");
        assertEquals("You are now buying for Steve.", last(steve));
        // This click sequence buys one diamond for 55.00, and Alex, another online player, sees
        // the purchase announced.
        click(steve, 11, 11, 11, 31, 50, 11);
        assertEquals("Steve bought 1x Diamond for 55.00 coins!", last(alex));
        steve.command("shop Alex");
        assertEquals("Buying for Alex", menu(steve).get(13));
        click(steve, 11, 11, 11, 31, 50, 11);
        // With Alex as recipient the announcement takes the gift form.
        assertEquals("Steve gifted 1x Diamond to Alex for 55.00 coins!", last(alex));
        // The give goes to the recipient while the say still names Steve as the buyer.
        assertEquals(List.of("give Steve diamond 1", "say Steve bought for 55.00", "give Alex diamond 1", "say Steve bought for 55.00"), server.dispatched());
        // Only the gift gives the recipient a title, while the buyer gets the thank-you title for
        // both purchases.
        assertEquals(List.of("A gift!|Someone bought you something"), stripped(alex.titles()));
        assertEquals(List.of("Thank you!|Your purchase is complete", "Thank you!|Your purchase is complete"), stripped(steve.titles()));
        steve.command("shop Alex");
        // A later command with a name replaces the earlier recipient, here setting Steve back.
        steve.command("shop Steve");
        assertEquals("Buying for Steve", menu(steve).get(13));
    }

    @Test
    void buyerButtonAsksForRecipientInChat() {
        start();
        final StandInPlayer steve = join("Steve");
        join("Alex");
        steve.command("shop");
        // Slot 13 of the Shop menu is the buyer button, and a left click closes the menu and waits
        // for a name in chat.
        click(steve, 13);
        assertNull(steve.openMenu());
        assertEquals("Type cancel to cancel.", last(steve));
        steve.chat("Nobody");
        assertEquals("Player Nobody not found.", last(steve));
        steve.chat("Steve");
        // Your own name is refused in chat, and the prompt stays open for the next answer.
        assertEquals("You can't buy for yourself this way.", last(steve));
        steve.chat("Alex");
        assertEquals("You are now buying for Alex.", last(steve));
        // The shop reopens two ticks after the accepted name.
        server.waitTicks(2);
        assertEquals("Buying for Alex", menu(steve).get(13));
        // A right click on the buyer button makes the player his own recipient again.
        steve.click(13, ClickType.RIGHT);
        assertEquals("You are buying for yourself again.", last(steve));
        steve.command("shop");
        assertEquals("Buying for Steve", menu(steve).get(13));
        click(steve, 13);
        steve.chat("cancel");
        assertEquals("Cancelled.", last(steve));
        assertNull(steve.openMenu());
        // After cancel the Shop menu comes back two ticks later.
        server.waitTicks(2);
        assertEquals("Shop", strip(steve.openTitle()));
    }

    @Test
    void logsMenuListsFiltersAndRepeatsPurchases() throws IOException {
        // Three purchases: p1 by Steve on the first day, then p2 by Alex and p3 by Steve on the
        // second day, an hour apart.
        log("p1", "01/01/2024 10:00", "Steve", "p2", "02/01/2024 11:00", "Alex", "p3", "02/01/2024 12:00", "Steve");
        start();
        final StandInPlayer steve = join("Steve");
        steve.command("shop logs");
        assertEquals("Shop Logs", strip(steve.openTitle()));
        // Entries fill from slot 0 with the latest first (p3, p2, p1), and slot 49 holds the
        // filter.
        assertEquals(Map.of(0, "p3", 1, "p2", 2, "p1", 49, "FILTER"), menu(steve));
        assertEquals(List.of(" ● Date: 01/01/2024 10:00", " ● Buyer: Steve"), lore(steve, 2).subList(2, 4));
        // Right clicks step the filter mode through BUYER, DATE and back to none, where the lore
        // has no Left-Click line.
        steve.click(49, ClickType.RIGHT);
        assertTrue(lore(steve, 49).contains("Left-Click to search by BUYER."));
        steve.click(49, ClickType.RIGHT);
        assertTrue(lore(steve, 49).contains("Left-Click to search by DATE."));
        steve.click(49, ClickType.RIGHT);
        assertFalse(lore(steve, 49).stream().anyMatch(line -> line.startsWith("Left-Click")));
        // With no mode chosen, a left click on the filter keeps the log menu open.
        click(steve, 49);
        assertEquals("Shop Logs", strip(steve.openTitle()));
        steve.click(49, ClickType.RIGHT);
        click(steve, 49);
        // With BUYER chosen, the left click closes the menu and asks for a value in chat.
        assertNull(steve.openMenu());
        assertEquals("Type the BUYER value to search or cancel to cancel.", last(steve));
        steve.chat("cancel");
        assertEquals("Process has been cancelled.", last(steve));
        // After cancel the log menu reopens two ticks later.
        server.waitTicks(2);
        assertEquals("Shop Logs", strip(steve.openTitle()));
        search(steve, "Steve");
        assertEquals("Shop BUYER Logs", strip(steve.openTitle()));
        // Only Steve's entries are left, latest first, and slot 49 becomes Back.
        assertEquals(Map.of(0, "p3", 1, "p1", 49, "Back"), menu(steve));
        // Clicking an entry buys its products again: one diamond at 55.00, as the dispatched
        // commands show.
        click(steve, 0);
        assertEquals("You have made the purchase again.", last(steve));
        assertEquals(List.of("give Steve diamond 1", "say Steve bought for 55.00"), server.dispatched());
        // Back returns to the unfiltered log.
        click(steve, 49);
        assertEquals("Shop Logs", strip(steve.openTitle()));
    }

    @Test
    void logFilterMatchesDayPartAndBuyerIgnoringCase() throws IOException {
        log("p1", "01/01/2024 10:00", "Steve", "p2", "02/01/2024 11:00", "Alex", "p3", "02/01/2024 12:00", "Steve");
        start();
        final StandInPlayer steve = join("Steve");
        steve.command("shop logs");
        // Two right clicks choose DATE.
        steve.click(49, ClickType.RIGHT);
        steve.click(49, ClickType.RIGHT);
        // A day with no time matches p2 and p3, which share the day but not the hour.
        search(steve, "02/01/2024");
        assertEquals(Map.of(0, "p3", 1, "p2", 49, "Back"), menu(steve));
        steve.command("shop logs");
        // The mode carries over the reopen: from DATE, two more right clicks go to none and then
        // BUYER, so sTEVE is a buyer search and matches Steve whatever the case.
        steve.click(49, ClickType.RIGHT);
        steve.click(49, ClickType.RIGHT);
        search(steve, "sTEVE");
        assertEquals(Map.of(0, "p3", 1, "p1", 49, "Back"), menu(steve));
    }

}
