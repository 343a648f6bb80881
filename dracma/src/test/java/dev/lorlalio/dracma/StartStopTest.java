/*
 * Checks the plug-in's life cycle on the test server. A first start fills an empty data folder
 * with its default files, and the console answers /dracma. A console reload reads language.yml
 * again. A timed discount is written to discount-data.yml on stop and loaded on the next start,
 * unless its shop no longer exists.
 */
package dev.lorlalio.dracma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/**
 * The plug-in's start on an empty folder, a reload of edited files, and discounts kept over a stop.
 */
class StartStopTest extends ServerTestBase {

    @Test
    void enableWritesFilesAndAnswersDracma() {
        start();
        // All ten default files appear on the first start.
        for (final String path : List.of("config.yml", "language.yml", "menus.yml", "shop/shop.yml", "shop/main/main-shop.yml",
                "shop/main/categories/blocks.yml", "data/currency-data.yml", "data/discount-data.yml", "data/purchase-data.yml", "data/user-data.yml")) {
            assertTrue(file(path).isFile(), path);
        }
        assertEquals(List.of("coins"), yaml("data/currency-data.yml").getStringList("currencies"));
        assertTrue(stripped(server.consoleMessages()).contains("Edition: Lite"));

        server.console("dracma");
        assertTrue(stripped(server.consoleMessages()).contains("/dracma reload - reload the files"));
    }

    @Test
    void reloadPicksUpEditedMessage() throws Exception {
        start();
        edit("language.yml", "dracma-command-message.reload", "&aFiles read again.");
        server.console("dracma reload");
        assertEquals("Files read again.", lastConsole());
    }

    @Test
    void discountRunsAgainAfterRestart() throws Exception {
        // A 20% discount on shop main, lasting one hour.
        start().console("discount create 20 1h main");
        server.waitAsync();
        server.stop();
        final YamlConfiguration data = yaml("data/discount-data.yml");
        assertEquals(20, data.getInt("discounts.main.discount"));
        assertEquals("main", data.getString("discounts.main.shop"));
        assertFalse(data.getBoolean("discounts.main.permanent"));

        start().console("discount list");
        // The time keeps running across the restart: the hour, less the seconds already gone,
        // lists as 59m.
        assertTrue(stripped(server.consoleMessages()).stream().anyMatch(line -> line.startsWith(" ▶ main - 20% - 59m")));

        // A discount whose shop is gone from the settings is dropped at the start.
        server.stop();
        // The edit is made while the server is stopped, so the next start reads it.
        edit("data/discount-data.yml", "discounts.main.shop", "gone");
        start().console("discount list");
        assertTrue(stripped(server.consoleMessages()).contains(" ▶ No discount found."));
    }

}
