package dev.lorlalio.dracma.utilities.command;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * The sender of a command and the words after the command or sub-command.
 */
@Getter
@AllArgsConstructor
public class CommandArgs {

    private final CommandSender sender;
    private final String[] args;

    /**
     * A console sender makes this cast throw, so call it only where inGameOnly holds.
     */
    public Player getPlayer() {
        return (Player) sender;
    }

}
