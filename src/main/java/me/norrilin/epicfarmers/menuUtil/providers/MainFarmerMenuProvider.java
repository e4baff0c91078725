/*
 * Fills the main farmer options menu with a glass-pane background and buttons to relocate the
 * output, buy level, crop and seed-filter upgrades, insert a hoe and destroy the farmer. Each
 * upgrade button pairs a look built from UpgradeProperties with a click handler. The handler
 * checks funds through plugin.econHelper, changes the farmer, takes the money and closes the menu.
 * The relocate button registers the player with plugin.selectionUtil for this farmer. The destroy
 * button comes from plugin.menuManager.
 */
package me.norrilin.epicfarmers.menuUtil.providers;

import fr.minuskube.inv.ClickableItem;
import fr.minuskube.inv.content.InventoryContents;
import fr.minuskube.inv.content.InventoryProvider;

import java.util.List;

import me.norrilin.epicfarmers.FarmerPlugin;
import me.norrilin.epicfarmers.enumerators.Crops;
import me.norrilin.epicfarmers.enumerators.Message;
import me.norrilin.epicfarmers.objects.Farmer;
import me.norrilin.epicfarmers.utils.ItemBuilder;
import me.norrilin.epicfarmers.utils.MessageManager;
import me.norrilin.epicfarmers.utils.UpgradeProperties;
import me.norrilin.epicfarmers.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.ItemStack;

/**
 * All button states (levels, costs, looks and purchased flags) are read once in init, when the
 * menu opens. update does nothing, so the shown values hold until the menu is reopened; the
 * upgrade buttons check at click time that the level has not changed since.
 */
public class MainFarmerMenuProvider implements InventoryProvider {
    private final FarmerPlugin plugin;
    private final Farmer farmer;
    private final MessageManager mm;

    public MainFarmerMenuProvider(Farmer farmer, FarmerPlugin plugin) {
        this.plugin = plugin;
        this.farmer = farmer;
        this.mm = plugin.mm;
    }

    @Override
    public void init(Player player, InventoryContents inventoryContents) {
        // The fill has to come first: the set calls below overwrite single slots, and filling
        // afterwards would cover every button with panes. The panes are empty items, so clicks on
        // them do nothing.
        inventoryContents.fill(ClickableItem.empty(new ItemStack(Material.BLACK_STAINED_GLASS_PANE)));
        // Row 1 is the middle row. The five buttons run from column 2 to column 6, centred in the
        // 9-wide row.
        inventoryContents.set(1, 2, relocateOutputButton());
        inventoryContents.set(1, 3, getUpgradesButton());
        inventoryContents.set(1, 4, getFilterUpgradeButton());
        inventoryContents.set(1, 5, getCropUpgradeButton());
        inventoryContents.set(1, 6, getHoeButton());
        inventoryContents.set(2, 8, plugin.menuManager.getFarmerDestoyButton(farmer));
    }

    private ClickableItem relocateOutputButton() {
        return ClickableItem.of(new ItemBuilder(Material.CHEST)
                .setName(mm.applyCC("&6&lRelocate Output"))
                .setLore("", mm.applyCC("&a&lClick to relocate output"))
                .toItemStack(), e -> {
            Player player = (Player) e.getWhoClicked();
            // Closing the menu frees the player to click a chest in the world, which the
            // CLICKCHEST message asks for.
            player.closeInventory();
            Message.CLICKCHEST.send(player);
            // The player's UUID is recorded with this farmer as the pending output selection. A
            // relocate therefore works the same way as setting a first output from the no-output
            // menu.
            plugin.selectionUtil.setSelector(player.getUniqueId(), farmer);
        });
    }

    private ClickableItem getCropUpgradeButton() {
        // nLevel is the level being bought: a farmer at crop level 2 gives nLevel 3, and the price
        // is the cost of the crop upgrade entry for 3.
        int nLevel = farmer.getCroplevel() + 1;
        double upgradeCost;
        if (!UpgradeProperties.isMaxCropUpgrades(farmer.getId(), nLevel)) {
            upgradeCost = UpgradeProperties.getCropUpgrades(farmer.getId(), nLevel).getCost();
        } else {
            // -1 marks that there is no further level. The click handler tests for it and sends
            // maxedOut instead of charging.
            upgradeCost = -1;
        }
        ItemStack look = getCropUpgradesLook(farmer.getId(), nLevel);
        return ClickableItem.of(look, event -> {
            Player player = (Player) event.getWhoClicked();
            // upgradeCost was captured when the button was built, so the charge is the price shown
            // on the button; a level bought in another menu since then makes it stale, and the
            // menu closes with nothing bought.
            if (farmer.getCroplevel() + 1 != nLevel) {
                player.closeInventory();
            } else if (upgradeCost == -1) {
                player.sendMessage(mm.getMessage("maxedOut"));
            } else {
                if (plugin.econHelper.hasFunds(player, upgradeCost)) {
                    // The level is raised and the funds are taken only when hasFunds passed for
                    // the exact captured cost.
                    farmer.increaseCropLevel(1);
                    plugin.econHelper.takeFunds(player, upgradeCost);
                    // %level% gets nLevel, such as 3, and %cost% gets the double as Java prints
                    // it, such as 500.0 for a cost of 500.
                    player.sendMessage(mm.getMessage("upgradeBought").replace("%level%", nLevel + "").replace("%cost%", upgradeCost + ""));
                } else {
                    player.sendMessage(mm.getMessage("cantAfford").replace("%cost%", upgradeCost + ""));
                }
                // Closing after either outcome means the player has to reopen, and the reopen
                // rebuilds the buttons with the new level and price.
                player.closeInventory();
            }

        });
    }

    /**
     * Same flow as the crop button, but for the main farmer level, with the price from
     * UpgradeProperties.getCost; a stale button likewise only closes the menu.
     */
    private ClickableItem getUpgradesButton() {
        // Same arithmetic as the crop button: level 4 gives nLevel 5, priced by getCost for 5, or
        // -1 when 5 is past the maximum.
        int nLevel = farmer.getLevel() + 1;
        double upgradeCost;
        if (!UpgradeProperties.isMaxUpgradeLevel(farmer.getId(), nLevel)) {
            upgradeCost = UpgradeProperties.getCost(farmer.getId(), nLevel);
        } else {
            upgradeCost = -1;
        }
        // upgradeCost is passed in so that the lore shows the same price the handler charges.
        ItemStack look = getUpgradeButtonLook(farmer.getId(), nLevel, upgradeCost);
        return ClickableItem.of(look, event -> {
            Player player = (Player) event.getWhoClicked();
            if (farmer.getLevel() + 1 != nLevel) {
                player.closeInventory();
            } else if (upgradeCost == -1) {
                player.sendMessage(mm.getMessage("maxedOut"));
            } else {
                if (plugin.econHelper.hasFunds(player, upgradeCost)) {
                    farmer.increaseLevel(1);
                    plugin.econHelper.takeFunds(player, upgradeCost);
                    player.sendMessage(mm.getMessage("upgradeBought").replace("%level%", nLevel + "").replace("%cost%", upgradeCost + ""));
                } else {
                    player.sendMessage(mm.getMessage("cantAfford").replace("%cost%", upgradeCost + ""));
                }
                player.closeInventory();
            }

        });
    }

    private ClickableItem getFilterUpgradeButton() {
        // The filter price depends only on the farmer id, not on any level, and is read once when
        // the button is built.
        double cost = UpgradeProperties.getFilterCost(farmer.getId());
        ItemStack look = getFilterUpgradesLook(farmer.getId(), farmer.isSeedFilter());
        return ClickableItem.of(look, event -> {
            Player player = (Player) event.getWhoClicked();
            // The flag is read at click time, not taken from the look built at init. A filter
            // bought from another menu since this one opened is therefore not charged again.
            if (farmer.isSeedFilter()) {
                player.sendMessage(mm.getMessage("filterMaxed"));
                player.closeInventory();
            } else {
                if (plugin.econHelper.hasFunds(player, cost)) {
                    // Nothing in this menu sets the flag back to false, so the purchase holds for
                    // good here.
                    farmer.setSeedFilter(true);
                    plugin.econHelper.takeFunds(player, cost);
                    player.sendMessage(mm.getMessage("filterPurchased"));
                } else {
                    player.sendMessage(mm.getMessage("cantAfford").replace("%cost%", cost + ""));
                }
                player.closeInventory();
            }

        });
    }

    /**
     * Each stat line shows the current value and then the value at nLevel, both read from
     * UpgradeProperties. For example, ranges of 5 and 7 render as "Range: 5 -> 7". The maxed
     * branch lists only the current values, since there is no next level to read.
     */
    private ItemStack getUpgradeButtonLook(String id, int nLevel, double upgradeCost) {
        ItemStack look;
        if (!UpgradeProperties.isMaxUpgradeLevel(id, nLevel)) {
            look = new ItemBuilder(Material.ENCHANTED_BOOK)
                    .setName(mm.applyCC("&6&lUpgrades"))
                    .setLore("",
                            mm.applyCC("&6&lCurrent Level: &c&l" + farmer.getLevel() + " &5&l-> &c&l" + nLevel),
                            mm.applyCC("&6&lCost: &c&l$" + upgradeCost),
                            mm.applyCC("&f&m------------------------------"),
                            mm.applyCC("&6&lRange: &c&l" + UpgradeProperties.getRange(farmer.getId(), farmer.getLevel()) + " &5&l-> &c&l" + UpgradeProperties.getRange(farmer.getId(), nLevel)),
                            mm.applyCC("&6&lProductivity Chance: &c&l" + UpgradeProperties.getProductivityChance(farmer.getId(), farmer.getLevel()) + "% &5&l-> &c&l" + UpgradeProperties.getProductivityChance(farmer.getId(), nLevel) + "%&6&l, Items &c&l" + UpgradeProperties.getProductivityItemPercentage(farmer.getId(), farmer.getLevel()) + "% &5&l-> &c&l" + UpgradeProperties.getProductivityItemPercentage(farmer.getId(), nLevel) + "%"),
                            mm.applyCC("&6&lMultiTasker Chance: &c&l" + UpgradeProperties.getMutlitaskerChance(farmer.getId(), farmer.getLevel()) + "% &5&l-> &c&l" + UpgradeProperties.getMutlitaskerChance(farmer.getId(), nLevel) + "%"),
                            mm.applyCC("&6&lHarvestSpeed: &c&l" + UpgradeProperties.getHarvestSpeed(farmer.getId(), farmer.getLevel()) + " S &5&l-> &c&l" + UpgradeProperties.getHarvestSpeed(farmer.getId(), nLevel) + " S"),
                            mm.applyCC("&f&m------------------------------"),
                            "",
                            mm.applyCC("&a&lClick To Upgrade"))
                    .toItemStack();
        } else {
            look = new ItemBuilder(Material.ENCHANTED_BOOK)
                    .setName(mm.applyCC("&6&lUpgrades"))
                    .setLore("",
                            mm.applyCC("&6&lCurrent Level: &c&lMaxed Out"),
                            mm.applyCC("&f&m------------------------------"),
                            mm.applyCC("&6&lRange: &c&l" + UpgradeProperties.getRange(farmer.getId(), farmer.getLevel())),
                            mm.applyCC("&6&lProductivity Chance: &c&l" + UpgradeProperties.getProductivityChance(farmer.getId(), farmer.getLevel()) + "%&6&l, Items &c&l" + UpgradeProperties.getProductivityItemPercentage(farmer.getId(), farmer.getLevel()) + "%"),
                            mm.applyCC("&6&lMultiTasker Chance: &c&l" + UpgradeProperties.getMutlitaskerChance(farmer.getId(), farmer.getLevel()) + "%"),
                            mm.applyCC("&6&lHarvestSpeed: &c&l" + UpgradeProperties.getHarvestSpeed(farmer.getId(), farmer.getLevel()) + " S"),
                            mm.applyCC("&f&m------------------------------"),
                            "",
                            mm.applyCC("&a&lClick To Upgrade"))
                    .toItemStack();
        }
        return look;
    }

    /**
     * A purchased filter glows and describes its effect. An unpurchased one shows getFilterCost,
     * the same price the handler charges.
     */
    private ItemStack getFilterUpgradesLook(String id, boolean purchased) {
        ItemStack look;
        if (purchased) {
            look = new ItemBuilder(Material.HOPPER).setName(mm.applyCC("&6&lSeed Filter Upgrade"))
                    .setLore("",
                            mm.applyCC("&6&lYou have already purchased this upgrade,"),
                            mm.applyCC("&6&lSeeds will now be filtered out"))
                    .setGlow(true)
                    .toItemStack();
        } else {
            look = new ItemBuilder(Material.HOPPER).setName(mm.applyCC("&6&lSeed Filter Upgrade"))
                    .setLore("",
                            mm.applyCC("&6&lCost: &c&l$" + UpgradeProperties.getFilterCost(id)),
                            mm.applyCC("&6Purchase this upgrade to filter seeds out"))
                    .toItemStack();
        }
        return look;
    }


    /**
     * level is the current crop level, one below nLevel: nLevel 3 lists the crops of level 2 and
     * then those of level 3. Once maxed, only the current list is shown.
     */
    private ItemStack getCropUpgradesLook(String id, int nLevel) {
        ItemStack look;
        int level = nLevel - 1;
        if (!UpgradeProperties.isMaxCropUpgrades(id, nLevel)) {
            look = new ItemBuilder(Material.WHEAT)
                    .setName(mm.applyCC("&6&lCrop Upgrades"))
                    .setLore("",
                            mm.applyCC("&6&lCurrent Level: " + level),
                            mm.applyCC("&6&lCost: &c&l$" + UpgradeProperties.getCropUpgrades(id, nLevel).getCost()),
                            mm.applyCC("&f&m------+ &6&lCurrent Level &f&m+------"),
                            buildItemListLore(id, level),
                            mm.applyCC("&f&m------+ &6&lNext Level &f&m+------"),
                            buildItemListLore(id, nLevel),
                            mm.applyCC("&f&m-----------------------"))
                    .toItemStack();
        } else {
            look = new ItemBuilder(Material.WHEAT)
                    .setName(mm.applyCC("&6&lCrop Upgrades"))
                    .setLore("",
                            mm.applyCC("&6&lCurrent Level: &c&lMaxed Out"),
                            mm.applyCC("&f&m------+ &6&lCurrent Level &f&m+------"),
                            buildItemListLore(id, level),
                            mm.applyCC("&f&m-----------------------"))
                    .toItemStack();
        }
        return look;
    }

    /**
     * Only SWAP_WITH_CURSOR is acted on, that is, clicking the slot while holding an item. Every
     * other kind of click on the hoe slot does nothing.
     */
    private ClickableItem getHoeButton() {
        return ClickableItem.of(getHoeLook(), e -> {
            if (e.getAction() == InventoryAction.SWAP_WITH_CURSOR) {
                Player player = (Player) e.getWhoClicked();
                ItemStack cursor = e.getCursor();
                // A tool that is not valid for this farmer id is ignored, and it stays on the
                // player's cursor.
                if (UpgradeProperties.isValidTool(farmer.getId(), cursor.getType())) {
                    // The harvest count comes from getUses for this exact stack and replaces
                    // whatever count the farmer had.
                    farmer.setHarvestsLeft(UpgradeProperties.getUses(farmer.getId(), cursor));
                    farmer.setHoe(cursor);
                    // Clearing the cursor takes the tool from the player, so it is not left both
                    // there and on the farmer.
                    player.getOpenInventory().setCursor(null);
                    player.closeInventory();
                    player.sendMessage(mm.getMessage("addedHoe"));

                }
            }
        });
    }

    private ItemStack getHoeLook() {
        // A count of zero shows the no-hoe item whatever hoe is stored. Otherwise the stored hoe
        // is shown with its remaining harvests in the lore.
        if (farmer.getHarvestsLeft() == 0) {
            return Utils.getNoHoeItem();
        } else {
            return new ItemBuilder(farmer.getHoe())
                    .setLore("",
                            mm.applyCC("&6Harvests left: " + farmer.getHarvestsLeft()))
                    .toItemStack();
        }
    }

    /**
     * Joins the crop IDs of that upgrade level in lower case, with a red comma after every entry
     * but the last. Two crops with IDs X and Y give "x, y", and an empty list gives an empty
     * string.
     */
    private String buildItemListLore(String id, int level) {
        List<Crops> crops = UpgradeProperties.getCropUpgrades(id, level).getCropsList();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < crops.size(); i++) {
            Crops current = crops.get(i);
            builder.append(mm.applyCC("&6" + current.getID().toLowerCase()));
            if (i + 1 != crops.size()) builder.append(mm.applyCC("&c, "));
        }
        return builder.toString();
    }


    @Override
    public void update(Player player, InventoryContents inventoryContents) {
    }
}
