/*
 * Fetches the latest published version of a Spigot resource and compares it with the running
 * plugin's version. checkUpdates must run first, because it fills cVersion and nVersion, which the
 * getters return.
 */
package me.galneria.motdchanger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class SpigotUpdater {
	private int projectID = 63607;
	String cVersion = "";
	String nVersion = "";
	Main plugin;
	/**
	 * The API base can be overridden with the system property motdchanger.api.
	 */
	String apiresource = System.getProperty("motdchanger.api", "https://api.spigotmc.org") + "/legacy/update.php?resource=" + projectID;
	String resource = "https://spigotmc.org/resources/" + projectID;

	public SpigotUpdater(final Main pl) {
		plugin = pl;
	}

	boolean checkUpdates() {
		try {
			final URL apiURL = new URL(apiresource);
			cVersion = plugin.getDescription().getVersion();
			final BufferedReader in = new BufferedReader(new InputStreamReader(apiURL.openConnection().getInputStream()));
			// Only the first response line is read. An empty body yields null, which never equals
			// cVersion.
			nVersion = in.readLine();
			in.close();
			// This is a plain string inequality, so a differing local version such as "1.10"
			// against "1.9" also counts as an update.
			if (!cVersion.equals(nVersion)) {
				return true;
			}
		} catch (final IOException e) {
			// On failure the method returns false, and nVersion keeps its previous value.
			e.printStackTrace();
		}
		return false;
	}

	public String getResource() {
		return resource;
	}

	public String getnVersion() {
		return nVersion;
	}

	public String getcVersion() {
		return cVersion;
	}
}
