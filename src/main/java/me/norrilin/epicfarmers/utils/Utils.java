package me.norrilin.epicfarmers.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

/**
 * Holds static helpers: number parsing with a fallback, the placeholder item for an empty hoe
 * slot, Base64 text encoding, and turning an ItemStack into Base64 text and back through Bukkit's
 * object streams. itemToString and stringToItem wrap the byte-level pair, so text written by one
 * is read back by the other.
 */
public class Utils {

    /**
     * Gives -1 for text that is not a whole number.
     */
    public static int strToInt(String input) {
        try {
            return Integer.parseInt(input);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Shown in the hoe slot of the menu while the farmer has no hoe.
     */
    public static ItemStack getNoHoeItem() {
        // Builds a new item on each call, so a caller can change it without touching any other
        // copy.
        return new ItemBuilder(Material.BARRIER)
                .setName(ChatColor.translateAlternateColorCodes('&', "&c&lNo Hoe"))
                .setLore("", ChatColor.translateAlternateColorCodes('&', "&6Swap a hoe onto this slot to add it"))
                .toItemStack();
    }

    public static String base64EncodeString(String input) {
        // Using UTF-8 on both sides keeps non-ASCII text intact across encode and decode.
        return Base64.getEncoder().encodeToString(input.getBytes(StandardCharsets.UTF_8));
    }

    public static String base64DecodeString(byte[] input) {
        // Input that is not valid Base64 makes the decoder throw IllegalArgumentException.
        return new String(Base64.getDecoder().decode(input), StandardCharsets.UTF_8);
    }

    /**
     * The item with its meta and enchantments, serialized by Bukkit and Base64 encoded.
     */
    public static byte[] base64EncodeItemStack(ItemStack item) {
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
             BukkitObjectOutputStream out = new BukkitObjectOutputStream(bytes)) {
            out.writeObject(item);
            // The object stream buffers its data, so it must be flushed before toByteArray for the
            // bytes to hold the whole item.
            out.flush();
            return Base64.getEncoder().encode(bytes.toByteArray());
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so callers need no try block.
            throw new IllegalArgumentException("Could not encode " + item, e);
        }
    }

    public static ItemStack base64DecodeItemStack(byte[] input) {
        try (BukkitObjectInputStream in = new BukkitObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(input)))) {
            // The cast throws ClassCastException if the stream holds some other object.
            return (ItemStack) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("Could not decode an item", e);
        }
    }

    public static String itemToString(ItemStack item) {
        // Base64 output is plain ASCII, so building a UTF-8 string from it loses nothing and
        // stringToItem gets the same bytes back.
        return new String(base64EncodeItemStack(item), StandardCharsets.UTF_8);
    }

    public static ItemStack stringToItem(String input) {
        return base64DecodeItemStack(input.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Null for a name that is not a Bukkit enchantment name.
     */
    public static Enchantment getEnchantment(String name) {
        return Enchantment.getByName(name);
    }
}
