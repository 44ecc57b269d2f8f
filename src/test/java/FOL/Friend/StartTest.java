/*
 * Boots the server once with Vault and the default config, keeps the start log, then checks what
 * enabling leaves behind. That covers the files copied out, the registered commands, the hooked
 * economy, the version read, the BungeeCord channel and the friend manager. It also drives player
 * actions to show each listener responds. The second test changes the language in the shared
 * config in memory only, which affects any test run after it.
 */
package FOL.Friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.plugin.Plugin;
import org.junit.BeforeClass;
import org.junit.Test;

import FOL.Friend.Main.FOLFriends;
import FOL.Friend.Versions.NMSUtil;

public class StartTest extends ServerTest {
	private static String log;

	@BeforeClass
	public static void startServer() throws Exception {
		log = start(true, null);
	}

	@Test
	public void startWritesFilesRegistersAndHooksTheEconomy() {
		assertTrue(log, log.contains("[FOLFriends] [Vault] - Ecomomy API was loading successful!!"));
		// All three language files are copied out at start, not only the selected one.
		for (String file : new String[] {"config.yml", "Message/en.yml", "Message/tw.yml", "Message/cn.yml"}) {
			assertTrue(file, new File("plugins/FOLFriends/" + file).isFile());
		}
		assertEquals("en", file("config.yml").getString("FOLFriends.language"));
		assertEquals("§c you are not player!!", file("Message/en.yml").getString("Friend.Command.ERROR"));

		CraftServer server = console.getServer();
		Plugin plugin = server.getPluginManager().getPlugin("FOLFriends");
		assertTrue(plugin.isEnabled());
		for (String command : new String[] {"FOLFriend", "FriendGUI", "RemoveGUI", "applyGUI", "Mailgui"}) {
			assertNotNull(command, ((FOLFriends) plugin).getCommand(command));
		}
		// The economy field holds the same provider that is registered with the services manager.
		assertEquals(server.getServicesManager().getRegistration(Economy.class).getProvider(), FOLFriends.econ);
		// The fourth dot-separated part of the server class's package,
		// org.bukkit.craftbukkit.v1_12_R1, is v1_12_R1.
		assertEquals("v1_12_R1", NMSUtil.version);
		assertTrue(server.getMessenger().isOutgoingChannelRegistered(plugin, "BungeeCord"));
		assertNotNull(((FOLFriends) plugin).FriendManager);

		// the four listeners: join, chat, sneak right-click and menu clicks
		String out = run("join Alice", "join Bob", "Alice level 7", "Alice chat hello all", "Alice sneak", "Alice rightclick Bob",
				"Alice /FOLFriend GUI", "Alice click 8");
		assertEquals(7, file("Friends.yml").getInt("players.Alice.LV"));
		assertTrue(out, out.contains("[Bob] <Alice> hello all"));
		assertTrue(out, out.contains("/FOLFriend invite Bob"));
		// Clicking slot 8 of the main menu closes it and is the last thing printed.
		assertTrue(out, out.endsWith("[Alice] closes the inventory\n"));
		assertEquals(server, Bukkit.getServer());
	}

	@Test
	public void twLanguageFileHasTheInviteMessages() {
		((FOLFriends) Bukkit.getPluginManager().getPlugin("FOLFriends")).getConfig().set("FOLFriends.language", "tw");
		// No reload runs between the setting and the commands, yet the replies already come from
		// the tw file.
		assertEquals("[Tom] §6用法: /FOLFriend invite <player> §7- 查無玩家，請在試一遍\n[Tom] §7 該玩家不在線上!!\n",
				run("join Tom", "Tom /FOLFriend invite", "Tom /FOLFriend invite Nobody").replace("Tom joined the game\n", ""));
	}
}
