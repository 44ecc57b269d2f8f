/*
 * Holds the Friends.yml data as static state shared by every caller. getFriends loads it lazily
 * through reloadFriends, which also attaches the bundled Friends.yml as defaults when the data
 * file is absent or empty. saveFriends writes the loaded data back.
 */
package FOL.Friend.Message;

import FOL.Friend.Main.FOLFriends;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FriendsYML {
	
	static FOLFriends main;
	/**
	 * The constructor writes the static field, so the last instance created wins.
	 */
	public FriendsYML(FOLFriends instance)
	{
		this.main = instance;
	}
	
	 public static YamlConfiguration Friend = null;
	 public static File FriendFile = null;
	 public static void reloadFriends() {
	     // The file location is resolved once and then kept for later reloads and saves.
	     if (FriendFile == null) {
	    	 FriendFile = new File(Bukkit.getPluginManager().getPlugin("FOLFriends").getDataFolder(), "Friends.yml");
	     }
	     Friend = YamlConfiguration.loadConfiguration(FriendFile);
	     
			InputStream defConfigStream=  Bukkit.getPluginManager().getPlugin("FOLFriends").getResource("Friends.yml");
			if(defConfigStream!=null) {
				@SuppressWarnings("deprecation")
				YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
	     
				// Bundled defaults apply only to a missing or zero-length file, so existing data
				// is never backed by them.
				if( !FriendFile.exists() || FriendFile.length() == 0 ) {
					Friend.setDefaults(defConfig);
				}
			}
	   
	 }

	 public static FileConfiguration getFriends() {
	     if (Friend == null) {
	         reloadFriends();
	     }
	     return Friend;
	 }

	 public static void saveFriends() {
	     // Saving is skipped until the data has been loaded at least once.
	     if (Friend == null || FriendFile == null) {
	    return;
	     }
	     try {
	         getFriends().save(FriendFile);
	     } catch (IOException ex) {
	         Bukkit.getLogger().log(Level.SEVERE, "Could not save config"+FriendFile, ex);
	     }
	     
	 }

}
