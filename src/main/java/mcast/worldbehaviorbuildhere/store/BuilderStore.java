/*
 * Keeps builder and manager UUID sets in memory, loaded from a YAML file in the plugin's data
 * folder, and answers lookups from those sets rather than from the file. Adding or removing a
 * builder changes the set, writes the sorted builder list back into the loaded YAML and saves it.
 * Managers are only read, never written.
 */
package mcast.worldbehaviorbuildhere.store;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class BuilderStore {
    private final JavaPlugin plugin;
    private final File file;
    private final Set<UUID> builders = new HashSet<>();
    private final Set<UUID> managers = new HashSet<>();
    private YamlConfiguration yaml;

    public BuilderStore(JavaPlugin plugin, String filename) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), filename);
        reload();
    }

    public void reload() {
        // Clearing first makes UUIDs deleted from the file disappear from memory on reload.
        builders.clear();
        managers.clear();
        // A missing file or key gives an empty list, so the sets stay empty and nobody counts as a
        // builder.
        yaml = YamlConfiguration.loadConfiguration(file);
        readUuidList("builders", builders);
        readUuidList("managers", managers);
    }

    public boolean allowed(UUID uuid) {
        return builders.contains(uuid);
    }

    public boolean manager(UUID uuid) {
        return managers.contains(uuid);
    }

    public boolean addBuilder(UUID uuid) {
        // A duplicate add returns false and skips the write and the save.
        boolean changed = builders.add(uuid);
        if (changed) {
            writeUuidList("builders", builders);
            save();
        }
        return changed;
    }

    public boolean removeBuilder(UUID uuid) {
        boolean changed = builders.remove(uuid);
        if (changed) {
            writeUuidList("builders", builders);
            save();
        }
        return changed;
    }

    /**
     * Returns a new sorted list, so callers cannot change the set through it.
     */
    public List<UUID> builders() {
        return sorted(builders);
    }

    private void readUuidList(String key, Set<UUID> target) {
        for (String rawUuid : yaml.getStringList(key)) {
            try {
                // Entries are trimmed and lowercased before parsing. An invalid entry is logged
                // and skipped without stopping the load, and duplicates collapse in the set.
                target.add(UUID.fromString(rawUuid.trim().toLowerCase(Locale.ROOT)));
            } catch (IllegalArgumentException ignored) {
                plugin.getLogger().warning("Invalid UUID in " + file.getName() + " / " + key + ": " + rawUuid);
            }
        }
    }

    private void writeUuidList(String key, Set<UUID> source) {
        // Only the given key is replaced; other keys, including managers, keep what was loaded.
        yaml.set(key, sorted(source).stream().map(UUID::toString).toList());
    }

    private List<UUID> sorted(Set<UUID> source) {
        List<UUID> values = new ArrayList<>(source);
        // Sorting by string form matches the order of the written text, not the signed-number
        // order of UUID.compareTo.
        values.sort(Comparator.comparing(UUID::toString));
        return values;
    }

    private void save() {
        try {
            yaml.save(file);
        } catch (IOException error) {
            // After a failed save the set already holds the change, so memory and file differ
            // until a later save succeeds.
            plugin.getLogger().warning("Could not save " + file.getName() + ": " + error.getMessage());
        }
    }
}
