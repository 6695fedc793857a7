/*
 * Plugin entry point that binds the /setmotd handler and an event listener to this instance,
 * creates config.yml from the bundled default when it is absent, starts metrics and checks for
 * updates on a background timer. enableChange and newMotd are public mutable state that the
 * command handler writes. onDisable cancels the timer that onEnable stores.
 */
package me.galneria.motdchanger

import java.io.File
import java.util.Timer
import java.util.TimerTask
import me.galneria.motdchanger.bukkit.Metrics
import me.galneria.motdchanger.commands.SetMotd
import me.galneria.motdchanger.listeners.motdChange
import org.bukkit.ChatColor
import org.bukkit.plugin.java.JavaPlugin

class Main : JavaPlugin() {
    /**
     * Starts true; the temporary and permanent subcommands set it to false, and reload sets it
     * back to true.
     */
    var enableChange = true
    var newMotd = "&bServer is running smooth"
    var updateTimer: Timer? = null
    override fun onEnable() {

        sendMessage("This plugin is made by me, ExampleDev, I will be very grateful if you share and rate it in the spigot page: " + ChatColor.GREEN + " spigotmc.org/resources/63607/" + ChatColor.YELLOW + " Also you can support me by donating in paypal: " + ChatColor.GREEN + " donate.example/motdchanger")

        //COMMAND EXECUTOR
        val setMotdCmd = getCommand("setmotd")
        // getCommand yields null when setmotd is not declared for the plugin, so this throws;
        // SetMotd(this) goes through the object's invoke operator, which binds this instance and
        // returns the singleton.
        setMotdCmd!!.setExecutor(SetMotd(this))

        //EVENT HANDLER
        server.pluginManager.registerEvents(motdChange(this), this)

        //SAVE DEFAULT CONFIG
        // If the config.yml not exist, it will create a new one
        val config = File(this.dataFolder, "config.yml")
        if (!config.exists()) {
            sendMessage("config.yml file not found, creating one...")
            this.saveDefaultConfig()
        }

        //METRICS
        Metrics(this)

        //UPDATE CHECKER
        val updater = SpigotUpdater(this)
        // A non-daemon timer thread, kept in the field so onDisable can cancel it; otherwise the
        // thread keeps running after the plugin is disabled.
        val updateTimer = Timer(false)
        this.updateTimer = updateTimer
        // Zero delay runs the first check at once, and the period is 60*1000*30 = 1,800,000 ms,
        // which is 30 minutes. Exceptions are caught and logged so that a failed check does not
        // end the timer.
        updateTimer.schedule(object : TimerTask() {
            override fun run() {
                try {
                    if (updater.checkUpdates()) {
                        sendMessage("Hey! An updates has been found! New version: ${updater.getnVersion()}. To download it go to: ${updater.resource}")
                    }
                } catch (e: Exception) {
                    sendMessage("${ChatColor.RED} Could not check for updates! Please, report this error if it persists! Stacktrace:\n ${ChatColor.DARK_RED} ${e.stackTraceToString()}")
                }
            }
        }, 0, 60*1000*30)
        super.onEnable()
    }

    override fun onDisable() {
        sendMessage("Remember to share and rate the plugin in the spigot page: " + ChatColor.GREEN + "spigotmc.org/resources/63607 ")
        updateTimer?.cancel()
        super.onDisable()
    }

    fun sendMessage(message: String){
        this.server.consoleSender.sendMessage(ChatColor.AQUA.toString() + "[MotdChanger]" + ChatColor.YELLOW + " " + message)
    }
}
