// Stand-in for a Bukkit server: loads plugin jars through their plugin.yml, then reads console lines.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final File root;

    public Server(File root) { this.root = root; }

    public PluginManager getPluginManager() { return pluginManager; }

    public ConsoleCommandSender getConsoleSender() { return console; }

    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    // Creates the plugin.yml main class, hands it this server, registers its commands and enables it.
    public JavaPlugin load(ClassLoader loader) throws Exception {
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        PluginDescriptionFile description = new PluginDescriptionFile(yml);
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(root, "plugins/" + description.getName()), description);
        ((Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of()))
            .forEach((name, entry) -> commands.put(name, new PluginCommand(String.valueOf(entry.getOrDefault("usage", "/<command>")))));
        plugin.onEnable();
        plugins.add(plugin);
        return plugin;
    }

    // The first word is the label, the rest the arguments; false when no command has that label.
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        // The label lookup here is case-sensitive; Bukkit lower-cases the label before looking the
        // command up.
        PluginCommand command = commands.get(words[0]);
        return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public String ping() {
        ServerListPingEvent event = new ServerListPingEvent("A Minecraft Server");
        pluginManager.callEvent(event);
        return event.getMotd();
    }

    /**
     * This only calls onDisable, so listeners and commands keep working afterwards. Bukkit
     * unregisters a disabled plugin's listeners and refuses its commands.
     */
    public void disable() { plugins.forEach(JavaPlugin::onDisable); }

    public static void main(String[] jars) throws Exception {
        Server server = new Server(new File("."));
        for (String jar : jars)
            server.load(new URLClassLoader(new URL[]{new File(jar).toURI().toURL()}, Server.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); )
            if (line.equals("ping")) System.out.println(server.ping());
            else if (!server.dispatchCommand(server.console, line)) System.out.println("Unknown command");
        server.disable();
        System.exit(0);
    }
}
