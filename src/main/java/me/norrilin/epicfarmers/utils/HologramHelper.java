/*
 * Builds and refreshes the text holograms shown above farmers, using per-farmer-type line
 * templates and an x,y,z offset from the farmer config. Lines are coloured with & codes, then
 * placeholders are filled from the owner, status, level, seconds to harvest and harvests left.
 * Created holograms stay in a list until deleteHologram removes and deletes them.
 */
package me.norrilin.epicfarmers.utils;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;

import java.util.ArrayList;
import java.util.List;

import me.norrilin.epicfarmers.FarmerManager;
import me.norrilin.epicfarmers.FarmerPlugin;
import me.norrilin.epicfarmers.enumerators.FarmerStatus;
import me.norrilin.epicfarmers.objects.Farmer;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;

public class HologramHelper {
    private final FarmerPlugin plugin;
    private final MessageManager mm;
    private final FarmerManager farmerManager;
    private final List<Hologram> displays;

    public HologramHelper(FarmerPlugin plugin) {
        this.plugin = plugin;
        mm = plugin.mm;
        farmerManager = plugin.farmerManager;
        displays = new ArrayList<>();
    }

    public Hologram getNewHologram(OfflinePlayer playerOwner, Location location, String farmerID, FarmerStatus status, int level, int secUntilHarvest, int harvestsleft, boolean firstStart) {
        double[] offset = getOffset(farmerID);
        // Location.add changes the passed location itself, so the caller's location ends up
        // shifted by the offset.
        Hologram hologram = HologramsAPI.createHologram(plugin, location.add(offset[0], offset[1], offset[2]));
        for (String line : getLines(playerOwner, farmerID, status, level, secUntilHarvest, harvestsleft, firstStart)) {
            hologram.appendTextLine(line);
        }
        displays.add(hologram);
        return hologram;

    }

    public void updateHologram(Farmer farmer, boolean firstStart) {
        Hologram hologram = farmer.getHologram();
        // Lines are cleared and rebuilt from the template, so a changed template takes effect on
        // the next update.
        hologram.clearLines();
        for (String line : getLines(farmer.getPlayerOwner(), farmer.getId(), farmer.getStatus(), farmer.getLevel(), farmer.getTimeUntillNextHarvest(), farmer.getHarvestsLeft(), firstStart)) {
            hologram.appendTextLine(line);
        }
    }

    public void deleteHologram(Hologram hologram) {
        displays.remove(hologram);
        hologram.delete();
    }

    private List<String> getLines(OfflinePlayer owner, String farmerID, FarmerStatus status, int level, int secUntilHarvest, int harvestsleft, boolean firstStart) {
        List<String> defaultLines = farmerManager.getFarmerConfig().getStringList("farmers." + farmerID + ".hologram.format");
        List<String> output = new ArrayList<>();


        FarmerStatus statusToUse;
        if (status == null) {
            statusToUse = FarmerStatus.OFF;
        } else statusToUse = status;
        for (String line : defaultLines) {
            // Colour codes are translated in the template before placeholders are filled, so &
            // codes inside a player name stay plain text; placeholders other than these five are
            // left unchanged.
            output.add(mm.applyCC(line)
                    .replace("%status%", statusToUse.get())
                    .replace("%owner%", owner.getName())
                    .replace("%timeleft%", secUntilHarvest + "")
                    .replace("%level%", level + "")
                    .replace("%harvestsleft%", harvestsleft + ""));
        }

        return output;
    }

    // offset is stored as "x,y,z"
    private double[] getOffset(String id) {
        // For an offset of "0,2.5,0" this returns {0.0, 2.5, 0.0}; fewer than three parts throw
        // ArrayIndexOutOfBoundsException and a missing offset key throws NullPointerException.
        String[] data = plugin.farmerManager.getFarmerConfig().getString("farmers." + id + ".hologram.offset").split(",");
        double[] vector3 = new double[3];
        vector3[0] = Double.parseDouble(data[0]);
        vector3[1] = Double.parseDouble(data[1]);
        vector3[2] = Double.parseDouble(data[2]);
        return vector3;
    }
}
