// Stand-in for the NBT-API's ReadWriteNBT (read and write access to a tag compound).
package dev.lorlalio.dracma.shade.nbtapi.iface;

public interface ReadWriteNBT extends ReadableNBT {
    void setString(String key, String value);

    void setInteger(String key, Integer value);

    void removeKey(String key);

    @Override
    ReadWriteNBT getCompound(String name);

    ReadWriteNBT getOrCreateCompound(String name);
}
