/*
 * Handles the removegui command by listing the player's friends as heads in a six-row inventory,
 * each showing its level and a shift-click removal hint. The friend list comes from the database
 * row for the player's UUID, stored as YAML text, or from the friends YAML file, as the SQL.MySQL
 * flag says. In database mode the same connection then runs one level query per friend and is
 * closed after the inventory opens. All of this runs on the thread that dispatched the command.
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

public class RemoveGUI implements CommandExecutor {
	FOLFriends main;
	public RemoveGUI(FOLFriends instance) {
		this.main = instance;
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		File lang = new File("plugins/FOLFriends/Message/" + main.getConfig().getString("FOLFriends.language") + ".yml");
		YamlConfiguration langConfig = YamlConfiguration.loadConfiguration(lang);
		// Title and lore labels come from the language file named by FOLFriends.language; a
		// missing key gives null.
		String GUIName = langConfig.getString("Friend.GUI.remove");
		String level = langConfig.getString("Friend.GUI.level");
		String remove = langConfig.getString("Friend.GUI.shiftkick");
			if (sender instanceof Player) {
				Player p = (Player) sender;
				if(cmd.getName().equalsIgnoreCase("removegui")) {
				Inventory inv = Bukkit.createInventory(null, 54, GUIName);

				ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short)SkullType.PLAYER.ordinal());
				SkullMeta meta = (SkullMeta) skull.getItemMeta();
				List<String> friends = new ArrayList<String>();
				Connection conn = null;
				Statement stmt = null;
				ResultSet rs = null;
				
				if (main.getConfig().getBoolean("SQL.MySQL")) {
					try {
			            conn = SQL.con();
			    		stmt = conn.createStatement();
			    		// Only the first row for this UUID is read, and its FriendsList text is
			    		// parsed as YAML with the names under key i.
			    		String query1 = "SELECT * FROM FOLFRIENDS WHERE UUID = '" + p.getUniqueId().toString() + "'";
			    		rs = stmt.executeQuery(query1);
			    		if(rs.next()) {
			    			String friend = rs.getString("FriendsList");
			    	            YamlConfiguration config = new YamlConfiguration();
			    	            config.loadFromString(friend);
			    	            friends = config.getStringList("i");
			    		}
			    		rs.close();
			    		} catch (SQLException e) {
			                    e.printStackTrace();
			            } catch (InvalidConfigurationException e) {
			                    e.printStackTrace();
			            }
				} else {
				// A player with no entry here gets an empty list, and the inventory opens with no
				// heads.
				friends = FriendsYML.getFriends().getStringList("players." + p.getName() + ".friends");
				}
		    	for (int i = 0; i<friends.size() && i<inv.getSize(); i++) {
		    		int lv = 0;
		    		meta.setOwner(friends.get(i));
		    			// The online check leaves the name unchanged; both branches give white
		    			// text.
		    			if(main.getServer().getPlayerExact(friends.get(i)) != null) {
		    				meta.setDisplayName(ChatColor.WHITE + friends.get(i));
		    			} else {
		    				meta.setDisplayName(ChatColor.WHITE + friends.get(i));
		    			}
		    		List<String> rList = new ArrayList<String>();
		    		if(!main.getConfig().getBoolean("SQL.MySQL")) {
						// A friend with no LV entry in the YAML file reads as level 0.
						lv = FriendsYML.getFriends().getInt("players." + friends.get(i) + ".LV");
					} else {
						String query = "SELECT * FROM FOLFRIENDS WHERE PlayerName = ?";
						try {
							PreparedStatement ps = conn.prepareStatement(query);
							ps.setString(1, friends.get(i));
							rs = ps.executeQuery();
							// The last matching row wins; with no row, lv stays 0.
							while(rs.next()) {
								lv = rs.getInt("LEVEL");
							}
							rs.close();
							ps.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
					// With a level label of "Level: " and lv 7 the line reads "Level: 7"; the
					// shift-click hint follows it.
					rList.add(level + lv);
					rList.add(remove);
					meta.setLore(rList);
			    		skull.setItemMeta(meta);
			    		inv.setItem(i, skull);
		    	}
		    	p.openInventory(inv);
		    	// Each level query closed its own result set above, so only statement and
		    	// connection are left; YAML mode opened neither.
		    	if(main.getConfig().getBoolean("SQL.MySQL")) {
					SQL.close(stmt, conn);
		    	}
		    	return true;
			}
			}
		return true;
    }
}
