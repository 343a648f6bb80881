/*
 * Resolves a player's rank name and whether that rank is temporary, both by filling in placeholder
 * text taken from the config.
 */
package dev.lorlalio.dracma.controllers;

import dev.lorlalio.dracma.models.resources.types.ConfigResource;
import dev.lorlalio.dracma.utilities.ChatUtil;
import dev.lorlalio.dracma.utilities.TimeUtil;

import org.bukkit.entity.Player;

public class RankController {

    public String getRankName(Player player) {
        return ChatUtil.placeholder(player, ConfigResource.RANK_PLACEHOLDER_SYSTEM_RANK_NAME, false);
    }

    public boolean hasRankTemporary(Player player) {
        // The resolved rank name is put into the duration placeholder, which is resolved and
        // parsed; the rank counts as temporary only when the parsed duration is above zero.
        return TimeUtil.formatLong(ChatUtil.placeholder(player, ConfigResource.RANK_PLACEHOLDER_SYSTEM_RANK_DURATION.replace("<rank_name>", getRankName(player)), false)) > 0L;
    }

}
