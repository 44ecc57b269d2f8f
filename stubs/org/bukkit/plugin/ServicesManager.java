// Stand-in for the Bukkit API of a 1.12-line Minecraft server (the host), written from the plug-in's calls.
package org.bukkit.plugin;

public interface ServicesManager {
	<T> void register(Class<T> service, T provider, Plugin plugin);

	/** The last provider registered for the service, or null. */
	<T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
