/*
 * Fills the menu shown for a farmer without an output: a glass-pane background, a chest button in
 * the centre of the middle row and the shared destroy button in the bottom-right slot. Clicking
 * the chest closes the menu, sends the CLICKCHEST message and records the player with
 * plugin.selectionUtil as selecting for this farmer, the same steps as the main menu's relocate
 * button. update does nothing, so the contents stay as init set them.
 */
package me.norrilin.epicfarmers.menuUtil.providers;

import fr.minuskube.inv.ClickableItem;
import fr.minuskube.inv.content.InventoryContents;
import fr.minuskube.inv.content.InventoryProvider;

import me.norrilin.epicfarmers.FarmerPlugin;
import me.norrilin.epicfarmers.enumerators.Message;
import me.norrilin.epicfarmers.objects.Farmer;
import me.norrilin.epicfarmers.utils.ItemBuilder;
import me.norrilin.epicfarmers.utils.MessageManager;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class NoOutputMenuProvider implements InventoryProvider {
    private final Farmer farmer;
    private final FarmerPlugin plugin;
    private final MessageManager mm;

    public NoOutputMenuProvider(Farmer farmer, FarmerPlugin plugin) {
        this.farmer = farmer;
        this.plugin = plugin;
        this.mm = plugin.mm;
    }

    @Override
    public void init(Player player, InventoryContents inventoryContents) {
        // Fill first, so that the two set calls overwrite panes and are not covered by them.
        inventoryContents.fill(ClickableItem.empty(new ItemStack(Material.BLACK_STAINED_GLASS_PANE)));
        inventoryContents.set(1, 4, getSetOutputItem(farmer));
        inventoryContents.set(2, 8, plugin.menuManager.getFarmerDestoyButton(farmer));
    }

    private ClickableItem getSetOutputItem(Farmer farmer) {
        ItemStack look = new ItemBuilder(Material.CHEST)
                .setName(mm.applyCC("&c&lNo Output"))
                .setLore("", mm.applyCC("&6&lClick here to set output"))
                .toItemStack();
        return ClickableItem.of(look, e -> {
            Player player = (Player) e.getWhoClicked();
            player.closeInventory();
            Message.CLICKCHEST.send(player);
            // The player's UUID is stored with this farmer, pairing the chest the player picks
            // next with the farmer this menu was opened for.
            plugin.selectionUtil.setSelector(player.getUniqueId(), farmer);
        });
    }

    @Override
    public void update(Player player, InventoryContents inventoryContents) {

    }
}
