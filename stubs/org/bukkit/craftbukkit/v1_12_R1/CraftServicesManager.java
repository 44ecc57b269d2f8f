// Stand-in for a 1.12-line Minecraft server (the host): its implementation side, written from the plug-in's calls.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;

public class CraftServicesManager implements ServicesManager {
	private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new HashMap<>();

	@Override
	public <T> void register(Class<T> service, T provider, Plugin plugin) {
		// Keeps one provider per service, replacing any earlier one; Bukkit keeps them all,
		// ordered by priority.
		providers.put(service, new RegisteredServiceProvider<>(provider, plugin));
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return (RegisteredServiceProvider<T>) providers.get(service);
	}

	public void unregisterAll(Plugin plugin) {
		providers.values().removeIf(p -> p.getPlugin() == plugin);
	}
}
