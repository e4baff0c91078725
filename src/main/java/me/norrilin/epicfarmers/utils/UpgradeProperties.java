/*
 * Reads per-farmer-type upgrade settings from the config into a static map keyed by farmer id, and
 * exposes them through static lookups taking a farmer id and level. For each id it loads level
 * upgrades, crop upgrades per level, tool base uses, enchantment bonus uses and the seed filter
 * cost. The map is filled only by constructing an instance, so lookups must follow construction,
 * and a lookup for an unknown id throws NullPointerException.
 */
package me.norrilin.epicfarmers.utils;

import static me.norrilin.epicfarmers.FarmerPlugin.logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.norrilin.epicfarmers.enumerators.Crops;
import me.norrilin.epicfarmers.objects.ConfFarmerProperties;
import me.norrilin.epicfarmers.objects.MaterialUpgrades;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

public class UpgradeProperties {

    /**
     * Static and never cleared, so constructing again reuses each id's existing properties object
     * and keeps ids no longer in the config.
     */
    private static final HashMap<String, ConfFarmerProperties> newproperties = new HashMap<>();


    public UpgradeProperties(FileConfiguration configuration) {
        loadUpgradeProperties(configuration);
    }

    private void loadUpgradeProperties(FileConfiguration configuration) {
        logger.info("Loading upgrade properties");
        // For every id the upgrades, cropUpgrades, hoeUses.tools and hoeUses.enchants sections
        // must exist, since getConfigurationSection returns null for a missing path and getKeys
        // would then throw.
        for (String ids : configuration.getConfigurationSection("farmers").getKeys(false)) {

            for (String levels : configuration.getConfigurationSection("farmers." + ids + ".upgrades").getKeys(false)) {

                String path = "farmers." + ids + ".upgrades." + levels + ".";


                // Level keys must be integers such as "2"; any other key throws
                // NumberFormatException and stops the load.
                int currentLevel = Integer.parseInt(levels);

                // range, harvest speed, multitasker, productivity chance, productivity item amount, cost
                double[] levelArray = new double[]{0, 0, 0, 0, 0, 0};

                levelArray[0] = configuration.getDouble(path + "range");
                levelArray[1] = configuration.getDouble(path + "harvestspeed");
                levelArray[2] = configuration.getDouble(path + "multitasker");
                levelArray[3] = configuration.getDouble(path + "productivity.chance");
                levelArray[4] = configuration.getDouble(path + "productivity.itemAmount");
                // A level without cost keeps 0, so that upgrade costs nothing; other missing
                // values also read as 0 from getDouble.
                if (configuration.isSet(path + "cost")) {

                    levelArray[5] = configuration.getDouble(path + "cost");
                }

                // The first level seen creates the id's properties; later levels add to that
                // object.
                if (!newproperties.containsKey(ids)) {
                    ConfFarmerProperties farmerProperties = new ConfFarmerProperties();
                    farmerProperties.setUpgrades(currentLevel, levelArray);
                    newproperties.put(ids, farmerProperties);

                } else newproperties.get(ids).setUpgrades(currentLevel, levelArray);


            }

            // The id needs at least one upgrade level, or properties is null here and the
            // following steps throw.
            ConfFarmerProperties properties = newproperties.get(ids);
            for (String levels : configuration.getConfigurationSection("farmers." + ids + ".cropUpgrades").getKeys(false)) {
                String path = "farmers." + ids + ".cropUpgrades." + levels + ".";

                int currentLevel = Integer.parseInt(levels);
                MaterialUpgrades materialUpgrades = new MaterialUpgrades();
                List<Crops> cropList = new ArrayList<>();
                materialUpgrades.setCost(configuration.getDouble(path + "cost"));
                // Each material name is mapped through Crops.getCrop into the list for that level.
                configuration.getStringList(path + "materials").forEach(name -> cropList.add(Crops.getCrop(name)));
                materialUpgrades.setCropsList(cropList);
                properties.setCropUpgrades(currentLevel, materialUpgrades);

            }

            for (String hoes : configuration.getConfigurationSection("farmers." + ids + ".hoeUses.tools").getKeys(false)) {

                Material mat;
                try {
                    // An unknown material name is logged and only that tool is skipped.
                    mat = Material.valueOf(configuration.getString("farmers." + ids + ".hoeUses.tools." + hoes + ".material"));
                } catch (IllegalArgumentException e) {
                    logger.severe("an hoe item failed to load, cause: " + e.getMessage());
                    continue;
                }

                int uses = configuration.getInt("farmers." + ids + ".hoeUses.tools." + hoes + ".default_uses");

                properties.setHoeUses(mat, uses);
            }

            for (String enchants : configuration.getConfigurationSection("farmers." + ids + ".hoeUses.enchants").getKeys(false)) {

                // Enchantments are looked up by config key; each level key under one maps to a
                // bonus number of uses, stored under the enchantment's name.
                Enchantment ench = Utils.getEnchantment(enchants);
                if (ench != null) {
                    for (String levels : configuration.getConfigurationSection("farmers." + ids + ".hoeUses.enchants." + enchants).getKeys(false)) {
                        properties.setEnchantmentUses(ench.getName(), Utils.strToInt(levels), configuration.getInt("farmers." + ids + ".hoeUses.enchants." + enchants + "." + levels));
                    }
                } else {
                    logger.severe("an enchantment failed to load, cause: Enchantment Not Found org.bukkit.Enchantment." + enchants);
                }
            }

            properties.setSeedFilterCost(configuration.getDouble("farmers." + ids + ".seedFilterUpgradeCost"));

            newproperties.put(ids, properties);
        }

        logger.info("Loaded upgrade properties");
    }

    public static double getFilterCost(String id) {
        return newproperties.get(id).getSeedFilterCost();
    }

    /**
     * Sums the base uses for the tool's material and a bonus for each enchantment at a configured
     * level, e.g. base 100 plus 50 for the stack's enchantment level gives 150; a material not
     * configured as a tool gives 0 whatever its enchantments.
     */
    public static int getUses(String id, ItemStack stack) {
        int uses = 0;

        ConfFarmerProperties properties = newproperties.get(id);
        if (!properties.isValidUsesTool(stack.getType())) {
            return 0;
        }
        uses += properties.getHoeUses(stack.getType());
        if (stack.hasItemMeta() && stack.getItemMeta().hasEnchants()) {
            for (Enchantment ench : stack.getItemMeta().getEnchants().keySet()) {

                if (properties.isValidEnchant(ench, stack.getEnchantmentLevel(ench))) {
                    uses += properties.getEnchantmentUses(ench.getName(), stack.getEnchantmentLevel(ench));
                }
            }
        }
        return uses;
    }

    public static boolean isValidCrop(String id, int level, Material crop) {
        // True when the crop is in the list configured for that crop-upgrade level.
        return newproperties.get(id).getCropUpgrades(level).getCropsList().contains(Crops.getCrop(crop));
    }

    public static boolean isValidTool(String id, Material material) {
        return newproperties.get(id).isValidUsesTool(material);
    }

    public static MaterialUpgrades getCropUpgrades(String id, int level) {
        return newproperties.get(id).getCropUpgrades(level);
    }

    public static boolean isMaxCropUpgrades(String id, int level) {
        // True when no crop upgrade is configured at the given level.
        return !newproperties.get(id).containsCropUpgrade(level);
    }

    public static boolean isMaxUpgradeLevel(String id, int level) {
        // True when no level upgrade is configured at the given level.
        return !newproperties.get(id).containsUpgrade(level);
    }

    public static double getRange(String id, int level) {
        // Index 0 of the level's array, read from range.
        return newproperties.get(id).getUpgrades(level)[0];
    }

    public static double getCost(String id, int level) {
        // Index 5, which is 0 when the level sets no cost.
        return newproperties.get(id).getUpgrades(level)[5];
    }

    public static double getHarvestSpeed(String id, int level) {
        return newproperties.get(id).getUpgrades(level)[1];
    }

    public static double getMutlitaskerChance(String id, int level) {
        // Index 2, read from multitasker.
        return newproperties.get(id).getUpgrades(level)[2];
    }

    public static double getProductivityChance(String id, int level) {
        return newproperties.get(id).getUpgrades(level)[3];
    }

    public static double getProductivityItemPercentage(String id, int level) {
        // Index 4, read from productivity.itemAmount rather than a separate percentage key.
        return newproperties.get(id).getUpgrades(level)[4];
    }

}
