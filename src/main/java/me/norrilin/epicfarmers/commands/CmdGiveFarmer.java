/*
 * Handles the give subcommand. args[0] names an online player, args[1] a farmer type from
 * farmers.yml, and an optional args[2] the stack amount, which defaults to one. Each check sends
 * its own message and stops, and on success FarmerManager.giveFarmer builds the item.
 */
package me.norrilin.epicfarmers.commands;

import java.util.ArrayList;
import java.util.List;

import me.norrilin.epicfarmers.FarmerManager;
import me.norrilin.epicfarmers.FarmerPlugin;
import me.norrilin.epicfarmers.enumerators.Message;
import me.norrilin.epicfarmers.enumerators.Permission;
import me.norrilin.epicfarmers.objects.SubCommand;
import me.norrilin.epicfarmers.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CmdGiveFarmer extends SubCommand {

    private final FarmerPlugin plugin;
    private final FileConfiguration farmerConfig;
    private final FarmerManager farmerManager;

    public CmdGiveFarmer(FarmerPlugin plugin) {
        this.plugin = plugin;
        farmerConfig = plugin.fileManager.getConfig("farmers.yml").get();
        // Captured once here, so plugin.farmerManager must already be set when this command is
        // built.
        farmerManager = plugin.farmerManager;
    }

    @Override
    public void onCommand(CommandSender sender,String[] args) {
        if (args.length == 0) {
            sender.sendMessage(ChatColor.RED + "Usage: " + info());
            return;
        }
        // The player lookup runs before the argument count is checked, so "/ef give Steve" gets
        // the usage line when Steve is online but player-not-found when he is offline.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            Message.PLAYERNOTFOUND.send(sender);
            return;
        }
        if (args.length == 2) {
            if (farmerManager.farmerExists(args[1])) {
                farmerManager.giveFarmer(target,args[1],1);
            } else {
                Message.FARMERNOTFOUND.send(sender);
            }
        } else if (args.length == 3) {
            if (farmerManager.farmerExists(args[1])) {
                // An amount of 0 also gets the parse-fail message, since only values above 0 pass.
                int amount = Utils.strToInt(args[2]);
                // A failed parse gives -1, so only a positive amount reaches giveFarmer.
                if (amount > 0) {
                    farmerManager.giveFarmer(target,args[1],amount);
                } else {
                    Message.PARSEFAIL.send(sender);
                }
            } else {
                Message.FARMERNOTFOUND.send(sender);
            }
        } else {
            sender.sendMessage(ChatColor.RED + "Usage: " + info());
        }

    }

    @Override
    public List<String> onTabComplete(CommandSender sender, String[] args) {
        List<String> completions = new ArrayList<>();
        // Offers online player names at every argument position, including the type and amount
        // slots.
        Bukkit.getOnlinePlayers().forEach(e -> {
            completions.add(e.getName());
        });
        return completions;
    }

    @Override
    public String name() {
        return "give";
    }

    @Override
    public Permission requiredPermission() {
        return Permission.GIVE;
    }

    @Override
    public String info() {
        return "/ef give <player> <type> <amount>";
    }

    @Override
    public String[] aliases() {
        return new String[]{};
    }
}
