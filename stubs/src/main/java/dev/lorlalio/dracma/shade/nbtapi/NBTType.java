// Stand-in for the NBT-API's NBTType (the NBT tag types).
package dev.lorlalio.dracma.shade.nbtapi;

public enum NBTType {
    NBTTagEnd, NBTTagByte, NBTTagShort, NBTTagInt, NBTTagLong, NBTTagFloat, NBTTagDouble, NBTTagByteArray,
    NBTTagString, NBTTagList, NBTTagCompound, NBTTagIntArray, NBTTagLongArray
}
