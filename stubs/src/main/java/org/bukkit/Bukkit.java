// Stand-in.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public class Bukkit {
    static Server server;

    /**
     * Case-sensitive, unlike Bukkit's case-insensitive lookup.
     */
    public static Player getPlayerExact(String name) { return server.players.get(name); }

    public static Collection<Player> getOnlinePlayers() { return server.players.values(); }
}
