// Stand-in for Bukkit's console: holds every permission and prints to standard output.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
    public void sendMessage(String message) { System.out.println(message); }

    public boolean hasPermission(String name) { return true; }
}
