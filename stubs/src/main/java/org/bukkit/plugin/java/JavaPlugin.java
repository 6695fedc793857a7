// Stand-in for Bukkit's JavaPlugin: the server hands it itself, its data folder and description.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private Server server;
    private File dataFolder;
    private PluginDescriptionFile description;
    private FileConfiguration config;

    public final void init(Server server, File dataFolder, PluginDescriptionFile description) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.description = description;
    }

    public void onEnable() {}

    public void onDisable() {}

    public Server getServer() { return server; }

    public File getDataFolder() { return dataFolder; }

    public PluginDescriptionFile getDescription() { return description; }

    public PluginCommand getCommand(String name) { return server.getPluginCommand(name); }

    // Copies the jar's config.yml into the data folder unless the file is there already.
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * Unlike Bukkit, this does not attach the jar's config.yml as defaults, so a key absent from
     * the file reads as null.
     */
    public void reloadConfig() { config = new FileConfiguration(new File(dataFolder, "config.yml")); }

    public void saveConfig() { getConfig().save(); }
}
