package me.norrilin.epicfarmers.enumerators;

import org.bukkit.command.CommandSender;

public enum Permission {
    GIVE("give");

    public final String node;

    Permission(String node) {
        this.node = node;
    }

    /**
     * Full node is the fixed prefix plus the node, e.g. GIVE gives "epicfarmers.give".
     */
    public String get() {
        return "epicfarmers." + node;
    }

    /**
     * Checks Permission
     *
     * @param sender       sender to check permission on
     * @param informSender should the sender be informed if no permission
     * @return false if no permission
     */
    public boolean has(CommandSender sender, boolean informSender) {
        boolean has = sender.hasPermission(get());
        if (!has && informSender)
            Message.NOPERMISSION.send(sender);
        return has;
    }
}
