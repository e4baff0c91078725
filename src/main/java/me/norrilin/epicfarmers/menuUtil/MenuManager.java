/*
 * Builds and opens the farmer's 3-row by 9-column SmartInventory menus, and supplies the shared
 * buttons that their providers place. openFarmerMenu picks the menu from the farmer's state: a
 * farmer without an output gets the chest-selection menu, and any other farmer gets the main
 * options menu. Each open builds a new SmartInventory on the InventoryManager given at
 * construction, with a new provider holding the farmer and the plugin. Both providers call back
 * into getFarmerDestoyButton, so the two menus share one destroy behaviour.
 */
package me.norrilin.epicfarmers.menuUtil;

import fr.minuskube.inv.ClickableItem;
import fr.minuskube.inv.InventoryManager;
import fr.minuskube.inv.SmartInventory;

import me.norrilin.epicfarmers.FarmerPlugin;
import me.norrilin.epicfarmers.menuUtil.providers.MainFarmerMenuProvider;
import me.norrilin.epicfarmers.menuUtil.providers.NoOutputMenuProvider;
import me.norrilin.epicfarmers.objects.Farmer;
import me.norrilin.epicfarmers.objects.FarmerItem;
import me.norrilin.epicfarmers.utils.ItemBuilder;
import me.norrilin.epicfarmers.utils.MessageManager;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MenuManager {
    private final FarmerPlugin plugin;
    private final MessageManager mm;
    /**
     * Passed to every menu builder, so all menus opened here are handled by the same SmartInvs
     * manager.
     */
    private final InventoryManager manager;

    public MenuManager(FarmerPlugin plugin, InventoryManager manager) {
        this.plugin = plugin;
        // mm is read from the plugin once, so the plugin's mm has to be set before this
        // constructor runs.
        this.mm = plugin.mm;
        this.manager = manager;
    }

    /**
     * Entry point for a farmer interaction: a farmer whose hasOutput is false can only set an
     * output or be destroyed, and never reaches the upgrade buttons.
     */
    public void openFarmerMenu(Player requester, Farmer farmer) {
        if (!farmer.hasOutput()) {
            openChestSelectionMenu(requester, farmer);
            return;
        }
        openMainFarmerMenu(requester, farmer);
    }

    public void openMainFarmerMenu(Player requester, Farmer farmer) {
        // size(3, 9) means 3 rows of 9 columns, 27 slots, so the providers' row 2, column 8 is the
        // bottom-right slot.
        SmartInventory menu = SmartInventory.builder()
                .title(mm.applyCC("&6&lFarmer Options"))
                .size(3, 9)
                .manager(manager)
                .provider(new MainFarmerMenuProvider(farmer, plugin))
                .build();
        menu.open(requester);
    }

    public void openChestSelectionMenu(Player requester, Farmer farmer) {
        SmartInventory menu = SmartInventory.builder()
                .title(mm.applyCC("&6&lNo Output found"))
                .size(3, 9)
                .manager(manager)
                .provider(new NoOutputMenuProvider(farmer, plugin))
                .build();
        menu.open(requester);
    }

    /**
     * The farmer item is created from the farmer and added to the clicker's inventory before the
     * farmer is destroyed; a full inventory keeps the farmer. The menu is then closed.
     */
    public ClickableItem getFarmerDestoyButton(Farmer farmer) {
        ItemStack look = new ItemBuilder(Material.BEDROCK).setName(mm.applyCC("&4&lDestroy"))
                .setLore("", mm.applyCC("&c&lClick to remove and pick farmer up"))
                .toItemStack();
        return ClickableItem.of(look, event -> {
            Player player = (Player) event.getWhoClicked();
            // A menu left open on a farmer that is already gone gives nothing.
            if (plugin.farmerManager.getActiveFarmer(farmer.getFarmerLocation()) != farmer) {
                player.closeInventory();
                return;
            }
            // With no room for the item, the farmer stays where it is.
            if (!player.getInventory().addItem(new FarmerItem(farmer).getItem()).isEmpty()) {
                player.sendMessage(mm.getMessage("inventoryFull"));
                player.closeInventory();
                return;
            }
            farmer.destroy();
            player.closeInventory();
        });
    }

    /**
     * Filler buttons: ClickableItem.empty carries no click action. The Material overload wraps a
     * new stack of that material, and the other wraps the given stack as it is.
     */
    public ClickableItem getDummyItem(Material material) {
        return ClickableItem.empty(new ItemStack(material));
    }

    public ClickableItem getDummyItem(ItemStack item) {
        return ClickableItem.empty(item);
    }
}
