/*
 * Abstract base whose subclasses implement onCommand to handle a command invocation.
 */
package dev.lorlalio.dracma.utilities.command;

public abstract class BaseCommand {

    public abstract void onCommand(CommandArgs args);

}
