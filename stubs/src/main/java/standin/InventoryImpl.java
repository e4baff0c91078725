// Part of the stand-in server: a chest, menu or player inventory (slots 0 to 8 are a player's hotbar).
package standin;

import java.util.HashMap;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class InventoryImpl implements PlayerInventory {
    private final ItemStack[] items;
    final String title;
    private int heldSlot;

    InventoryImpl(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        ItemStack item = items[index];
        if (item != null && (item.getAmount() <= 0 || item.getType() == Material.AIR)) {
            items[index] = null;
        }
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    /** Fills similar stacks up to their stack size first, then empty slots; gives back what did not fit. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < add.length; n++) {
            // A null element in add fails here with a NullPointerException, whereas Bukkit's
            // addItem rejects null items with an IllegalArgumentException.
            int amount = add[n].getAmount();
            for (int i = 0; i < items.length && amount > 0; i++) {
                ItemStack item = getItem(i);
                if (item != null && item.isSimilar(add[n])) {
                    int moved = Math.min(amount, item.getMaxStackSize() - item.getAmount());
                    if (moved > 0) {
                        item.setAmount(item.getAmount() + moved);
                        amount -= moved;
                    }
                }
            }
            for (int i = 0; i < items.length && amount > 0; i++) {
                if (getItem(i) == null) {
                    items[i] = add[n].clone();
                    items[i].setAmount(Math.min(amount, add[n].getMaxStackSize()));
                    amount -= items[i].getAmount();
                }
            }
            if (amount > 0) {
                ItemStack rest = add[n].clone();
                rest.setAmount(amount);
                left.put(n, rest);
            }
        }
        return left;
    }

    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) {
            contents[i] = getItem(i);
        }
        return contents;
    }

    public void clear() {
        java.util.Arrays.fill(items, null);
    }

    /** The held stack itself, so that a change to it changes the inventory; AIR when the hand is empty. */
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(heldSlot);
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }

    public int getHeldItemSlot() {
        return heldSlot;
    }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        }
        heldSlot = slot;
    }
}
