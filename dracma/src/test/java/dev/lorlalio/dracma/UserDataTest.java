/*
 * Follows a player's record through the plug-in's files. A login adds the lower-case name and its
 * UUID to user-data.yml and writes a per-UUID file holding the name and balance. Console coin
 * commands reach offline players by name in any case, and the changes survive a restart. A
 * withdrawn currency note turns balance into a stackable item that gives the amount back when
 * used.
 */
package dev.lorlalio.dracma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/**
 * Player records on disk (login, quit, offline changes, restart) and currency notes.
 */
class UserDataTest extends ServerTestBase {

    @Test
    void loginMakesRecordAndNextLoginSeesBalance() {
        start();
        final String uuid = joinWithCoins("Steve", 40).getUniqueId().toString();
        // The index maps the lower-case name to the UUID.
        assertEquals(uuid, yaml("data/user-data.yml").getString("steve"));
        // The per-player file is read only after pending saves, and it keeps the balance as a
        // two-decimal string.
        awaitSaves();
        assertEquals("40.00", yaml("data/user-data/" + uuid + ".yml").getString("currency.coins"));
        assertEquals("Steve", yaml("data/user-data/" + uuid + ".yml").getString("name"));

        server.quit("Steve");
        server.waitAsync();
        // After a quit, the next login gets the stored balance.
        join("Steve").command("coins");
        assertEquals("You have 40.00 coins.", last(server.player("Steve")));
    }

    @Test
    void offlineChangesCountAndSurviveRestart() {
        start();
        final String file = "data/user-data/" + join("Alex").getUniqueId() + ".yml";
        server.quit("Alex");
        server.waitAsync();
        // An online player whose name starts with Alex's takes none of Alex's changes.
        join("Alexander");
        server.console("coins give Alex 30");
        assertEquals("Alex received 30.00 coins.", lastConsole());
        // The lower-case name reaches Alex too: 30 + 5 = 35.
        server.console("coins give alex 5");
        joinWithCoins("Steve", 10);
        // give all reaches online players only: Steve goes 10 + 1 + 2 = 13 while offline Alex
        // stays at 35.
        server.console("coins give all 1");
        server.console("coins give Steve 2");
        assertEquals("Steve has 13.00 coins.", coins("Steve"));
        assertEquals("Alex has 35.00 coins.", coins("Alex"));

        restart();
        // The offline total is on disk after the restart and is found by a lower-case name.
        assertEquals("35.00", yaml(file).getString("currency.coins"));
        assertEquals("Alex has 35.00 coins.", coins("alex"));
        assertEquals("User 'Bob' not found.", coins("Bob"));
    }

    @Test
    void withdrawnNoteRedeemsOnce() {
        start();
        final StandInPlayer steve = joinWithCoins("Steve", 100);
        steve.addPermission("dracma.command.currency.withdraw");
        // Asking for more than the 100 held is refused, and no note is given.
        steve.command("coins withdraw 101");
        assertEquals("Not enough coins.", last(steve));
        assertNull(steve.getInventory().getItem(0));

        steve.command("coins withdraw 30");
        assertEquals("You withdrew 30.00 coins.", last(steve));
        // Two notes of 30 stack in slot 0, and 100 − 60 = 40 is left.
        steve.command("coins withdraw 30");
        final ItemStack notes = steve.getInventory().getItem(0);
        assertEquals("30 Coins x2", strip(notes.getItemMeta().getDisplayName()) + " x" + notes.getAmount());
        assertEquals("Steve has 40.00 coins.", coins("Steve"));

        // Each use redeems one note off the stack: 40 + 30 + 30 = 100.
        steve.use();
        assertEquals("You redeemed 30.00 coins.", last(steve));
        assertEquals(1, steve.getInventory().getItem(0).getAmount());
        steve.use();
        assertNull(steve.getInventory().getItem(0));
        assertEquals("Steve has 100.00 coins.", coins("Steve"));

        // Every free slot is filled with stone, so a withdrawal with nowhere to put the note is
        // refused and the balance stays.
        while (steve.getInventory().firstEmpty() != -1) {
            steve.getInventory().addItem(new ItemStack(Material.STONE, 64));
        }
        steve.command("coins withdraw 30");
        assertEquals("Your inventory is full.", last(steve));
        assertEquals("Steve has 100.00 coins.", coins("Steve"));
    }

}
