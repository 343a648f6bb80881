// Stand-in for the NBT-API's NBT entry point: reads and writes the raw tags kept on the stand-in item.
package dev.lorlalio.dracma.shade.nbtapi;

import dev.lorlalio.dracma.shade.nbtapi.iface.ReadWriteNBT;
import dev.lorlalio.dracma.shade.nbtapi.iface.ReadableNBT;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import org.bukkit.inventory.ItemStack;

public class NBT {

    /**
     * This stub always answers true, while the NBT-API's preloadApi returns false when it cannot
     * load on the running server.
     */
    public static boolean preloadApi() {
        return true;
    }

    public static <T> T get(final ItemStack item, final Function<ReadableNBT, T> getter) {
        return getter.apply(new Compound(item.standInTags()));
    }

    public static void modify(final ItemStack item, final Consumer<ReadWriteNBT> modifier) {
        modifier.accept(new Compound(item.standInTags()));
    }

    /** A view of one tag compound (a map of strings, integers and nested compounds). */
    private static final class Compound implements ReadWriteNBT {
        private final Map<String, Object> tags;

        Compound(final Map<String, Object> tags) {
            this.tags = tags;
        }

        @Override
        public String getString(final String key) {
            final Object value = tags.get(key);
            return value instanceof String ? (String) value : null;
        }

        @Override
        public Integer getInteger(final String key) {
            final Object value = tags.get(key);
            return value instanceof Integer ? (Integer) value : 0;
        }

        @Override
        public boolean hasTag(final String key) {
            return tags.containsKey(key);
        }

        @Override
        @SuppressWarnings("unchecked")
        public ReadWriteNBT getCompound(final String name) {
            final Object value = tags.get(name);
            return value instanceof Map ? new Compound((Map<String, Object>) value) : null;
        }

        @Override
        public Set<String> getKeys() {
            return new LinkedHashSet<>(tags.keySet());
        }

        @Override
        public void setString(final String key, final String value) {
            set(key, value);
        }

        @Override
        public void setInteger(final String key, final Integer value) {
            set(key, value);
        }

        private void set(final String key, final Object value) {
            if (value == null) {
                tags.remove(key);
            } else {
                tags.put(key, value);
            }
        }

        @Override
        public void removeKey(final String key) {
            tags.remove(key);
        }

        @Override
        public ReadWriteNBT getOrCreateCompound(final String name) {
            if (!(tags.get(name) instanceof Map)) {
                tags.put(name, new LinkedHashMap<String, Object>());
            }
            return getCompound(name);
        }

        @Override
        public String toString() {
            return tags.toString();
        }
    }
}
