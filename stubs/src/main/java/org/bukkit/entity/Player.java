// Stand-in for the Bukkit API's Player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.command.CommandSender;
import org.bukkit.conversations.Conversable;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender, Conversable {
    @Override
    String getName();
    void sendTitle(String title, String subtitle);
    boolean performCommand(String command);
    void playSound(Location location, Sound sound, float volume, float pitch);
    void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch, long seed);
    void playSound(Location location, String sound, SoundCategory category, float volume, float pitch, long seed);
}
