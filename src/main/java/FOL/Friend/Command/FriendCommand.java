/*
 * Runs the /FOLFriend player command. It picks a branch by argument count and first word, then
 * does one of these: opens a menu, lists pending requests, sends, accepts, denies or removes
 * friend requests, sends mail, or starts a gift. The request, friend and mail branches store their
 * data in one of two back ends, chosen by the SQL.MySQL config flag. One is a FOLFRIENDS table
 * whose Apply and FriendsList columns hold YAML text with the names under key i. The other is the
 * FriendsYML file under players.<name>.apply, .friends, .mail and .maillist. An invite puts the
 * sender's name in the target's apply list and sends the target clickable parts that rerun this
 * command as accept or deny with that name, so those two branches look up that same entry.
 */
package FOL.Friend.Command;

import FOL.Friend.Main.FOLFriends;
import FOL.Friend.Message.FriendsYML;
import FOL.Friend.Message.Messages;
import FOL.Friend.SQL.SQL;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mkremins.fanciful.FancyMessage;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class FriendCommand implements CommandExecutor {
	/**
	 * Static, so every FriendCommand shares whichever plugin instance the most recent constructor
	 * call stored; the config, server and friend manager are all reached through it.
	 */
	static FOLFriends main;
	public FriendCommand(FOLFriends instance) {
	    main = instance;
	}
/**
 * Static and shared by all players: each successful gift request appends the chosen friend's name
 * here just before the player runs GiftGUI.
 */
public static ArrayList<String> giftName = new ArrayList<String>();
	/**
	 * JDBC handles kept as instance fields rather than locals; each MySQL branch reassigns them
	 * and hands them to SQL.close in its finally block.
	 */
	Connection conn = null;
    Statement stmt = null;
    ResultSet rs = null;
	/**
	 * Returns true on every path, including the early returns, so Bukkit never prints the
	 * command's usage text; a sender that is not a player gets only YOU_ARE_NOT_PLAYER.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player)
	    {
	      Player p = (Player)sender;
	      
		  // The language file is chosen by config value FOLFriends.language, so a value of en
		  // reads plugins/FOLFriends/Message/en.yml; it is loaded again on every command, so edits
		  // to it apply without a reload.
		  File lang = new File("plugins/FOLFriends/Message/" + main.getConfig().getString("FOLFriends.language")+ ".yml");
		  YamlConfiguration y = YamlConfiguration.loadConfiguration(lang);
		    String GUIName = y.getString("Friend.GUI.Name");
		    // The four strings that go through replaceAll must exist in the language file, because
		    // calling replaceAll on a missing key's null result throws before any branch runs; the
		    // placeholder becomes the command sender's name.
		    String applyfriends = y.getString("Friend.Invite.applylist").replaceAll("%FOLFriend_player_name%", p.getName());
		    String yes = y.getString("Friend.Invite.yes");
		    String sayyes = y.getString("Friend.Invite.sayyes");
		    String no = y.getString("Friend.Invite.no");
		    String sayno = y.getString("Friend.Invite.sayno");
		    String alreadlyapply = y.getString("Friend.Invite.alreadlyapply");
		    String playeralreadlyapply = y.getString("Friend.Invite.playeralreadlyapplyyou");
		    String denyyourapply = y.getString("Friend.deny.denymessage").replaceAll("%FOLFriend_player_name%", p.getName());
		    String acceptfriends_player = y.getString("Friend.accept.addfriends_player").replaceAll("%FOLFriend_player_name%", p.getName());
		    String applylist = y.getString("Friend.applylist.list");
		    String unfriends = y.getString("Friend.remove.unfriends").replaceAll("%FOLFriend_player_name%", p.getName());
		      String friendskulllist = y.getString("Friend.GUI.Friendlist");
		      String metalist = y.getString("Friend.GUI.metalist");
		      String Back = y.getString("Friend.GUI.Back");
		      String Backlist = y.getString("Friend.GUI.Backlist");
		      String applyskulllist = y.getString("Friend.GUI.apply");
		      String applymetalist = y.getString("Friend.GUI.applylist");
		      String removeskulllist = y.getString("Friend.GUI.remove");
		      String removemetalist = y.getString("Friend.GUI.removelist");
		      String Mail = y.getString("Friend.GUI.Mail");
		      String Maillist = y.getString("Friend.GUI.Maillist");
		      String HaveMail = y.getString("Friend.Mail.amount");
	      // Dispatch by argument count: none shows help, one handles GUI, apply and reload, two
	      // handles the request, gift and mail words, and three or more is accepted only for mail.
	      if(args.length == 0) {
	    	  Messages.FRIEND_HELP(p);
	      }else if(args.length == 1){
	    	  // Any other single word falls to the else below, which shows a usage error only for
	    	  // the words that need a second argument; an unknown word produces no reply.
	    	  if(args[0].equalsIgnoreCase("GUI") || args[0].equalsIgnoreCase("apply") || args[0].equalsIgnoreCase("reload")) {  
	  	    	  if (args[0].equalsIgnoreCase("GUI")) {
	  			// A one-row, 9-slot inventory titled from the language file; it is built fresh on
	  			// each call and has no holder.
	  			Inventory inv = Bukkit.createInventory(null, 9, GUIName);
	  			// The skull type's ordinal is used as the item's damage value, which selects the
	  			// player, creeper or skeleton head variant of SKULL_ITEM.
	  			ItemStack item = new ItemStack(Material.SKULL_ITEM, 1, (short)SkullType.PLAYER.ordinal());
	  			SkullMeta meta = (SkullMeta) item.getItemMeta();
	  			List<String> rlist = new ArrayList<String>();
	  			meta.setDisplayName(friendskulllist);
	  			rlist.add(metalist);
	  			meta.setLore(rlist);
	  			item.setItemMeta(meta);
	  			
	  			
	  			ItemStack item1 = new ItemStack(Material.SKULL_ITEM, 1, (short)SkullType.CREEPER.ordinal());
	  			SkullMeta meta1 = (SkullMeta) item1.getItemMeta();
	  			List<String> rlist1 = new ArrayList<String>();
	  			meta1.setDisplayName(applyskulllist);
	  			rlist1.add(applymetalist);
	  			meta1.setLore(rlist1);
	  			item1.setItemMeta(meta1);
	  			
	  			
	  			ItemStack item2 = new ItemStack(Material.SKULL_ITEM, 1, (short)SkullType.SKELETON.ordinal());
	  			SkullMeta meta2 = (SkullMeta) item2.getItemMeta();
	  			List<String> rlist2 = new ArrayList<String>();
	  			meta2.setDisplayName(removeskulllist);
	  			rlist2.add(removemetalist);
	  			meta2.setLore(rlist2);
	  			item2.setItemMeta(meta2);
	  			
	  			ItemStack item3 = new ItemStack(Material.COAL_BLOCK);
	  			ItemMeta meta3 = item3.getItemMeta();
	  			meta3.setDisplayName(Back);
	  			List<String> rList3 = new ArrayList<String>();
	  			rList3.add(Backlist);
	  			meta3.setLore(rList3);
	  			item3.setItemMeta(meta3);
	  			
	  			ItemStack item4 = new ItemStack(Material.PAPER);
	  			ItemMeta meta4 = item4.getItemMeta();
	  			meta4.setDisplayName(Mail);
	  			List<String> rList4 = new ArrayList<String>();
	  			rList4.add(Maillist);
	  			meta4.setLore(rList4);
	  			item4.setItemMeta(meta4);
	  			
	  			// Fixed layout: slot 0 friend list, 1 requests, 2 removal, 3 mail, 8 back, and
	  			// slots 4 to 7 left empty.
	  			inv.setItem(0, item);
	  			inv.setItem(1, item1);
	  			inv.setItem(2, item2);
	  			inv.setItem(3, item4);
	  			inv.setItem(8, item3);
	  			p.openInventory(inv);
	  		}
	  	    
	  	    if(args[0].equalsIgnoreCase("apply")){
	  	        	// MySQL listing: reads the sender's own row and prints the names stored in its
	  	        	// Apply column.
	  	        	if(main.getConfig().getBoolean("SQL.MySQL")) {
	  	        	// This local conn shadows the field, so the finally block below closes this
	  	        	// connection together with the shared rs and stmt fields.
	  	        	Connection conn = SQL.con();
	  	            try {
	  	            	stmt = conn.createStatement();
						
	  	            	// The sender's own row is found by UUID here, while other players' rows
	  	            	// elsewhere in this method are found by PlayerName.
	  	            	String query1 = "SELECT * FROM FOLFRIENDS WHERE UUID = '" + p.getUniqueId().toString() + "'";
		  	            rs = stmt.executeQuery(query1);
		  	            // With no row for the sender, nothing at all is printed.
		  	            if(rs.next()){
		  	            	String apply = rs.getString("Apply");
		  	            	YamlConfiguration config = new YamlConfiguration();
		  	            	try {
		  						// The Apply column is YAML text whose key i holds the requester
		  						// names; an empty list prints NO_PLAYER_APPLY between the
		  						// separators instead of names.
		  						config.loadFromString(apply);
		  		            List<String> applymembers = config.getStringList("i");
		  		            	if(!applymembers.isEmpty()) { 
		  		            		p.sendMessage("==========");
		  		            		p.sendMessage(applylist);
		  			            	
		  			         	  for (String s : applymembers) {
		  			         		  p.sendMessage("- " + s);
		  			         		  }
		  		            	}else {
		  		            		Messages.NO_PLAYER_APPLY(p);
		  			         	  }
		  		            	p.sendMessage("==========");
		  						
		  					} catch (InvalidConfigurationException e) {
		  						// A column that is not valid YAML prints only a stack trace, and
		  						// the player sees no list.
		  						e.printStackTrace();
		  					}

		  	            }

	  				} catch (SQLException e) {
						e.printStackTrace();
					} finally {
						SQL.close(rs, stmt, conn);
					}
	        	}else {
	        		// File mode reads the same list from players.<name>.apply; a missing path
	        		// yields an empty list, which shows NO_PLAYER_APPLY.
	        		List<String> applymembers = FriendsYML.getFriends().getStringList("players." + p.getName() + ".apply");
	        		if(!applymembers.isEmpty()) { 
	        		p.sendMessage("==========");
	        		p.sendMessage(applylist);
		            	
		         	  for (String s : applymembers) {
		         		  p.sendMessage("- " + s);
		         		  }
	        		}else {
	        			Messages.NO_PLAYER_APPLY(p);
		         	  }
	        		p.sendMessage("==========");
	        	}
	  	    }
	  	    if(args[0].equalsIgnoreCase("reload")) {
	        	// Without the FOLFriend.reload permission the command does nothing and sends no
	        	// reply.
	        	if(sender.hasPermission("FOLFriend.reload")) {
	                FriendsYML.getFriends();
	                FriendsYML.reloadFriends();
	                main.reloadConfig();
	                		sender.sendMessage(ChatColor.GREEN + "FOLFriend reload complete!!");
	        	}
	        }
	    }else{
	    	  // These six words all need a second argument, so typing one alone sends only that
	    	  // command's usage message.
	    	  if(args[0].equalsIgnoreCase("deny") || args[0].equalsIgnoreCase("accept") || args[0].equalsIgnoreCase("invite") || args[0].equalsIgnoreCase("remove") || args[0].equalsIgnoreCase("mail") || args[0].equalsIgnoreCase("gift")) { 
	    		  if(args[0].equalsIgnoreCase("deny")) {
	    			  Messages.COMMAND_DENY_ARGS_ERROR(p);
	    			  
	    		  }
	    		  if(args[0].equalsIgnoreCase("accept")) {
	    			  Messages.COMMAND_ACCEPT_ARGS_ERROR(p);
	    		  }
	    		  if(args[0].equalsIgnoreCase("invite")) {
	    			  Messages.COMMANDE_INVITE_ARGS_ERROR(p);
	    		  }
	    		  if(args[0].equalsIgnoreCase("remove")) {
	    			  Messages.COMMANDE_REMOVE_ARGS_ERROR(p);
	    		  }
	    		  if(args[0].equalsIgnoreCase("mail")) {
	    			  Messages.COMMANDE_MAIL_ARGS_ERROR(p);	    			  
	    		  }
	    		  if(args[0].equalsIgnoreCase("gift")) {
	    			  Messages.COMMANDE_GIFT_ARGS_ERROR(p);
	    		  }
	    	  }
	       }	      
	    }else if(args.length == 2){
	    	// A two-argument command whose first word is not one of these six does nothing.
	    	if(args[0].equalsIgnoreCase("deny") || args[0].equalsIgnoreCase("accept") || args[0].equalsIgnoreCase("invite") || args[0].equalsIgnoreCase("remove") || args[0].equalsIgnoreCase("mail") || args[0].equalsIgnoreCase("gift")) { 
	      if (args[0].equalsIgnoreCase("invite")) {
	  	        if (args[1] != null) {
	  	        	 // Server.getPlayer also matches a name prefix, so an invite goes ahead when
	  	        	 // any online player's name begins with args[1]; otherwise the sender gets
	  	        	 // COMMANDE_INVITE_NOT_ONLINE and nothing is stored.
	  	        	 if(main.getServer().getPlayer(args[1]) != null) {
	  	        	if(main.getConfig().getBoolean("SQL.MySQL")) {
	  	        		try {

							
	                        
	                        // The self-invite check runs before any connection is opened; the
	                        // return still passes through the finally block.
	                        if(args[1].equals(p.getName())){
	  		        		  Messages.PLAYER_IS_OWN(p);
	  		        		  return true;
	  		        	  }	  	        	  
	                        
	  	        			this.conn = SQL.con();
		  	        		 
		                      stmt = conn.createStatement();
		                      String sql = "SELECT * FROM FOLFRIENDS WHERE UUID = '" + p.getUniqueId().toString() + "'";
		                      rs = stmt.executeQuery(sql);
		                      YamlConfiguration config = new YamlConfiguration();

		                      // Without a row for the sender the request is not stored, but
		                      // CONFIRMSEND below is still sent.
		                      if(rs.next()){
		                          String ownApply = rs.getString("Apply");
		  	        			  config.loadFromString(ownApply);
		  	        	          List<String> ownApplyList = config.getStringList("i");
		  	        	          // If the target already has a pending request to the sender, no
		  	        	          // new request is stored, and the sender is told the target
		  	        	          // already applied to them.
		  	        	          if (ownApplyList.contains(args[1])) {
		  	        	  			p.sendMessage(playeralreadlyapply);
								  return true;
		  	        	          }
		                          String Friend = rs.getString("FriendsList");
		                          YamlConfiguration config1 = new YamlConfiguration();
		                          config1.loadFromString(Friend);

		                          // getString returns non-null whenever key i is present, even for
		                          // a list, so the friend check runs only then; otherwise the else
		                          // branch does the same request update without checking
		                          // friendship.
		                          if(config1.getString("i") != null) {
		                        	  if(config1.getStringList("i").contains(args[1])) {
		                        		  Messages.PLAYER_IS_FRIENDS(p);
		                        		  return true;
		                        	  }
		                        	  // The target row is looked up by the exact typed name; if no
		                        	  // row matches, nothing is stored and no notice is sent.
		                        	  String sql2 = "SELECT * FROM FOLFRIENDS WHERE PlayerName = ?";
		                        	  PreparedStatement select = conn.prepareStatement(sql2);
		                        	  select.setString(1, args[1]);
			                          rs = select.executeQuery();
			                          if(rs.next()){
			                        	  String Apply = rs.getString("Apply");
			  	        				  
			                        	  config.loadFromString(Apply);
			  	        	              List<String> list = config.getStringList("i");
			  	        	              // A second invite to the same player is refused, so a
			  	        	              // name appears in a target's Apply list at most once
			  	        	              // through this path.
			  	        	              if (list.contains(p.getName())) {
			  	        	            	p.sendMessage(alreadlyapply);
									      return true; 
			  	        	              }
			  	        	              // For example, if Bob's Apply holds i: [Ann] and Cid
			  	        	              // invites Bob, the list becomes [Ann, Cid], is saved
			  	        	              // back as YAML text and is written to Bob's row.
			  	        	              list.add(p.getName());
			  	        				  config.set("i", list);
			  	        				  String str = config.saveToString();
			                        	   
						        		   String sql1 = "UPDATE FOLFRIENDS SET Apply=? WHERE PlayerName=?";
						        		   PreparedStatement update = conn.prepareStatement(sql1);
						        		   update.setString(1, str);
						        		   update.setString(2, args[1]);
				                           update.executeUpdate();
				                           update.close();
			                          }
			                          rs.close();
			                          select.close();
			                          
			                          // Only an exact, case-insensitive name match gets the live
			                          // notice; a prefix match from getPlayer above is not enough
			                          // here.
			                          Player inviteplayer = main.getServer().getPlayerExact(args[1]);
			  	        			if(inviteplayer != null){
			  	        			// The text is followed by two clickable parts whose click
			  	        			// commands are /FOLFriend accept <sender> and /FOLFriend deny
			  	        			// <sender>, so the target answers with the same name that was
			  	        			// stored.
			  	        			new FancyMessage(applyfriends).then(yes).tooltip(sayyes).command("/FOLFriend accept " + p.getName()).then(no).tooltip(sayno).command("/FOLFriend deny " + p.getName()).send(inviteplayer);
			  	        				   
			  	        			    inviteplayer.playSound(inviteplayer.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 10F, 1F);
			  	        			  }
		                        	  
		                          }else {
		                        	  String sql2 = "SELECT * FROM FOLFRIENDS WHERE PlayerName = ?";
		                        	  PreparedStatement select = conn.prepareStatement(sql2);
		                        	  select.setString(1, args[1]);
			                          rs = select.executeQuery();
			                          if(rs.next()){
			                        	  String Apply = rs.getString("Apply");
			  	        				  
			                        	  config.loadFromString(Apply);
			  	        	              List<String> list = config.getStringList("i");
			  	        	              if (list.contains(p.getName())) {
			  	        	            	p.sendMessage(alreadlyapply);
									      return true; 
			  	        	              }
			  	        	              list.add(p.getName());
			  	        				  config.set("i", list);
			  	        				  String str = config.saveToString();
			                        	   
						        		   String sql1 = "UPDATE FOLFRIENDS SET Apply=? WHERE PlayerName=?";
						        		   PreparedStatement update = conn.prepareStatement(sql1);
						        		   update.setString(1, str);
						        		   update.setString(2, args[1]);
				                           update.executeUpdate();
				                           update.close();
			                          }
			                          rs.close();
			                          select.close();
			                          
			                          Player inviteplayer = main.getServer().getPlayerExact(args[1]);
			  	        			if(inviteplayer != null){
			  	        			new FancyMessage(applyfriends).then(yes).tooltip(sayyes).command("/FOLFriend accept " + p.getName()).then(no).tooltip(sayno).command("/FOLFriend deny " + p.getName()).send(inviteplayer);
			  	        				   
			  	        			    inviteplayer.playSound(inviteplayer.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 10F, 10F);
			  	        			  }
		                        	  
		                          }
		  	        		  
		  	        		  
		                      }
		                      
		                      
		                      rs.close();
		                      stmt.close();
		                      conn.close();
		  	  	        		 
	                      // Reached whenever no early return or exception happened, including when
	                      // the sender's or the target's row was missing.
	                      Messages.CONFIRMSEND(p);
	  	        		} catch (SQLException e) {
							e.printStackTrace();
						} catch (InvalidConfigurationException e) {
							e.printStackTrace();
						} finally {
							// SQL.close runs on every exit from the try, including the early
							// returns above and the SQL or YAML failures that only print a stack
							// trace.
							SQL.close(rs, stmt, conn);
						}
	  	        		// Returning here keeps the MySQL path from also running the file-based
	  	        		// invite below.
	  	        		return true;
	  	        	}
	  	        	
	  	        	// File mode limits size: a sender with 53 friends may still invite, but one
	  	        	// with 54 gets FRIEND_IF_FULL.
	  	        	List<String> friends = FriendsYML.getFriends().getStringList("players." + p.getName() + ".friends");
	  		        if (friends.size() < 54) {
	  		        	if(friends.contains(args[1])) {
	  		        		  Messages.PLAYER_IS_FRIENDS(p);
	  		        		  return true;
	  		        	  }
	  		        	  
	  		        	// Checks run in order: already friends, request already pending in the
	  		        	// target's list, then self-invite; the first that matches returns.
	  		        	List<String> applymember = FriendsYML.getFriends().getStringList("players." + args[1] + ".apply");
	  		        	  if(applymember.contains(p.getName())) {
	  		        		  p.sendMessage(alreadlyapply);
	  		        		  return true;
	  		        	  }else if(args[1].equals(p.getName())) {
	  		        		  Messages.PLAYER_IS_OWN(p);
	  		        		  return true;
	  		        	  }else {
				  		    		// getPlayerExact can be null even though getPlayer above
				  		    		// matched, for example when the typed name is only a prefix;
				  		    		// the request is then stored under the typed name without a
				  		    		// live notice.
				  		    		Player inviteplayer = main.getServer().getPlayerExact(args[1]);
				  		    		if(inviteplayer != null) { 
				  	        			
				  		    			List<String> apply = FriendsYML.getFriends().getStringList("players." + args[1] + ".apply");
				  		    	        apply.add(p.getName());
				  		    	        FriendsYML.getFriends().set("players." + args[1] + ".apply", apply);
				  		    	        // The file is saved before the message is sent, so the
				  		    	        // request persists even if sending the message fails.
				  		    	        FriendsYML.saveFriends();
				  		    	        new FancyMessage(applyfriends).then(yes).tooltip(sayyes).command("/FOLFriend accept " + p.getName()).then(no).tooltip(sayno).command("/FOLFriend deny " + p.getName()).send(inviteplayer);
				  		    	        inviteplayer.playSound(inviteplayer.getLocation(), Sound.ENTITY_VILLAGER_YES, 10F, 10F);
				  		    	        Messages.CONFIRMSEND(p);
				  		    	} else{
			  	        			
			  		    			// Same storage steps as above, minus the clickable notice and
			  		    			// sound.
			  		    			List<String> apply = FriendsYML.getFriends().getStringList("players." + args[1] + ".apply");
			  		    	        apply.add(p.getName());
			  		    	        FriendsYML.getFriends().set("players." + args[1] + ".apply", apply);
			  		    	        FriendsYML.saveFriends();
			  		    	        Messages.CONFIRMSEND(p);
			  	        			
		  		    	        }
	  		        	  }
	  		        }else {
	  		        	Messages.FRIEND_IF_FULL(p);
	  		        }
	  	        	 }else {
	  	        		Messages.COMMANDE_INVITE_NOT_ONLINE(p); 
	  	        	 }
	  	        } else{
	  	        	Messages.COMMANDE_INVITE_ARGS_ERROR(p);	 	        }
	  	     }   	    
	     // Accepting takes the name of a player who appears in the sender's own apply list, which
	     // is the name an invite stored there.
	     if (args[0].equalsIgnoreCase("accept")) {
	    	  if (args[1] != null) {
	    		  if(main.getConfig().getBoolean("SQL.MySQL")) {
	    			  try {
	    				this.conn = SQL.con();
						
	                      stmt = conn.createStatement();
	                      String sql = "SELECT * FROM FOLFRIENDS WHERE UUID = '" + p.getUniqueId().toString() + "'";
	                      rs = stmt.executeQuery(sql);
	                      YamlConfiguration config = new YamlConfiguration();

	                      if(rs.next()){
	                          String apply = rs.getString("Apply");
	                          String friends = rs.getString("FriendsList");
    	                        config.loadFromString(friends);
    	                        // The limit is checked against the accepter's own friend count
    	                        // before the pending request is looked at, so a full list refuses
    	                        // even a valid request.
    	                        if (config.getStringList("i").size() < 54) {
    	                        	
                                    // The same config object is reloaded with the Apply text, and
                                    // key i now holds the pending requester names.
                                    config.loadFromString(apply);
	   						       	 
	                                List<String> list = config.getStringList("i");
								  // contains is case-sensitive, so args[1] must match the stored
								  // name exactly, as the clickable accept part sends it.
								  if (list.contains(args[1])) {
								    
								    list.remove(args[1]);
								    config.set("i", list);
		                        	String str = config.saveToString();
		                        	   
				        		   String sql4 = "UPDATE FOLFRIENDS SET Apply=? WHERE PlayerName=?";
				        		   PreparedStatement updateApply = conn.prepareStatement(sql4);
				        		   updateApply.setString(1, str);
				        		   // The sender's own rows are updated by lowercased name here,
				        		   // while the earlier select used the UUID.
				        		   updateApply.setString(2, p.getName().toLowerCase());
		                           updateApply.executeUpdate();
		                           updateApply.close();
		                           // The friend list is parsed again into a fresh config, because
		                           // config now holds the Apply data.
		                           YamlConfiguration config1 = new YamlConfiguration();
	    	                            config1.loadFromString(friends);

		                           List<String> friendList = config1.getStringList("i");
								   // For example, with FriendsList i: [Ann], accepting Cid writes
								   // [Ann, Cid] to the accepter's row.
								   friendList.add(args[1]);
								   config.set("i", friendList);
		                           
		                           String str1 = config.saveToString();
		                           String sql1 = "UPDATE FOLFRIENDS SET FriendsList=? WHERE PlayerName=?";
		                           PreparedStatement updateFriends = conn.prepareStatement(sql1);
		                           updateFriends.setString(1, str1);
		                           updateFriends.setString(2, p.getName().toLowerCase());
		                           updateFriends.executeUpdate();
		                           updateFriends.close();
		                           
		                           // The requester's row is then given the accepter's name, so the
		                           // friendship is recorded on both rows; if that row is missing,
		                           // only the accepter's side changes.
		                           String sql2 = "SELECT * FROM FOLFRIENDS WHERE PlayerName = ?";
		                           PreparedStatement select = conn.prepareStatement(sql2);
		                           select.setString(1, args[1].toLowerCase());
		                           rs = select.executeQuery();
		                           if(rs.next()) {
		                        	   String friend = rs.getString("FriendsList");
		                        	   YamlConfiguration config2 = new YamlConfiguration();
			  	        	           config2.loadFromString(friend);
			  	        	           
			  	        	           List<String> targetFriendList = config2.getStringList("i");
									   targetFriendList.add(p.getName());
									   config2.set("i", targetFriendList);
									   
			  	        	           String str2 = config2.saveToString();
			  	        	           String sql3 = "UPDATE FOLFRIENDS SET FriendsList=? WHERE PlayerName=?";
			  	        	           PreparedStatement updateTarget = conn.prepareStatement(sql3);
			  	        	           updateTarget.setString(1, str2);
			  	        	           updateTarget.setString(2, args[1]);
			  	        	           updateTarget.executeUpdate();
			  	        	           updateTarget.close();
		                           }
		                           rs.close();
		                           

		                           // Both players get a message only when the requester is online;
		                           // the stored friendship does not depend on it.
		                           if (main.getServer().getPlayerExact(args[1]) != null) {
		                        	   
		                        	   Player p1 = main.getServer().getPlayer(args[1]);
		                	            
		                	           p1.sendMessage(acceptfriends_player);
		                	            
		                	           // This key is read only here, with the target placeholder
		                	           // replaced by the requester's name.
		                	           String acceptfriends_target = y.getString("Friend.accept.addfriends_target").replaceAll("%FOLFriend_target_name%", args[1]);
		                	            
		                	           p.sendMessage(acceptfriends_target);
		                	            
		                	           p1.playSound(p1.getLocation(), Sound.ENTITY_VILLAGER_YES, 10F, 10F);
		                	       } 

									   
								   }else {
			  		        		  Messages.PLAYER_IS_NOT_APPLY(p);	
			  		        	  }
								   
	                          
	  		        	}else {
  		        		Messages.FRIEND_IF_FULL(p);
  		        	}
	                      }
	                      
	                      
	                      
	                      rs.close();
	                      stmt.close();
	                      conn.close();
						
	    				} catch (SQLException e) {
							e.printStackTrace();
						} catch (InvalidConfigurationException e) {
							e.printStackTrace();
						} finally {
							SQL.close(rs, stmt, conn);
						}
	    				return true;
	    	        }
	    		  
	    		  // File mode: amount and apply are read separately, so the same list can be
	    		  // modified and written back without affecting the size check.
	    		  List<String> amount = FriendsYML.getFriends().getStringList("players." + p.getName() + ".friends");
	    		  
	    		  List<String> apply = FriendsYML.getFriends().getStringList("players." + p.getName() + ".apply");
	    		  if (amount.size() < 54) {
	    			  if(apply.contains(args[1])) {
		    		  apply.remove(args[1]);
		    		  FriendsYML.getFriends().set("players." + p.getName() + ".apply", apply); 
		    		  List<String> friends = FriendsYML.getFriends().getStringList("players." + p.getName() + ".friends");
		  		      // The duplicate checks on both sides mean a repeated accept never lists a
		  		      // friend twice in either player's list.
		  		      if(!friends.contains(args[1]))
		  		        friends.add(args[1]);
		  		      FriendsYML.getFriends().set("players." + p.getName() + ".friends", friends);
		  		      List<String> accept = FriendsYML.getFriends().getStringList("players." + args[1] + ".friends");
		  		      if(!accept.contains(p.getName()))
		  		        accept.add(p.getName());
		  		      FriendsYML.getFriends().set("players." + args[1] + ".friends", accept);
		                              	          	        
		                              	          	        // One save after both sets, so both directions go to
		                              	          	        // disk together.
		                              	          	        FriendsYML.saveFriends();
		                              	            if(main.getServer().getPlayerExact(args[1]) != null) {
			                	            Player p1 = main.getServer().getPlayer(args[1]);
			                	            
			                	            p1.sendMessage(acceptfriends_player);
			                	            
			                	            String acceptfriends_target = y.getString("Friend.accept.addfriends_target").replaceAll("%FOLFriend_target_name%", args[1]);
			                	            
			                	            p.sendMessage(acceptfriends_target);
			                	            
			                	            p1.playSound(p1.getLocation(), Sound.ENTITY_VILLAGER_YES, 10F, 10F);
		                	            }
		                	            
		                	            
		                	            
	    			  } else {
	  		        		  Messages.PLAYER_IS_NOT_APPLY(p);
	  		        	  }
		                	        				
	    		  }else {
	    			  Messages.FRIEND_IF_FULL(p);
		  		  } 
	        } else {
	        	Messages.COMMAND_ACCEPT_ARGS_ERROR(p);
  	        }
  	     } 
	    	  
	     // Deny removes the requester's name from the sender's apply list and does not change
	     // either friend list.
	     if (args[0].equalsIgnoreCase("deny")) {
    	  if (args[1] != null) {
    		  if(main.getConfig().getBoolean("SQL.MySQL")) {
    			  try {
	    				this.conn = SQL.con();
						
	                      stmt = conn.createStatement();
	                      String sql = "SELECT * FROM FOLFRIENDS WHERE UUID = '" + p.getUniqueId().toString() + "'";
	                      rs = stmt.executeQuery(sql);
	                      YamlConfiguration config = new YamlConfiguration(); 

	                      if(rs.next()){
	                          String apply = rs.getString("Apply");
	                          
                              // Only the sender's own Apply column is rewritten; the requester's
                              // row is not read.
                              config.loadFromString(apply);
							       	 
                              List<String> list = config.getStringList("i");
							  if (list.contains(args[1])) {
							    
							    list.remove(args[1]);
							    config.set("i", list);
	                        	String str = config.saveToString();
	                        	   
			        		   String sql1 = "UPDATE FOLFRIENDS SET Apply=? WHERE PlayerName=?";
			        		   PreparedStatement update = conn.prepareStatement(sql1);
			        		   update.setString(1, str);
			        		   update.setString(2, p.getName().toLowerCase());
	                           update.executeUpdate();
	                           update.close();

								 // The denied player is told and hears a sound only when online;
								 // the removal has already been written by then.
								 Player denyPlayer = main.getServer().getPlayerExact(args[1]);
		                		 
		                		 if (denyPlayer != null) {

		                		   denyPlayer.sendMessage(denyyourapply);
		                		   denyPlayer.playSound(denyPlayer.getLocation(), Sound.ENTITY_VILLAGER_NO, 10F, 10F);
		                		 }

								   
							   }else {
		  		        		  Messages.PLAYER_IS_NOT_APPLY(p);	
		  		        	  }
							   
	                          
	                      }
	                      
	                      
	                      
	                      rs.close();
	                      stmt.close();
	                      conn.close();
						
	    				} catch (SQLException e) {
							e.printStackTrace();
						} catch (InvalidConfigurationException e) {
							e.printStackTrace();
						} finally {
							SQL.close(rs, stmt, conn);
						}
	    				return true;
	    	        }
    		  
    		  // In file mode both branches remove the entry and save; being online only adds the
    		  // message and sound for the denied player.
    		  List<String> apply = FriendsYML.getFriends().getStringList("players." + p.getName() + ".apply");
    		  if(apply.contains(args[1])) {
    			  	 Player denyPlayer = main.getServer().getPlayerExact(args[1]);
            		 
            		 if (denyPlayer != null) {

            		   denyPlayer.sendMessage(denyyourapply);
            		   denyPlayer.playSound(denyPlayer.getLocation(), Sound.ENTITY_VILLAGER_NO, 10F, 10F);
            		   
            		   apply.remove(args[1]);
        	           FriendsYML.getFriends().set("players." + p.getName() + ".apply", apply); 
        	           FriendsYML.saveFriends();
            		 } else {
            			 apply.remove(args[1]);
        	           FriendsYML.getFriends().set("players." + p.getName() + ".apply", apply); 
        	           FriendsYML.saveFriends();
		             }
    	          } else {
    	        		  Messages.PLAYER_IS_NOT_APPLY(p);
    	        	  }
	        	
		      } else{
		    	  Messages.COMMAND_DENY_ARGS_ERROR(p);
             }
    	      }   	     
	     // Remove deletes the friendship from both players' lists but requires args[1] to be in
	     // the sender's own list first.
	     if (args[0].equalsIgnoreCase("remove")) {
    	  if (args[1] != null) {
    		  if(main.getConfig().getBoolean("SQL.MySQL")) {
    			  try {
	    				this.conn = SQL.con();
						
	                      stmt = conn.createStatement();
	                      String sql = "SELECT * FROM FOLFRIENDS WHERE UUID = '" + p.getUniqueId().toString() + "'";
	                      rs = stmt.executeQuery(sql);
	                      YamlConfiguration config = new YamlConfiguration();

	                      if(rs.next()){
	                          String friend = rs.getString("FriendsList");
	                          
                              config.loadFromString(friend);
							       	 
                              List<String> list = config.getStringList("i");
							  // If the name is not in the sender's FriendsList, neither row
							  // changes, and the sender gets PLAYER_NOT_FRIEND.
							  if (list.contains(args[1])) {
							    
							    list.remove(args[1]);
							    config.set("i", list);
	                        	String str = config.saveToString();
	                        	   
				               String sql1 = "UPDATE FOLFRIENDS SET FriendsList=? WHERE PlayerName=?";
				               PreparedStatement update = conn.prepareStatement(sql1);
				               update.setString(1, str);
				               update.setString(2, p.getName().toLowerCase());
				               update.executeUpdate();
				               update.close();
				               
				               // The target row is found by the name as typed; List.remove returns
				               // quietly if the sender's name is not in it.
				               String sql2 = "SELECT * FROM FOLFRIENDS WHERE PlayerName = ?";
				               PreparedStatement select = conn.prepareStatement(sql2);
				               select.setString(1, args[1]);
		                       rs = select.executeQuery();
		                       if(rs.next()) {
		                    	   
		                        	   String targetFriend = rs.getString("FriendsList");
		                        	   config.loadFromString(targetFriend);
		                        	   List<String> targetList = config.getStringList("i");
		                        	   targetList.remove(p.getName());
		                        	   config.set("i", targetList);
		                        	   String str1 = config.saveToString();
		                        	   
					        		   String sql3 = "UPDATE FOLFRIENDS SET FriendsList=? WHERE PlayerName=?";
					        		   PreparedStatement updateTarget = conn.prepareStatement(sql3);
					        		   updateTarget.setString(1, str1);
					        		   updateTarget.setString(2, args[1]);
			                           updateTarget.executeUpdate();
			                           updateTarget.close();
			                           
		                           }
		                           rs.close();
		                           
		                           stmt.close();

	            	        // The confirmation is sent even if no target row was found, because
	            	        // only the sender's side is checked.
	            	        String removefriends = y.getString("Friend.remove.removeplayer").replaceAll("%FOLFriend_target_name%", args[1]);
	            	        
	            	        p.sendMessage(removefriends);
	            	        
	            	        if(main.getServer().getPlayerExact(args[1]) != null) {
	            	        	main.getServer().getPlayerExact(args[1]).sendMessage(unfriends);
	            	        }
			  		        	 }else {
			  		        		 Messages.PLAYER_NOT_FRIEND(p);	
	                               }
								   
	                          
	  		        }
	                      
	                      
	                      
	                      rs.close();
	                      conn.close();
						
	    				} catch (SQLException e) {
							e.printStackTrace();
						} catch (InvalidConfigurationException e) {
							e.printStackTrace();
						} finally {
							SQL.close(rs, stmt, conn);
						}
	    				return true;
	    	        }
    		  
    		  // File mode: List.remove on a name that is absent, or on a missing path's empty
    		  // list, changes nothing, so both paths are always written back.
    		  List<String> friends = FriendsYML.getFriends().getStringList("players." + p.getName() + ".friends");
    		  if(friends.contains(args[1])) {
    			 friends.remove(args[1]);
    			 List<String> otherside = FriendsYML.getFriends().getStringList("players." + args[1] + ".friends");
    			 otherside.remove(p.getName());
    			 FriendsYML.getFriends().set("players." + p.getName() + ".friends", friends);
    			 FriendsYML.getFriends().set("players." + args[1] + ".friends", otherside); 
    			 FriendsYML.saveFriends();
    	            
    	            
    	            // The removed player receives the unfriend notice only if they are online at
    	            // that moment.
    	            String removefriends = y.getString("Friend.remove.removeplayer").replaceAll("%FOLFriend_target_name%", args[1]);
    	            
    	            p.sendMessage(removefriends);
    	            
    	            if(main.getServer().getPlayerExact(args[1]) != null) {
    	            	
    	            	main.getServer().getPlayerExact(args[1]).sendMessage(unfriends);
    	            	
    	            }
    	        } else{
    	        	Messages.PLAYER_NOT_FRIEND(p);
                }
	        } else{
	        	Messages.COMMANDE_REMOVE_ARGS_ERROR(p);
	        }
	     }
	     
	    
	     // Gift does not check SQL.MySQL; it gets friends from the plugin's friend manager and, on
	     // a match, runs GiftGUI as the player.
	     if (args[0].equalsIgnoreCase("gift")) {
	    	 
	    	  if (args[1] != null) {
	    		  List<String> friends = main.FriendManager.getAllFriend(p);
	    		  if(friends.contains(args[1])) {
	    			  giftName.add(args[1]);
	    			  p.performCommand("GiftGUI");
	    		  }else {
	    			  Messages.PLAYER_NOT_FRIEND(p);
	    		  }
	    	  }else {
	    		  Messages.COMMANDE_GIFT_ARGS_ERROR(p);
	    	  }
	    	  	    	  
		    	  
	     }
	     
	     // A mail command with a recipient but no text sends the mail usage message.
	     if (args[0].equalsIgnoreCase("mail")) {
    		  Messages.COMMANDE_MAIL_ARGS_ERROR(p);  
    		  if(args[1] == null) 
    			  Messages.COMMANDE_MAIL_ARGS_ERROR(p);
	     }

	     	      
	  }
	  
	    }else if(args.length >= 3) {
	    	
	    	  // Only mail accepts three or more arguments; words from index 2 onward form the
	    	  // message text.
	    	  if (args[0].equalsIgnoreCase("mail")) {
	    		  if (args[1] != null) {
	    			  if(main.getConfig().getBoolean("SQL.MySQL")) {
	    				  try {
	  						
	    					this.conn = SQL.con();
		                      stmt = conn.createStatement();
		                      String sql = "SELECT * FROM FOLFRIENDS WHERE UUID = '" + p.getUniqueId().toString() + "'";
		                      rs = stmt.executeQuery(sql);
		                      if(rs.next()) {
		                    	  String friend = rs.getString("FriendsList");
		                    	  YamlConfiguration config = new YamlConfiguration();
			  	        	      config.loadFromString(friend);
	  				    	    
			  				      List<String> friendList = config.getStringList("i");
	  				    	  		
	  				    	  		// Mail can be sent only to a name in the sender's own friend
	  				    	  		// list; others get PLAYER_NOT_FRIEND.
	  				    	  		if(friendList.contains(args[1])) {
	  				    	  			String message = "";
	    				    	  		// Joins every argument from index 2 onward with spaces to
	    				    	  		// form the message body.
	    				    	  		for(int x = 2; x < args.length; x++){
		                                	if(x == args.length - 0){
		                                		message = message + args[x];
		                                	} else{
		                                		message = message + args[x] + " ";
		                                	}
	    				    	  		}
	    				    	  		
	                                	// Each %t conversion takes its own argument, so six Date
	                                	// objects feed the two-digit year, month, day, hour,
	                                	// minute and second.
	                                	String time = String.format("- [%ty/%tm/%td - %tH:%tM:%tS] ", new Date(),new Date(),new Date(), new Date(), new Date(), new Date());
	  				    	  			
	  				    	         	// Each entry is message text, then timestamp, then a
	  				    	         	// comma, so for example a second mail is appended as
	  				    	         	// oldtext,newtext, in one column value.
	  				    	         	String newmessage = message + time + ",";
	  				    	  		
		  				    	  		// Mail is stored in a table named after the recipient in
		  				    	  		// lowercase, with one row per sender whose Mail column
		  				    	  		// collects all that sender's messages.
		  				    	  		String sql2 = "SELECT * FROM " + args[1].toLowerCase() + " WHERE sender= ?";
		  				    	  		PreparedStatement select = conn.prepareStatement(sql2);
		  				    	  		select.setString(1, p.getName());
		  				    	  		rs = select.executeQuery();
		  				    	  		// An existing row for this sender gets the new entry
		  				    	  		// appended; otherwise a new row is inserted that holds
		  				    	  		// just this entry.
		  				    	  		if(rs.next()){
		  				    	  			String mess = rs.getString("mail");
			  				    	  		String totalmessage = mess + newmessage;
			  				    	  		// the recipient's table name comes from the sender's friend list; the message text is bound
			  				    	  		String SET = "UPDATE " + args[1].toLowerCase() + " SET Mail=? WHERE Sender= ?";
			  				    	  		PreparedStatement update = conn.prepareStatement(SET);
			  				    	  		update.setString(1, totalmessage);
			  				    	  		update.setString(2, p.getName());
				  	        	            update.executeUpdate();
				  	        	            update.close();
		  				    	  		}else {
	  				    	  			String sql3 = "INSERT INTO " + args[1].toLowerCase() + "(Sender,Mail) VALUES(?,?)";
	  				    	  			PreparedStatement insert = conn.prepareStatement(sql3);
	  				    	  			insert.setString(1, p.getName());
	  				    	  			insert.setString(2, newmessage);
		  				    	  		insert.executeUpdate();
		  				    	  		insert.close();
	  				    	  		}
	  				    	  		select.close();
	  				    	  		
		  				    	  	// The recipient is told new mail exists only if online; the
		  				    	  	// mail itself is not shown here.
		  				    	  	if (main.getServer().getPlayerExact(args[1]) != null) {  
										
										Player ps = main.getServer().getPlayer(args[1]);
										
										ps.sendMessage(HaveMail);
									}
	  				    	  	}else {
				  	        		 Messages.PLAYER_NOT_FRIEND(p);	
		                          }
								   
	                          
	  		        }
		                    rs.close();
		                    stmt.close();
		                    conn.close();
							
		    				} catch (SQLException e) {
								e.printStackTrace();
							} catch (InvalidConfigurationException e) {
								e.printStackTrace();
							} finally {
								SQL.close(rs, stmt, conn);
							}
	    				    }else {
	  				    	  		
	    				    // File mode keeps each sender's messages as a list at
	    				    // players.<recipient>.mail.<sender>, with no comma separator.
	    				    List<String> friends = FriendsYML.getFriends().getStringList("players." + p.getName() + ".friends");
	  				    	  		if(friends.contains(args[1])) {
	  				    	  			String message = "";
		    				    	  		for(int x = 2; x < args.length; x++){
			                                	if(x == args.length - 0){
			                                		message = message + args[x];
			                                	} else{
			                                		message = message + args[x] + " ";
			                                	}
		    				    	  		}
		    				     
	                                	  List<String> mail = FriendsYML.getFriends().getStringList("players." + args[1] + ".mail." + p.getName());
	                                	  List<String> maillist = FriendsYML.getFriends().getStringList("players." + args[1] + ".maillist");
	                                	  // maillist records each sender who has written to the
	                                	  // recipient once, so repeated mail does not duplicate
	                                	  // the name.
	                                	  if(!maillist.contains(p.getName())) {
	                                		  maillist.add(p.getName());
	                                		  
	                                	  }
	                                	  
	                                	  String time = String.format("- [%ty/%tm/%td - %tH:%tM:%tS] ", new Date(),new Date(),new Date(), new Date(), new Date(), new Date());
			                                
	                                	  // Each call adds one list entry made of the text
	                                	  // followed by the timestamp.
	                                	  mail.add(message + time);
	                                	  
	                                	  FriendsYML.getFriends().set("players." + args[1] + ".mail." + p.getName(), mail);
		  	        	                  FriendsYML.getFriends().set("players." + args[1] + ".maillist", maillist);
		  	        	                  // Both paths are set before one save, so the message
		  	        	                  // list and the sender index are written together.
		  	        	                  FriendsYML.saveFriends();
		  	        	                  
		  	        	                  if (main.getServer().getPlayerExact(args[1]) != null) {  
												
												Player ps = main.getServer().getPlayer(args[1]);
												
												ps.sendMessage(HaveMail);
												
											}
			    				    	}else {
			    				    		Messages.PLAYER_NOT_FRIEND(p);
	  				    	  			
	  				    	  		}	    	  		   
				}
	    		  }else {
	    			  Messages.COMMANDE_MAIL_ARGS_ERROR(p);   		 
	    		  }
  	        	 
  	        }else {
	    		  // Any command with three or more arguments whose first word is not mail gets the
	    		  // mail usage message.
	    		  Messages.COMMANDE_MAIL_ARGS_ERROR(p);
     		 
     	 	  }
	    }
	    
		}else {
			// Console and other non-player senders reach only this message; no branch runs for
			// them.
			Messages.YOU_ARE_NOT_PLAYER(sender);
		}
		return true;
	}

}
