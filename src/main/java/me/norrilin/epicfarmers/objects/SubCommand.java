package me.norrilin.epicfarmers.objects;

import java.util.List;

import me.norrilin.epicfarmers.enumerators.Permission;

import org.bukkit.command.CommandSender;

/**
 -- SubCommand Class --
 Abstract class representing a subcommand.
 */
public abstract class SubCommand {

    /**
     -- onCommand() --
     Abstract method to handle the execution of the subcommand.
     Implement the subcommand logic by overriding this method in subclasses.
     @param sender The CommandSender object representing the player or console who initiated the command.
     @param args The array of command arguments passed in by the player.
     */
    public abstract void onCommand(CommandSender sender, String[] args);

    /**
     -- onTabComplete() --
     Abstract method to handle tab-completion for the subcommand.
     Implement the tab-completion logic by overriding this method in subclasses.
     @param sender The CommandSender object representing the player or console who initiated the tab-completion.
     @param args The array of command arguments passed in by the player.
     @return A list of possible completions for the given command arguments.
     */
    public abstract List<String> onTabComplete(CommandSender sender, String[] args);

    /**
     -- name() --
     Abstract method to retrieve the name of the subcommand.
     Implement the method by overriding it in subclasses and returning the name of the subcommand.
     @return The name of the subcommand.
     */
    public abstract String name();

    /**
     -- requiredPermission() --
     Abstract method to retrieve the permission required to use the subcommand.
     Implement the method by overriding it in subclasses and returning the required permission.
     @return The permission required for the subcommand.
     */
    public abstract Permission requiredPermission();

    /**
     -- info() --
     Abstract method to retrieve the help information for the subcommand.
     Implement the method by overriding it in subclasses and returning the info/help text for the subcommand.
     @return The info/help text for the subcommand.
     */
    public abstract String info();

    /**
     * -- aliases() --
     * Abstract method to retrieve aliases for the subcommand.
     * Implement the method by overriding it in subclasses.
     * @return An array of aliases for the subcommand.
     */
    public abstract String[] aliases();

}
