// Stand-in.
package org.bukkit;

import java.util.regex.Pattern;

public class ChatColor {
    public static String translateAlternateColorCodes(char alternate, String text) {
        // Leaves the code letter's case, unlike Bukkit, which lowercases it.
        return text.replaceAll("(?i)" + Pattern.quote("" + alternate) + "(?=[0-9a-fk-orx])", "\u00a7");
    }
}
