/*
 * Boots one server with Vault and the plug-in's own default config, with SQL off, so friends live
 * in Friends.yml. Each test drives players through console lines, then checks the printed output
 * and the file read fresh from disk. All tests share that server and file, so each test joins
 * players under names no other test uses. The helpers check substrings of the output, make two
 * players friends through a real invite and accept, and fetch an online player.
 */
package FOL.Friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftPlayer;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.junit.BeforeClass;
import org.junit.Test;

import FOL.Friend.Command.FriendCommand;
import FOL.Friend.Main.FOLFriends;
import FOL.Friend.Message.FriendsYML;

/** The jobs in the default storage, Friends.yml, as players do them from the console. */
public class FriendsYmlTest extends ServerTest {
	/**
	 * Kept so tests can read and change the live config and the friend manager.
	 */
	private static FOLFriends plugin;

	@BeforeClass
	public static void startServer() throws Exception {
		// A null config means no config.yml is written, so the plug-in writes its default one.
		start(true, null);
		plugin = (FOLFriends) Bukkit.getPluginManager().getPlugin("FOLFriends");
	}

	/**
	 * The failure message carries the whole output, so a missing line shows what was printed
	 * instead.
	 */
	private static void has(String out, String... lines) {
		for (String line : lines) {
			assertTrue(line + " in:\n" + out, out.contains(line));
		}
	}

	/**
	 * Both players must be online, because invite refuses a player who is not.
	 */
	private static void befriend(String a, String b) {
		run("join " + a, "join " + b, a + " /FOLFriend invite " + b, b + " /FOLFriend accept " + a);
	}

	private static CraftPlayer player(String name) {
		return console.getServer().getPlayerExact(name);
	}

	@Test
	public void helpUsageAndConsoleRefusal() {
		// A bare command prints the help block; each subcommand without its argument prints its
		// own usage line.
		String out = run("join Hal", "Hal /FOLFriend", "Hal /FOLFriend invite", "Hal /FOLFriend deny", "Hal /FOLFriend accept",
				"Hal /FOLFriend remove", "Hal /FOLFriend mail", "Hal /FOLFriend gift");
		has(out, "[Hal] §7----§6FOLFriend§7----\n[Hal] §6/FOLFriend invite <player> §7- To send a friend request to a player\n"
				+ "[Hal] §6/FOLFriend accept <player> §7- To accept a friend request\n",
				"[Hal] §6/FOLFriend reload §7- Reload the plugin!\n[Hal] §7----§6FOLFriend§7----",
				"[Hal] §6Usage: /FOLFriend invite <player>", "[Hal] §6Usage: /FOLFriend deny <player>",
				"[Hal] §6Usage: /FOLFriend accept <player>", "[Hal] §6Usage: /FOLFriend remove <player>",
				"[Hal] §6Usage: /FOLFriend mail <player> <message>", "[Hal] §6Usage: /FOLFriend gift <player>");
		// Only a player may send the command, so the console gets this refusal and nothing else.
		assertEquals("[CONSOLE] §c you are not player!!\n", run("/FOLFriend invite Hal"));
	}

	@Test
	public void invite() {
		String out = run("join Ann", "join Ben", "Ann /FOLFriend invite Ben");
		has(out, "[Ben] {\"text\":\"\",\"extra\":[{\"text\":\"§6Ann Want to be friends with you\\n\"}",
				"\"value\":\"/FOLFriend accept Ann\"", "\"value\":\"/FOLFriend deny Ann\"", "[Ben] hears ENTITY_VILLAGER_YES",
				"[Ann] §aInvite confirm success!!");
		// A request is stored under the invitee's apply list, not under the inviter.
		assertEquals(Collections.singletonList("Ann"), file("Friends.yml").getStringList("players.Ben.apply"));
		// The checks run in order: a repeat invite, then self, then an offline name, and after
		// acceptance the "already friends" reply.
		assertEquals("[Ann] §7Friend request already sent!\n", run("Ann /FOLFriend invite Ben"));
		assertEquals("[Ann] §7 You can't invite yourself\n", run("Ann /FOLFriend invite Ann"));
		assertEquals("[Ann] §7 The Player is not Online!!\n", run("Ann /FOLFriend invite Nobody"));
		run("Ben /FOLFriend accept Ann");
		assertEquals("[Ann] §7 you are friends!!\n", run("Ann /FOLFriend invite Ben"));
	}

	@Test
	public void acceptAndDeny() {
		// Two players ask the same one, so accepting one request must leave the other pending.
		String out = run("join Cat", "join Dan", "join Eve", "Cat /FOLFriend invite Dan", "Eve /FOLFriend invite Dan",
				"Dan /FOLFriend accept Cat");
		has(out, "[Cat] §aDan become friends with you", "[Dan] §aCat become friends with you", "[Cat] hears ENTITY_VILLAGER_YES");
		YamlConfiguration friends = file("Friends.yml");
		assertEquals(Collections.singletonList("Cat"), friends.getStringList("players.Dan.friends"));
		assertEquals(Collections.singletonList("Dan"), friends.getStringList("players.Cat.friends"));
		assertEquals(Collections.singletonList("Eve"), friends.getStringList("players.Dan.apply"));
		assertEquals("[Dan] §7The player has not sent you a request\n", run("Dan /FOLFriend accept Cat"));

		// Deny removes the request, tells the inviter and plays the "no" sound to them.
		has(run("Dan /FOLFriend deny Eve"), "[Eve] §cDan denied your invite!!", "[Eve] hears ENTITY_VILLAGER_NO");
		assertEquals(Collections.emptyList(), file("Friends.yml").getStringList("players.Dan.apply"));
		assertEquals("[Dan] §7The player has not sent you a request\n", run("Dan /FOLFriend deny Eve"));
	}

	@Test
	public void acceptRefusedWhenTheListIsFull() {
		run("join Fay", "join Fox", "Fox /FOLFriend invite Fay");
		String[] many = new String[54];
		Arrays.fill(many, "Someone");
		// Written into the in-memory config and not to disk, so the plug-in sees 54 friends at
		// once without a reload, and 54 is enough for accept to refuse.
		FriendsYML.getFriends().set("players.Fay.friends", Arrays.asList(many));
		assertEquals("[Fay] §7friends is full!!\n", run("Fay /FOLFriend accept Fox"));
	}

	@Test
	public void remove() {
		befriend("Gus", "Gil");
		String out = run("Gus /FOLFriend remove Gil");
		has(out, "[Gus] §7Unfriended Gil", "[Gil] §7Gus Unfriends with you");
		assertEquals(Collections.emptyList(), file("Friends.yml").getStringList("players.Gus.friends"));
		assertEquals(Collections.emptyList(), file("Friends.yml").getStringList("players.Gil.friends"));
		assertEquals("[Gus] §7The player is not your friends \n", run("Gus /FOLFriend remove Gil"));
		// requests both ways, both accepted: each is listed once, so one remove ends it
		run("Gil /FOLFriend invite Gus", "Gus /FOLFriend invite Gil", "Gus /FOLFriend accept Gil", "Gil /FOLFriend accept Gus");
		assertEquals(Collections.singletonList("Gil"), file("Friends.yml").getStringList("players.Gus.friends"));
		run("Gus /FOLFriend remove Gil");
		assertEquals(Collections.emptyList(), file("Friends.yml").getStringList("players.Gil.friends"));
	}

	@Test
	public void mailAndMailMenu() {
		befriend("Ida", "Ivo");
		// Mail to an online friend only prints a notice to the recipient; the sender sees nothing.
		String out = run("Ida /FOLFriend mail Ivo hi there");
		assertEquals("[Ivo] §eYou have a mail!!\n", out);
		YamlConfiguration friends = file("Friends.yml");
		assertEquals(Collections.singletonList("Ida"), friends.getStringList("players.Ivo.maillist"));
		String mail = friends.getStringList("players.Ivo.mail.Ida").get(0);
		// Each mail is stored as the text, then " - [dd/dd/dd - hh:mm:ss] " with a trailing space,
		// under the sender's name.
		assertTrue(mail, mail.matches("hi there - \\[\\d\\d/\\d\\d/\\d\\d - \\d\\d:\\d\\d:\\d\\d\\] "));
		// The join line is stripped so that only the refusal for mailing a non-friend is compared.
		assertEquals("[Ida] §7The player is not your friends \n", run("join Ike", "Ida /FOLFriend mail Ike hello").replace("Ike joined the game\n", ""));

		out = run("Ivo /Mailgui");
		// The slot shows the sender's head, with the stored mail line as lore.
		has(out, "[Ivo] opens \"§6Mail\" (54 slots)\n[Ivo]   0: SKULL_ITEM:3 \"§fIda\" (head of Ida) | " + mail + " | §c[Shift+LEFT] Remove this Mail\n");
		// Shift-left deletes that sender's mail and the maillist entry, then reopens the main
		// menu.
		has(run("Ivo click 0 SHIFT_LEFT"), "[Ivo] closes the inventory\n[Ivo] opens \"§2Friend\"");
		assertEquals(null, file("Friends.yml").get("players.Ivo.mail.Ida"));
		assertEquals(Collections.emptyList(), file("Friends.yml").getStringList("players.Ivo.maillist"));
	}

	@Test
	public void joinRecordsTheLevelAndTellsOfMail() {
		befriend("Jay", "Jim");
		// The level is set while online and read after quitting; the mail arrives while the
		// recipient is offline.
		run("Jim level 4", "quit Jim", "Jay /FOLFriend mail Jim see you");
		assertEquals(4, file("Friends.yml").getInt("players.Jim.LV"));
		String out = run("join Jim");
		has(out, "[Jim] {\"text\":\"\",\"extra\":[{\"text\":\"§eYou have a mail!!\"},{\"text\":\"§7[Click me]\"",
				"\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/MailGUI\"}");
		// After rejoining, LV reads 0, so the join overwrote the stored 4 with the level the
		// player has now.
		assertEquals(0, file("Friends.yml").getInt("players.Jim.LV"));
		// A player with no mail gets no notice on joining.
		assertFalse(run("Jay level 1", "quit Jay", "join Jay").contains("mail"));
	}

	@Test
	public void requestList() {
		// The second requester quits, so the menu must show one online and one offline entry.
		run("join Kim", "join Kai", "join Kit", "Kai /FOLFriend invite Kim", "Kit /FOLFriend invite Kim", "quit Kit");
		// The entries appear in the order the requests were made.
		assertEquals("[Kim] ==========\n[Kim] §6Apply list\n[Kim] - Kai\n[Kim] - Kit\n[Kim] ==========\n", run("Kim /FOLFriend apply"));
		String out = run("Kim /applyGUI");
		has(out, "[Kim] opens \"§6Friend apply \" (54 slots)",
				"[Kim]   0: SKULL_ITEM:3 \"§fKai\" (head of Kai) | §6Status: §a(Online) | §fLV:0 | §a[Shift+RIGHT] add this friends | §c[Shift+LEFT] deny this player invite",
				"[Kim]   1: SKULL_ITEM:3 \"§fKit\" (head of Kit) | §6Status: §c(Offline) | §fLV:0");
		// Shift-right on slot 0 accepts that request, then opens the main menu.
		has(run("Kim click 0 SHIFT_RIGHT"), "[Kai] §aKim become friends with you", "[Kim] opens \"§2Friend\"");
		assertEquals(Collections.singletonList("Kai"), file("Friends.yml").getStringList("players.Kim.friends"));
		// After the accept, only the second request is left, so it now sits in slot 0 and
		// shift-left denies it, which empties the list.
		run("Kim /applyGUI", "Kim click 0 SHIFT_LEFT");
		assertEquals(Collections.emptyList(), file("Friends.yml").getStringList("players.Kim.apply"));
	}

	@Test
	public void reloadNeedsThePermission() throws Exception {
		run("join Lou");
		YamlConfiguration friends = file("Friends.yml");
		// A request is written straight to the file, so only a reload can make it visible to the
		// plug-in.
		friends.set("players.Lou.apply", Collections.singletonList("Lyn"));
		friends.save(new File("plugins/FOLFriends/Friends.yml"));
		File config = new File("plugins/FOLFriends/config.yml");
		byte[] saved = Files.readAllBytes(config.toPath());
		Files.write(config.toPath(), "Vault:\n  TP: 7\n".getBytes(StandardCharsets.UTF_8));
		// Without the permission the command prints nothing and the config keeps the default TP of
		// 100.
		assertEquals("", run("Lou /FOLFriend reload"));
		assertEquals(100, plugin.getConfig().getInt("Vault.TP"));
		assertEquals("[Lou] §aFOLFriend reload complete!!\n", run("Lou op", "Lou /FOLFriend reload"));
		assertEquals(7, plugin.getConfig().getInt("Vault.TP"));
		// The request written to disk earlier now shows, so reload also rereads Friends.yml.
		has(run("Lou /FOLFriend apply"), "[Lou] - Lyn");
		// The original config is restored and reloaded, because later tests share this server.
		Files.write(config.toPath(), saved);
		plugin.reloadConfig();
	}

	@Test
	public void mainMenu() {
		run("join Max");
		// The main menu has 9 slots; slots 0 to 3 open the four 54-slot menus.
		String menu = run("Max /FOLFriend GUI");
		has(menu, "[Max] opens \"§2Friend\" (9 slots)\n[Max]   0: SKULL_ITEM:3 \"§eFriend List\" | §echeck friends\n"
				+ "[Max]   1: SKULL_ITEM:4 \"§6Friend apply \"", "[Max]   2: SKULL_ITEM \"§6Remove Friends\"", "[Max]   3: PAPER \"§6Mail\"",
				"[Max]   8: COAL_BLOCK \"§6Leave\" | §6Click to leave\n");
		String[] titles = {"§eFriend List", "§6Friend apply ", "§6Remove Friends", "§6Mail"};
		for (int slot = 0; slot < 4; slot++) {
			has(run("Max /FOLFriend GUI", "Max click " + slot), "[Max] opens \"" + titles[slot] + "\" (54 slots)");
		}
		// The output repeats the menu, so cutting its length leaves only what the click did.
		assertEquals("[Max] closes the inventory\n", run("Max /FOLFriend GUI", "Max click 8").substring(menu.length()));
		// A click outside the inventory closes it, just like the Leave slot.
		assertEquals("[Max] closes the inventory\n", run("Max /FOLFriend GUI", "Max click -999").substring(menu.length()));
	}

	@Test
	public void giftMenu() {
		befriend("Ned", "Nia");
		// The chooser lists the named friend, and the static giftName keeps that name after the
		// command ends.
		String out = run("Ned /FOLFriend gift Nia");
		assertEquals("[Ned] opens \"§6Please choose who you want to give a gift to?\" (54 slots)\n"
				+ "[Ned]   0: SKULL_ITEM:3  (head of Nia) | §7Click me to choose\n", out);
		assertTrue(FriendCommand.giftName.contains("Nia"));
		InventoryClickEvent click = new InventoryClickEvent(player("Ned").getOpenInventory(), 0, ClickType.LEFT);
		Bukkit.getPluginManager().callEvent(click);
		// Clicks in the chooser are cancelled, so its item cannot be taken.
		assertTrue(click.isCancelled());
		assertEquals("[Ned] §7The player is not your friends \n", run("Ned /FOLFriend gift Nobody"));
	}

	@Test
	public void friendListAndTeleport() {
		befriend("Oli", "Ola");
		// The slot order follows the friends list, so the first friend, who is online at level 3,
		// is slot 0, and the offline one is slot 1.
		run("join Oz", "Oz /FOLFriend invite Oli", "Oli /FOLFriend accept Oz", "quit Oz", "Ola level 3");
		String out = run("Oli /FriendGUI");
		has(out, "[Oli] opens \"§eFriend List\" (54 slots)\n",
				"[Oli]   0: SKULL_ITEM:3 \"§fOla\" (head of Ola) | §6Status: §a(Online) | §fLV:3 | §a[LEFT CLICK] to teleport this friends\n",
				"[Oli]   1: SKULL_ITEM:3 \"§fOz\" (head of Oz) | §6Status: §c(Offline) | §fLV:0");
		// Clicking an offline friend only prints a notice.
		assertEquals("[Oli] §7Friend is not Online\n", run("Oli /FriendGUI", "Oli click 1").substring(out.length()));

		run("Oli money 50", "Oli /FriendGUI");
		// The click closes the menu and announces the teleport; nothing else happens until the
		// delay runs out.
		assertEquals("[Oli] closes the inventory\n[Oli] §6Teleport...\n", run("Oli click 0"));
		// After 100 ticks, a balance of 50 is below the default fee of 100, so the teleport is
		// refused.
		assertEquals("[Oli] §cNot enough money to teleport \n", run("wait 100"));

		run("Oli money 150", "Oli /FriendGUI", "Oli click 0", "Oli move");
		// Moving during the wait cancels the teleport when it would fire.
		assertEquals("[Oli] §7Teleport failed, you can not move when you teleporting!!\n", run("wait 100"));
		run("Oli /FriendGUI", "Oli click 0");
		// At 99 ticks nothing has happened yet; the 100th tick charges the fee and teleports, and
		// 150 - 100 leaves the balance of 50.
		assertEquals("", run("wait 99"));
		assertEquals("[Oli] §6Teleport paid: 100 coins\n[Oli] teleported to Ola at 0.5, 64.0, 0.5\n", run("wait 1"));
		assertEquals(50, FOLFriends.econ.getBalance(player("Oli")), 0);
	}

	@Test
	public void removeMenu() {
		befriend("Pam", "Pat");
		run("Pat level 2");
		// The remove menu shows only the level and the remove hint, with no online status.
		has(run("Pam /RemoveGUI"), "[Pam] opens \"§6Remove Friends\" (54 slots)\n"
				+ "[Pam]   0: SKULL_ITEM:3 \"§fPat\" (head of Pat) | §fLV:2 | §c[Shift+LEFT] remove this friends\n");
		String out = run("Pam click 0 SHIFT_LEFT");
		// Shift-left does not remove anyone; it closes the menu and sends a prompt that runs
		// either the remove command or /removegui again.
		has(out, "[Pam] closes the inventory\n[Pam] {\"text\":\"\",\"extra\":[{\"text\":\"§7determine delete this player?\"}",
				"\"value\":\"/FOLFriend remove Pat\"", "\"value\":\"/removegui\"");
	}

	@Test
	public void friendChat() {
		befriend("Quin", "Quoc");
		// A chat line that starts with a friend's name goes to that friend, to the sender and to
		// the log, and not to any other player.
		String out = run("join Qiu", "Quin chat Quoc hello there");
		has(out, "[Quoc] §a[Friend Channels]§eQuin:§f hello there", "[Quin] §a[Friend Channels]§eQuin:§f hello there",
				"[INFO] §a[Friend Channels]§eQuin:§f hello there");
		assertFalse(out, out.contains("[Qiu]"));
		// If that friend is offline, the sender gets a notice and the message is not sent.
		assertEquals("[Quin] §7Friend is not Online\n", run("quit Quoc", "Quin chat Quoc hello").replace("Quoc left the game\n", ""));
		// A first word that names no friend leaves the message as ordinary public chat.
		has(run("Quin chat hello all"), "[Qiu] <Quin> hello all");
	}

	@Test
	public void sneakRightClickOffersAnInvite() {
		run("join Rex", "join Roy");
		// A right-click without sneaking does nothing.
		assertEquals("", run("Rex rightclick Roy"));
		String out = run("Rex sneak", "Rex rightclick Roy");
		has(out, "[Rex] {\"text\":\"\",\"extra\":[{\"text\":\"§aI want to be friends with Roy\\n\"}", "\"value\":\"/FOLFriend invite Roy\"");
		// Counting the splits proves the invite link appears exactly once.
		assertEquals(1, out.split("FOLFriend invite Roy").length - 1);
		// Everything up to the invite's success line is dropped, leaving only the right-click's
		// reply.
		assertEquals("[Rex] §7Friend request already sent!\n", run("Rex /FOLFriend invite Roy", "Rex rightclick Roy").replaceAll("(?s).*success!!\n", ""));
		// With the setting off, sneak right-clicks are ignored; it is switched back on because the
		// server is shared.
		plugin.getConfig().set("FOLFriends.Shift-RightClick", false);
		assertEquals("", run("Rex rightclick Roy"));
		plugin.getConfig().set("FOLFriends.Shift-RightClick", true);
	}

	@Test
	public void getAllFriendListsTheFriends() {
		befriend("Sam", "Sue");
		run("join Sid", "Sid /FOLFriend invite Sam", "Sam /FOLFriend accept Sid");
		// Friends come back in the order they were added.
		assertEquals(Arrays.asList("Sue", "Sid"), plugin.FriendManager.getAllFriend(player("Sam")));
	}
}
