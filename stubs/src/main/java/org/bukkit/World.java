// Stand-in that prints.
package org.bukkit;

public class World {
    /**
     * Prints instead of playing anything, as World's other method does.
     */
    public void playSound(Location at, String sound, float volume, float pitch) {
        System.out.println("sound " + sound + " " + volume + " " + pitch + " at " + at);
    }

    public void spawnParticle(Particle kind, Location at, int count, double dx, double dy, double dz, double speed) {
        System.out.println("particle " + kind + " " + count + " at " + at);
    }
}
