/*
 * Handles block clicks from players in chest-selection mode, which the selection utility tracks by
 * player UUID. Clicking a chest close enough to that player's farmer sets it as the farmer's
 * output chest and ends selection. A chest that is too far keeps selection open, and clicking any
 * other block cancels selection. The listener registers itself with the plugin when it is
 * constructed.
 */
package me.norrilin.epicfarmers.listeners;

import me.norrilin.epicfarmers.FarmerPlugin;
import me.norrilin.epicfarmers.objects.Farmer;
import me.norrilin.epicfarmers.objects.SimpleLocation;
import me.norrilin.epicfarmers.utils.ChestSelectionUtil;
import me.norrilin.epicfarmers.utils.MessageManager;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class ChestSelection implements Listener {

    private final MessageManager mm;
    private final ChestSelectionUtil chestSelectionUtil;


    public ChestSelection(FarmerPlugin plugin) {
        this.mm = plugin.mm;
        this.chestSelectionUtil = plugin.selectionUtil;

        plugin.registerEvent(this);

    }


    @EventHandler
    public void interact(PlayerInteractEvent e) {
        if (chestSelectionUtil.isSelecting(e.getPlayer().getUniqueId())) {
            // Air clicks and physical actions return without ending selection, so only clicking a
            // block can finish or cancel it.
            if (e.getAction() != Action.RIGHT_CLICK_BLOCK && e.getAction() != Action.LEFT_CLICK_BLOCK) return;
            if (e.getClickedBlock().getType() == Material.CHEST) {
                // Cancelled so the click's normal effect, such as opening the chest, does not
                // happen while it is being picked.
                e.setCancelled(true);
                Farmer farmer = chestSelectionUtil.getFarmer(e.getPlayer().getUniqueId());
                // Allows chests two blocks beyond the farmer's range: range 5 means strictly
                // closer than 7 blocks in straight-line distance. A chest in another world is too far.
                int farmerRange = farmer.getRange() + 2;
                Location farmerLocation = farmer.getFarmerLocation().toBukkitLoc();

                // The worlds are compared first because Location.distance throws when the two
                // locations are in different worlds.
                if (e.getClickedBlock().getLocation().getWorld().equals(farmerLocation.getWorld()) && e.getClickedBlock().getLocation().distance(farmerLocation) < farmerRange) {
                    SimpleLocation chest = new SimpleLocation(e.getClickedBlock().getLocation());
                    farmer.setOutputChestLocation(chest);
                    // Once the selector is removed, this player's later clicks pass through this
                    // handler untouched.
                    chestSelectionUtil.removeSelector(e.getPlayer().getUniqueId()); //Remove selector
                    e.getPlayer().sendMessage(mm.applyCC(mm.prefix + "&aSuccessfully set output chest"));

                } else {
                    // Selection stays active, so the player can go on to click a nearer chest.
                    e.getPlayer().sendMessage(mm.applyCC(mm.prefix + "&cThis Chest is too far away!"));
                }
            } else {
                chestSelectionUtil.removeSelector(e.getPlayer().getUniqueId()); //Remove selector
                e.getPlayer().sendMessage(mm.applyCC(mm.prefix + "&cCancelled chest selection"));
            }

        }
    }


}
