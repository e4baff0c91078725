/*
 * Opens a farmer's menu when a player right-clicks the farmer block with the main hand. Players
 * who do not own the farmer get the NOTOWNER message instead, unless they hold the
 * EpicFarmers.bypass permission.
 */
package me.norrilin.epicfarmers.listeners;

import me.norrilin.epicfarmers.FarmerManager;
import me.norrilin.epicfarmers.FarmerPlugin;
import me.norrilin.epicfarmers.enumerators.Message;
import me.norrilin.epicfarmers.objects.Farmer;
import me.norrilin.epicfarmers.objects.SimpleLocation;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class OpenFarmer implements Listener {



    private final FarmerPlugin plugin;
    private final FarmerManager farmerManager;

    public OpenFarmer(FarmerPlugin plugin) {
        this.plugin = plugin;
        farmerManager = plugin.farmerManager;

        plugin.registerEvent(this);
    }

    @EventHandler
    public void onFarmerOpen(PlayerInteractEvent e) {
        if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            // Right-clicking a block fires the event once per hand, so returning on the off hand
            // stops the menu from opening twice.
            if (e.getHand() == EquipmentSlot.OFF_HAND) return;
            if (isValidBlock(e.getClickedBlock())) {
                if (farmerManager.isFarmer(new SimpleLocation(e.getClickedBlock().getLocation()))) {
                   // getActiveFarmer is reached only after isFarmer has accepted the same
                   // location.
                   Farmer farmer = farmerManager.getActiveFarmer(new SimpleLocation(e.getClickedBlock().getLocation()));


                   // The owner check compares UUIDs, so an owner passes even without the bypass
                   // permission. Only a player who is neither the owner nor holds the permission
                   // is refused.
                   if (!farmer.getOwner().equals(e.getPlayer().getUniqueId()) && !e.getPlayer().hasPermission("EpicFarmers.bypass")) {
                       Message.NOTOWNER.send(e.getPlayer());
                       return;
                   }

                    plugin.menuManager.openFarmerMenu(e.getPlayer(), farmer);
                }
            }
        }

    }

    /**
     * Rejects a null clicked block and air, so the location lookups above always work on a real
     * block.
     */
    private boolean isValidBlock(Block b) {
        return b != null && !b.getType().equals(Material.AIR);
    }

}
