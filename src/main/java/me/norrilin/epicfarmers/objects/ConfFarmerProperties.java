package me.norrilin.epicfarmers.objects;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

// Class for keeping farmer properties such as range, harvestspeed, etc.
public class ConfFarmerProperties {

    // Money cost of the seed filter
    private double seedFilterCost;

    // HashMap to store the upgrade property values per level
    private final HashMap<Integer, double[]> upgradeProperties;

    // HashMap for storing cropUpgrades
    private final HashMap<Integer, MaterialUpgrades> cropUpgrades;

    // HashMap for storing uses of the "hoes" used to harvest crops
    private final HashMap<Material, Integer> hoeUsesData;

    // HashMap to keep track of enchantments and their use boosts
    private final HashMap<String, Integer> enchantMentUseBoost;

    // Constructor to get everything initialized
    public ConfFarmerProperties() {
        upgradeProperties = new HashMap<>();
        cropUpgrades = new HashMap<>();
        hoeUsesData = new HashMap<>();
        enchantMentUseBoost = new HashMap<>();
    }

    // Method to get the MaterialUpgrades object for a specific level
    public MaterialUpgrades getCropUpgrades(int level) {
        return cropUpgrades.get(level);
    }

    // Method to set the MaterialUpgrades object for a specific level
    public void setCropUpgrades(int level, MaterialUpgrades materialUpgrades) {
        cropUpgrades.put(level, materialUpgrades);
    }

    // Method to get the money cost of the seed filter
    public double getSeedFilterCost() {
        return seedFilterCost;
    }

    // Method to set the money cost of the seed filter
    public void setSeedFilterCost(double seedFilterCost) {
        this.seedFilterCost = seedFilterCost;
    }

    // Method to get the upgrade properties for a specific level
    public double[] getUpgrades(int level) {
        return upgradeProperties.get(level);
    }

    // Method to check if the crop upgrades contain a specific level
    public boolean containsCropUpgrade(int level) {
        return cropUpgrades.containsKey(level);
    }

    // Method to check if the upgrade properties contain a specific level
    public boolean containsUpgrade(int level) {
        return upgradeProperties.containsKey(level);
    }

    // Method to set the upgrade properties for a specific level
    public void setUpgrades(int level, double[] upgrades) {
        upgradeProperties.put(level, upgrades);
    }

    // Method to set the hoe use boost for a specific enchantment name and level
    public void setEnchantmentUses(String enchantmentName, int level, int uses) {
        enchantMentUseBoost.put(enchantmentName + level, uses);
    }

    // Method to check if a specific enchantment and level is valid
    public boolean isValidEnchant(Enchantment ench, int level) {
        return enchantMentUseBoost.containsKey(ench.getName() + level);
    }

    // Method to check if a specific tool is valid for harvesting crops
    public boolean isValidUsesTool(Material material) {
        return hoeUsesData.containsKey(material);
    }

    // Method to get the hoe use boost for a specific enchantment name and level
    public int getEnchantmentUses(String enchantmentName, int level) {
        return enchantMentUseBoost.get(enchantmentName + level);
    }

    // Method to set the use for a specific material into the hoeUsesData HashMap
    public void setHoeUses(Material material, Integer uses) {
        hoeUsesData.put(material, uses);
    }

    // Method to get the uses for a specific material from the hoeUsesData HashMap
    public int getHoeUses(Material material) {
        return hoeUsesData.get(material);
    }

}
