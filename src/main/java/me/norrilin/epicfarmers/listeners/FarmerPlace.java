/*
 * When a block placement goes through, checks whether the placed item is a farmer and, if so,
 * builds a Farmer at the placed block, owned by the placing player. It recognises two kinds of
 * item. A farmer block yields a farmer from its ID and material alone. A farmer item's stored hoe,
 * harvests left, level, crop level and seed filter carry over into the new farmer.
 */
package me.norrilin.epicfarmers.listeners;

import me.norrilin.epicfarmers.FarmerManager;
import me.norrilin.epicfarmers.FarmerPlugin;
import me.norrilin.epicfarmers.objects.Farmer;
import me.norrilin.epicfarmers.objects.FarmerItem;
import me.norrilin.epicfarmers.objects.SimpleLocation;
import me.norrilin.epicfarmers.utils.MessageManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

public class FarmerPlace implements Listener {

    private final FarmerPlugin plugin;
    private final MessageManager mm;
    private final FarmerManager farmerManager;
    public FarmerPlace(FarmerPlugin plugin) {
        this.plugin = plugin;
        this.mm = plugin.mm;
        this.farmerManager = plugin.farmerManager;

        plugin.registerEvent(this);
    }

    @EventHandler
    public void farmerPlace(BlockPlaceEvent e) {
        // Skips placements already cancelled when this handler runs, so no farmer is made for a
        // block that was refused.
        if (!e.isCancelled()) {
            ItemStack hand = e.getItemInHand(); // Get the item in the player's hand.
            if (farmerManager.isFarmerBlock(hand)) { // Check if the item is a farmer.
                String ID = farmerManager.getFarmerBlockID(hand); // Get the farmer's ID.
                // The constructed Farmer is not stored here, so anything that tracks it must
                // happen inside its constructor.
                new Farmer(plugin, e.getPlayer().getUniqueId(), ID, new SimpleLocation(e.getBlock().getLocation()), hand.getType()); // Create a new farmer object.
            } else if (farmerManager.isFarmerItem(hand)) {
                FarmerItem fi = new FarmerItem(hand);
                new Farmer(plugin, e.getPlayer().getUniqueId(), fi.getId(), new SimpleLocation(e.getBlock().getLocation()), null, hand.getType(), fi.getHoe(), fi.getHarvestsLeft(), fi.getLevel(), fi.getCropLevel(), fi.getIsSeedFilter());
            }
        }
    }

}
