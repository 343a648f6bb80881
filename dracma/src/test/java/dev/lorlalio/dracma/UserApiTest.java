/*
 * Checks what other plug-ins see. DracmaAPI.getService() hands out a DracmaService whose balance
 * calls take a UUID or a player name in any case and reach both online and offline players.
 * Unknown names and UUIDs change nothing. Placeholders under the dracma identifier show formatted
 * and raw balances, the last and top buyer, and the global discount.
 */
package dev.lorlalio.dracma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/**
 * What other plug-ins read: the DracmaService API and the placeholders.
 */
class UserApiTest extends ServerTestBase {

    @Test
    void serviceReadsAndChangesBalancesAndDiscount() {
        start();
        final DracmaService api = DracmaAPI.getService();
        final UUID steve = joinWithCoins("Steve", 10).getUniqueId();
        join("Alex");
        // Alex quits so that the name calls below hit an offline record.
        server.quit("Alex");
        server.waitAsync();

        api.addCurrency(steve, "coins", 5);
        api.removeCurrency("steve", "coins", 2);
        // 10 + 5 − 2 = 13, with the lower-case name reaching Steve.
        assertEquals(13, api.getCurrency(steve, "coins"));
        assertEquals(13, api.getCurrency("Steve", "coins"));
        api.setCurrency(steve, "coins", 7);
        assertEquals("Steve has 7.00 coins.", coins("Steve"));

        api.setCurrency("Alex", "coins", 20);
        api.addCurrency("alex", "coins", 4);
        api.removeCurrency("Alex", "coins", 1);
        // For offline Alex: set to 20, plus 4, minus 1, gives 23.
        assertEquals(23, api.getCurrency("Alex", "coins"));
        assertEquals("Alex has 23.00 coins.", coins("Alex"));

        api.setCurrency("Bob", "coins", 5);
        api.addCurrency(UUID.randomUUID(), "coins", 5);
        // Calls for an unknown name or a random UUID change nothing, and reading one gives 0.
        assertEquals(0, api.getCurrency("Bob", "coins"));
        assertEquals("User 'Bob' not found.", coins("Bob"));

        api.setGlobalDiscount(15);
        assertTrue(api.isGlobalDiscount());
        assertEquals(15, api.getGlobalDiscount());
        // Setting the global discount to 0 turns it off.
        api.setGlobalDiscount(0);
        assertFalse(api.isGlobalDiscount());
    }

    @Test
    void placeholdersShowBalanceDiscountAndPurchases() {
        start();
        final StandInPlayer steve = joinWithCoins("Steve", 1234);
        final String text = "%dracma_currency_coins%|%dracma_currency_coins_raw%|%dracma_last_purchase_buyer%|%dracma_top_buyer_name%"
                + "|%dracma_discount_global_percentage%|%dracma_discount_global_duration%";
        // Before any purchase the formatted balance has a thousands separator, the purchase
        // placeholders give N/A, and the discount gives 0 and No active discount.
        assertEquals("1,234.00|1234.00|N/A|N/A|0|No active discount", PlaceholderAPI.setPlaceholders(steve, text));

        steve.command("shop");
        // The click sequence buys one diamond for 55.00: 1,234 − 55 = 1,179.
        for (final int slot : new int[] {11, 11, 11, 31, 50, 11}) {
            steve.click(slot, ClickType.LEFT);
        }
        server.console("discount create 20 permanent global");
        // The top buyer stays N/A here and shows Steve only after the restart below.
        assertEquals("1,179.00|1179.00|Steve|N/A|20|Permanent", PlaceholderAPI.setPlaceholders(steve, text));

        restart();
        // The top buyer placeholder answers with a null player too.
        assertEquals("Steve", PlaceholderAPI.setPlaceholders(null, "%dracma_top_buyer_name%"));
    }

}
