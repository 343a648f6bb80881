// Stand-in for the Bukkit API's Material enum: the names the plug-in and its settings use, plus the legacy ones it maps.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, STONE, DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT, PAPER, BOOK, WRITABLE_BOOK(1), CHEST, ENDER_CHEST,
    CHEST_MINECART(1), BARRIER, ARROW, SPECTRAL_ARROW, PLAYER_HEAD, GRAY_STAINED_GLASS_PANE,
    LIGHT_GRAY_STAINED_GLASS_PANE, BLACK_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE,
    LIME_WOOL, RED_WOOL, HOPPER, SUNFLOWER, NETHER_STAR, DIAMOND_SWORD(1), LEATHER_CHESTPLATE(1), GOLDEN_APPLE,
    EXPERIENCE_BOTTLE, NAME_TAG, OAK_SIGN(16), FIREWORK_ROCKET,
    /**
     * These names resolve to constants here, while in Bukkit they exist only with a LEGACY_
     * prefix.
     */
    SKULL_ITEM, STORAGE_MINECART(1), STAINED_GLASS_PANE, WOOL;

    private final int maxStack;

    Material() {
        this(64);
    }

    Material(final int maxStack) {
        this.maxStack = maxStack;
    }

    public int getMaxStackSize() {
        return maxStack;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public static Material getMaterial(final String name) {
        for (final Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }

    public static Material matchMaterial(final String name) {
        String filtered = name.toLowerCase(Locale.ROOT);
        if (filtered.startsWith("minecraft:")) {
            filtered = filtered.substring(10);
        }
        return getMaterial(filtered.toUpperCase(Locale.ROOT).replaceAll("\\s+", "_").replaceAll("\\W", ""));
    }
}
