/*
 * Prints each block growth event to standard output. It shows the block's type, plus the age and
 * fully-grown flag of the new state the block will take. The event is neither changed nor
 * cancelled.
 */
package me.norrilin.epicfarmers.listeners;

import me.norrilin.epicfarmers.FarmerManager;
import me.norrilin.epicfarmers.FarmerPlugin;
import me.norrilin.epicfarmers.utils.MessageManager;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockGrowEvent;

public class CropGrow implements Listener {

    private final FarmerPlugin plugin;
    private final MessageManager mm;
    private final FarmerManager farmerManager;

    public CropGrow(FarmerPlugin plugin) {
        this.plugin = plugin;

        this.mm = plugin.mm;
        this.farmerManager = plugin.farmerManager;

        plugin.registerEvent(this);
    }

    
    @EventHandler
    public void onGrow(BlockGrowEvent e) {
        System.out.println("---------------");
        // The type is read from the block as it stands. Age and growth come from e.getNewState(),
        // the state after growth.
        Block block = e.getBlock();
        System.out.println("MaterialType: " + block.getType().toString());
        System.out.println("Age: " +getAge(e.getNewState()));
        System.out.println("FullyGrown: " + isFullyGrown(e.getNewState()));
        System.out.println("---------------");
    }

        /**
         * Returns the age from ageable block data, or -1 when the state's data is not Ageable. For
         * example, wheat growing to stage 5 prints 5.
         */
        private int getAge(BlockState state) {

            int age = -1;
            BlockData blockData = state.getBlockData();
            if (blockData instanceof Ageable) {
                Ageable ageable = (Ageable) blockData;
                age = ageable.getAge();
            }
            return age;
        }

    /**
     * True only when the age equals the maximum age, for example wheat at 7 of 7. A state that is
     * not ageable always counts as not grown.
     */
    private boolean isFullyGrown(BlockState state) {
        BlockData bdata = state.getBlockData();
        if (bdata instanceof Ageable) {
            Ageable age = (Ageable) bdata;
            if (age.getAge() == age.getMaximumAge()) {
                return true;
            }
        }
        return false;
    }

}
