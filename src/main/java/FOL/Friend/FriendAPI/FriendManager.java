/*
 * Reads a player's friend names from one of two stores, picked by the SQL.MySQL config flag: a
 * FOLFRIENDS database row matched by the player's UUID, or the friends YAML file under the
 * player's name. The database row keeps the list as YAML text, which is parsed back into a list of
 * strings before it is returned.
 */
package FOL.Friend.FriendAPI;

import FOL.Friend.Main.FOLFriends;
import FOL.Friend.Message.FriendsYML;
import FOL.Friend.SQL.SQL;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class FriendManager {

	/**
	 * Looked up by plugin name once, when this class is first loaded, so the plugin must already
	 * be registered at that point.
	 */
	private static final FOLFriends main = (FOLFriends) Bukkit.getPluginManager().getPlugin("FOLFriends");
	
	// 친구 목록 불러오기
		public List<String> getAllFriend(Player p) {
			// Kept per call: chat asks from its own thread, and a failed lookup gives no friends.
			List<String> friends = new ArrayList<String>();
			Connection conn = null;
			Statement stmt = null;
			ResultSet rs = null;
			if(main.getConfig().getBoolean("SQL.MySQL")) {
				try {
		            conn = SQL.con();
		    		stmt = conn.createStatement();
		    		String query1 = "SELECT * FROM FOLFRIENDS WHERE UUID = '" + p.getUniqueId().toString() + "'";
		    		rs = stmt.executeQuery(query1);
		    		// Only the first row for this UUID is read; its FriendsList text holds the
		    		// names under the YAML key i.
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
		            } finally {
		                    SQL.close(rs, stmt, conn);
		            }
		    			} else {
				// This store is keyed by the player's current name rather than by UUID.
				friends = FriendsYML.getFriends().getStringList("players." + p.getName() + ".friends");
			}
			// With no matching row or on a caught error the list is empty.
			return friends;
		}
}
