/*
 * Keeps the server's placed farmers in memory, keyed by the string form of their block location,
 * and drives them with two repeating tasks that the constructor starts. A one-second task counts
 * each active farmer down to its harvest and refreshes holograms. A five-second task checks
 * whether each farmer's chunk is loaded, then either lets the farmer look for crops or work, or
 * switches it off. The remaining methods read farmer types from farmers.yml (crop list, range,
 * item) and build or inspect farmer items through their NBT tags.
 */
package me.norrilin.epicfarmers;

import de.tr7zw.changeme.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.norrilin.epicfarmers.enumerators.FarmerStatus;
import me.norrilin.epicfarmers.objects.Farmer;
import me.norrilin.epicfarmers.objects.SimpleLocation;
import me.norrilin.epicfarmers.utils.ItemBuilder;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class FarmerManager {

    private final FarmerPlugin plugin;
    private final FileConfiguration farmerConfig;

    public FarmerManager(FarmerPlugin plugin) {
        this.plugin = plugin;
        // farmers.yml is read once here, so plugin.fileManager must already exist; the map field
        // below is initialised before this body runs, so both tasks start on an empty map rather
        // than null.
        this.farmerConfig = plugin.fileManager.getConfig("farmers.yml").get();
        updateThread();
        statusUpdater();
    }

    /**
     * The key is SimpleLocation.toString(); adding a farmer at an occupied location replaces the
     * earlier one.
     */
    private final HashMap<String, Farmer> loadedFarmers = new HashMap<>();

    private void updateThread() {
        new BukkitRunnable() {
            @Override
            public void run() {
                // ran every second
                if (loadedFarmers.isEmpty()) {
                    return;
                }
                // With timeUntillHarvest at 3, three runs count it down to 0 and the fourth run
                // calls harvest.
                loadedFarmers.values().forEach(farmer -> {
                    if (farmer.isActive()) {
                        if (farmer.timeUntillHarvest <= 0) {
                            farmer.harvest();
                        } else
                            farmer.timeUntillHarvest--;
                    }
                    // Holograms refresh every second for any farmer whose status is not OFF,
                    // whether or not it is active.
                    if (farmer.getStatus() != FarmerStatus.OFF) {
                        farmer.updateHologram();
                    }
                });
            }
        }.runTaskTimer(plugin, 0, 20);
    }

    private void statusUpdater() {
        new BukkitRunnable() {
            @Override
            public void run() {
                loadedFarmers.forEach((id, farmer) -> {
                    Location loc = farmer.getFarmerLocation().toBukkitLoc();
                    // Shifting right by 4 turns a block coordinate into a chunk coordinate, e.g. x
                    // = -17 gives chunk -2; asking isChunkLoaded does not load the chunk.
                    boolean loaded = farmer.getFarmerLocation().toBukkitLoc().getWorld().isChunkLoaded(loc.getBlockX() >> 4, loc.getBlockZ() >> 4);
                    if (loaded) {
                        if (!farmer.isActive()) {
                            farmer.checkForCrops();
                        } else {
                            farmer.multiTask();
                        }
                        farmer.checkStatus(loaded);
                    } else {
                        farmer.setStatus(FarmerStatus.OFF);
                        farmer.checkStatus(loaded);
                    }
                });

            }
        }.runTaskTimer(plugin, 0, 100);
    }

    /**
     * Returns the live map that both tasks iterate, not a copy.
     */
    public HashMap<String, Farmer> getLoadedFarmers() {
        return loadedFarmers;
    }

    /**
     * Matches only when getDataString produces the same text as the SimpleLocation.toString() key
     * used on insert.
     */
    public boolean isFarmer(Location location) {
        return loadedFarmers.containsKey(SimpleLocation.getDataString(location));
    }

    public boolean isFarmer(SimpleLocation location) {
        return loadedFarmers.containsKey(location.toString());
    }

    public List<String> getFarmableCropIds(String farmerID) {
        return farmerConfig.getStringList("farmers." + farmerID + ".farmableMaterials");
    }


    public void addActiveFarmer(Farmer farmer) {
        loadedFarmers.put(farmer.getFarmerLocation().toString(), farmer);
    }

    public void removeActiveFarmer(Farmer farmer) {
        loadedFarmers.remove(farmer.getFarmerLocation().toString());
    }

    public void removeActiveFarmer(SimpleLocation loc) {
        loadedFarmers.remove(loc.toString());
    }

    public Farmer getActiveFarmer(SimpleLocation loc) {
        return loadedFarmers.get(loc.toString());
    }

    public void giveFarmer(Player player, String id, int amount) {
        // The FarmerID tag carries the type id, which isFarmerBlock and getFarmerBlockID read back
        // later.
        ItemStack farmer = new ItemBuilder(farmerConfig, "farmers." + id + ".item").addNbtString("FarmerID", id).toItemStack();
        farmer.setAmount(amount);
        player.getInventory().addItem(farmer);
    }

    public List<String> getFarmerIDs() {
        // getKeys(false) lists only the direct children of farmers, so each entry is one farmer
        // type id.
        return new ArrayList<>(farmerConfig.getConfigurationSection("farmers").getKeys(false));
    }

    public boolean farmerExists(String id) {
        return farmerConfig.contains("farmers." + id);
    }

    public boolean isFarmerItem(ItemStack i) {
        if (i == null || i.getType().equals(Material.AIR))
            return false;
        NBTItem nbtItem = new NBTItem(i);
        return nbtItem.hasKey("id");
    }

    public boolean isFarmerBlock(ItemStack i) {
        if (i == null || i.getType().equals(Material.AIR))
            return false;
        NBTItem nbtItem = new NBTItem(i);
        return nbtItem.hasKey("FarmerID");
    }

    public String getFarmerBlockID(ItemStack i) throws NullPointerException {
        if (i == null || i.getType().equals(Material.AIR))
            return null;
        NBTItem nbtItem = new NBTItem(i);
        return nbtItem.getString("FarmerID");
    }

    public int getFarmerRange(String id) {
        // Bukkit's getInt gives 0 when the path is missing.
        return farmerConfig.getInt("farmers." + id + ".range");
    }

    public FileConfiguration getFarmerConfig() {
        return farmerConfig;
    }



}
