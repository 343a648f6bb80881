// Stand-in for the Bukkit API's MemorySection: values by '.'-separated path, in insertion order.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();

    @Override
    public Set<String> getKeys(boolean deep) {
        final Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof MemorySection) ((MemorySection) value).getKeys(true).forEach(sub -> keys.add(key + "." + sub));
        });
        return keys;
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        final Map<String, Object> values = new LinkedHashMap<>();
        getKeys(deep).forEach(key -> values.put(key, get(key, null)));
        return values;
    }

    /** The section holding the path's last part; missing sections are made when create is set, else give null. */
    private MemorySection parentOf(String path, boolean create) {
        MemorySection section = this;
        final String[] parts = path.split("\\.", -1);
        for (int i = 0; i < parts.length - 1; i++) {
            final Object next = section.map.get(parts[i]);
            if (next instanceof MemorySection) {
                section = (MemorySection) next;
            } else if (create) {
                final MemorySection child = new MemorySection();
                section.map.put(parts[i], child);
                section = child;
            } else {
                return null;
            }
        }
        return section;
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    @Override
    public boolean contains(String path) { return get(path) != null; }

    @Override
    public boolean isSet(String path) { return get(path, null) != null; }

    @Override
    public Object get(String path) { return get(path, null); }

    @Override
    public Object get(String path, Object def) {
        // An empty path gives the default here, where Bukkit returns the section itself.
        final MemorySection section = parentOf(path, false);
        final Object value = section == null ? null : section.map.get(last(path));
        return value == null ? def : value;
    }

    @Override
    public String getString(String path) {
        final Object value = get(path);
        return value == null ? null : value.toString();
    }

    @Override
    public String getString(String path, String def) {
        final Object value = get(path, def);
        return value == null ? null : value.toString();
    }

    private static Number number(Object value, Number def) {
        return value instanceof Number ? (Number) value : def;
    }

    @Override
    public int getInt(String path) { return number(get(path), 0).intValue(); }

    @Override
    public int getInt(String path, int def) { return number(get(path, def), def).intValue(); }

    @Override
    public long getLong(String path) { return number(get(path), 0).longValue(); }

    @Override
    public long getLong(String path, long def) { return number(get(path, def), def).longValue(); }

    @Override
    public double getDouble(String path) { return number(get(path), 0).doubleValue(); }

    @Override
    public double getDouble(String path, double def) { return number(get(path, def), def).doubleValue(); }

    @Override
    public boolean getBoolean(String path) { return get(path) instanceof Boolean b && b; }

    @Override
    public boolean getBoolean(String path, boolean def) { return get(path, def) instanceof Boolean b ? b : def; }

    private List<?> list(String path) {
        return get(path) instanceof List<?> list ? list : List.of();
    }

    @Override
    public List<String> getStringList(String path) {
        final List<String> result = new ArrayList<>();
        for (final Object o : list(path)) {
            if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) result.add(String.valueOf(o));
        }
        return result;
    }

    @Override
    public List<Integer> getIntegerList(String path) {
        final List<Integer> result = new ArrayList<>();
        for (final Object o : list(path)) {
            if (o instanceof Number n) {
                result.add(n.intValue());
            } else if (o instanceof Character c) {
                result.add((int) c);
            } else if (o instanceof String s) {
                try {
                    result.add(Integer.valueOf(s));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return result;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    @Override
    public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }

    /** Null removes the value; a map is stored as a section. */
    @Override
    public void set(String path, Object value) {
        // Bukkit's set stores a Map as given, and only createSection and loading turn maps into
        // sections.
        if (value instanceof Map<?, ?> values) {
            createSection(path, values);
        } else if (value != null) {
            // An empty path is stored under the empty key here, while Bukkit refuses it with
            // IllegalArgumentException.
            parentOf(path, true).map.put(last(path), value);
        } else {
            final MemorySection section = parentOf(path, false);
            if (section != null) section.map.remove(last(path));
        }
    }

    @Override
    public ConfigurationSection createSection(String path) {
        // Sections made here keep no parent, root or path, unlike Bukkit's.
        final MemorySection section = new MemorySection();
        parentOf(path, true).map.put(last(path), section);
        return section;
    }

    @Override
    public ConfigurationSection createSection(String path, Map<?, ?> map) {
        final ConfigurationSection section = createSection(path);
        map.forEach((key, value) -> section.set(String.valueOf(key), value));
        return section;
    }
}
