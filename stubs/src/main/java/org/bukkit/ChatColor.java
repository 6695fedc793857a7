// Stand-in for Bukkit's ChatColor: the colour and format codes the plugin uses.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), YELLOW('e'), GREEN('a'), RED('c'), DARK_RED('4'), GOLD('6'), DARK_AQUA('3'), DARK_GREEN('2'), BOLD('l'), RESET('r');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00a7" + code; }

    // altChar followed by a colour or format code becomes the section sign and that code.
    public static String translateAlternateColorCodes(char altChar, String text) {
        return text.replaceAll("\\Q" + altChar + "\\E([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }
}
