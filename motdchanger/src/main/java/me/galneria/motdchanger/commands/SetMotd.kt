/*
 * Handles /setmotd and its tab completion as a singleton object that reaches the plugin through
 * the field bound by invoke. onCommand first checks the base permission, then dispatches on the
 * first argument: help prints usage, reload re-reads the config and re-enables change, temporary
 * sets only the in-memory motd, and permanent also stores it under permanent-motd in config.yml.
 * Both setters clear enableChange and the config's set flag. Each branch that uses plugin
 * dereferences it with !!, so invoke must run before any command arrives.
 */
package me.galneria.motdchanger.commands

import me.galneria.motdchanger.Main
import org.bukkit.ChatColor
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.command.TabCompleter
import org.bukkit.event.Listener

object SetMotd : CommandExecutor, TabCompleter, Listener {
    /**
     * Held on the singleton, so a later invoke replaces the instance for every caller.
     */
    var plugin: Main? = null
    // Binds the plugin instance and returns the singleton
    operator fun invoke(main: Main) = this.apply {
        plugin = main
    }

    val timeZones = listOf("GMT","UTC","ECT","EET","ART","EAT","MET","NET","PLT","IST","BST","VST","CTT","JST","ACT","AET","SST","NST","MIT","HST","AST","PST","PNT","MST","CST","EST","IET","PRT","CNT","AGT","BET","CAT")

    var day: String = ""
    var month: String = ""
    var year: String = ""
    var hour: String = ""
    var minute: String = ""
    var second: String = ""
    var timezone: String = ""

    var command: String = ""
    var motdDuring: String = ""
    var motdAfter: String = ""

    override fun onCommand(sender: CommandSender, command : Command, label : String, args : Array<out String>) : Boolean {
        // The sender needs the base node or the wildcard node. Without either, the sender gets a
        // denial message and false, which Bukkit treats as a failed command.
        if (!sender.hasPermission("motdchanger") && !sender.hasPermission("motdchanger.*")){
            sender.sendMessage(ChatColor.GOLD.toString() + "[MotdChanger]" + ChatColor.RED + " You have no permission for this command")
            return false
        }

        // With no subcommand at all, the sender is pointed to help and the command fails.
        if (args.isEmpty()){
            sender.sendMessage(ChatColor.GOLD.toString() + "[MotdChanger]" + ChatColor.AQUA + " Unspecified command, " + "please use " + ChatColor.DARK_AQUA + "/setmotd help" + ChatColor.AQUA + " for help")
            return false
        }

        // Words after the subcommand become the motd, rejoined with single spaces. For example,
        // args [temporary, &aHello, world] give "&aHello world". With only the subcommand, the
        // list holds one empty string, so the joined motd is empty.
        val motdArguments= ArrayList<String>()

        if (args.size >= 2) {
            for (i in 1 until args.size)
                motdArguments.add(args[i])
        }
        else
            motdArguments.add("")

        //MESSAGES
        when {
            // String.equals makes matching case-sensitive, so HELP falls through to return false.
            // This permission test repeats the one at the top, so every sender who reaches it
            // passes.
            args[0].equals("help") -> if (sender.hasPermission("motdchanger") || sender.hasPermission("motdchanger.*")) { sender
                    .sendMessage(ChatColor.GOLD.toString() + "[MotdChanger]" + ChatColor.GREEN + " Here you have: \n " +
                            "\n" + ChatColor.AQUA + "/setmotd " + ChatColor.DARK_GREEN + "temporary " + ChatColor.GREEN + "<motd>\n" + ChatColor.AQUA + "-> This command lets you change the motd until the next restart or reload" +
                            "\n \n" + ChatColor.AQUA + "/setmotd " + ChatColor.DARK_GREEN + "permanent " + ChatColor.GREEN + "<motd>" + '\n' + ChatColor.AQUA + "-> This command lets you change the motd permanently (until the next motd change)" +
                            "\n \n" + ChatColor.AQUA + "/setmotd " + ChatColor.DARK_GREEN + "countdown " + ChatColor.GREEN + "create\n" + ChatColor.AQUA + "-> Helps you to create a countdown motd" +
                            "\n \n" + ChatColor.AQUA + "/setmotd " + ChatColor.DARK_GREEN + "reload" + ChatColor.GREEN + '\n' + ChatColor.AQUA + "-> This command lets you reload the plugin to recheck the config files" +
                            "\n \n" + ChatColor.RED + "-------> FORMATTING YOUR MOTD <-------\n" + ChatColor.AQUA + "If you want to add a new line (maximum 2 lines) you can set it by putting: " + ChatColor.DARK_AQUA + "%newline%" + '\n' + ChatColor.AQUA + "If you want to color your motd use the essentials-like color formatting: " + ChatColor.DARK_AQUA + "&" + ChatColor.GOLD + "Color" +
                            "\n \n" + ChatColor.RED + "-------> REMINDERS <-------\n" + ChatColor.AQUA + "Maximum " + ChatColor.BOLD + "2 " + ChatColor.RESET + ChatColor.AQUA + "lines per motd" + '\n' + ChatColor.AQUA + "Temporary changes only works while the plugin is enabled (If it restarts or reloads it will set the MOTD to the permanent or countdown MOTD)" + '\n' + ChatColor.AQUA + "Rate this plugin in the spigot page -> https://spigotmc.org/resources/motd-changer.63607/ " + ChatColor.RED + "<3")
                return true
            }
                else sender.sendMessage(ChatColor.GOLD.toString() + "[MotdChanger]" + ChatColor.RED + " You have no permission for this command")
            // reload re-reads config.yml and sets enableChange back to true, which undoes what
            // temporary and permanent clear.
            args[0].equals("reload") -> if (sender.hasPermission("motdchanger.reload") || sender.hasPermission("motdchanger.*")){
                sender.sendMessage(ChatColor.AQUA.toString() + "[MotdChanger]" + ChatColor.GREEN + " Configuration reloaded")
                // Re-reads config.yml from disk, so edits made to the file by hand take effect.
                // Re-enabling change undoes what temporary and permanent cleared.
                plugin!!.reloadConfig()
                plugin!!.enableChange = true
                return true
            } else
                sender.sendMessage(ChatColor.GOLD.toString() + "[MotdChanger]" + ChatColor.RED + " You have no permission for this command")
            // Only newMotd in memory changes, so the new motd lasts as long as this plugin
            // instance.
            args[0].equals("temporary") -> if (sender.hasPermission("motdchanger.temporary") || sender.hasPermission("motdchanger.*")){
                plugin!!.newMotd = motdArguments.joinToString(" ")

                // The check only skips a redundant write; enableChange ends up false either way.
                if (plugin!!.enableChange)
                    plugin!!.enableChange  = false
                // Compares the raw config value with true, so a missing key or a non-boolean value
                // leaves the file unchanged.
                if (plugin!!.config.get("set") == true){
                    plugin!!.config.set("set", false)
                    plugin!!.saveConfig()
                }
                sender.sendMessage(ChatColor.AQUA.toString() + "[MotdChanger]" + ChatColor.GREEN + " " + "Temporary motd set (It will be set to the permanent motd when the plugin reloads or restarts)")
                return true
            } else
                sender.sendMessage(ChatColor.GOLD.toString() + "[MotdChanger]" + ChatColor.RED + " You have no permission for this command")
            args[0].equals("permanent") -> if (sender.hasPermission("motdchanger.permanent") || sender.hasPermission("motdchanger.*")){
                plugin!!.newMotd = motdArguments.joinToString(" ")
                // Saved right away. A second save follows below only when set was true, so one
                // command can write config.yml twice.
                plugin!!.config.set("permanent-motd",plugin!!.newMotd)
                plugin!!.saveConfig()

                if (plugin!!.enableChange)
                    plugin!!.enableChange = false
                if (plugin!!.config.get("set") == true){
                    plugin!!.config.set("set", false)
                    plugin!!.saveConfig()
                }
                sender.sendMessage(ChatColor.AQUA.toString() + "[MotdChanger]" + ChatColor.GREEN + " Permanent motd set")
                return true
            } else
                sender.sendMessage(ChatColor.GOLD.toString() + "[MotdChanger]" + ChatColor.RED + " You have no permission for this command")
        }
        // Reached for an unknown subcommand and after every denial message inside the when, so
        // those cases report failure to Bukkit.
        return false
    }

    //TAB COMPLETER
    override fun onTabComplete(sender: CommandSender, command: Command, label: String, args: Array<out String>) : List<String> {
        val commands = ArrayList<String>()

        // Suggests the four subcommands only at the first position, regardless of the text already
        // typed; any later position gets an empty list.
        if (args.size==1){
            commands.add("help")
            commands.add("reload")
            commands.add("temporary")
            commands.add("permanent")
        }
        return commands
    }
}
