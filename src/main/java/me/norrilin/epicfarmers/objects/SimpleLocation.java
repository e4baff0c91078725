/*
 * Stores a position with its world kept as a name instead of a live world object. It converts
 * between a Bukkit Location, this form and its semicolon-separated text, so a location can be
 * written to data files and rebuilt after a restart.
 */
package me.norrilin.epicfarmers.objects;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * A location kept by its world name, so it can be saved as text and turned back into a Location.
 * toString() gives "world;x;y;z;yaw;pitch", which the String constructor reads back.
 */
public class SimpleLocation {
    private final String world;
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;

    public SimpleLocation(String world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public SimpleLocation(Location location) {
        this(location.getWorld().getName(), location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
    }

    /**
     * Expects at least six parts in toString order, e.g. "world;10.5;64.0;10.5;0.0;0.0". Fewer
     * parts throw ArrayIndexOutOfBoundsException, and a part that is not a number throws
     * NumberFormatException.
     */
    public SimpleLocation(String data) {
        String[] parts = data.split(";");
        this.world = parts[0];
        this.x = Double.parseDouble(parts[1]);
        this.y = Double.parseDouble(parts[2]);
        this.z = Double.parseDouble(parts[3]);
        this.yaw = Float.parseFloat(parts[4]);
        this.pitch = Float.parseFloat(parts[5]);
    }

    public static String getDataString(Location location) {
        return new SimpleLocation(location).toString();
    }

    /**
     * Bukkit.getWorld gives null when no world of that name is loaded, so the Location then has no
     * world.
     */
    public Location toBukkitLoc() {
        return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
    }

    public String getWorld() {
        return world;
    }

    @Override
    public String toString() {
        return world + ";" + x + ";" + y + ";" + z + ";" + yaw + ";" + pitch;
    }
}
