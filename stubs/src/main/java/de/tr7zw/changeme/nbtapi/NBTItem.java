// Stand-in for NBT-API's NBTItem: reads and writes the tags of a copy of an item, which getItem
// hands back.
package de.tr7zw.changeme.nbtapi;

import org.bukkit.inventory.ItemStack;

public class NBTItem {
    private final ItemStack item;

    public NBTItem(ItemStack item) {
        // Only null is refused here, while NBT-API also throws for an air item or an amount of
        // zero or less.
        if (item == null) {
            throw new NullPointerException("ItemStack can't be null!");
        }
        this.item = item.clone();
    }

    public ItemStack getItem() {
        return item.clone();
    }

    public Boolean hasKey(String key) {
        return item.getTags().containsKey(key);
    }

    public void setString(String key, String value) {
        item.getTags().put(key, value);
    }

    public String getString(String key) {
        Object value = item.getTags().get(key);
        return value instanceof String ? (String) value : "";
    }

    public void setInteger(String key, Integer value) {
        item.getTags().put(key, value);
    }

    public Integer getInteger(String key) {
        Object value = item.getTags().get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public void setBoolean(String key, Boolean value) {
        item.getTags().put(key, value);
    }

    public Boolean getBoolean(String key) {
        return Boolean.TRUE.equals(item.getTags().get(key));
    }
}
