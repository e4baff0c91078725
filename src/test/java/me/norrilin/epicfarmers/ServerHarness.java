package me.norrilin.epicfarmers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import standin.StandInServer;

/**
 * Runs the plug-in from target/classes on the stand-in server, as the README's start command runs its
 * jar, and gives back what the console printed for each step.
 */
class ServerHarness {

    /** Steve owns a basic farmer at 10 64 10 with the chest at 12 64 10 as its output and a diamond hoe. */
    static final String[] READY_FARMER = {"join Steve", "op Steve", "ef give Steve basic", "place Steve 10 64 10",
            "setblock 12 64 10 CHEST", "rightclick Steve 10 64 10", "click Steve 13", "rightclick Steve 12 64 10",
            "give Steve DIAMOND_HOE", "rightclick Steve 10 64 10", "cursor Steve 0", "click Steve 15"};

    final File folder;
    private StandInServer server;

    ServerHarness(File folder) {
        this.folder = folder;
    }

    /** Starts the server; each pair of edits replaces text in farmers.yml before the plug-in reads it. */
    String start(boolean economy, String... farmersEdits) throws IOException {
        if (farmersEdits.length > 0) {
            String farmers = Files.readString(new File("target/classes/farmers.yml").toPath());
            for (int i = 0; i < farmersEdits.length; i += 2) {
                farmers = farmers.replace(farmersEdits[i], farmersEdits[i + 1]);
            }
            File file = new File(folder, "plugins/EpicFarmers/farmers.yml");
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), farmers);
        }
        return capture(() -> {
            server = new StandInServer(folder, economy);
            server.start(List.of(new File("target/classes")));
        });
    }

    String run(String... lines) throws IOException {
        return capture(() -> {
            for (String line : lines) {
                server.dispatch(line);
            }
        });
    }

    String stop() throws IOException {
        return capture(() -> server.stop());
    }

    private interface Step {
        void run() throws IOException;
    }

    private String capture(Step step) throws IOException {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            step.run();
        } finally {
            System.setOut(console);
        }
        return out.toString();
    }
}
