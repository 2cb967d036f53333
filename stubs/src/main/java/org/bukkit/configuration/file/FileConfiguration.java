// Stand-in.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    Map<String, Object> values = new LinkedHashMap<>();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (FileReader reader = new FileReader(file)) {
            config.values = Objects.requireNonNullElse(new Yaml().load(reader), config.values);
        } catch (IOException missing) {
            // A missing file reads as empty.
        }
        return config;
    }

    private <T> T get(String key, Class<T> type, T fallback) {
        // Keys are top-level only; Bukkit also resolves dotted paths into nested sections.
        return type.isInstance(values.get(key)) ? type.cast(values.get(key)) : fallback;
    }

    public boolean getBoolean(String key, boolean fallback) { return get(key, Boolean.class, fallback); }

    /**
     * A non-string value gives the fallback here, while Bukkit returns its toString.
     */
    public String getString(String key, String fallback) { return get(key, String.class, fallback); }

    public long getLong(String key, long fallback) { return get(key, Number.class, fallback).longValue(); }

    public double getDouble(String key, double fallback) { return get(key, Number.class, fallback).doubleValue(); }

    public int getInt(String key, int fallback) { return get(key, Number.class, fallback).intValue(); }

    public List<String> getStringList(String key) {
        return ((List<?>) get(key, List.class, List.of())).stream().map(String::valueOf).toList();
    }

    public void set(String key, Object value) { values.put(key, value); }

    public void save(File file) throws IOException { Files.writeString(file.toPath(), new Yaml().dumpAsMap(values)); }
}
