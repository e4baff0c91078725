/*
 * Places a basic farmer item as a block in setup and checks how that block behaves. It gets a
 * hologram and cannot be broken. Only its owner, or a player with the bypass permission, can open
 * its menu.
 */
package me.norrilin.epicfarmers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FarmerBlockTest {

    @TempDir
    File folder;
    ServerHarness server;

    @BeforeEach
    void start() throws Exception {
        server = new ServerHarness(folder);
        server.start(true);
        server.run("join Steve", "join Alex", "ef give Steve basic", "place Steve 10 64 10");
    }

    @AfterEach
    void stop() throws Exception {
        server.stop();
    }

    @Test
    void placingAFarmerItemShowsItsHologram() throws Exception {
        // The hologram sits over the block's centre, 2.5 above it: block 10 64 10 gives 10.5 66.5
        // 10.5.
        assertEquals("world 10.5 66.5 10.5 | Steve's Farmer | Status: Starting... | Level: 1 | Next harvest in 10s | Harvests left: 0\n",
                server.run("holograms"));
    }

    @Test
    void placingAnOrdinaryBlockMakesNoFarmer() throws Exception {
        String out = server.run("give Alex STONE", "place Alex 20 64 20", "rightclick Alex 20 64 20", "holograms");
        assertTrue(out.contains("Placed 20 64 20: STONE"));
        // Splitting on "| Status" and subtracting one counts the holograms, so exactly one means
        // the stone made none.
        assertEquals(1, out.split("\\| Status").length - 1, out);
        assertTrue(server.run("menu Alex").contains("Alex has no menu open"));
    }

    @Test
    void onlyTheFarmerBlockCannotBeBroken() throws Exception {
        String out = server.run("break Alex 10 64 10", "block 10 64 10");
        assertTrue(out.contains("[Alex] [EpicFarmers] A farmer cannot be broken") && out.contains("10 64 10: HAY_BLOCK"), out);
        // A plain block placed by command must still break to AIR, so the guard covers only
        // farmers.
        assertTrue(server.run("setblock 5 64 5 STONE", "break Alex 5 64 5", "block 5 64 5").contains("5 64 5: AIR"));
    }

    @Test
    void theOwnerOpensTheNoOutputMenu() throws Exception {
        String menu = server.run("rightclick Steve 10 64 10", "menu Steve");
        // With no output chest yet, slot 13 offers to choose one and slot 26 destroys the farmer.
        assertTrue(menu.contains("Menu \"No Output found\"") && menu.contains("13: CHEST x1 \"No Output\"")
                && menu.contains("26: BEDROCK x1 \"Destroy\""), menu);
    }

    @Test
    void anotherPlayerNeedsTheBypassPermission() throws Exception {
        // The next line rechecks with the permission added, which shows the refusal comes from
        // ownership alone.
        assertTrue(server.run("rightclick Alex 10 64 10").contains("[Alex] [EpicFarmers] You do not own this farmer"));
        assertTrue(server.run("perm Alex epicfarmers.bypass", "rightclick Alex 10 64 10", "menu Alex").contains("Menu \"No Output found\""));
    }
}
