/*
 * Handles the friendgui command by building a six-row inventory of player heads, one per friend,
 * each with a lore of online status, level and a teleport hint taken from the language file. The
 * friend list and each friend's level are read on an async task, from either the database or the
 * friends YAML file as the SQL.MySQL flag says. In database mode one connection serves both the
 * list read and every level query. Only after all slots are filled is opening the inventory handed
 * back to the server thread.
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

public class FriendsGUI implements CommandExecutor {
	FOLFriends main;
	public FriendsGUI(FOLFriends instance) {
		this.main = instance;
	}

	//친구GUI
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The file name comes from the FOLFriends.language config entry, so a value of en loads
		// plugins/FOLFriends/Message/en.yml; a key missing from it gives null, which prints as the
		// text null in the lore.
		File lang = new File("plugins/FOLFriends/Message/" + main.getConfig().getString("FOLFriends.language") + ".yml");
		YamlConfiguration langConfig = YamlConfiguration.loadConfiguration(lang);
		String GUIName = langConfig.getString("Friend.GUI.Friendlist");
		String Online = langConfig.getString("Friend.GUI.online");
		String Offline = langConfig.getString("Friend.GUI.offline");
		String level = langConfig.getString("Friend.GUI.level");
		String tp = langConfig.getString("Friend.GUI.leftclick-tp");
		String status = langConfig.getString("Friend.GUI.status");
		
			if (sender instanceof Player) {
				if(cmd.getName().equalsIgnoreCase("friendgui")) {
				Player p = (Player) sender;
				// 54 slots make six rows, and that size also caps how many friends can be shown.
				Inventory inv = Bukkit.createInventory(null, 54, GUIName);

				// One skull and one meta serve every slot; each pass through the loop sets owner,
				// name and lore again before the skull is stored.
				ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short)SkullType.PLAYER.ordinal());
				SkullMeta meta = (SkullMeta) skull.getItemMeta();

				// The list read and the level queries run off the server thread; the player and
				// inventory are captured by the lambda.
				Bukkit.getScheduler().runTaskAsynchronously(main, () ->{
					// Each task has its own list and connection, so two players opening the menu at
					// once do not share them.
					List<String> friends = new ArrayList<String>();
					Connection conn = null;
					Statement stmt = null;
					ResultSet rs = null;
					if (main.getConfig().getBoolean("SQL.MySQL")) {
						try {
				            // This connection stays open through the loop below, which reuses it
				            // for each friend's level query.
				            conn = SQL.con();
				    		stmt = conn.createStatement();
				    		String query1 = "SELECT * FROM FOLFRIENDS WHERE UUID = '" + p.getUniqueId().toString() + "'";
				    		rs = stmt.executeQuery(query1);
				    		if(rs.next()) {
				    			String friend = rs.getString("FriendsList");
				    	            YamlConfiguration config = new YamlConfiguration();
				    	            config.loadFromString(friend);
				    	            friends = config.getStringList("i");
				    		}
				    		rs.close();
				    		} catch (SQLException e1) {
				                    e1.printStackTrace();
				            } catch (InvalidConfigurationException e1) {
				                    e1.printStackTrace();
				            }
				    			} else {
						friends = FriendsYML.getFriends().getStringList("players." + p.getName() + ".friends");
					}
			    	List<ItemStack> items = new ArrayList<>();
			    	// Slots are filled by list index, so friends past the last slot are left out.
			    	for (int i = 0; i<friends.size() && i<inv.getSize(); i++) {
			    		int lv = 0;
			    		meta.setOwner(friends.get(i));
			    		List<String> rList = new ArrayList<String>();
			    			// Both branches set the same white name; only the status line differs,
			    			// built from the status label plus the online or offline word.
			    			if(main.getServer().getPlayerExact(friends.get(i)) != null) {
			    				rList.add(status + Online);
			    				meta.setDisplayName(ChatColor.WHITE + friends.get(i));
			    			} else {
			    				rList.add(status + Offline);
			    				meta.setDisplayName(ChatColor.WHITE + friends.get(i));
			    			}
		    				if(!main.getConfig().getBoolean("SQL.MySQL")) {
		    					// In YAML mode the level sits under players.<friend>.LV, and a
		    					// missing entry reads as 0.
		    					lv = FriendsYML.getFriends().getInt("players." + friends.get(i) + ".LV");
		    				} else {
		    					String query = "SELECT * FROM FOLFRIENDS WHERE PlayerName = ?";
		    					try {
		    						PreparedStatement ps = conn.prepareStatement(query);
		    						ps.setString(1, friends.get(i));
		    						rs = ps.executeQuery();
		    						// If no row matches, lv stays 0.
		    						while(rs.next()) {
		    							lv = rs.getInt("LEVEL");
		    						}
		    						rs.close();
		    						ps.close();
		    					} catch (SQLException e1) {
		    						e1.printStackTrace();
		    					}
		    				}
		    				// Lore order is status, level, teleport hint; a level label of "Lv "
		    				// with lv 3 gives the line "Lv 3".
		    				rList.add(level + lv);
		    				rList.add(tp);
		    				meta.setLore(rList);
		    				skull.setItemMeta(meta);
		    				inv.setItem(i, skull);
		    				items.add(skull);
			    	}
			    	// Opening the inventory is queued on the main server thread, where Bukkit
			    	// expects player actions; it is queued before the connection below is closed.
			    	Bukkit.getScheduler().runTask(main, () -> p.openInventory(inv));
					// close only after the async lookups are done
					if(main.getConfig().getBoolean("SQL.MySQL")) {
						SQL.close(stmt, conn);
					}
				});
			}
			}
		return true;
	}
}
