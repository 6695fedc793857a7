package me.galneria.motdchanger.listeners

import me.galneria.motdchanger.Main
import org.bukkit.ChatColor
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.server.ServerListPingEvent

class motdChange(private val plugin: Main) : Listener {
    //SERVER LIST MOTD
    // The permanent MOTD from config.yml until temporary or permanent sets newMotd; reload goes back to it.
    @EventHandler
    fun onServerListPing(event: ServerListPingEvent) {
        val motd = if (plugin.enableChange) plugin.config.getString("permanent-motd") else plugin.newMotd
        event.motd = ChatColor.translateAlternateColorCodes('&', motd).replace("%newline%", "\n")
    }
}
