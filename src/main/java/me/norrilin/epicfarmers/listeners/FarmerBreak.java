/*
 * Stops players from breaking a block the farmer manager knows as a farmer, and tells them why
 * with the cantBreak message.
 */
package me.norrilin.epicfarmers.listeners;

import me.norrilin.epicfarmers.FarmerManager;
import me.norrilin.epicfarmers.FarmerPlugin;
import me.norrilin.epicfarmers.objects.SimpleLocation;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class FarmerBreak implements Listener {


    private final FarmerPlugin plugin;
    private final FarmerManager manager;

    public FarmerBreak(FarmerPlugin plugin) {
        this.plugin = plugin;
        manager = plugin.farmerManager;

        plugin.registerEvent(this);
    }

    @EventHandler
    public void onFarmerBreak(BlockBreakEvent e) {
        // The lookup uses the block's exact location, so only the farmer block itself is
        // protected, not the blocks around it.
        if (manager.isFarmer(new SimpleLocation(e.getBlock().getLocation()))) {
            e.setCancelled(true);
            e.getPlayer().sendMessage(plugin.mm.getMessage("cantBreak"));
        }
    }


}
