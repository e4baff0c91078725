/*
 * Routes the plug-in's root command. The constructor fills the subcommand list and registers this
 * object as both executor and tab completer. onCommand and onTabComplete then look up args[0] with
 * getSubCommand and pass the remaining arguments on. With no arguments it prints the usage lines,
 * and an unknown name gets the not-found message.
 */
package me.norrilin.epicfarmers.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.norrilin.epicfarmers.FarmerPlugin;
import me.norrilin.epicfarmers.enumerators.Message;
import me.norrilin.epicfarmers.objects.SubCommand;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;

/**
 * Handles "/epicfarmers" (alias "/ef"): args[0] picks the subcommand by name or alias, and the
 * arguments after it are handed to that subcommand.
 */
public class CmdRoot implements CommandExecutor, TabCompleter {

    private final FarmerPlugin plugin;
    /**
     * Searched in insertion order, so the first entry whose name or alias matches wins.
     */
    private final List<SubCommand> subCommands = new ArrayList<>();

    public CmdRoot(FarmerPlugin plugin) {
        this.plugin = plugin;
        subCommands.add(new CmdGiveFarmer(plugin));

        // getCommand gives null unless "epicfarmers" is declared in the plug-in's plugin.yml, so
        // the two calls below need that entry.
        PluginCommand command = plugin.getCommand("epicfarmers");
        command.setExecutor(this);
        command.setTabCompleter(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            plugin.mm.getUsage(1).forEach(line -> sender.sendMessage(plugin.mm.applyCC(line)));
            // Returning true on every path keeps Bukkit from also sending the command's usage
            // text, which it does when onCommand returns false.
            return true;
        }
        SubCommand subCommand = getSubCommand(args[0]);
        if (subCommand == null) {
            Message.CMDNOTFOUND.send(sender);
            return true;
        }
        if (subCommand.requiredPermission().has(sender, true)) {
            // Strips the subcommand name: "give Alex basic 3" reaches the subcommand as ["Alex",
            // "basic", "3"], and a bare "give" as an empty array.
            subCommand.onCommand(sender, Arrays.copyOfRange(args, 1, args.length));
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Lists every subcommand name without filtering by what was typed, and offers no aliases.
        if (args.length == 1) {
            List<String> names = new ArrayList<>();
            subCommands.forEach(subCommand -> names.add(subCommand.name()));
            return names;
        }
        SubCommand subCommand = getSubCommand(args[0]);
        if (subCommand == null) {
            return new ArrayList<>();
        }
        return subCommand.onTabComplete(sender, Arrays.copyOfRange(args, 1, args.length));
    }

    private SubCommand getSubCommand(String name) {
        for (SubCommand subCommand : subCommands) {
            // Names match case-insensitively, but the typed text is lower-cased before the alias
            // lookup, so an alias matches only if it is stored in lower case.
            if (subCommand.name().equalsIgnoreCase(name) || Arrays.asList(subCommand.aliases()).contains(name.toLowerCase())) {
                return subCommand;
            }
        }
        return null;
    }
}
