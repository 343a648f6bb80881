/*
 * Loads the shop menu's title, row count, fill flag and decorations from the plugin's "shop" file
 * into static fields, refilling the decoration set in place on each initialize call.
 */
package dev.lorlalio.dracma.models.resources.types;

import dev.lorlalio.dracma.models.plugin.Dracma;
import dev.lorlalio.dracma.models.resources.Resource;
import dev.lorlalio.dracma.utilities.file.FileConfig;
import dev.lorlalio.dracma.utilities.menu.decoration.Decoration;
import dev.lorlalio.dracma.utilities.menu.decoration.DecorationUtil;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;

public class ShopResource extends Resource {

    public static String MENU_TITLE;
    public static int MENU_ROWS;
    public static boolean MENU_FILL;
    public static Set<Decoration> MENU_DECORATIONS = new HashSet<>();

    @Override
    public void initialize(Dracma plugin) {
        FileConfig file = plugin.getFile("shop");
        MENU_TITLE = file.getString("menu.title");
        MENU_ROWS = file.getInt("menu.rows");
        MENU_FILL = file.getBoolean("menu.fill");
        final ConfigurationSection section = file.getConfiguration().getConfigurationSection("menu.decorations");
        if (section == null) {
            // A missing menu.decorations section stops initialization after the title, rows and
            // fill flag have already been replaced.
            throw new IllegalArgumentException("Menu decorations section is missing in shop file.");
        }
        MENU_DECORATIONS.clear();
        // Each direct child key is expanded into its slots, with one buildDecoration call per slot
        // into the shared set.
        section.getKeys(false).forEach(k -> DecorationUtil.getDecorationSlots(k).forEach(slot -> DecorationUtil.buildDecoration(MENU_DECORATIONS, section, k, slot)));
    }

}
