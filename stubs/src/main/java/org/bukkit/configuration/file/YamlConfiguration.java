// Stand-in; FileConfiguration holds its loadConfiguration.
package org.bukkit.configuration.file;

public class YamlConfiguration extends FileConfiguration {
}
