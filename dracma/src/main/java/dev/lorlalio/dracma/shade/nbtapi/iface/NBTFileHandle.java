/*
 * An NBT compound backed by a file, written back by save().
 */
package dev.lorlalio.dracma.shade.nbtapi.iface;

import java.io.File;
import java.io.IOException;

public interface NBTFileHandle extends ReadWriteNBT {
	public void save() throws IOException;
	
	public File getFile();
}
