/*
 * Checks how the plug-in starts and stops. A normal start writes the default files, and stopping
 * saves placed farmers. A start without an economy fails, and so does a config that names a
 * language file the jar does not contain.
 */
package me.norrilin.epicfarmers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartStopTest {

    @TempDir
    File folder;

    @Test
    void startLoadsAndWritesTheDefaultFiles() throws Exception {
        ServerHarness server = new ServerHarness(folder);
        String log = server.start(true);
        assertTrue(log.contains("Finished Loading EpicFarmers") && log.contains("Loaded 0 Farmers"), log);
        // Each default file must exist after the first start, including the farmer data file.
        for (String file : new String[]{"config.yml", "farmers.yml", "lang/en.yml", "data/data.json"}) {
            assertTrue(new File(folder, "plugins/EpicFarmers/" + file).isFile(), file);
        }
        server.stop();
    }

    @Test
    void stopSavesEveryFarmer() throws Exception {
        ServerHarness server = new ServerHarness(folder);
        server.start(true);
        server.run("join Steve", "op Steve", "ef give Steve basic", "place Steve 10 64 10");
        // Stopping must save the placed farmer, so the data file then starts with a JSON array of
        // farmer objects.
        assertTrue(server.stop().contains("Saving farmers..."));
        String json = Files.readString(Path.of(folder.getPath(), "plugins/EpicFarmers/data/data.json"));
        assertTrue(json.startsWith("[{\"farmer\":"), json);
    }

    @Test
    void withoutAnEconomyTheStartFails() throws Exception {
        ServerHarness server = new ServerHarness(folder);
        String log = server.start(false);
        // Without an economy the plug-in must fail to load and never print its finished message.
        assertTrue(log.contains("Could not find vault dependency") && log.contains("FAILED TO LOAD"), log);
        assertFalse(log.contains("Finished Loading EpicFarmers"));
        server.stop();
    }

    @Test
    void aLangFileTheJarLacksIsReported() throws Exception {
        File config = new File(folder, "plugins/EpicFarmers/config.yml");
        config.getParentFile().mkdirs();
        // Only the language file is set, and the start must report that xx.yml does not exist.
        Files.writeString(config.toPath(), "langFile: xx.yml\n");
        ServerHarness server = new ServerHarness(folder);
        assertTrue(server.start(true).contains("Please select a valid lang file, xx.yml does not exists"));
        server.stop();
    }
}
