// Stand-in for the Bukkit API's PersistentDataHolder.
package org.bukkit.persistence;

public interface PersistentDataHolder {
    PersistentDataContainer getPersistentDataContainer();
}
