/*
 * Starts the server without an economy; the plug-in logs a severe Vault message and disables
 * itself, so its commands become unknown to players.
 */
package FOL.Friend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.Bukkit;
import org.junit.Test;

public class NoVaultTest extends ServerTest {

	@Test
	public void withoutAnEconomyThePluginDisablesItself() throws Exception {
		String log = start(false, null);
		assertTrue(log, log.contains("[SEVERE] [FOLFriends] [Vault] - not found any economy, please go to download"));
		assertFalse(Bukkit.getPluginManager().getPlugin("FOLFriends").isEnabled());
		String out = run("join Alice", "Alice /FOLFriend", "Alice /FriendGUI");
		assertTrue(out, out.endsWith("[Alice] Unknown command. Type \"/help\" for help.\n[Alice] Unknown command. Type \"/help\" for help.\n"));
	}
}
