// Stand-in for a 1.12-line Minecraft server (the host): its implementation side, written from the plug-in's calls.
package org.bukkit.craftbukkit.v1_12_R1;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class CraftPluginManager implements PluginManager {
	private final CraftServer server;
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final List<Handler> handlers = new CopyOnWriteArrayList<>();

	private static class Handler {
		final Plugin plugin;
		final Listener listener;
		final Method method;

		Handler(Plugin plugin, Listener listener, Method method) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
		}
	}

	public CraftPluginManager(CraftServer server) {
		this.server = server;
	}

	public void addPlugin(Plugin plugin) {
		plugins.put(plugin.getDescription().getName(), plugin);
	}

	public Iterable<Plugin> getPlugins() {
		return plugins.values();
	}

	@Override
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// Bukkit throws an IllegalPluginAccessException for a disabled plug-in; this stub silently
		// registers nothing.
		if (!plugin.isEnabled()) {
			return;
		}
		// Only public methods are found, while Bukkit also registers the listener class's own
		// private handlers.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				handlers.add(new Handler(plugin, listener, method));
			}
		}
	}

	/** Hands the event to every handler of its type, in the order they were registered. */
	@Override
	public void callEvent(Event event) {
		// Calls follow registration order only, since EventHandler priority and ignoreCancelled
		// are not read, unlike Bukkit.
		for (Handler h : handlers) {
			if (h.method.getParameterTypes()[0].isInstance(event)) {
				try {
					h.method.invoke(h.listener, event);
				} catch (InvocationTargetException e) {
					h.plugin.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to "
							+ h.plugin.getDescription().getName(), e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	@Override
	public void enablePlugin(Plugin plugin) {
		plugin.getLogger().info("Enabling " + plugin.getDescription().getName());
		try {
			((JavaPlugin) plugin).setEnabled(true);
		} catch (RuntimeException | LinkageError e) {
			plugin.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getName(), e);
			disablePlugin(plugin);
		}
	}

	@Override
	public void disablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) {
			plugin.getLogger().info("Disabling " + plugin.getDescription().getName());
			((JavaPlugin) plugin).setEnabled(false);
			handlers.removeIf(h -> h.plugin == plugin);
			server.unregister(plugin);
		}
	}
}
