/*
 * Handles the Mailgui command by showing one head per mail sender in a six-row inventory, with
 * that sender's mails as lore and a shift-click removal hint at the end. With SQL.MySQL on, a
 * table named after the lower-cased player name is read twice: once for every sender, then once
 * per sender for its Mail column. Otherwise senders and mails both come from the friends YAML
 * file. The inventory opens on the calling thread, and the database handles are closed after that.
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
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class MailGUI implements CommandExecutor {
	FOLFriends main;
	public MailGUI(FOLFriends instance) {
		this.main = instance;
	}
	/**
	 * Holds the last YAML sender's mail list; it is reassigned on each slot.
	 */
	List<String> mails = null;
    /**
     * rList is a field, so it lives across commands; it is cleared after each slot.
     */
    List<String> rList = new ArrayList<String>();
    String query2;
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		File lang = new File("plugins/FOLFriends/Message/" + main.getConfig().getString("FOLFriends.language") + ".yml");
		YamlConfiguration langConfig = YamlConfiguration.loadConfiguration(lang);
		String GUIName = langConfig.getString("Friend.GUI.Mail");
		String maillist = langConfig.getString("Friend.GUI.shift-removeMail");
			if(sender instanceof Player && cmd.getName().equalsIgnoreCase("Mailgui")) {
				Player p = (Player) sender;
				Inventory inv = Bukkit.createInventory(null, 54, GUIName);

				ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) SkullType.PLAYER.ordinal());
				SkullMeta meta = (SkullMeta) skull.getItemMeta();
				List<String> friends = new ArrayList<>();
				List<String> senders = new ArrayList<>();
				Connection conn = null;
				Statement stmt = null;
				ResultSet rs = null;
				if(main.getConfig().getBoolean("SQL.MySQL")) {
					try {
						conn = SQL.con();
					    stmt = conn.createStatement();
					    // Each player has their own mail table, named after the lower-cased player
					    // name.
					    String query1 = "SELECT * FROM " + p.getName().toLowerCase() + "";
					    rs = stmt.executeQuery(query1);
				    	// A sender with several rows is added once per row, so the same head can
				    	// take several slots, and each of those slots lists all of that sender's
				    	// mails.
				    	while(rs.next()){
				    		String Sender = rs.getString("Sender");
				    		senders.add(Sender);
				    	}
				    	// Set only once every sender is read, so a failed read shows no senders.
				    	friends = senders;
				    	rs.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				} else {
				friends = FriendsYML.getFriends().getStringList("players." + p.getName() + ".maillist");
				}
		    	for (int i = 0; i<friends.size() && i<inv.getSize(); i++) {
		    		if(main.getConfig().getBoolean("SQL.MySQL")) {
		    			try {
		    				query2 = "SELECT * FROM " + p.getName().toLowerCase() + " WHERE Sender = ?";
		    				PreparedStatement ps = conn.prepareStatement(query2);
		    				ps.setString(1, friends.get(i));
		    				rs = ps.executeQuery();
		    		    	while(rs.next()){
		    		    		// A Mail value is split on commas, so "a,b" becomes two lore lines
		    		    		// a and b; rows add their parts in the order they are returned.
		    		    		String[] sqlmail = rs.getString("Mail").split(",");
		    		    		for(String s : sqlmail) {
			    		    		rList.add(s);
			    		    		}
		    		    	}
		    				rs.close();
		    				ps.close();
		    			} catch (SQLException e) {
		    				e.printStackTrace();
		    			}
		    		} else {
		    		// YAML keeps each sender's mails under players.<player>.mail.<sender>.
		    		mails = FriendsYML.getFriends().getStringList("players." + p.getName() + ".mail." + friends.get(i));
		    		rList.addAll(mails);
		    		}
		    		meta.setOwner(friends.get(i));
					if(main.getServer().getPlayerExact(friends.get(i)) != null) {
						meta.setDisplayName(ChatColor.WHITE +  friends.get(i));
					} else {
						meta.setDisplayName(ChatColor.WHITE +  friends.get(i));
					}
					// The removal hint is added after the mails, so it is always the last lore
					// line.
					rList.add(maillist);
					meta.setLore(rList);
		    		skull.setItemMeta(meta);
		    		inv.setItem(i, skull);
		    		rList.clear();
				    	}
		    	p.openInventory(inv);
		    	SQL.close(rs, stmt, conn);
		    	return true;
		    	}
		return true;
}
}
