/*
 * Drives the root command through the server harness, sending console and player commands and
 * checking the printed output. It covers usage with no arguments, the not-found and permission
 * messages, subcommand and player tab completion, and the give subcommand's items and argument
 * errors.
 */
package me.norrilin.epicfarmers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {

    /**
     * Each test gets a fresh folder, so no plug-in files or saved farmers carry over between
     * tests.
     */
    @TempDir
    File folder;
    ServerHarness server;

    @BeforeEach
    void start() throws Exception {
        server = new ServerHarness(folder);
        server.start(true);
        server.run("join Steve", "join Alex");
    }

    @AfterEach
    void stop() throws Exception {
        server.stop();
    }

    @Test
    void rootCommandShowsUsageAndRefusesUnknownOrUnpermitted() throws Exception {
        // Run from the console, so only the usage text is checked; the next line checks the same
        // for a player using the full command name.
        assertTrue(server.run("ef").contains("/EpicFarmers give <Player> <Type> <Amount>"));
        assertTrue(server.run("as Steve epicfarmers").contains("[Steve] /EpicFarmers give"));
        assertTrue(server.run("as Steve ef foo").contains("[Steve] [EpicFarmers] That command does not exist"));
        String refused = server.run("as Steve ef give Steve basic", "inv Steve");
        assertTrue(refused.contains("[Steve] [EpicFarmers] You do not have permission"), refused);
        // The refused give must leave no farmer block in the inventory.
        assertFalse(refused.contains("HAY_BLOCK"));
    }

    @Test
    void tabCompletesSubcommandsThenPlayers() throws Exception {
        assertTrue(server.run("tab Steve ef ").contains("Completions: [give]"));
        assertTrue(server.run("tab Steve ef give ").contains("Completions: [Steve, Alex]"));
    }

    @Test
    void giveHandsOutTaggedFarmerItems() throws Exception {
        // The second give omits the amount, and the check below expects a single item.
        server.run("perm Steve epicfarmers.give", "as Steve ef give Alex basic 3", "ef give Steve advanced");
        assertTrue(server.run("inv Alex").contains("HAY_BLOCK x3 \"Basic Farmer\" lore [Place it among your crops] tags {FarmerID=basic}"));
        assertTrue(server.run("inv Steve").contains("EMERALD_BLOCK x1 \"Advanced Farmer\""));
    }

    @Test
    void giveRefusesBadArguments() throws Exception {
        // Each bad argument must end the command before any item is handed out, which the last
        // check confirms.
        assertTrue(server.run("ef give Nobody basic").contains("That player could not be found"));
        assertTrue(server.run("ef give Steve nope").contains("That farmer type does not exist"));
        assertTrue(server.run("ef give Steve basic many").contains("That is not a valid number"));
        assertTrue(server.run("ef give Steve").contains("Usage: /ef give <player> <type> <amount>"));
        assertFalse(server.run("inv Steve").contains("HAY_BLOCK"));
    }
}
