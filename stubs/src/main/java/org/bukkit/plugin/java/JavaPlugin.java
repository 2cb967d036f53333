// Stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.*;

public abstract class JavaPlugin {
    private Server server;
    private File dataFolder;

    public void init(Server server, File dataFolder) { this.server = server; this.dataFolder = dataFolder; }

    public abstract void onEnable();

    public Server getServer() { return server; }

    public File getDataFolder() { return dataFolder; }

    public Logger getLogger() { return Logger.getLogger(dataFolder.getName()); }

    public PluginCommand getCommand(String name) { return server.getCommand(name); }

    /**
     * Rereads the file on each call with no jar defaults; Bukkit caches the config until
     * reloadConfig and takes defaults from the jar's copy.
     */
    public FileConfiguration getConfig() {
        return YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public void saveDefaultConfig() { saveResource("config.yml", false); }

    public void saveResource(String path, boolean replace) {
        File target = new File(dataFolder, path);
        dataFolder.mkdirs();
        try {
            if (!target.exists() || replace && target.delete()) {
                Files.copy(getClass().getResourceAsStream("/" + path), target.toPath());
            }
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }
}
