/*
 * Thin wrapper over a Vault Economy that checks whether a player holds an amount and withdraws it;
 * takeFunds does not call hasFunds itself.
 */
package me.norrilin.epicfarmers.utils;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;

public class EconHelper {
    private final Economy economy;
    public EconHelper(Economy econ) {
        this.economy = econ;
    }

    public boolean hasFunds(OfflinePlayer offlinePlayer, double amount) {
        return economy.has(offlinePlayer, amount);
    }

    public void takeFunds(OfflinePlayer offlinePlayer, double amount) {
        economy.withdrawPlayer(offlinePlayer, amount);
    }
}
