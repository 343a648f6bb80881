// Stand-in for the Bukkit API's EventPriority, lowest runs first.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
