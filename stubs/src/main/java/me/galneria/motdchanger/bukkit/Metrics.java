// Stand-in for the bStats metrics client, which is not served here: it collects and sends nothing.
package me.galneria.motdchanger.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
    public Metrics(JavaPlugin plugin) {}
}
