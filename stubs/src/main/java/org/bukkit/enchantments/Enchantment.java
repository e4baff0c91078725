// Stand-in for the Bukkit API's Enchantment: the enchantments a hoe can carry, by their Bukkit names.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Enchantment {
    /**
     * Only these five are registered, so getByName gives null for other Bukkit names such as
     * FIRE_ASPECT, which Bukkit resolves.
     */
    private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();

    public static final Enchantment DIG_SPEED = register("DIG_SPEED", 5);
    public static final Enchantment DURABILITY = register("DURABILITY", 3);
    public static final Enchantment LOOT_BONUS_BLOCKS = register("LOOT_BONUS_BLOCKS", 3);
    public static final Enchantment MENDING = register("MENDING", 1);
    public static final Enchantment SILK_TOUCH = register("SILK_TOUCH", 1);

    private final String name;
    private final int maxLevel;

    protected Enchantment(String name, int maxLevel) {
        this.name = name;
        this.maxLevel = maxLevel;
    }

    private static Enchantment register(String name, int maxLevel) {
        Enchantment e = new Enchantment(name, maxLevel) {
        };
        BY_NAME.put(name, e);
        return e;
    }

    public String getName() {
        return name;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public static Enchantment getByName(String name) {
        return name == null ? null : BY_NAME.get(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
