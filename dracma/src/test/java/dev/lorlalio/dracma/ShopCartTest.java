/*
 * Walks players through the shop menus with commands and slot clicks, then checks titles, item
 * names, lore, balances, dispatched commands and the files the plug-in writes. The open helper
 * runs /shop and left-clicks slots in order, so a slot list reads as a path. In that path, 11 is
 * the main shop, 11 again is Blocks, 11 or 15 is Diamond or Emerald, 31 is the category's cart
 * button, 50 is checkout and 11 is confirm. Tests that edit YAML on disk then run dracma reload or
 * restart.
 */
package dev.lorlalio.dracma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/**
 * The shop through /shop and clicks: shop, category and product menus, the cart, its confirm menu,
 * and the rules they rest on.
 */
class ShopCartTest extends ServerTestBase {

    /**
     * The Blocks category file, edited by several tests for quantity, stock, rank, currency and
     * tax.
     */
    private static final String BLOCKS = "shop/main/categories/blocks.yml";

    /** Runs /shop, then left-clicks each slot in turn. */
    private static void open(StandInPlayer player, int... slots) {
        player.command("shop");
        for (final int slot : slots) {
            player.click(slot, ClickType.LEFT);
        }
    }

    /** Runs /shop, then the cart button, checkout and confirm. */
    private static void buy(StandInPlayer player) {
        // Slot 22 is the shop menu's cart button, 50 the cart's checkout and 11 the confirm
        // button, so this buys whatever the cart already holds.
        open(player, 22, 50, 11);
    }

    /**
     * The stack count in a slot; the cart menu shows each product's quantity this way.
     */
    private int amount(StandInPlayer player, int slot) {
        return player.openMenu().getItem(slot).getAmount();
    }

    @Test
    void shopCommandOpensShopMenu() {
        start();
        final StandInPlayer steve = join("Steve");
        steve.command("shop");
        // Border decorations are named with a single space, so they appear as " " in the menu map.
        final Map<Integer, String> expected = new TreeMap<>(Map.of(11, "Main Shop", 13, "Buying for Steve", 15, "VIP Shop", 22, "Cart", 26, "Help"));
        for (final int slot : new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 18, 19, 20, 21, 23, 24, 25}) {
            expected.put(slot, " ");
        }
        assertEquals("Shop", strip(steve.openTitle()));
        assertEquals(expected, menu(steve));
        assertEquals(List.of("Your cart is empty."), lore(steve, 22));
    }

    @Test
    void shopButtonOpensItsMenuOnListedServersOnly() {
        start();
        final StandInPlayer steve = join("Steve");
        // The VIP shop at slot 15 is limited to another server, so clicking it only sends a
        // message and the shop menu stays open.
        open(steve, 15);
        assertEquals("This is only available on: survival", last(steve));
        assertEquals("Shop", strip(steve.openTitle()));
        steve.click(11, ClickType.LEFT);
        assertEquals("Main Shop", strip(steve.openTitle()));
        final Map<Integer, String> menu = menu(steve);
        assertEquals(List.of("Blocks", "Starter Kit", "Back", "Cart"), List.of(menu.get(11), menu.get(15), menu.get(27), menu.get(31)));
        // The Starter Kit sits directly in the main shop and costs 100 with 10% tax, so 100 + 10 =
        // 110.
        assertEquals(List.of("Price: 100.00 coins", "Subtotal: 100.00 coins", "Tax: 10.00 coins", "Total: 110.00 coins", "One purchase only."), lore(steve, 15));
    }

    @Test
    void categoryNameInTwoShopsStaysWithEachShop() throws IOException {
        start();
        // Clearing the VIP shop's server list lets it open here. The VIP shop then gets a category
        // under the same key, blocks, at slot 13.
        edit("shop/shop.yml", "shops.vip.servers", List.of());
        for (final String key : List.of("name", "item.name")) {
            edit("shop/vip/vip-shop.yml", "categories.blocks." + key, "VIP Blocks");
        }
        edit("shop/vip/vip-shop.yml", "categories.blocks.item.material", "DIAMOND");
        edit("shop/vip/vip-shop.yml", "categories.blocks.slot", 13);
        server.console("dracma reload");
        final StandInPlayer steve = join("Steve");
        open(steve, 11);
        // Each shop shows its own blocks category, so a category is told apart by its shop and not
        // by its key alone.
        assertEquals("Blocks", menu(steve).get(11));
        open(steve, 15);
        assertEquals("VIP Blocks", menu(steve).get(13));
    }

    @Test
    void categoryOpensItsProductMenu() {
        start();
        final StandInPlayer steve = join("Steve");
        open(steve, 11, 11);
        assertEquals("Blocks", strip(steve.openTitle()));
        final Map<Integer, String> menu = menu(steve);
        assertEquals(List.of("Diamond", "Emerald", "Back", "Cart"), List.of(menu.get(11), menu.get(15), menu.get(27), menu.get(31)));
        // Emerald costs 25 with 10% tax, so 25 + 2.50 = 27.50.
        assertEquals(List.of("Price: 25.00 coins", "Stock: 5", "Subtotal: 25.00 coins", "Tax: 2.50 coins", "Total: 27.50 coins"), lore(steve, 15));
    }

    @Test
    void productClickAddsOneToCart() {
        start();
        final StandInPlayer steve = joinWithCoins("Steve", 1000);
        // The third click on slot 11 adds one Diamond, and slot 31's cart button then lists it in
        // its lore.
        open(steve, 11, 11, 11);
        assertEquals("Diamond added to your cart.", last(steve));
        assertEquals(List.of("Products:", "1x Diamond", "", "Click to open your cart."), lore(steve, 31));
    }

    @Test
    void rightClickRunsPreviewCommandsOnly() {
        start();
        final StandInPlayer steve = joinWithCoins("Steve", 1000);
        open(steve, 11, 11);
        // Diamond has preview commands, so a right-click dispatches them, closes the menu and adds
        // nothing; the later cart lore lists only Emerald.
        steve.click(11, ClickType.RIGHT);
        assertEquals(List.of("say preview for Steve"), server.dispatched());
        assertNull(steve.openMenu());
        // Without preview commands a right-click adds to the cart like a left-click.
        open(steve, 11, 11);
        steve.click(15, ClickType.RIGHT);
        assertEquals(List.of("Products:", "1x Emerald", "", "Click to open your cart."), lore(steve, 31));
    }

    @Test
    void cartMenuChangesAmounts() throws IOException {
        start();
        // Diamond's quantity is raised to 20 so the cart can reach 12 below.
        edit(BLOCKS, "products.diamond.quantity", 20);
        server.console("dracma reload");
        final StandInPlayer steve = joinWithCoins("Steve", 1000);
        open(steve, 11, 11, 11, 31);
        assertEquals("Cart", strip(steve.openTitle()));
        final Map<Integer, String> expected = new TreeMap<>(Map.of(0, "Diamond", 48, "Back", 50, "Checkout"));
        for (final int slot : new int[] {46, 47, 49, 51, 52}) {
            expected.put(slot, " ");
        }
        assertEquals(expected, menu(steve));
        // Shift-left adds ten (1 to 11) and left adds one (12), so the line shows 12 x 50 = 600,
        // tax 60 and total 660.
        steve.click(0, ClickType.SHIFT_LEFT);
        assertEquals(11, amount(steve, 0));
        steve.click(0, ClickType.LEFT);
        assertEquals(List.of("Quantity: 12", "Subtotal: 600.00 coins", "Tax: 60.00 coins", "Total: 660.00 coins", "",
                "Left-click: one more. Right-click: one less.", "Shift: ten at a time."), lore(steve, 0));
        // Shift-right takes off ten and right takes off one, back to 1. One more right-click
        // removes the line, and the cart is empty.
        steve.click(0, ClickType.SHIFT_RIGHT);
        steve.click(0, ClickType.RIGHT);
        assertEquals(1, amount(steve, 0));
        steve.click(0, ClickType.RIGHT);
        assertFalse(menu(steve).containsKey(0));
        assertEquals(List.of("Your cart is empty."), lore(steve, 50));
    }

    @Test
    void checkoutOpensConfirmMenuAndCancelReturnsToCart() {
        start();
        final StandInPlayer steve = joinWithCoins("Steve", 1000);
        open(steve, 22, 50);
        assertEquals("Your cart is empty.", last(steve));
        // The confirm summary repeats the cart's totals: 50 + 5 tax = 55. Cancel at slot 15
        // returns to the cart with its contents kept.
        open(steve, 11, 11, 11, 31, 50);
        assertEquals("Confirm purchase", strip(steve.openTitle()));
        final Map<Integer, String> menu = menu(steve);
        assertEquals(List.of("Confirm", "Summary", "Cancel"), List.of(menu.get(11), menu.get(13), menu.get(15)));
        assertEquals(List.of("Products:", "1x Diamond", "", "Subtotal: 50.00 coins", "Tax: 5.00 coins", "Total: 55.00 coins"), lore(steve, 13));
        steve.click(15, ClickType.LEFT);
        assertEquals("Cart", strip(steve.openTitle()));
        assertEquals("Diamond", menu(steve).get(0));
    }

    @Test
    void confirmChargesRunsCommandsSavesStockLogsAndEmptiesCart() {
        start();
        final StandInPlayer steve = joinWithCoins("Steve", 1000);
        final StandInPlayer alex = join("Alex");
        // The cart holds Diamond twice and Emerald once. Diamond costs 2 x 50 = 100 + 10 tax =
        // 110, and Emerald 25 + 2.50 = 27.50, for 137.50 in total. That leaves 1000 - 137.50 =
        // 862.50, and the menu closes.
        open(steve, 11, 11, 11, 11, 15, 31, 50, 11);
        assertNull(steve.openMenu());
        assertEquals("Steve has 862.50 coins.", coins("Steve"));
        // Each product's commands run once per purchase, filled with the player, the amount and
        // that product's total. Emerald's stock falls from 5 to 4.
        assertTrue(server.dispatched().containsAll(List.of("give Steve diamond 2", "say Steve bought for 110.00", "give Steve emerald 1", "say Steve bought for 27.50")));
        assertEquals(4, server.dispatched().size());
        assertEquals(4, yaml(BLOCKS).getInt("products.emerald.stock"));
        // The log holds one purchase under the first key of purchases, with its buyer, per-product
        // amounts, per-currency total and grand total.
        final YamlConfiguration log = yaml("data/purchase-data.yml");
        final String id = log.getConfigurationSection("purchases").getKeys(false).iterator().next();
        assertEquals(List.of("Steve", 2, 1, "137.50", "137.50"), List.of(log.getString("purchases." + id + ".buyer"), log.getInt("purchases." + id + ".products.diamond"),
                log.getInt("purchases." + id + ".products.emerald"), log.getString("purchases." + id + ".currencies.coins"), log.getString("purchases." + id + ".total")));
        // The broadcast reaches another online player, the buyer gets a title, and the cart is
        // left empty.
        final String broadcast = last(alex);
        assertTrue(broadcast.startsWith("Steve bought ") && broadcast.contains("2x Diamond") && broadcast.contains("1x Emerald") && broadcast.endsWith(" for 137.50 coins!"), broadcast);
        assertEquals(List.of("Thank you!|Your purchase is complete"), stripped(steve.titles()));
        steve.command("shop");
        assertEquals(List.of("Your cart is empty."), lore(steve, 22));
    }

    @Test
    void backButtonsAndDecorationCommands() {
        start();
        final StandInPlayer steve = join("Steve");
        // Slot 26 is the Help decoration, whose command is dispatched with the player's name.
        open(steve, 26);
        assertEquals(List.of("say Steve asks for help in the shop"), server.dispatched());
        // From the Blocks menu, Back at 27 leads to Main Shop, and Back again leads to Shop. The
        // cart's Back at 48 also leads to Shop.
        steve.click(11, ClickType.LEFT);
        steve.click(11, ClickType.LEFT);
        steve.click(27, ClickType.LEFT);
        assertEquals("Main Shop", strip(steve.openTitle()));
        steve.click(27, ClickType.LEFT);
        assertEquals("Shop", strip(steve.openTitle()));
        steve.click(22, ClickType.LEFT);
        steve.click(48, ClickType.LEFT);
        assertEquals("Shop", strip(steve.openTitle()));
    }

    @Test
    void pagedMenuShowsNextAndPreviousPageButtons() throws IOException {
        // 46 log entries are written before start, so the logs need two pages. Page one lists p45
        // down to p1 in slots 0 to 44 and puts Next page at 53, leaving slot 45 empty. Page two
        // holds p0 at slot 0 and Previous page at 45.
        final YamlConfiguration log = new YamlConfiguration();
        for (int index = 0; index < 46; index++) {
            log.set("purchases.p" + index + ".buyer", "Steve");
        }
        log.save(file("data/purchase-data.yml"));
        start();
        final StandInPlayer steve = join("Steve");
        steve.command("shop logs");
        Map<Integer, String> menu = menu(steve);
        assertEquals(List.of("p45", "p1", "Next page"), List.of(menu.get(0), menu.get(44), menu.get(53)));
        assertFalse(menu.containsKey(45));
        steve.click(53, ClickType.LEFT);
        menu = menu(steve);
        assertEquals(List.of("p0", "Previous page"), List.of(menu.get(0), menu.get(45)));
        assertFalse(menu.containsKey(1) || menu.containsKey(53));
        steve.click(45, ClickType.LEFT);
        assertEquals("p45", menu(steve).get(0));
    }

    @Test
    void decorationKeysNameListsRangesAndMixes() throws IOException {
        start();
        final YamlConfiguration shop = yaml("shop/shop.yml");
        // Existing decorations are removed first. Key "0,8,9" then fills slots 0, 8 and 9 with A,
        // and "1-3,5" fills 1, 2, 3 and 5 with B, while 4, 6 and 7 stay empty; headMap(10) keeps
        // slots 0 to 9.
        shop.set("menu.decorations", null);
        shop.set("menu.decorations.0,8,9.item.material", "STONE");
        shop.set("menu.decorations.0,8,9.item.name", "A");
        shop.set("menu.decorations.1-3,5.item.material", "STONE");
        shop.set("menu.decorations.1-3,5.item.name", "B");
        shop.save(file("shop/shop.yml"));
        server.console("dracma reload");
        final StandInPlayer steve = join("Steve");
        steve.command("shop");
        assertEquals(Map.of(0, "A", 1, "B", 2, "B", 3, "B", 5, "B", 8, "A", 9, "A"), new TreeMap<>(menu(steve)).headMap(10));
    }

    @Test
    void backButtonFollowsItsSlotsAndCanBeTurnedOff() throws IOException {
        start();
        final StandInPlayer steve = join("Steve");
        // With the product entry set to 8, Back shows at slot 28 in the product menu, while the
        // main shop keeps it at 27.
        edit("menus.yml", "back-button.slots.product", 8);
        server.console("dracma reload");
        open(steve, 11, 11);
        assertEquals("Back", menu(steve).get(28));
        steve.click(28, ClickType.LEFT);
        assertEquals("Back", menu(steve).get(27));
        // -1 hides Back in the product menu. Switching back-button.enabled off hides it in the
        // main shop, product and cart menus.
        edit("menus.yml", "back-button.slots.product", -1);
        server.console("dracma reload");
        open(steve, 11, 11);
        assertFalse(menu(steve).containsValue("Back"));
        edit("menus.yml", "back-button.enabled", false);
        server.console("dracma reload");
        for (final int[] path : new int[][] {{11}, {11, 11}, {22}}) {
            open(steve, path);
            assertFalse(menu(steve).containsValue("Back"), strip(steve.openTitle()));
        }
    }

    @Test
    void productClickChecksBalanceQuantityCapAndRank() throws IOException {
        start();
        final StandInPlayer steve = join("Steve");
        // Steve starts with no coins, so Diamond is refused on balance. With 1000 coins the
        // Starter Kit goes in once, and a second click hits its limit of 1.
        open(steve, 11, 11, 11);
        assertEquals("Not enough coins.", last(steve));
        server.console("coins set Steve 1000");
        open(steve, 11, 15, 15);
        assertEquals("You can buy at most 1 of this.", last(steve));
        final String[] rank = {"member"};
        // The rank lives in a one-element array so the anonymous class can read it while the test
        // changes it between clicks.
        new PlaceholderExpansion() {
            @Override
            public String getIdentifier() {
                return "vault";
            }

            @Override
            public String getAuthor() {
                return "test";
            }

            @Override
            public String getVersion() {
                return "1";
            }

            @Override
            public String onPlaceholderRequest(Player player, String params) {
                return params.equals("rank") ? rank[0] : null;
            }
        }.register();
        // Diamond now needs the vip rank: a member is refused, and the same click succeeds once
        // the placeholder returns vip.
        edit(BLOCKS, "products.diamond.required-rank", "vip");
        server.console("dracma reload");
        open(steve, 11, 11, 11);
        assertEquals("You need the rank vip to buy this.", last(steve));
        rank[0] = "vip";
        steve.click(11, ClickType.LEFT);
        assertEquals("Diamond added to your cart.", last(steve));
    }

    @Test
    void stockLimitsCheckoutAndZeroStockRefusesClicks() throws IOException {
        start();
        // With Emerald's stock at 1, the cart line is raised to 2, so confirm fails on stock and
        // no coins are taken.
        edit(BLOCKS, "products.emerald.stock", 1);
        server.console("dracma reload");
        final StandInPlayer steve = joinWithCoins("Steve", 1000);
        open(steve, 11, 11, 15, 31);
        steve.click(0, ClickType.LEFT);
        steve.click(50, ClickType.LEFT);
        steve.click(11, ClickType.LEFT);
        assertEquals("Emerald is out of stock.", last(steve));
        assertEquals("Steve has 1,000.00 coins.", coins("Steve"));
        // Cancel, lower the line to 1, then checkout and confirm buy the last one. Stock drops to
        // 0, after which clicking Emerald is refused and the menu closes.
        steve.click(15, ClickType.LEFT);
        steve.click(0, ClickType.RIGHT);
        steve.click(50, ClickType.LEFT);
        steve.click(11, ClickType.LEFT);
        assertEquals(0, yaml(BLOCKS).getInt("products.emerald.stock"));
        open(steve, 11, 11, 15);
        assertEquals("Emerald is out of stock.", last(steve));
        assertNull(steve.openMenu());
    }

    @Test
    void confirmRefusesOwnedOneTimeProductAndAnyShortCurrency() throws IOException {
        start();
        // Gems gets its own command and becomes Emerald's currency, and the server is restarted on
        // the same folder so it reads these files.
        server.console("currency create gems");
        edit("config.yml", "currency-custom-command.gems", "gems");
        edit(BLOCKS, "products.emerald.currency.name", "gems");
        restart();
        final StandInPlayer steve = joinWithCoins("Steve", 1000);
        server.console("gems set Steve 1000");
        // The first buy costs 110, leaving 1000 - 110 = 890. The second buy of the one-time kit is
        // refused at confirm and takes nothing.
        open(steve, 11, 15);
        buy(steve);
        open(steve, 11, 15);
        buy(steve);
        assertEquals("Starter Kit can only be bought once.", last(steve));
        assertEquals("Steve has 890.00 coins.", coins("Steve"));
        // Cancel back to the cart and remove the kit, so the next purchase starts empty.
        steve.click(15, ClickType.LEFT);
        steve.click(0, ClickType.RIGHT);
        // Gems come first in the cart's totals and suffice; the coins after them do not.
        server.console("coins set Steve 60");
        // Two Diamonds cost 110 coins against the 60 held, while Emerald's 27.50 gems are covered.
        // The whole purchase is refused.
        open(steve, 11, 11, 11, 11, 15, 31, 50, 11);
        assertEquals("Not enough coins.", last(steve));
        assertEquals("Steve has 60.00 coins.", coins("Steve"));
    }

    @Test
    void taxComesFromProductThenCategoryIntoTheChargedTotal() throws IOException {
        start();
        // With category tax off and Diamond's own tax at 20%, Diamond costs 50 + 10 and Emerald
        // costs 25 with no tax. That gives subtotal 75, tax 10, total 85, and 1000 - 85 = 915. The
        // sublist skips the summary's header, its two product lines and the blank line.
        edit(BLOCKS, "tax.enabled", false);
        edit(BLOCKS, "products.diamond.tax.enabled", true);
        edit(BLOCKS, "products.diamond.tax.percentage", 20.0);
        server.console("dracma reload");
        final StandInPlayer steve = joinWithCoins("Steve", 1000);
        open(steve, 11, 11, 11, 15, 31, 50);
        assertEquals(List.of("Subtotal: 75.00 coins", "Tax: 10.00 coins", "Total: 85.00 coins"), lore(steve, 13).subList(4, 7));
        steve.click(11, ClickType.LEFT);
        assertEquals("Steve has 915.00 coins.", coins("Steve"));
    }

}
