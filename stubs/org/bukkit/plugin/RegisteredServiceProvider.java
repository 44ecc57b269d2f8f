// Stand-in for the Bukkit API of a 1.12-line Minecraft server (the host), written from the plug-in's calls.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
	private final T provider;
	private final Plugin plugin;

	public RegisteredServiceProvider(T provider, Plugin plugin) {
		this.provider = provider;
		this.plugin = plugin;
	}

	public T getProvider() {
		return provider;
	}

	public Plugin getPlugin() {
		return plugin;
	}
}
