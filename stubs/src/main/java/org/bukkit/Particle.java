// Stand-in.
package org.bukkit;

/**
 * Only two constants, unlike Bukkit's many particles.
 */
public enum Particle {
    END_ROD, WITCH
}
