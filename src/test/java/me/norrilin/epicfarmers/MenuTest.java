/*
 * Walks through the farmer menu, starting from the ready farmer built in setup. It covers choosing
 * the output chest, the buttons of the main menu, and buying level, crop and seed filter upgrades
 * with the player's balance. It also covers adding a hoe, clicks on a menu that has gone stale,
 * and destroying the farmer back into an item.
 */
package me.norrilin.epicfarmers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuTest {

    @TempDir
    File folder;
    ServerHarness server;

    @BeforeEach
    void start() throws Exception {
        server = new ServerHarness(folder);
        server.start(true);
        server.run(ServerHarness.READY_FARMER);
    }

    @AfterEach
    void stop() throws Exception {
        server.stop();
    }

    @Test
    void outputChestMustBeWithinRangeAndAnyOtherBlockCancels() throws Exception {
        // The chest six blocks away is refused and the one three blocks away is accepted.
        String out = server.run("ef give Steve basic", "place Steve 30 64 30", "setblock 36 64 30 CHEST",
                "setblock 33 64 30 CHEST", "rightclick Steve 30 64 30", "click Steve 13", "rightclick Steve 36 64 30", "rightclick Steve 33 64 30");
        assertTrue(out.contains("Click the chest that the farmer should fill") && out.contains("This Chest is too far away!")
                && out.contains("Successfully set output chest"), out);
        // Slot 11 reopens chest selection, and clicking a block that is not a chest cancels it, so
        // the later click on the far chest gives no message.
        out = server.run("rightclick Steve 30 64 30", "click Steve 11", "rightclick Steve 31 64 31", "rightclick Steve 36 64 30");
        assertTrue(out.contains("Cancelled chest selection"), out);
        assertFalse(out.contains("too far away"), out);
        assertTrue(server.run("rightclick Steve 30 64 30", "menu Steve").contains("Menu \"Farmer Options\""));
    }

    @Test
    void mainMenuOffersEveryButton() throws Exception {
        String menu = server.run("rightclick Steve 10 64 10", "menu Steve");
        // Slot numbers are the inventory positions the menu uses for each button.
        for (String button : new String[]{"11: CHEST x1 \"Relocate Output\"", "12: ENCHANTED_BOOK x1 \"Upgrades\"", "13: HOPPER x1 \"Seed Filter Upgrade\"",
                "14: WHEAT x1 \"Crop Upgrades\"", "15: DIAMOND_HOE x1 lore [, Harvests left: 100]", "26: BEDROCK x1 \"Destroy\""}) {
            assertTrue(menu.contains(button), button + " in " + menu);
        }
        // Going from level 1 to 2 raises the range from 2 to 3 and cuts the harvest interval from
        // 10 to 8 seconds, for 1000.
        assertTrue(menu.contains("Range: 2.0 -> 3.0") && menu.contains("HarvestSpeed: 10.0 S -> 8.0 S") && menu.contains("Cost: $1000.0"), menu);
    }

    @Test
    void levelUpgradeNeedsFundsAndStopsAtTheTop() throws Exception {
        String out = server.run("balance Steve 999", "rightclick Steve 10 64 10", "click Steve 12", "balance Steve");
        // 999 is one short of the 1000 cost, and the balance stays the same.
        assertTrue(out.contains("You cannot afford this, it costs $1000.0") && out.contains("Steve has $999.0"), out);
        out = server.run("balance Steve 6000", "rightclick Steve 10 64 10", "click Steve 12", "rightclick Steve 10 64 10", "click Steve 12", "balance Steve");
        // 6000 pays exactly for level 2 at 1000 and level 3 at 5000, leaving 0.
        assertTrue(out.contains("Upgraded to level 2 for $1000.0") && out.contains("Upgraded to level 3 for $5000.0") && out.contains("Steve has $0.0"), out);
        out = server.run("rightclick Steve 10 64 10", "menu Steve", "click Steve 12");
        // Level 3 is the highest, so a further click is refused.
        assertTrue(out.contains("Current Level: Maxed Out") && out.contains("This upgrade is already at its highest level"), out);
    }

    @Test
    void cropUpgradeShowsBothCropListsAndNeedsFunds() throws Exception {
        String out = server.run("rightclick Steve 10 64 10", "click Steve 14");
        // The player starts with no money, below the 500 crop upgrade cost.
        assertTrue(out.contains("You cannot afford this, it costs $500.0"), out);
        out = server.run("balance Steve 500", "rightclick Steve 10 64 10", "menu Steve", "click Steve 14", "rightclick Steve 10 64 10", "menu Steve");
        // The menu lists both the current and the next crop list: wheat alone becomes wheat,
        // carrots and potatoes.
        assertTrue(out.contains("Current Level +------, wheat, ------+ Next Level +------, wheat, carrots, potatoes,")
                && out.contains("Upgraded to level 2 for $500.0") && out.contains("Current Level: 2"), out);
    }

    @Test
    void seedFilterIsBoughtOnce() throws Exception {
        String out = server.run("balance Steve 1000", "rightclick Steve 10 64 10", "click Steve 13", "rightclick Steve 10 64 10", "menu Steve", "click Steve 13", "balance Steve");
        // The filter costs 750, so 1000 leaves 250, and the second click takes nothing.
        assertTrue(out.contains("Bought the seed filter") && out.contains("You have already purchased this upgrade")
                && out.contains("This farmer already has the seed filter") && out.contains("Steve has $250.0"), out);
    }

    @Test
    void hoeUsesCountItsEnchantmentsAndOtherItemsStayOnTheCursor() throws Exception {
        String out = server.run("give Steve IRON_HOE 1 DIG_SPEED:2 DURABILITY:1", "give Steve STONE", "rightclick Steve 10 64 10",
                "cursor Steve 1", "click Steve 15", "cursor Steve");
        assertTrue(out.contains("Cursor: STONE x1\n") && !out.contains("The hoe was added"), out);
        out = server.run("close Steve", "rightclick Steve 10 64 10", "cursor Steve 0", "click Steve 15", "cursor Steve", "rightclick Steve 10 64 10", "menu Steve");
        // The enchanted iron hoe gives 95 harvests, against 100 for the plain diamond hoe.
        assertTrue(out.contains("The hoe was added to the farmer") && out.contains("Cursor: empty")
                && out.contains("15: IRON_HOE x1 lore [, Harvests left: 95]"), out);
    }

    @Test
    void aMenuLeftOpenWhileAnotherPlayerBuysOrDestroysChangesNothing() throws Exception {
        // Both players open the menu before either clicks, so the second player's clicks come from
        // menus opened before the owner's purchases.
        server.run("join Alex", "perm Alex epicfarmers.bypass", "balance Steve 6000", "balance Alex 6000",
                "rightclick Steve 10 64 10", "rightclick Alex 10 64 10", "click Steve 14", "click Alex 14",
                "rightclick Steve 10 64 10", "rightclick Alex 10 64 10", "click Steve 12", "click Alex 12");
        String out = server.run("balance Alex", "rightclick Alex 10 64 10", "menu Alex");
        // Only the owner's purchases apply: the second player keeps 6000 and the farmer stays at
        // level 2.
        assertTrue(out.contains("Alex has $6000.0") && out.contains("Current Level: 2 -> 3") && out.contains("Current Level: 2, Cost: $2500.0"), out);
        out = server.run("rightclick Steve 10 64 10", "click Steve 26", "click Alex 26", "inv Alex");
        // After the owner destroys the farmer, the second player's stale destroy click gives no
        // item.
        assertFalse(out.contains("Basic Farmer"), out);
    }

    @Test
    void destroyWithAFullInventoryKeepsTheFarmer() throws Exception {
        // 36 stacks of 64 stone fill every inventory slot.
        for (int i = 0; i < 36; i++) {
            server.run("give Steve STONE 64");
        }
        String out = server.run("rightclick Steve 10 64 10", "click Steve 26", "block 10 64 10", "holograms");
        // Destroy is refused, so the block and its hologram remain.
        assertTrue(out.contains("Your inventory is full") && out.contains("10 64 10: HAY_BLOCK") && out.contains("Status:"), out);
    }

    @Test
    void destroyGivesBackAFarmerItemThatKeepsItsState() throws Exception {
        String out = server.run("balance Steve 1750", "rightclick Steve 10 64 10", "click Steve 12", "rightclick Steve 10 64 10", "click Steve 13",
                "rightclick Steve 10 64 10", "click Steve 26", "block 10 64 10", "holograms", "inv Steve");
        assertTrue(out.contains("10 64 10: AIR") && !out.contains("Status:"), out);
        // The returned item carries the level, crop level, seed filter and hoe uses both in its
        // lore and in NBT tags.
        assertTrue(out.contains("0: HAY_BLOCK x1 \"Basic Farmer\" lore [Level: 2, Crop level: 1, Seed filter: true, Harvests left: 100, Harvest interval: 8s]")
                && out.contains("hvleft=100, lvl=2, croplvl=1, seedfilter=true"), out);
        out = server.run("place Steve 10 64 10", "holograms", "setblock 11 64 10 CHEST", "rightclick Steve 10 64 10", "click Steve 13",
                "rightclick Steve 11 64 10", "rightclick Steve 10 64 10", "menu Steve");
        // Placing it again restores level 2, the seed filter and the hoe with 100 harvests.
        assertTrue(out.contains("Level: 2 | Next harvest in 8s | Harvests left: 100") && out.contains("15: DIAMOND_HOE x1 lore [, Harvests left: 100]")
                && out.contains("You have already purchased this upgrade"), out);
    }
}
