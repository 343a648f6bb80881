// Stand-in for the Bukkit API's HandlerList; the stand-in's plug-in manager keeps the handlers itself.
package org.bukkit.event;

public class HandlerList {
}
