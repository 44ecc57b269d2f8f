/*
 * Drops the folfriends database over a direct connection, then boots the server with MySQL on and
 * the economy off. It then keeps its own connection to the new schema. Tests drive players with
 * console lines and read or write rows themselves. query flattens every column of every row into
 * one list, names parses a YAML list column, and set changes one row. closed and noneLeftOpen
 * compare the server's connection count before and after the lines run. All tests share one
 * database, so each uses player names no other test uses.
 */
package FOL.Friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.BeforeClass;
import org.junit.Test;

import FOL.Friend.Main.FOLFriends;

/** SQL.MySQL true against the MariaDB on localhost:3306 (user folfriends); the database is dropped first. */
public class MySQLTest extends ServerTest {
	/**
	 * No schema in the URL, so the drop can run when the database is missing.
	 */
	private static final String URL = "jdbc:mysql://localhost:3306/";
	private static String startLog;
	private static Connection db;

	@BeforeClass
	public static void startWithMySQL() throws Exception {
		try (Connection c = DriverManager.getConnection(URL + "?useSSL=false", "folfriends", "folfriends")) {
			c.createStatement().executeUpdate("DROP DATABASE IF EXISTS folfriends");
		}
		// MySQL is on and the economy is off, so the start needs neither Vault nor Friends.yml.
		startLog = start(true, "FOLFriends:\n  language: en\n  tp-Player: true\n  Shift-RightClick: true\n"
				+ "Vault:\n  EconomyUse: false\n"
				+ "SQL:\n  MySQL: true\n  Host: localhost\n  port: 3306\n  User: folfriends\n  Password: folfriends\n");
		// Opened only after the start, because the plug-in creates the database during the start.
		db = DriverManager.getConnection(URL + "folfriends?useSSL=false&characterEncoding=UTF-8", "folfriends", "folfriends");
	}

	/**
	 * The values come row by row: two rows of two columns give four strings in the order row 1 col
	 * 1, row 1 col 2, row 2 col 1, row 2 col 2.
	 */
	private static List<String> query(String sql, String... params) throws Exception {
		PreparedStatement ps = db.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			ps.setString(i + 1, params[i]);
		}
		List<String> values = new ArrayList<>();
		try (ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
					values.add(rs.getString(c));
				}
			}
		}
		return values;
	}

	/** The names under "i" in the player's FriendsList or Apply column. */
	private static List<String> names(String player, String column) throws Exception {
		YamlConfiguration yaml = new YamlConfiguration();
		// Takes the first row's value, so a player with no row fails with an index error.
		yaml.loadFromString(query("SELECT " + column + " FROM FOLFRIENDS WHERE PlayerName = ?", player).get(0));
		return yaml.getStringList("i");
	}

	private static void set(String player, String column, Object value) throws Exception {
		PreparedStatement ps = db.prepareStatement("UPDATE FOLFRIENDS SET " + column + " = ? WHERE PlayerName = ?");
		ps.setObject(1, value);
		ps.setString(2, player);
		// Exactly one row must change, so a set on a player with no row fails at once.
		assertEquals(1, ps.executeUpdate());
	}

	private static int connections() throws Exception {
		// The status comes back as one row of name and value, so index 1 is the count, which
		// includes this test's own connection.
		return Integer.parseInt(query("SHOW STATUS LIKE 'Threads_connected'").get(1));
	}

	/** Gives closed connections a moment to end, then checks that no more are open than before. */
	private static void noneLeftOpen(int before, String out) throws Exception {
		// It tries up to 50 times, 20 ms apart, so a closing connection gets about a second to
		// end.
		for (int i = 0; i < 50 && connections() > before; i++) {
			Thread.sleep(20);
		}
		assertTrue(out, connections() <= before);
	}

	/** Runs the lines and checks that they leave no database connection open. */
	private static String closed(String... lines) throws Exception {
		int before = connections();
		String out = run(lines);
		noneLeftOpen(before, out);
		return out;
	}

	private static void befriend(String a, String b) throws Exception {
		set(a, "FriendsList", "i:\n- " + b + "\n");
		set(b, "FriendsList", "i:\n- " + a + "\n");
	}

	@Test
	public void startCreatesTheDatabaseAndTheFOLFRIENDSTable() throws Exception {
		// The table name must be upper-case FOLFRIENDS; on a server with case-sensitive names, a
		// mixed-case table would be a different one.
		assertTrue(startLog, startLog.contains("[INFO] [FOLFriends] [SQL] database folfriends is ready"));
		List<String> tables = query("SHOW TABLES");
		assertTrue(tables.toString(), tables.contains("FOLFRIENDS"));
		assertFalse(tables.toString(), tables.contains("FOLFriends"));
	}

	@Test
	public void joinCreatesTheRowAndTheLowerCasedMailTable() throws Exception {
		String out = run("join Jill");
		assertTrue(out, out.contains("[INFO] [FOLFriends] Jill's table create successful!"));
		// A new row holds the UUID, the name, two empty list columns and LEVEL 0.
		assertEquals(Arrays.asList(console.getServer().getPlayerExact("Jill").getUniqueId().toString(), "Jill", "", "", "0"),
				query("SELECT UUID, PlayerName, FriendsList, Apply, LEVEL FROM FOLFRIENDS WHERE PlayerName = ?", "Jill"));
		List<String> tables = query("SHOW TABLES");
		// Each player also gets a mail table named after them in lower case.
		assertTrue(tables.toString(), tables.contains("jill"));
		assertFalse(tables.toString(), tables.contains("Jill"));
		// A second join must not create the row or the table again.
		out = run("quit Jill", "join Jill");
		assertFalse(out, out.contains("creating") || out.contains("Exception"));
		// the database refusing the login: only SQL.con's warning
		FOLFriends plugin = (FOLFriends) Bukkit.getPluginManager().getPlugin("FOLFriends");
		// The right password is put back straight after the join, because later tests must
		// connect.
		plugin.getConfig().set("SQL.Password", "wrong");
		out = run("join Joe");
		plugin.getConfig().set("SQL.Password", "folfriends");
		assertTrue(out, out.contains("[WARNING] [FOLFriends] Exception :"));
		// The failed login must not escape the join listener as an event error.
		assertFalse(out, out.contains("Could not pass event"));
	}

	@Test
	public void inviteStoresTheRequestAndOffersIt() throws Exception {
		String out = run("join Ann", "join Ben", "Ann /FOLFriend invite Ben");
		assertEquals(Arrays.asList("Ann"), names("Ben", "Apply"));
		assertTrue(out, out.contains("[Ben] {") && out.contains("\"value\":\"/FOLFriend accept Ann\""));
		assertTrue(out, out.contains("[Ann] §aInvite confirm success!!"));
		// Ben was asked by Ann, so his own invite is turned down
		out = closed("Ben /FOLFriend invite Ann");
		assertEquals("[Ben] §7The player has applied!!\n", out);
		// The refused invite stores nothing, and the inviter's Apply stays an empty string.
		assertEquals("", query("SELECT Apply FROM FOLFRIENDS WHERE PlayerName = ?", "Ann").get(0));
		// a friend whose name holds the invited name is no reason to refuse
		run("join Bo");
		set("Ann", "FriendsList", "i:\n- Bob\n");
		closed("Ann /FOLFriend invite Bo");
		assertEquals(Arrays.asList("Ann"), names("Bo", "Apply"));
	}

	@Test
	public void acceptMakesBothFriends() throws Exception {
		run("join Cid", "join Dan");
		set("Dan", "Apply", "i:\n- Cid\n");
		// The request is written directly, so only accept's own work is tested.
		String out = run("Dan /FOLFriend accept Cid");
		assertEquals(Arrays.asList("Dan"), names("Cid", "FriendsList"));
		assertEquals(Arrays.asList("Cid"), names("Dan", "FriendsList"));
		assertEquals(Arrays.asList(), names("Dan", "Apply"));
		assertTrue(out, out.contains("[Cid] §aDan become friends with you"));
		assertTrue(out, out.contains("[Dan] §aCid become friends with you"));
	}

	@Test
	public void denyDropsTheRequest() throws Exception {
		run("join Eve", "join Fay");
		set("Fay", "Apply", "i:\n- Eve\n");
		String out = run("Fay /FOLFriend deny Eve");
		assertEquals(Arrays.asList(), names("Fay", "Apply"));
		assertTrue(out, out.contains("[Eve] §cFay denied your invite!!"));
	}

	@Test
	public void removeUnfriendsBoth() throws Exception {
		run("join Gus", "join Hal");
		befriend("Gus", "Hal");
		String out = run("Gus /FOLFriend remove Hal");
		assertEquals(Arrays.asList(), names("Gus", "FriendsList"));
		assertEquals(Arrays.asList(), names("Hal", "FriendsList"));
		assertTrue(out, out.contains("[Gus] §7Unfriended Hal"));
		assertTrue(out, out.contains("[Hal] §7Gus Unfriends with you"));
	}

	@Test
	public void mailGoesToTheRecipientsTable() throws Exception {
		run("join Ivy", "join Jay");
		befriend("Ivy", "Jay");
		String out = run("Ivy /FOLFriend mail Jay see you soon");
		// The recipient's mail table gets one row: the sender and the mail text.
		List<String> row = query("SELECT Sender, Mail FROM jay");
		assertEquals("Ivy", row.get(0));
		// Stored text ends with " ,", which separates entries within one Mail value.
		assertTrue(row.get(1), row.get(1).matches("see you soon - \\[\\d\\d/\\d\\d/\\d\\d - \\d\\d:\\d\\d:\\d\\d\\] ,"));
		assertEquals(2, row.size());
		assertTrue(out, out.contains("[Jay] §eYou have a mail!!"));
	}

	@Test
	public void applyListsTheApplyColumn() throws Exception {
		run("join Kim");
		set("Kim", "Apply", "i:\n- Lee\n- Max\n");
		assertEquals("[Kim] ==========\n[Kim] §6Apply list\n[Kim] - Lee\n[Kim] - Max\n[Kim] ==========\n", closed("Kim /FOLFriend apply"));
	}

	@Test
	public void theFourMenusListFromTheDatabase() throws Exception {
		run("join Ned", "join Oli");
		befriend("Ned", "Oli");
		set("Ned", "Apply", "i:\n- Oli\n");
		set("Oli", "LEVEL", 12);
		// The value holds two entries split at " ,": "hi Ned - [26/01/02 - 03:04:05] " and "bye ",
		// which show as two lore lines.
		db.createStatement().executeUpdate("INSERT INTO ned(Sender, Mail) VALUES('Oli', 'hi Ned - [26/01/02 - 03:04:05] ,bye ,')");
		String head = "[Ned]   0: SKULL_ITEM:3 \"§fOli\" (head of Oli) | ";
		assertEquals("[Ned] opens \"§eFriend List\" (54 slots)\n" + head
				+ "§6Status: §a(Online) | §fLV:12 | §a[LEFT CLICK] to teleport this friends\n", run("Ned /FriendGUI"));
		assertEquals("[Ned] opens \"§6Remove Friends\" (54 slots)\n" + head
				+ "§fLV:12 | §c[Shift+LEFT] remove this friends\n", run("Ned /RemoveGUI"));
		assertEquals("[Ned] opens \"§6Friend apply \" (54 slots)\n" + head
				+ "§6Status: §a(Online) | §fLV:12 | §a[Shift+RIGHT] add this friends | §c[Shift+LEFT] deny this player invite\n",
				run("Ned /applyGUI"));
		assertEquals("[Ned] opens \"§6Mail\" (54 slots)\n" + head
				+ "hi Ned - [26/01/02 - 03:04:05]  | bye  | §c[Shift+LEFT] Remove this Mail\n", closed("Ned /Mailgui"));
		// a player with no row gets empty menus, not the last player's
		run("join Zoe");
		// Deleting the row after joining tests a player who has no row.
		db.createStatement().executeUpdate("DELETE FROM FOLFRIENDS WHERE PlayerName = 'Zoe'");
		assertEquals("[Zoe] opens \"§eFriend List\" (54 slots)\n[Zoe] opens \"§6Remove Friends\" (54 slots)\n"
				+ "[Zoe] opens \"§6Friend apply \" (54 slots)\n", run("Zoe /FriendGUI", "Zoe /RemoveGUI", "Zoe /applyGUI"));
	}

	@Test
	public void giftTakesTheFriendFromTheDatabase() throws Exception {
		run("join Xan", "join Yul");
		befriend("Xan", "Yul");
		assertEquals("[Xan] opens \"§6Please choose who you want to give a gift to?\" (54 slots)\n"
				+ "[Xan]   0: SKULL_ITEM:3  (head of Yul) | §7Click me to choose\n", run("Xan /FOLFriend gift Yul"));
	}

	@Test
	public void shiftLeftInTheMailMenuDeletesThatSendersMail() throws Exception {
		run("join Pam");
		// Two senders' rows make two slots, so slot 1 is the second sender.
		db.createStatement().executeUpdate("INSERT INTO pam(Sender, Mail) VALUES('Abe', 'one ,'), ('Bea', 'two ,')");
		String out = run("Pam /Mailgui", "Pam click 1 SHIFT_LEFT");
		assertTrue(out, out.contains("[Pam]   1: SKULL_ITEM:3 \"§fBea\""));
		// Only the clicked sender's row is deleted; the other sender's row remains.
		assertEquals(Arrays.asList("Abe", "one ,"), query("SELECT * FROM pam"));
	}

	@Test
	public void friendChatReachesTheFriend() throws Exception {
		run("join Quin", "join Rex", "join Sue");
		befriend("Quin", "Rex");
		String out = run("Quin chat Rex hello");
		assertTrue(out, out.contains("[Rex] §a[Friend Channels]§eQuin:§f hello"));
		assertTrue(out, out.contains("[Quin] §a[Friend Channels]§eQuin:§f hello"));
		assertFalse(out, out.contains("[Sue]"));
	}

	@Test
	public void sneakRightClickOffersAnInvite() throws Exception {
		String out = run("join Tia", "join Ula", "Tia sneak", "Tia rightclick Ula");
		assertTrue(out, out.contains("[Tia] {") && out.contains("\"value\":\"/FOLFriend invite Ula\""));
		out = run("Tia /FOLFriend invite Ula", "Tia rightclick Ula");
		// Only the last reply is checked, because the invite prints its own lines first.
		assertTrue(out, out.endsWith("[Tia] §7Friend request already sent!\n"));
		// a player with no row: the last click's list does not count
		run("join Una");
		db.createStatement().executeUpdate("DELETE FROM FOLFRIENDS WHERE PlayerName = 'Una'");
		assertTrue(closed("Tia rightclick Una").contains("\"value\":\"/FOLFriend invite Una\""));
	}

	@Test
	public void friendManagerReadsTheFriendsListColumn() throws Exception {
		run("join Vic", "join Wes");
		befriend("Vic", "Wes");
		FOLFriends plugin = (FOLFriends) Bukkit.getPluginManager().getPlugin("FOLFriends");
		int before = connections();
		// The friend manager reads the FriendsList column and must close its connection
		// afterwards.
		assertEquals(Arrays.asList("Wes"), plugin.FriendManager.getAllFriend(console.getServer().getPlayerExact("Vic")));
		noneLeftOpen(before, "getAllFriend");
	}
}
