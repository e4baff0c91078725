// Stand-in for the Bukkit API's InventoryView: what a player has open, and the item on the cursor.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class InventoryView {
    private final Inventory top;
    private final HumanEntity player;
    private final String title;
    private final InventoryType type;

    public InventoryView(Inventory top, HumanEntity player, String title, InventoryType type) {
        this.top = top;
        this.player = player;
        this.title = title;
        this.type = type;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Inventory getBottomInventory() {
        return player.getInventory();
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public InventoryType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public ItemStack getCursor() {
        return player.getItemOnCursor();
    }

    public void setCursor(ItemStack item) {
        player.setItemOnCursor(item);
    }
}
