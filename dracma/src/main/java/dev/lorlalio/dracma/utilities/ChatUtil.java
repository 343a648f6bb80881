/*
 * Static text helpers: each send method runs its text through translate before handing it to
 * Bukkit, and placeholder first resolves PlaceholderAPI tokens, but only when the hook reported a
 * successful registration during initialize.
 */
package dev.lorlalio.dracma.utilities;

import dev.lorlalio.dracma.integration.PlaceholderAPIHook;

import java.util.List;
import java.util.stream.Collectors;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.conversations.Conversable;
import org.bukkit.entity.Player;

/**
 * Sends text with '&' colour codes translated, and sets placeholders when PlaceholderAPI is hooked.
 */
public final class ChatUtil {

    private ChatUtil() {
    }

    public static String translate(String text) {
        // A null text gives null instead of throwing, so optional config values can be passed
        // straight in.
        return text == null ? null : ChatColor.translateAlternateColorCodes('&', text);
    }

    public static List<String> translate(List<String> text) {
        // Each line goes through the single-string translate, so a null line stays null; a null
        // list throws.
        return text.stream().map(ChatUtil::translate).collect(Collectors.toList());
    }

    public static void sendMessage(CommandSender sender, String text) {
        sender.sendMessage(translate(text));
    }

    public static void sendMessage(CommandSender sender, String[] text) {
        for (String line : text) {
            sendMessage(sender, line);
        }
    }

    public static void sendRawMessage(Conversable conversable, String text) {
        conversable.sendRawMessage(translate(text));
    }

    public static void sendBroadcast(String text) {
        Bukkit.broadcastMessage(translate(text));
    }

    public static void sendConsole(String[] text) {
        sendMessage(Bukkit.getConsoleSender(), text);
    }

    public static String placeholder(Player player, String text, boolean translateColours) {
        // PlaceholderAPI classes are touched only on the enabled branch; otherwise the text is
        // returned unchanged apart from the optional colour translation.
        final String value = PlaceholderAPIHook.isEnabled() ? PlaceholderAPI.setPlaceholders(player, text) : text;
        return translateColours ? translate(value) : value;
    }

}
