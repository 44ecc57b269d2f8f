// Stand-in for the Bukkit API of a 1.12-line Minecraft server (the host), written from the plug-in's calls.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
	PluginDescriptionFile getDescription();

	File getDataFolder();

	/** A file packed in the plug-in, or null. */
	InputStream getResource(String filename);

	Server getServer();

	Logger getLogger();

	boolean isEnabled();

	void onEnable();

	void onDisable();
}
