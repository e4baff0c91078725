/*
 * Names message keys and resolves them through the plugin's message manager, either returning the
 * text or sending it to a command sender.
 */
package me.norrilin.epicfarmers.enumerators;

import me.norrilin.epicfarmers.FarmerPlugin;

import org.bukkit.command.CommandSender;

public enum Message {
    CMDNOTFOUND("cmdnotfound"),
    NOPERMISSION("nopermission"),
    PLAYERSONLY("playersOnly"),
    NOCROPSFOUND("nocrops"),
    PLAYERNOTFOUND("playerNotFound"),
    PARSEFAIL("parsefail"),
    CLICKCHEST("clickChest"),
    NOTOWNER("notOwner"),
    FARMERNOTFOUND("farmerNotFound"),
    ERROR("error");

    public final String key;
    /**
     * Captured once per constant when the enum is first loaded, so FarmerPlugin.getInstance() must
     * already return the plugin by then. The text itself is looked up on each call.
     */
    private final FarmerPlugin plugin = FarmerPlugin.getInstance();

    Message(String key) {
        this.key = key;
    }

    public void send(CommandSender sender) {
        sender.sendMessage(plugin.mm.getMessage(key));
    }

    public String get() {
        return plugin.mm.getMessage(key);
    }
}
