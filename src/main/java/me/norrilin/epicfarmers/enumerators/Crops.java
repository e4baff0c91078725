/*
 * Maps crop names and Bukkit materials to a fixed set of crop constants, each carrying a string id
 * and the material of its item form. Any lookup that matches nothing falls back to INVALID, whose
 * item form is air.
 */
package me.norrilin.epicfarmers.enumerators;

import org.bukkit.Material;

public enum Crops {
    CARROT("CARROTS", Material.CARROT),
    WHEAT("WHEAT", Material.WHEAT),
    POTATO("POTATOES", Material.POTATO),
    MELON("MELONS", Material.MELON),
    PUMPKIN("PUMPKINS", Material.PUMPKIN),
    NETHER_WART("NETHER_WARTS", Material.NETHER_WART),
    INVALID("INVALID", Material.AIR);

    String id;
    Material itemForm;

    Crops(String id, Material itemForm) {
        this.id = id;
        this.itemForm = itemForm;
    }

    public String getID() {
        return id;
    }

    public Material getItemForm() {
        return itemForm;
    }

    /**
     * Matches the exact id strings, case-sensitively: "CARROTS" gives CARROT, but "carrots" or
     * "CARROT" gives INVALID. A null argument throws, because a switch on a null String fails.
     */
    public static Crops getCrop(String material) {
        switch (material) {
            case "CARROTS":
                return CARROT;
            case "WHEAT":
                return WHEAT;
            case "POTATOES":
                return POTATO;
            case "MELONS":
                return MELON;
            case "PUMPKINS":
                return PUMPKIN;
            case "NETHER_WARTS":
                return NETHER_WART;
        }
        return INVALID;
    }

    /**
     * Matches planted-block materials, so Material.CARROTS maps to CARROT. Material.CARROT, which
     * is the item form stored on CARROT, falls through to INVALID. A null material throws at the
     * switch.
     */
    public static Crops getCrop(Material material) {
        switch (material) {
            case CARROTS:
                return CARROT;
            case WHEAT:
                return WHEAT;
            case POTATOES:
                return POTATO;
            case MELON:
                return MELON;
            case PUMPKIN:
                return PUMPKIN;
            case NETHER_WART:
                return NETHER_WART;
        }
        return INVALID;
    }
}
