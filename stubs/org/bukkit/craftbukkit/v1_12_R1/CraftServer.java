// Stand-in for a 1.12-line Minecraft server (the host): its implementation side, written from the plug-in's calls.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The server: plug-ins in plugins/ under the working directory, their commands and listeners, the
 * online players and the scheduler. Everything it shows, logs included, goes to one stream.
 */
public class CraftServer implements Server {
	private final PrintStream out;
	private final Logger logger = Logger.getLogger("Minecraft");
	private final CraftPluginManager pluginManager = new CraftPluginManager(this);
	private final CraftScheduler scheduler = new CraftScheduler(logger);
	private final CraftServicesManager servicesManager = new CraftServicesManager();
	private final CraftMessenger messenger = new CraftMessenger();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, CraftPlayer> players = Collections.synchronizedMap(new LinkedHashMap<>());
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			print("[CONSOLE] " + message);
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}
	};

	public CraftServer(PrintStream out) {
		this.out = out;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				String source = record.getLoggerName().startsWith("Minecraft.") ? "[" + record.getLoggerName().substring(10) + "] " : "";
				StringWriter trace = new StringWriter();
				if (record.getThrown() != null) {
					record.getThrown().printStackTrace(new PrintWriter(trace));
				}
				print("[" + record.getLevel() + "] " + source + new SimpleFormatter().formatMessage(record) + (trace.getBuffer().length() > 0 ? "\n" + trace : ""));
			}

			@Override
			public void flush() {
				out.flush();
			}

			@Override
			public void close() {
			}
		});
		Bukkit.setServer(this);
	}

	public void print(String line) {
		synchronized (out) {
			out.println(line);
		}
	}

	/** Creates the plug-in's main class and registers it and its commands; it is not enabled yet. */
	public Plugin loadPlugin(PluginDescriptionFile description) throws ReflectiveOperationException {
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File("plugins", description.getName()));
		pluginManager.addPlugin(plugin);
		for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
			Map<String, Object> settings = entry.getValue() == null ? Collections.emptyMap() : entry.getValue();
			PluginCommand command = new PluginCommand(entry.getKey(), plugin, (String) settings.get("usage"));
			commands.put(entry.getKey().toLowerCase(), command);
			Object aliases = settings.get("aliases");
			for (Object alias : aliases instanceof List ? (List<?>) aliases : aliases == null ? Collections.emptyList() : Arrays.asList(aliases)) {
				commands.putIfAbsent(alias.toString().toLowerCase(), command);
			}
		}
		return plugin;
	}

	/** Enables the loaded plug-ins in the order they were loaded. */
	public void enablePlugins() {
		for (Plugin plugin : pluginManager.getPlugins()) {
			pluginManager.enablePlugin(plugin);
		}
	}

	void unregister(Plugin plugin) {
		commands.values().removeIf(c -> c.getPlugin() == plugin);
		servicesManager.unregisterAll(plugin);
		messenger.unregisterAll(plugin);
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = getPluginCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public CraftPlayer join(String name) {
		CraftPlayer player = new CraftPlayer(this, name);
		players.put(name, player);
		print(name + " joined the game");
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(Player player) {
		// No PlayerQuitEvent is fired in this stub, unlike the real server, which calls one for
		// listeners when a player leaves.
		players.remove(player.getName());
		print(player.getName() + " left the game");
	}

	/** The line goes to every player unless a listener cancels it. */
	public void chat(Player player, String message) {
		// This stub's event has no recipient set or format, and every online player gets the line;
		// the real server sends it only to the event's recipients, in the event's format.
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			String line = "<" + player.getName() + "> " + message;
			logger.info(line);
			for (CraftPlayer p : players.values().toArray(new CraftPlayer[0])) {
				p.sendMessage(line);
			}
		}
	}

	@Override
	public CraftPlayer getPlayerExact(String name) {
		synchronized (players) {
			for (CraftPlayer player : players.values()) {
				if (player.getName().equalsIgnoreCase(name)) {
					return player;
				}
			}
		}
		return null;
	}

	@Override
	public Player getPlayer(String name) {
		Player exact = getPlayerExact(name);
		if (exact != null) {
			return exact;
		}
		synchronized (players) {
			// The first player in join order whose name starts with the prefix wins here, unlike
			// Bukkit, which picks the match whose name is closest in length.
			for (CraftPlayer player : players.values()) {
				if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
					return player;
				}
			}
		}
		return null;
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		// The owner argument is ignored in this stub, whereas Bukkit keeps it as the inventory's
		// holder.
		return new CraftInventory(size, title);
	}

	@Override
	public CraftPluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public CraftScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public CraftServicesManager getServicesManager() {
		return servicesManager;
	}

	@Override
	public CraftMessenger getMessenger() {
		return messenger;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}
}
