/*
 * Checks the farmer's working loop by ticking the server. It covers harvesting ripe crops into the
 * output chest, productivity and the seed filter, the hologram status, crop growth by multitasker,
 * growth logging, and farmers saved across a restart. The private start helper lets a test edit
 * farmers.yml before the plug-in loads it.
 */
package me.norrilin.epicfarmers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FarmingTest {

    @TempDir
    File folder;
    ServerHarness server;

    @AfterEach
    void stop() throws Exception {
        server.stop();
    }

    /**
     * Each pair of strings is a find and a replacement applied to farmers.yml, so edits must come
     * in pairs.
     */
    private void start(String... farmersEdits) throws Exception {
        server = new ServerHarness(folder);
        server.start(true, farmersEdits);
    }

    @Test
    void harvestsRipeCropsOfItsCropLevelIntoTheChest() throws Exception {
        // Adds melons and nether warts to crop level 1, which by default allows only wheat.
        start("1: {cost: 0, materials: [WHEAT]}", "1: {cost: 0, materials: [WHEAT, MELONS, NETHER_WARTS]}");
        server.run(ServerHarness.READY_FARMER);
        // Sets ripe wheat, half-grown wheat, ripe carrots that are not in the list, a melon and
        // ripe nether wart around the farmer, then waits long enough for a harvest.
        server.run("setblock 9 64 10 WHEAT 7", "setblock 11 64 11 WHEAT 3", "setblock 8 64 8 CARROTS 7", "setblock 10 64 8 MELON",
                "setblock 9 64 11 NETHER_WART 3", "tick 400");
        String out = server.run("block 12 64 10", "block 9 64 10", "block 11 64 11", "block 8 64 8", "block 10 64 8", "block 9 64 11", "holograms");
        // Ripe wheat yields wheat and seeds, the melon yields five slices and the nether wart
        // gives three.
        assertTrue(out.contains(": WHEAT x1\n") && out.contains(": WHEAT_SEEDS x2\n") && out.contains(": MELON_SLICE x5\n")
                && out.contains(": NETHER_WART x3\n"), out);
        // Harvested crops are replanted at age 0 and the melon is removed, while the unripe wheat
        // and the carrots stay untouched.
        assertTrue(out.contains("9 64 10: WHEAT age 0/7") && out.contains("11 64 11: WHEAT age 3/7")
                && out.contains("8 64 8: CARROTS age 7/7") && out.contains("10 64 8: AIR") && out.contains("9 64 11: NETHER_WART age 0/3"), out);
        // The hoe loses one harvest, leaving 99 of its 100.
        assertTrue(out.contains("Status: Active") && out.contains("Harvests left: 99") && !out.contains("generated an exception"), out);
        // Without its chest the farmer leaves ripe crops where they are.
        server.run("setblock 12 64 10 AIR", "setblock 9 64 10 WHEAT 7", "tick 400");
        out = server.run("block 9 64 10");
        assertTrue(out.contains("9 64 10: WHEAT age 7/7"), out);
    }

    @Test
    void productivityAddsItsShareAndTheSeedFilterDropsSeeds() throws Exception {
        // Raises the productivity chance to 100 and its item amount to 200, then buys the seed
        // filter with the 750 the test gives.
        start("productivity: {chance: 0, itemAmount: 0}, cost: 0}", "productivity: {chance: 100, itemAmount: 200}, cost: 0}");
        server.run(ServerHarness.READY_FARMER);
        String out = server.run("balance Steve 750", "rightclick Steve 10 64 10", "click Steve 13", "setblock 9 64 10 WHEAT 7", "tick 400", "block 12 64 10");
        // One wheat plus 200 percent gives 3, and the seed filter keeps seeds out of the chest.
        assertTrue(out.contains("[Steve] Particle REDSTONE") && out.contains("slot 0: WHEAT x3\n") && !out.contains("WHEAT_SEEDS"), out);
    }

    @Test
    void statusFollowsOutputHoeCropsAndChunk() throws Exception {
        start();
        server.run("join Steve", "ef give Steve basic", "place Steve 10 64 10", "setblock 9 64 10 WHEAT 7", "tick 100");
        assertTrue(server.run("holograms").contains("Status: No chest selected"));
        // Sets the output chest but gives no hoe, so the ripe wheat stays where it is.
        server.run("setblock 12 64 10 CHEST", "rightclick Steve 10 64 10", "click Steve 13", "rightclick Steve 12 64 10", "tick 400");
        assertTrue(server.run("holograms").contains("Status: No Hoe Found | Level: 1 | Next harvest in 9s | Harvests left: 0"));
        assertTrue(server.run("block 9 64 10", "block 12 64 10").contains("9 64 10: WHEAT age 7/7\n12 64 10: CHEST\n"));
        server.run("setblock 9 64 10 AIR", "give Steve DIAMOND_HOE", "rightclick Steve 10 64 10", "cursor Steve 0", "click Steve 15", "tick 100");
        assertTrue(server.run("holograms").contains("Status: Unable to reach crops"));
        // Wheat at age 2 can be reached but is not ripe, so the hoe keeps all 100 harvests.
        server.run("setblock 9 64 10 WHEAT 2", "tick 100");
        assertTrue(server.run("tick 40", "holograms").contains("Status: Active | Level: 1 | Next harvest in 3s | Harvests left: 100"));
        // Unloading the chunk turns the farmer OFF, and loading it again brings it back to Active.
        server.run("unload 10 10", "tick 100");
        assertTrue(server.run("tick 200", "holograms").contains("Status: OFF"));
        server.run("load 10 10", "tick 100");
        assertTrue(server.run("tick 20", "holograms").contains("Status: Active"));
    }

    @Test
    void multitaskerGrowsCropsInRange() throws Exception {
        start("multitasker: 0,", "multitasker: 100,");
        server.run(ServerHarness.READY_FARMER);
        server.run("setblock 9 64 10 WHEAT 2", "setblock 10 64 13 WHEAT 2", "tick 200");
        String out = server.run("tick 2", "block 9 64 10", "block 10 64 13");
        // The farmer's range is 2, so wheat one block away grows from age 2 to 4 while wheat three
        // blocks away stays at 2.
        assertTrue(out.contains("Particle VILLAGER_HAPPY x1000 at world 10.0 64.0 10.0") && out.contains("9 64 10: WHEAT age 4/7")
                && out.contains("10 64 13: WHEAT age 2/7"), out);
    }

    @Test
    void growthStepsAreLogged() throws Exception {
        start();
        String out = server.run("setblock 1 64 1 WHEAT 5", "grow 1 64 1", "grow 1 64 1");
        // Each grow step logs the crop's age and whether it is fully grown, here from 6 to 7.
        assertTrue(out.contains("MaterialType: WHEAT\nAge: 6\nFullyGrown: false") && out.contains("MaterialType: WHEAT\nAge: 7\nFullyGrown: true"), out);
    }

    @Test
    void savedFarmersComeBackAndGoOnHarvesting() throws Exception {
        start();
        server.run(ServerHarness.READY_FARMER);
        // 1750 buys exactly level 2 for 1000 and the seed filter for 750.
        server.run("balance Steve 1750", "rightclick Steve 10 64 10", "click Steve 12", "rightclick Steve 10 64 10", "click Steve 13",
                "setblock 9 64 10 WHEAT 7", "tick 400");
        String restart = server.run("restart", "holograms", "rightclick Steve 10 64 10", "menu Steve");
        // After the restart the farmer keeps its level, its hoe uses and its seed filter.
        assertTrue(restart.contains("Loaded 1 Farmers") && restart.contains("world 10.5 66.5 10.5 | Steve's Farmer | Status: Starting... | Level: 2"), restart);
        assertTrue(restart.contains("15: DIAMOND_HOE x1 lore [, Harvests left: 99]") && restart.contains("You have already purchased this upgrade"), restart);
        server.run("close Steve", "setblock 9 64 10 WHEAT 7", "tick 400");
        String chest = server.run("block 12 64 10");
        // The chest holds one wheat from each harvest and no seeds.
        assertTrue(chest.contains("slot 0: WHEAT x2") && !chest.contains("SEEDS"), chest);
        assertFalse(server.run("holograms").contains("Harvests left: 99"));
    }
}
