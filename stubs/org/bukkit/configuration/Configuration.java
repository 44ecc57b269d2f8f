// Stand-in for the Bukkit API of a 1.12-line Minecraft server (the host), written from the plug-in's calls.
package org.bukkit.configuration;

/** A set of values that another configuration can take its defaults from. */
public interface Configuration {
	Object get(String path);
}
