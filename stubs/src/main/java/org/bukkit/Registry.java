// Stand-in for the Bukkit API's Registry: keyed game values looked up by key.
package org.bukkit;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public interface Registry<T extends Keyed> extends Iterable<T> {
    Registry<Sound> SOUNDS = new SimpleRegistry<>(Sound.class);

    T get(NamespacedKey key);

    /** A registry over the constants of a keyed enum. */
    final class SimpleRegistry<T extends Enum<T> & Keyed> implements Registry<T> {
        private final Map<NamespacedKey, T> map = new LinkedHashMap<>();

        public SimpleRegistry(Class<T> type) {
            Arrays.stream(type.getEnumConstants()).forEach(t -> map.put(t.getKey(), t));
        }

        @Override
        public T get(NamespacedKey key) { return map.get(key); }

        @Override
        public Iterator<T> iterator() { return map.values().iterator(); }
    }
}
