/*
 * Turns a menu section's decoration entries into Decoration objects. getDecorationSlots expands a
 * key into the slots it names. Each Decoration holds a single slot, so a key naming several slots
 * takes one buildDecoration call per slot, and all of those calls read the same item and commands.
 */
package dev.lorlalio.dracma.utilities.menu.decoration;

import dev.lorlalio.dracma.utilities.item.ItemBuilderFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Reads the decorations of a menu section, whose keys name slots: "4", "0,8,9", "0-8" or mixes
 * such as "0-3,8".
 */
public final class DecorationUtil {

    /**
     * Each comma part is split on '-', and a lone number gives first equal to last, so "0-3,8"
     * yields 0,1,2,3,8. A reversed range such as "5-2" adds nothing, repeats across parts are
     * kept, and an empty or non-numeric part throws NumberFormatException.
     */
    public static List<Integer> getDecorationSlots(String key) {
        final List<Integer> slots = new ArrayList<>();
        for (String part : key.split(",")) {
            final String[] range = part.split("-");
            final int last = Integer.parseInt(range[range.length - 1].trim());
            for (int slot = Integer.parseInt(range[0].trim()); slot <= last; slot++) {
                slots.add(slot);
            }
        }
        return slots;
    }

    /**
     * Every path is read relative to key inside section, so the slot is the only thing that
     * differs between decorations built from one key.
     */
    public static void buildDecoration(Set<Decoration> decorations, ConfigurationSection section, String key, int slot) {
        final Decoration decoration = new Decoration();
        decoration.setSlot(slot);
        decoration.setItemStack(ItemBuilderFactory.create(section.getString(key + ".item.material"))
                .setSkullOwner(section.getString(key + ".item.head"))
                .setDisplayName(section.getString(key + ".item.name"))
                .setLore(section.getStringList(key + ".item.description"))
                .setEnchanted(section.getBoolean(key + ".item.enchanted"))
                .setModelData(section.getInt(key + ".item.model-data"))
                .build());
        decoration.setCommands(section.getStringList(key + ".commands"));
        decorations.add(decoration);
    }

    private DecorationUtil() {
    }
}
