// Stand-in for PlaceholderAPI's PlaceholderAPI: sets %identifier_params% placeholders through the registered expansions.
package me.clip.placeholderapi;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

public final class PlaceholderAPI {

    /** The registered expansions by lower-case identifier (filled by PlaceholderExpansion.register). */
    public static final Map<String, PlaceholderExpansion> EXPANSIONS = new ConcurrentHashMap<>();

    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]*)%");

    private PlaceholderAPI() {
    }

    /** An unknown identifier, or an expansion answering null, leaves the placeholder as written. */
    public static String setPlaceholders(OfflinePlayer player, String text) {
        final Matcher matcher = PLACEHOLDER.matcher(text);
        final StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            final PlaceholderExpansion expansion = EXPANSIONS.get(matcher.group(1).toLowerCase());
            final String value = expansion == null ? null : expansion.onRequest(player, matcher.group(2));
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        return matcher.appendTail(result).toString();
    }

    public static List<String> setPlaceholders(OfflinePlayer player, List<String> text) {
        return text.stream().map(line -> setPlaceholders(player, line)).collect(Collectors.toList());
    }

}
