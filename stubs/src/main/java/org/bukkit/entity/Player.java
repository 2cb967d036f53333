// Stand-in; "op" makes an operator.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.command.CommandSender;

public record Player(String getName, Set<String> permissions) implements CommandSender {
    // Offline mode's UUID, known from the name.
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName).getBytes()); }

    public boolean isOp() { return permissions.contains("op"); }

    public boolean hasPermission(String permission) { return permissions.contains(permission); }

    public void sendMessage(String message) { System.out.println("[to " + getName + "] " + message); }
}
