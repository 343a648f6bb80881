/*
 * Turns a loosely written material name into a Material and a legacy data value, so callers can
 * build an ItemStack on any server version. Input is normalized first. On version 12 or lower it
 * is then looked up in the legacy table, which carries the data value. On newer servers it is
 * rewritten through the modern table instead. The final name is matched against Bukkit's
 * materials, and any name that stays unresolved is logged and replaced by a fallback material.
 */
package dev.lorlalio.dracma.utilities.material;

import dev.lorlalio.dracma.models.plugin.Dracma;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Resolver de materiales compatible entre legacy y moderno.
 *
 * Reglas:
 * - En legacy se respeta el identificador original del item.
 * - Se usa un mapa Moderno -> Legacy (ítems usados por el proyecto).
 * - En moderno se usan aliases legacy -> moderno cuando aplica.
 * - Si no se resuelve, se usa fallback seguro (BARRIER; STONE si BARRIER no existe).
 */
public final class MaterialResolver {

    /**
     * Keyed by normalized name; each value holds a legacy material name and its data value, e.g.
     * GRAY_STAINED_GLASS_PANE maps to STAINED_GLASS_PANE with data 7.
     */
    private static final Map<String, LegacyMaterialAlias> LEGACY_ALIASES = new HashMap<>();
    /**
     * Maps old names to current ones, both normalized; it is consulted only when the server is
     * newer than 12.
     */
    private static final Map<String, String> MODERN_ALIASES = new HashMap<>();

    static {
        registerLegacy("PLAYER_HEAD", "SKULL_ITEM", 3);
        registerLegacy("CHEST_MINECART", "STORAGE_MINECART", 0);
        registerLegacy("STORAGE_MINECART", "STORAGE_MINECART", 0);

        // Cristal/lana con data válida en legacy
        registerLegacy("GRAY_STAINED_GLASS_PANE", "STAINED_GLASS_PANE", 7);
        registerLegacy("LIGHT_GRAY_STAINED_GLASS_PANE", "STAINED_GLASS_PANE", 8);
        registerLegacy("LIME_WOOL", "WOOL", 5);
        registerLegacy("RED_WOOL", "WOOL", 14);

        registerModern("STORAGE_MINECART", "CHEST_MINECART");
        registerModern("SKULL_ITEM", "PLAYER_HEAD");
    }

    private MaterialResolver() {
    }

    public static ItemStack createItem(String materialName) {
        return createItem(materialName, 1);
    }

    public static ItemStack createItem(String materialName, int amount) {
        MaterialResult result = resolve(materialName);
        // Amounts below 1, such as 0 or -5, are raised to 1.
        int safeAmount = Math.max(1, amount);

        // The data value is applied only on legacy servers; on newer ones it is always 0 anyway,
        // because the legacy table is skipped and every other path uses 0.
        if (isLegacy()) {
            return new ItemStack(result.getMaterial(), safeAmount, result.getData());
        }

        return new ItemStack(result.getMaterial(), safeAmount);
    }

    public static MaterialResult resolve(String materialName) {
        String normalized = normalize(materialName);

        // Null, empty or whitespace-only input normalizes to an empty string and goes straight to
        // the fallback, with EMPTY_INPUT logged as the resolved name.
        if (normalized.isEmpty()) {
            return createFallback(materialName, "EMPTY_INPUT");
        }

        if (isLegacy()) {
            LegacyMaterialAlias legacyAlias = LEGACY_ALIASES.get(normalized);
            // If the alias's legacy material does not exist on this server, resolution goes on
            // with the normalized name as it is.
            if (legacyAlias != null) {
                Material material = findMaterial(legacyAlias.materialName);
                if (material != null) {
                    return new MaterialResult(material, legacyAlias.data, materialName, legacyAlias.materialName);
                }
            }
        }

        String translated = translateAlias(normalized);

        Material material = findMaterial(translated);
        if (material != null) {
            // Direct matches carry data 0, e.g. "lime wool" on a modern server becomes LIME_WOOL
            // with no data value.
            return new MaterialResult(material, (short) 0, materialName, translated);
        }

        return createFallback(materialName, translated);
    }

    private static String normalize(String input) {
        if (input == null) {
            return "";
        }

        // E.g. " light-gray stained glass " becomes LIGHT_GRAY_STAINED_GLASS; Locale.ROOT keeps
        // the uppercasing the same whatever the server's locale is.
        return input.trim().replace("-", "_").replace(" ", "_").toUpperCase(Locale.ROOT);
    }

    private static String translateAlias(String normalized) {
        if (isLegacy()) {
            return normalized;
        }

        String modernAlias = MODERN_ALIASES.get(normalized);
        return modernAlias != null ? modernAlias : normalized;
    }

    private static boolean isLegacy() {
        // Versions 12 and below count as legacy here, while ItemBuilderFactory treats 14 and up as
        // modern, so a version 13 server is neither legacy here nor modern there.
        return Dracma.getServerVersion() <= 12;
    }

    private static Material findMaterial(String materialName) {
        if (materialName == null || materialName.trim().isEmpty()) {
            return null;
        }

        // matchMaterial is tried first; valueOf is a second attempt on the exact name, and its
        // IllegalArgumentException is turned into null.
        Material material = Material.matchMaterial(materialName);
        if (material != null) {
            return material;
        }

        try {
            return Material.valueOf(materialName);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    private static MaterialResult createFallback(String originalInput, String resolvedInput) {
        // BARRIER is tried first, then STONE; if neither resolves, the result carries a null
        // material.
        Material fallback = findMaterial("BARRIER");
        if (fallback == null) {
            fallback = findMaterial("STONE");
        }

        Bukkit.getLogger().warning(
                "[Dracma] Material no resuelto: original='" + originalInput + "', resuelto='" + resolvedInput
                        + "', version=" + Dracma.getServerVersion()
        );

        return new MaterialResult(fallback, (short) 0, originalInput, resolvedInput);
    }

    private static void registerLegacy(String modernName, String legacyMaterial, int data) {
        // Keys are normalized so lookups ignore case and separators; the legacy material name is
        // stored exactly as given.
        LEGACY_ALIASES.put(normalize(modernName), new LegacyMaterialAlias(legacyMaterial, (short) data));
    }

    private static void registerModern(String oldName, String modernName) {
        MODERN_ALIASES.put(normalize(oldName), normalize(modernName));
    }

    private static final class LegacyMaterialAlias {
        private final String materialName;
        private final short data;

        private LegacyMaterialAlias(String materialName, short data) {
            this.materialName = materialName;
            this.data = data;
        }
    }
}
