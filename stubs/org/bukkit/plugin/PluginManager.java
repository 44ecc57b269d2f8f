// Stand-in for the Bukkit API of a 1.12-line Minecraft server (the host), written from the plug-in's calls.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
	Plugin getPlugin(String name);

	/** Each method of the listener marked EventHandler gets the events of its one parameter's type. */
	void registerEvents(Listener listener, Plugin plugin);

	void callEvent(Event event);

	void enablePlugin(Plugin plugin);

	/** Its commands, listeners and services stop. */
	void disablePlugin(Plugin plugin);
}
