/*
 * End-to-end tests of the plugin. start() loads it through plugin.yml into a Server rooted at a
 * fresh temporary directory. type() runs console lines that must reach a command, and ping() reads
 * the MOTD that the listener sets. Each test swaps System.out for a buffer in capture() and puts
 * it back in restore(), which also deletes the directory, so output() holds only that test's
 * lines. Player records each message it is sent and grants only the permission nodes it was built
 * with, so the refusal tests can compare exact replies.
 */
package me.galneria.motdchanger

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.nio.file.Files
import org.bukkit.Server
import org.bukkit.command.CommandSender
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import standin.UpdateApi

// Each test loads the plugin into the stand-in server from plugin.yml and types at its console.
class MotdChangerTest {
    /**
     * JUnit builds one instance per test, so each test gets its own root and its own config.yml
     * path.
     */
    private val root = Files.createTempDirectory("server").toFile()
    private val config = File(root, "plugins/MotdChanger/config.yml")
    private val out = ByteArrayOutputStream()
    private val stdout = System.out

    /**
     * hasPermission compares whole strings, so Player("motdchanger.*") holds only that literal
     * node and no other motdchanger node.
     */
    private class Player(vararg val nodes: String) : CommandSender {
        val messages = ArrayList<String>()
        override fun sendMessage(message: String) { messages.add(message) }
        override fun hasPermission(name: String) = name in nodes
    }

    /**
     * Autoflush makes each println reach the buffer at once, so output() sees it without an
     * explicit flush.
     */
    @Before fun capture() = System.setOut(PrintStream(out, true, "UTF-8"))

    @After fun restore() {
        System.setOut(stdout)
        root.deleteRecursively()
    }

    private fun start() = Server(root).also { it.load(javaClass.classLoader) }

    /**
     * Fails the test when no command has the first word as its label; a refused subcommand still
     * counts as handled.
     */
    private fun Server.type(line: String) = assertTrue(dispatchCommand(consoleSender, line))

    private fun output() = out.toString("UTF-8")

    /**
     * java.util.Timer names its threads "Timer-N", so this counts the timers alive across the
     * whole JVM.
     */
    private fun timers() = Thread.getAllStackTraces().keys.count { it.name.startsWith("Timer-") }

    @Test fun enableRegistersSetmotdAndWritesDefaultConfigThenDisableSaysFarewell() {
        val timers = timers()
        val server = start()
        assertNotNull(server.getPluginCommand("setmotd"))
        assertEquals("permanent-motd: '&bServer is running smooth'\n", config.readText())
        assertTrue("config.yml file not found, creating one..." in output())
        server.disable()
        assertTrue("Remember to share and rate the plugin in the spigot page" in output())
        // Polls up to 50 times at 100 ms, about 5 s, for timers started since the test began to
        // end. The count must then be back at its starting value.
        for (i in 1..50) if (timers() > timers) Thread.sleep(100)
        assertEquals(timers, timers())
    }

    @Test fun pingShowsPermanentMotdWithColours() = assertEquals("§bServer is running smooth", start().ping())

    /**
     * Editing config.yml between the two commands shows that reload rereads the file instead of
     * going back to the MOTD held earlier.
     */
    @Test fun temporaryShowsTwoLinesUntilReloadRereadsConfig() {
        val server = start()
        server.type("setmotd temporary &aHello%newline%&eWorld")
        assertEquals("§aHello\n§eWorld", server.ping())
        config.writeText("permanent-motd: '&dEdited'\n")
        server.type("setmotd reload")
        assertEquals("§dEdited", server.ping())
    }

    /**
     * The second start() uses the same root, so it can show "§cKept" only if disable() wrote it to
     * config.yml.
     */
    @Test fun permanentIsSavedAndShownAfterRestart() {
        val server = start()
        server.type("setmotd permanent &cKept")
        server.disable()
        assertTrue("permanent-motd: '&cKept'" in config.readText())
        assertEquals("§cKept", start().ping())
    }

    @Test fun helpNamesTheSubcommandsWithoutUsage() {
        start().type("setmotd help")
        assertTrue("§b/setmotd §2permanent §a<motd>\n§b-> This command lets you change the motd permanently" in output())
        assertFalse("/setmotd <help|" in output())
    }

    @Test fun tabCompletesTheFirstArgumentOnly() {
        val command = start().getPluginCommand("setmotd")
        // With one argument, all four subcommands come back even though "t" matches only
        // "temporary", so no prefix filtering happens. With a second argument, the list is empty.
        assertEquals(listOf("help", "reload", "temporary", "permanent"), command.tabComplete(Player(), "setmotd", arrayOf("t")))
        assertEquals(emptyList<String>(), command.tabComplete(Player(), "setmotd", arrayOf("temporary", "")))
    }

    @Test fun refusalsSendTheirMessageThenUsage() {
        val server = start()
        val denied = "§6[MotdChanger]§c You have no permission for this command"
        val cases = listOf(
            Triple(Player("motdchanger.reload"), "setmotd reload", denied),
            Triple(Player("motdchanger"), "setmotd permanent &cNo", denied),
            Triple(Player("motdchanger.*"), "setmotd", "§6[MotdChanger]§b Unspecified command, please use §3/setmotd help§b for help"),
            Triple(Player("motdchanger"), "setmotd Help", null))
        // The line doubles as the assertion message, naming the case that failed.
        for ((player, line, message) in cases) {
            assertTrue(server.dispatchCommand(player, line))
            // The usage line comes from PluginCommand because the executor returned false.
            // "setmotd Help" gets usage alone, so the subcommand match is case-sensitive.
            assertEquals(line, listOfNotNull(message, "/setmotd <help|reload|temporary|permanent> [motd]"), player.messages)
        }
        // None of the refused lines changed the MOTD.
        assertEquals("§bServer is running smooth", server.ping())
    }

    @Test fun updateCheckReportsOnlyAnotherVersion() {
        val api = UpdateApi.start(0, "9.9")
        val address = System.getProperty("motdchanger.api")
        try {
            // Port 0 lets the OS choose a free port, which is read back from api.address. The
            // earlier property value is put back in finally.
            System.setProperty("motdchanger.api", "http://127.0.0.1:${api.address.port}")
            val plugin = Server(root).load(javaClass.classLoader) as Main
            val message = "New version: 9.9. To download it go to: https://spigotmc.org/resources/63607"
            // The message can appear after load() returns, so the test polls for up to about 5 s.
            for (i in 1..50) if (message !in output()) Thread.sleep(100)
            assertTrue(message in output())
            val same = UpdateApi.start(0, plugin.description.version)
            System.setProperty("motdchanger.api", "http://127.0.0.1:${same.address.port}")
            val updater = SpigotUpdater(plugin)
            // When the API answers the plugin's own version, no update is reported and getnVersion
            // returns that version.
            assertFalse(updater.checkUpdates())
            assertEquals(plugin.description.version, updater.getnVersion())
            same.stop(0)
            // With the API stopped, the check cannot connect and must still report no update
            // rather than throw.
            assertFalse(SpigotUpdater(plugin).checkUpdates())
        } finally {
            api.stop(0)
            System.setProperty("motdchanger.api", address)
        }
    }
}
