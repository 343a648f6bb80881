// Stand-in for the NBT-API's ReadableNBT (read access to a tag compound).
package dev.lorlalio.dracma.shade.nbtapi.iface;

import java.util.Set;

public interface ReadableNBT {
    String getString(String key);

    Integer getInteger(String key);

    boolean hasTag(String key);

    ReadableNBT getCompound(String name);

    Set<String> getKeys();
}
