/*
 * Handles the applygui command for a player. It builds a 54-slot inventory whose title and lore
 * texts come from the language YAML file. An async task then collects the names that applied to
 * the player and fills one player skull per name with online status, level and two action lines.
 * The names come either from the MySQL row's Apply column or from Friends.yml. The finished
 * inventory is handed back to the main thread to be opened.
 */
package FOL.Friend.Inv;

import FOL.Friend.Main.FOLFriends;
import FOL.Friend.Message.FriendsYML;
import FOL.Friend.SQL.SQL;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class applyGUI implements CommandExecutor {

	/**
	 * Plugin instance, used here for config reads, the scheduler and online-player lookups.
	 */
	FOLFriends main;

	public applyGUI(FOLFriends instance) {
		this.main = instance;
	}

	public boolean onCommand(final CommandSender sender, Command cmd,
			String label, final String[] args) {

		// The path is built from the FOLFriends.language setting, so "en" gives
		// plugins/FOLFriends/Message/en.yml; the file is read again on every command call.
		File lang = new File("plugins/FOLFriends/Message/" + main.getConfig().getString("FOLFriends.language") + ".yml");
		YamlConfiguration y = YamlConfiguration.loadConfiguration(lang);
		String GUIName = y.getString("Friend.GUI.apply");
		String Online = y.getString("Friend.GUI.online");
		String Offline = y.getString("Friend.GUI.offline");
		String level = y.getString("Friend.GUI.level");
		String apply = y.getString("Friend.GUI.shiftapply");
		String apply1 = y.getString("Friend.GUI.shift1apply");
		String status = y.getString("Friend.GUI.status");

		if (sender instanceof Player) {

			if (cmd.getName().equalsIgnoreCase("applygui")) {
				final Player p = (Player) sender;
				// 54 slots is six rows of nine; the fill loop stops at inv.getSize(), so at most
				// 54 applicants are shown.
				Inventory inv = Bukkit.createInventory(null, 54, GUIName);
				// One skull and one meta serve every slot; each loop pass overwrites owner, name
				// and lore before setting the item.
				ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1,
						(short) SkullType.PLAYER.ordinal());
				SkullMeta meta = (SkullMeta) skull.getItemMeta();

				// Database and file reads run off the main thread; only the final openInventory is
				// scheduled back onto it.
				Bukkit.getScheduler().runTaskAsynchronously(main, () -> {
					// Each task has its own list and connection, so two players opening the GUI at
					// once do not share them.
					List<String> applyList = new ArrayList<String>();
					Connection conn = null;
					Statement stmt = null;
					ResultSet rs = null;
					if (main.getConfig().getBoolean("SQL.MySQL")) {
						try {
							conn = SQL.con();
							stmt = conn.createStatement();
							// The player's own row is found by UUID string, while the level
							// lookups below match on PlayerName.
							String query1 = "SELECT * FROM FOLFRIENDS WHERE UUID = '"
									+ p.getUniqueId().toString() + "'";
							rs = stmt.executeQuery(query1);
							// With no row for this player, applyList stays empty.
							if (rs.next()) {
								String Apply = rs.getString("Apply");
								YamlConfiguration config = new YamlConfiguration();
								// The Apply column holds YAML text whose key "i" is a list of
								// applicant names.
								config.loadFromString(Apply);
								applyList = config.getStringList("i");

							}
							// Closed here because rs is reused for each per-name level query
							// below.
							rs.close();
						} catch (SQLException e1) {
							e1.printStackTrace();
						} catch (InvalidConfigurationException e1) {
							e1.printStackTrace();
						}

					} else {
						// File mode keys the apply list by player name, not by UUID.
						applyList = FriendsYML.getFriends().getStringList(
								"players." + p.getName() + ".apply");
					}

					if (applyList != null) {
						// With three applicants, slots 0, 1 and 2 get skulls and the rest stay
						// empty.
						for (int i = 0; i < applyList.size() && i < inv.getSize(); i++) {
							int lv = 0;
							meta.setOwner(applyList.get(i));
							List<String> rList = new ArrayList<String>();
							// The online check uses the exact stored name.
							if (main.getServer().getPlayerExact(
									applyList.get(i)) != null) {
								rList.add(status + Online);
								meta.setDisplayName(ChatColor.WHITE
										+ applyList.get(i));
							} else {
								rList.add(status + Offline);
								meta.setDisplayName(ChatColor.WHITE
										+ applyList.get(i));
							}
							// A missing LV key or a name with no row reads as 0.
							if (!main.getConfig().getBoolean("SQL.MySQL"))
								lv = FriendsYML.getFriends().getInt(
										"players."
												+ applyList.get(i)
												+ ".LV");
							else {
								// This reuses the connection opened above, which is why it is
								// closed only after the loop.
								String query = "SELECT * FROM FOLFRIENDS WHERE PlayerName = ?";
								try {
									PreparedStatement ps = conn.prepareStatement(query);
									ps.setString(1, applyList.get(i));
									rs = ps.executeQuery();
									// If several rows share the name, the last row's LEVEL wins;
									// no row leaves lv at 0.
									while (rs.next()) {

										lv = rs.getInt("LEVEL");
									}
									rs.close();
									ps.close();
								} catch (SQLException e1) {
									e1.printStackTrace();
								}
							}

							// Lore order is status, level, then the two shift-action lines; a
							// level prefix "Lv:" and lv 5 give "Lv:5".
							rList.add(level + lv);
							rList.add(apply);
							rList.add(apply1);
							meta.setLore(rList);
							skull.setItemMeta(meta);
							inv.setItem(i, skull);
						}
					}
					// close the connection only once the lookups above are done
					if (main.getConfig().getBoolean("SQL.MySQL")) {
						SQL.close(stmt, conn);
					}
					Bukkit.getScheduler().runTask(main, () -> p.openInventory(inv));
				});

			}

			// Both branches return true, so Bukkit never prints the command's usage text.
			return true;
		} else {
			return true;
		}

	}

}
