/*
 * Drives the plug-in's console and player commands on a freshly started server, then checks the
 * replies and the data files they leave. Each test joins players and sends commands as a player or
 * from the console, then compares the last message with its colours stripped. Balances are read
 * through the console's own /coins <player> reply. The last test calls TimeUtil.formatLong
 * directly and starts no server.
 */
package dev.lorlalio.dracma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import dev.lorlalio.dracma.utilities.TimeUtil;
import standin.StandInPlayer;

/**
 * The /dracma, /currency and /coins commands, and the command framework's routing and refusals.
 */
class CommandsTest extends ServerTestBase {

    @Test
    void dracmaReset() {
        start();
        final StandInPlayer steve = joinWithCoins("Steve", 50);
        steve.setOp(true);
        // A full reset is refused in-game, and from the console while anyone is online.
        steve.command("dracma reset");
        assertEquals("You can't use this command in-game!", last(steve));
        server.console("dracma reset");
        assertEquals("You can't reset database while there are players online!", lastConsole());

        // Naming a player resets only that user, even while they are online.
        server.console("dracma reset Steve");
        assertEquals("User of 'Steve' has been reset.", lastConsole());
        assertEquals("Steve has 0.00 coins.", coins("Steve"));

        // Giving Steve a nonzero balance before he quits leaves a user record behind. waitAsync
        // lets the quit's pending work finish before the full reset, so the file checks see the
        // reset's result.
        server.console("coins set Steve 30");
        server.quit("Steve");
        server.waitAsync();
        server.console("dracma reset");
        assertEquals("Every user and purchase has been deleted.", lastConsole());
        // After a full reset the user no longer exists, so the lookup reports "not found" rather
        // than a zero balance, and both the YAML store and the per-user folder are empty.
        assertEquals("User 'Steve' not found.", coins("Steve"));
        assertTrue(yaml("data/user-data.yml").getKeys(false).isEmpty());
        assertEquals(0, file("data/user-data").list().length);
    }

    @Test
    void currencyHelpCreateDeleteList() {
        start().console("currency");
        assertTrue(stripped(server.consoleMessages()).contains("/currency create <name> - create a currency"));
        // A second create is refused, and the stored list keeps the default coins first, then
        // gems.
        server.console("currency create gems");
        assertEquals("Currency of 'gems' has been created.", lastConsole());
        server.console("currency create gems");
        assertEquals("Currency of 'gems' already exists.", lastConsole());
        assertEquals(List.of("coins", "gems"), yaml("data/currency-data.yml").getStringList("currencies"));
        server.console("currency list");
        assertEquals("Currencies: coins, gems", lastConsole());

        server.console("currency delete coins");
        assertEquals("Currency of 'coins' has been deleted.", lastConsole());
        server.console("currency delete coins");
        assertEquals("Currency of 'coins' does not exist.", lastConsole());
        // Once coins is deleted, the /coins command itself answers that the currency is gone.
        assertEquals("Currency of 'coins' does not exist.", coins("Steve"));
        server.console("currency list");
        assertEquals("Currencies: gems", lastConsole());
    }

    @Test
    void coinsBalancePaySetGiveTake() {
        start();
        final StandInPlayer steve = joinWithCoins("Steve", 200);
        final StandInPlayer alex = join("Alex");
        steve.command("coins");
        assertEquals("You have 200.00 coins.", last(steve));
        server.console("coins");
        assertEquals("Usage: /coins <player>", lastConsole());

        steve.addPermission("dracma.command.currency.pay");
        // Paying 100 costs Steve 105 in total while Alex receives 100, so Steve ends at 200 - 105
        // = 95. The second pay needs 105 again with only 95 left, and it is refused without
        // changing anything.
        steve.command("coins pay Alex 100");
        assertTrue(stripped(steve.messages()).contains("Total: 105.00 coins"));
        assertTrue(stripped(alex.messages()).contains("Amount received: 100.00 coins"));
        assertEquals("Steve has 95.00 coins.", coins("Steve"));
        assertEquals("Alex has 100.00 coins.", coins("Alex"));
        steve.command("coins pay Alex 100");
        assertTrue(stripped(steve.messages()).contains("Reason: Not enough balance"));
        assertEquals("Steve has 95.00 coins.", coins("Steve"));

        // Trace: give all adds 10 to each player (Steve 105, Alex 110). Give 5 brings Alex to 115,
        // and take 15 leaves him at 100. Take 500 is refused, which matches the final checks.
        server.console("coins give all 10");
        assertEquals("Every online player received 10.00 coins.", lastConsole());
        server.console("coins give Alex 5 thanks -s");
        assertEquals("Alex received 5.00 coins.", lastConsole());
        server.console("coins take Alex 15");
        assertEquals("Took 15.00 coins from Alex.", lastConsole());
        server.console("coins take Alex 500");
        assertEquals("Not enough coins.", lastConsole());
        assertEquals("Steve has 105.00 coins.", coins("Steve"));
        assertEquals("Alex has 100.00 coins.", coins("Alex"));
        server.console("coins set Nobody 5");
        assertEquals("User of 'Nobody' not found.", lastConsole());
    }

    @Test
    void routingPermissionAndInGameOnly() {
        start();
        final StandInPlayer alex = join("Alex");
        server.console("coins give");
        assertEquals("Usage: /coins give <player|all> <amount> [reason]", lastConsole());
        // An extra word after a player name is ignored and the balance is shown. An unknown single
        // word is treated as a player name.
        server.console("coins Alex extra");
        assertEquals("Alex has 0.00 coins.", lastConsole());
        server.console("coins nobody");
        assertEquals("User 'nobody' not found.", lastConsole());
        server.console("currency nothing");
        assertTrue(stripped(server.consoleMessages()).contains("/currency list - list the currencies"));

        // Alex holds no admin permissions, and the later balance check shows that the refused give
        // changed nothing.
        alex.command("coins give Alex 100");
        assertEquals("You don't have permission to use this command.", last(alex));
        alex.command("currency create gems");
        assertEquals("You don't have permission to use this command.", last(alex));
        alex.command("currency delete coins");
        assertEquals("You don't have permission to use this command.", last(alex));
        assertEquals("Alex has 0.00 coins.", coins("Alex"));
        // Pay is player-only, so the console is refused before any balance check.
        server.console("coins pay Alex 10");
        assertEquals("This command can only be used in-game.", lastConsole());
        alex.command("store");
        assertEquals("Shop", strip(alex.openTitle()));
    }

    @Test
    void timeUtilUnits() {
        // Units add up: 1d is 86,400,000 ms, 2h is 7,200,000 and 30m is 1,800,000, for 95,400,000
        // in total. Text with no unit, or a bare number, gives -1.
        assertEquals(95_400_000L, TimeUtil.formatLong("1d2h30m"));
        assertEquals(45_000L, TimeUtil.formatLong("45s"));
        assertEquals(5_400_000L, TimeUtil.formatLong("1h30m"));
        assertEquals(-1L, TimeUtil.formatLong("soon"));
        assertEquals(-1L, TimeUtil.formatLong("30"));
    }

}
