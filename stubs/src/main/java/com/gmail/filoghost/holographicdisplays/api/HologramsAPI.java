// Stand-in for the HolographicDisplays API v2 HologramsAPI: holograms are kept in memory, each with
// its plug-in, location and text lines; the stand-in server lists them and removes a disabled
// plug-in's.
package com.gmail.filoghost.holographicdisplays.api;

import com.gmail.filoghost.holographicdisplays.api.line.TextLine;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public class HologramsAPI {
    private static final List<Memory> HOLOGRAMS = new ArrayList<>();

    public static Hologram createHologram(Plugin plugin, Location source) {
        Memory hologram = new Memory(plugin, new Location(source.getWorld(), source.getX(), source.getY(), source.getZ()));
        HOLOGRAMS.add(hologram);
        return hologram;
    }

    public static Collection<Hologram> getHolograms(Plugin plugin) {
        List<Hologram> result = new ArrayList<>();
        HOLOGRAMS.stream().filter(h -> h.plugin == plugin).forEach(result::add);
        return result;
    }

    /** Not in the API: every hologram, for the stand-in server's console. */
    public static List<Hologram> getAllHolograms() {
        return new ArrayList<>(HOLOGRAMS);
    }

    /** Not in the API: what the real plug-in does when another plug-in is disabled. */
    public static void removeHolograms(Plugin plugin) {
        getHolograms(plugin).forEach(Hologram::delete);
    }

    private static class Memory implements Hologram {
        private final Plugin plugin;
        private final Location location;
        private final List<TextLine> lines = new ArrayList<>();

        Memory(Plugin plugin, Location location) {
            this.plugin = plugin;
            this.location = location;
        }

        public TextLine appendTextLine(String text) {
            TextLine line = () -> text;
            lines.add(line);
            return line;
        }

        public void clearLines() {
            lines.clear();
        }

        public Location getLocation() {
            return location;
        }

        public void delete() {
            HOLOGRAMS.remove(this);
        }

        @Override
        public String toString() {
            StringBuilder text = new StringBuilder(location.toString());
            lines.forEach(l -> text.append(" | ").append(l.getText()));
            return text.toString();
        }
    }
}
