/*
 * Tracks which farmer each player, keyed by UUID, is currently choosing an output chest for;
 * setting again replaces the earlier farmer, and removing ends the selection.
 */
package me.norrilin.epicfarmers.utils;

import java.util.HashMap;
import java.util.UUID;

import me.norrilin.epicfarmers.objects.Farmer;

public class ChestSelectionUtil {
    private HashMap<UUID, Farmer> selectors = new HashMap<>();


    public void setSelector(UUID uuid, Farmer f) {
        selectors.put(uuid, f);
    }

    public void removeSelector(UUID uuid) {
        selectors.remove(uuid);
    }

    public boolean isSelecting(UUID uuid) {
        return selectors.containsKey(uuid);
    }

    public Farmer getFarmer(UUID uuid) {
        return selectors.get(uuid);
    }
}
