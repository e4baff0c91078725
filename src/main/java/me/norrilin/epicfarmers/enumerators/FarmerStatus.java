/*
 * Fixed status labels for a farmer, each stored with '&' color codes that get() turns into chat
 * colors on every call.
 */
package me.norrilin.epicfarmers.enumerators;

import org.bukkit.ChatColor;

public enum FarmerStatus {
    STARTING("&a&lStarting..."),
    ACTIVE("&a&lActive"),
    OFF("&c&lOFF"),
    NOCROPS("&c&lUnable to reach crops"),
    NOHOE("&C&lNo Hoe Found"),
    NOCHEST("&C&lNo chest selected");

    String status;

    FarmerStatus(String status) {
        this.status = status;
    }

    public String get() {
        return ChatColor.translateAlternateColorCodes('&', status);
    }
}
