// Stand-in for Bukkit's YAML configuration: top-level keys of one file, read and written with snakeyaml.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final File file;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public FileConfiguration(File file) {
        this.file = file;
        try {
            Map<String, Object> read = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null;
            if (read != null) values.putAll(read);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Object get(String path) { return values.get(path); }

    public String getString(String path) { return Objects.toString(values.get(path), null); }

    public void set(String path, Object value) { values.put(path, value); }

    /**
     * This save takes no argument and writes back to the file read at construction; Bukkit's save
     * needs the target file passed in.
     */
    public void save() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            Files.writeString(file.toPath(), new Yaml(options).dump(values));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
