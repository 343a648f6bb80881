// Stand-in for the Bukkit API's Enchantment (the constants the plug-in uses).
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment LURE = of("LURE", 3), DURABILITY = of("DURABILITY", 3);

    public abstract String getName();

    public abstract int getMaxLevel();

    @Override
    public String toString() {
        return "Enchantment[" + getName() + "]";
    }

    private static Enchantment of(final String name, final int maxLevel) {
        return new Enchantment() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public int getMaxLevel() {
                return maxLevel;
            }
        };
    }
}
