/*
 * Assembles an ItemStack through chained calls that each change the held item and return the
 * builder. The steps set the display name and lore, add a glow made from a hidden enchantment, and
 * write NBT tags through the NBT-API wrapper. The config constructor reads the material, name and
 * lore from one section, and toItemStack hands out the result.
 */
package me.norrilin.epicfarmers.utils;

import de.tr7zw.changeme.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds an item step by step; every step works on the builder's own copy of the item.
 */
public class ItemBuilder {
    private ItemStack item;

    public ItemBuilder(Material material) {
        this.item = new ItemStack(material);
    }

    public ItemBuilder(ItemStack item) {
        // Cloning means later builder steps never change the caller's stack.
        this.item = item.clone();
    }

    /**
     * Reads "material", "name" and "lore" under path, translating their colour codes.
     */
    public ItemBuilder(FileConfiguration config, String path) {
        // An unknown material name makes Material.valueOf throw IllegalArgumentException.
        this(Material.valueOf(config.getString(path + ".material")));
        setName(ChatColor.translateAlternateColorCodes('&', config.getString(path + ".name")));
        List<String> lore = new ArrayList<>();
        // A missing lore list reads as empty, giving an item with no lore lines.
        config.getStringList(path + ".lore").forEach(line -> lore.add(ChatColor.translateAlternateColorCodes('&', line)));
        setLore(lore);
    }

    public ItemBuilder setName(String name) {
        // Meta is read, changed and written back because getItemMeta hands out a copy, and
        // changing that copy alone would not touch the item.
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return this;
    }

    public ItemBuilder setLore(String... lore) {
        return setLore(Arrays.asList(lore));
    }

    public ItemBuilder setLore(List<String> lore) {
        ItemMeta meta = item.getItemMeta();
        meta.setLore(lore);
        item.setItemMeta(meta);
        return this;
    }

    /**
     * Glow is a hidden enchantment.
     */
    public ItemBuilder setGlow(boolean glow) {
        // Passing false leaves the item as it is; it does not strip a glow added earlier.
        if (glow) {
            ItemMeta meta = item.getItemMeta();
            meta.addEnchant(Enchantment.DURABILITY, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            item.setItemMeta(meta);
        }
        return this;
    }

    public ItemBuilder addNbtString(String key, String value) {
        NBTItem nbtItem = new NBTItem(item);
        nbtItem.setString(key, value);
        // The builder takes the wrapper's item, so later steps and toItemStack carry the new tag.
        item = nbtItem.getItem();
        return this;
    }

    public ItemBuilder addNbtInt(String key, int value) {
        NBTItem nbtItem = new NBTItem(item);
        nbtItem.setInteger(key, value);
        item = nbtItem.getItem();
        return this;
    }

    public ItemBuilder addNbtBoolean(String key, boolean value) {
        NBTItem nbtItem = new NBTItem(item);
        nbtItem.setBoolean(key, value);
        item = nbtItem.getItem();
        return this;
    }

    public ItemStack toItemStack() {
        // Gives the held item itself, not a copy.
        return item;
    }
}
