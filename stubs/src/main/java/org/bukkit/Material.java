// Stand-in for the Bukkit API's Material: only the materials this project's farmers, menus and console use.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, GRASS_BLOCK, FARMLAND, BEDROCK, CHEST, HOPPER, HAY_BLOCK, COMPOSTER, BARRIER,
    BLACK_STAINED_GLASS_PANE, ENCHANTED_BOOK, DIAMOND_BLOCK, EMERALD_BLOCK,
    WHEAT, WHEAT_SEEDS, CARROTS, CARROT, POTATOES, POTATO, BEETROOTS, BEETROOT, BEETROOT_SEEDS,
    MELON, MELON_SLICE, MELON_STEM, MELON_SEEDS, PUMPKIN, PUMPKIN_STEM, PUMPKIN_SEEDS, NETHER_WART,
    WOODEN_HOE, STONE_HOE, IRON_HOE, GOLDEN_HOE, DIAMOND_HOE, NETHERITE_HOE, DIAMOND, STICK;

    public int getMaxStackSize() {
        return name().endsWith("_HOE") ? 1 : 64;
    }

    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase(java.util.Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
