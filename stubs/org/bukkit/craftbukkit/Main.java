// Stand-in for a 1.12-line Minecraft server (the host): its console, which also plays the players' part.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.milkbowl.vault.Vault;

import org.bukkit.craftbukkit.v1_12_R1.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.Location;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Starts a server in the working directory with the Vault stand-in (unless --no-vault) and the
 * plug-in named by the plugin.yml on the class path, then reads one line at a time:
 * <pre>
 * join NAME | quit NAME | wait TICKS | stop | /COMMAND LINE (as the server console)
 * NAME /COMMAND LINE | NAME chat TEXT | NAME click SLOT [LEFT|RIGHT|SHIFT_LEFT|SHIFT_RIGHT]
 * NAME sneak | NAME rightclick OTHER | NAME level N | NAME move | NAME op | NAME money AMOUNT
 * </pre>
 * After each line the work handed to other threads finishes and the tasks that are due run.
 */
public class Main {
	private final CraftServer server;
	private final Vault vault;

	public Main(PrintStream out, boolean withVault) throws ReflectiveOperationException, IOException {
		server = new CraftServer(out);
		vault = withVault ? (Vault) server.loadPlugin(new PluginDescriptionFile("Vault", Vault.class.getName())) : null;
		try (InputStream description = Main.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			server.loadPlugin(new PluginDescriptionFile(description));
		}
		server.enablePlugins();
		server.getScheduler().settle();
	}

	public CraftServer getServer() {
		return server;
	}

	/** Runs one console line; false once the server stops. */
	public boolean line(String line) {
		String[] words = line.trim().split(" ", 3);
		String rest = words.length > 2 ? words[2] : "";
		if (words[0].isEmpty()) {
			return true;
		}
		switch (words[0]) {
		case "join":
			server.join(words[1]);
			break;
		case "quit":
			server.quit(player(words[1]));
			break;
		case "wait":
			server.getScheduler().tick(Long.parseLong(words[1]));
			break;
		case "stop":
			List<Plugin> plugins = new ArrayList<>();
			server.getPluginManager().getPlugins().forEach(plugins::add);
			Collections.reverse(plugins);
			plugins.forEach(server.getPluginManager()::disablePlugin);
			return false;
		default:
			CraftPlayer p = player(words[0]);
			if (words[0].startsWith("/")) {
				server.dispatchCommand(server.getConsoleSender(), line.trim().substring(1));
			} else if (p == null) {
				server.print("No player " + words[0] + " is online");
			} else if (words.length > 1 && words[1].startsWith("/")) {
				p.performCommand(line.trim().substring(words[0].length() + 2));
			} else {
				act(p, words.length > 1 ? words[1] : "", rest);
			}
		}
		server.getScheduler().settle();
		return true;
	}

	private CraftPlayer player(String name) {
		return server.getPlayerExact(name);
	}

	private void act(CraftPlayer p, String action, String rest) {
		switch (action) {
		case "chat":
			server.chat(p, rest);
			break;
		case "click":
			String[] click = rest.split(" ");
			if (p.getOpenInventory() == null) {
				p.show("has no inventory open");
			} else {
				server.getPluginManager().callEvent(new InventoryClickEvent(p.getOpenInventory(), Integer.parseInt(click[0]),
						click.length > 1 ? ClickType.valueOf(click[1]) : ClickType.LEFT));
			}
			break;
		case "sneak":
			p.setSneaking(!p.isSneaking());
			p.show("sneaking: " + p.isSneaking());
			break;
		case "rightclick":
			CraftPlayer other = player(rest);
			server.getPluginManager().callEvent(new PlayerInteractEntityEvent(p, other, EquipmentSlot.HAND));
			server.getPluginManager().callEvent(new PlayerInteractEntityEvent(p, other, EquipmentSlot.OFF_HAND));
			break;
		case "level":
			server.getPluginManager().callEvent(new PlayerLevelChangeEvent(p, Integer.parseInt(rest)));
			p.setLevel(Integer.parseInt(rest));
			break;
		case "move":
			Location at = p.getLocation();
			p.setLocation(new Location(at.getX() + 1, at.getY(), at.getZ()));
			break;
		case "op":
			p.setOp(true);
			break;
		case "money":
			if (vault == null) {
				server.print("No economy");
			} else {
				vault.setBalance(p.getName(), Double.parseDouble(rest));
			}
			break;
		default:
			server.print("Unknown line; see the README for the console's lines");
		}
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		Main console = new Main(out, !Arrays.asList(args).contains("--no-vault"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && console.line(line);) {
		}
		System.exit(0);
	}
}
