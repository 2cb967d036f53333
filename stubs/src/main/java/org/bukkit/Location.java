// Stand-in.
package org.bukkit;

public record Location(World getWorld, double x, double y, double z) {
    /**
     * Returns a copy; Bukkit's add changes this location.
     */
    public Location add(double dx, double dy, double dz) { return new Location(getWorld, x + dx, y + dy, z + dz); }

    public String toString() { return x + " " + y + " " + z; }
}
