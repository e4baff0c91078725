// Stand-in for the Bukkit API's ItemStack. Besides the real members it keeps the item's NBT tags
// (getTags), which on a server live in the item's internal data and which the NBT-API stand-in reads.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable, ConfigurationSerializable {
    private Material type;
    private int amount;
    private Meta meta;
    private Map<String, Object> tags = new LinkedHashMap<>();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.isEmpty();
    }

    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        return meta == null ? new Meta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        // Always returns true, even for AIR, where Bukkit returns false when the meta does not fit
        // the item's type.
        meta = itemMeta == null ? null : (Meta) itemMeta.clone();
        return true;
    }

    public int getEnchantmentLevel(Enchantment ench) {
        return meta == null ? 0 : meta.getEnchantLevel(ench);
    }

    public Map<Enchantment, Integer> getEnchantments() {
        // Returns a changeable copy, where Bukkit returns an unmodifiable map.
        return meta == null ? new LinkedHashMap<>() : meta.getEnchants();
    }

    public void addUnsafeEnchantment(Enchantment ench, int level) {
        // Creates meta even for AIR, where Bukkit gets no meta and drops the enchantment.
        if (meta == null) {
            meta = new Meta();
        }
        meta.addEnchant(ench, level, true);
    }

    /** Not in the Bukkit API: the item's NBT tags, as the NBT-API stand-in keeps them. */
    public Map<String, Object> getTags() {
        return tags;
    }

    public boolean isSimilar(ItemStack o) {
        // Any meta, even an empty one, puts its fields into the compared map, so an item given an
        // empty meta is not similar to a bare one; Bukkit treats both as having no meta.
        return o != null && o.type == type && Objects.equals(o.serializeData(), serializeData());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack && isSimilar((ItemStack) o) && ((ItemStack) o).amount == amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, serializeData());
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            copy.tags = new LinkedHashMap<>(tags);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    private Map<String, Object> serializeData() {
        Map<String, Object> map = new LinkedHashMap<>();
        if (meta != null) {
            map.put("name", meta.name);
            map.put("lore", meta.lore);
            Map<String, Integer> enchants = new LinkedHashMap<>();
            meta.enchants.forEach((e, l) -> enchants.put(e.getName(), l));
            map.put("enchants", enchants);
            List<String> flags = new ArrayList<>();
            meta.flags.forEach(f -> flags.add(f.name()));
            map.put("flags", flags);
        }
        map.put("tags", new LinkedHashMap<>(tags));
        return map;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = serializeData();
        map.put("type", type.name());
        map.put("amount", amount);
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        // Needs type and amount at the top level, where Bukkit's maps may leave out an amount of 1
        // and nest the meta under one key.
        ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"));
        if (map.containsKey("enchants")) {
            Meta meta = new Meta();
            meta.name = (String) map.get("name");
            meta.lore = (List<String>) map.get("lore");
            ((Map<String, Integer>) map.get("enchants")).forEach((e, l) -> meta.enchants.put(Enchantment.getByName(e), l));
            ((List<String>) map.get("flags")).forEach(f -> meta.flags.add(ItemFlag.valueOf(f)));
            item.meta = meta;
        }
        item.tags.putAll((Map<String, Object>) map.get("tags"));
        return item;
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + "}";
    }

    private static class Meta implements ItemMeta {
        private String name;
        private List<String> lore;
        private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
        private Set<ItemFlag> flags = new LinkedHashSet<>();

        boolean isEmpty() {
            return name == null && lore == null && enchants.isEmpty() && flags.isEmpty();
        }

        public boolean hasDisplayName() {
            return name != null;
        }

        public String getDisplayName() {
            return name;
        }

        public void setDisplayName(String name) {
            this.name = name;
        }

        public boolean hasLore() {
            return lore != null;
        }

        public List<String> getLore() {
            return lore == null ? null : new ArrayList<>(lore);
        }

        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : new ArrayList<>(lore);
        }

        public boolean hasEnchants() {
            return !enchants.isEmpty();
        }

        public Map<Enchantment, Integer> getEnchants() {
            return new LinkedHashMap<>(enchants);
        }

        public int getEnchantLevel(Enchantment ench) {
            return enchants.getOrDefault(ench, 0);
        }

        public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
            if (!ignoreLevelRestriction && level > ench.getMaxLevel()) {
                return false;
            }
            return !Objects.equals(enchants.put(ench, level), level);
        }

        public void addItemFlags(ItemFlag... itemFlags) {
            flags.addAll(List.of(itemFlags));
        }

        public Meta clone() {
            Meta copy = new Meta();
            copy.name = name;
            copy.lore = getLore();
            copy.enchants = getEnchants();
            copy.flags = new LinkedHashSet<>(flags);
            return copy;
        }
    }
}
