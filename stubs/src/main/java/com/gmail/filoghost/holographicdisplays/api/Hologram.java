// Stand-in for the HolographicDisplays API v2 Hologram.
package com.gmail.filoghost.holographicdisplays.api;

import com.gmail.filoghost.holographicdisplays.api.line.TextLine;
import org.bukkit.Location;

public interface Hologram {
    TextLine appendTextLine(String text);

    void clearLines();

    Location getLocation();

    void delete();
}
