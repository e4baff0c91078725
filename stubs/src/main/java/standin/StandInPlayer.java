// Part of the stand-in server: a player that the console plays. What is sent to the player is printed
// with the player's name.
package standin;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class StandInPlayer implements Player {
    private final String name;
    private final UUID id;
    /**
     * Only the 36 storage slots; a server's player inventory has 41, with armor and off hand.
     */
    private final InventoryImpl inventory = new InventoryImpl(36, "Inventory");
    final Set<String> permissions = new HashSet<>();
    boolean op;
    private ItemStack cursor;
    private InventoryView openView;

    StandInPlayer(String name, UUID id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return id;
    }

    public boolean isOnline() {
        return Bukkit.getPlayer(name) == this;
    }

    public Player getPlayer() {
        return isOnline() ? this : null;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    public boolean hasPermission(String permission) {
        // Ops pass every node, others only those given; Bukkit also applies each permission's
        // default, failing ops on default-false nodes.
        return op || permissions.contains(permission.toLowerCase(Locale.ENGLISH));
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The menu the player has open, or null. */
    InventoryView getMenu() {
        return openView;
    }

    public InventoryView getOpenInventory() {
        return openView != null ? openView : new InventoryView(inventory, this, "Crafting", InventoryType.CRAFTING);
    }

    public InventoryView openInventory(Inventory inv) {
        closeInventory();
        InventoryView view = new InventoryView(inv, this, ((InventoryImpl) inv).title, InventoryType.CHEST);
        InventoryOpenEvent event = new InventoryOpenEvent(view);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return null;
        }
        openView = view;
        return view;
    }

    /** As on a server: the close event fires, and an item left on the cursor goes back to the inventory. */
    public void closeInventory() {
        if (openView != null) {
            InventoryView view = openView;
            openView = null;
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
            if (cursor != null) {
                inventory.addItem(cursor);
                cursor = null;
            }
        }
    }

    public ItemStack getItemOnCursor() {
        return cursor == null ? new ItemStack(org.bukkit.Material.AIR, 0) : cursor;
    }

    public void setItemOnCursor(ItemStack item) {
        cursor = item == null || item.getType() == org.bukkit.Material.AIR ? null : item;
    }

    public void updateInventory() {
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, T data) {
        // Printed as text to the player, where a server shows particles and sends no message.
        sendMessage("Particle " + particle + " x" + count + " at " + location);
    }
}
