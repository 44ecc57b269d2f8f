/*
 * Handles clicks in the friend plugin's chest menus. On each click it reloads the language YAML,
 * compares the open window's title with the menu titles from that file, cancels the click so no
 * item can be moved, and acts on which head or button was clicked and how. The main menu opens
 * submenus through player commands, and the friend list schedules a delayed teleport that can cost
 * money. The request list accepts or denies, the remove list sends a clickable confirmation, and
 * the mail list deletes a sender's mail from MySQL or the YAML store. Two near-copies of this
 * logic are chosen by NMSUtil.version: one reads the title from the view, the other from the
 * inventory's name.
 */
package FOL.Friend.PlayerEvent;

import FOL.Friend.Main.FOLFriends;
import FOL.Friend.Message.FriendsYML;
import FOL.Friend.SQL.SQL;
import FOL.Friend.Versions.NMSUtil;

import com.google.common.base.Objects;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import mkremins.fanciful.FancyMessage;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Bukkit listener for inventory clicks. The plugin instance passed in supplies the config, the
 * server, the scheduler and the economy setup.
 */
public class InvClick implements Listener{
	/**
	 * Set once by the constructor; Click reads every config value through it, so it must be
	 * non-null before any event arrives.
	 */
	FOLFriends main;
	
	public InvClick(FOLFriends instance){
	this.main=instance;
	}
	
	/**
	 * Public and static, so it is shared by every instance. Only the non-1.14 branch uses it: a
	 * player is added when a delayed teleport is scheduled and removed on each way out of that
	 * task, so further head clicks during the wait return early.
	 */
	public static List<Player> protect = new ArrayList<Player>();
	/**
	 * These three JDBC fields are only written by the mail-delete code. They keep their last
	 * values between events, and the finally block hands them to SQL.close.
	 */
	Connection conn = null;
	Statement stmt = null;
	ResultSet rs = null;
	
@EventHandler
public void Click(InventoryClickEvent e){
	// The path is built from FOLFriends.language; for example "en" gives
	// plugins/FOLFriends/Message/en.yml. The file is read again on every click, so edits apply
	// without a restart, at the cost of one file read per click.
	File lang = new File("plugins/FOLFriends/Message/"+main.getConfig().getString("FOLFriends.language")+".yml");
	YamlConfiguration yaml = YamlConfiguration.loadConfiguration(lang);
	
	// Each menu string serves both as a window title and as a button's display name. Matching is
	// exact string equality, so colour codes in the YAML must equal the ones used when the menus
	// were built.
	String GUIName = yaml.getString("Friend.GUI.Name");
	String friendskulllist = yaml.getString("Friend.GUI.Friendlist");
	String Back = yaml.getString("Friend.GUI.Back");
	String applyskulllist = yaml.getString("Friend.GUI.apply");
	String removeskulllist = yaml.getString("Friend.GUI.remove");
	String Mailskulllist = yaml.getString("Friend.GUI.Mail");
	String giftskulllist = yaml.getString("Friend.GUI.gift");

	// Sent when the clicked friend cannot be found online, either at click time or when the
	// delayed teleport runs.
	String notonline = yaml.getString("Friend.Chat.Notonline");
	
	String nomoney = yaml.getString("Friend.tp.nomoney");
	String teleport = yaml.getString("Friend.tp.teleport");
	String teleportmiss = yaml.getString("Friend.tp.teleportmiss");
	
	// Text and click labels for the confirmation message sent from the remove menu.
	String removetext = yaml.getString("Friend.remove.text");
    String yes = yaml.getString("Friend.Invite.yes");
    String no = yaml.getString("Friend.Invite.no");
    String sayyes = yaml.getString("Friend.Invite.sayyes");
    String sayno = yaml.getString("Friend.Invite.sayno");
    
    // On v1_14_R1 the title is read from the view, otherwise from the inventory
    if(NMSUtil.version.equals("v1_14_R1")){
    	
    	// Objects.equal is null-safe, so a key missing from the language file (null) never matches
    	// a real title.
    	if(Objects.equal(e.getView().getTitle(), GUIName)){
			e.setCancelled(true);
			Player p = (Player) e.getWhoClicked();				
		
			if(p instanceof Player){
				// Clicking outside the window gives no item and a NOTHING action; that closes the
				// menu. With an item on the cursor the action differs, and the null check below
				// ignores the click.
				if(e.getAction().equals(InventoryAction.NOTHING)&&e.getCurrentItem()==null){
					p.closeInventory();
					return;
				}
				
				// Empty slots are dropped here, before getItemMeta is called on the item.
				if(e.getCurrentItem()==null || e.getCurrentItem().getType()==Material.AIR){
					return;
				}
				
				// Items without a custom display name, such as plain filler, are ignored; the
				// equals calls below rely on this name being non-null.
				if(e.getCurrentItem().getItemMeta().getDisplayName() == null){
					return;
				}
				
				// Only these four click types act. Middle clicks, number keys, drops and double
				// clicks are still cancelled above but do nothing.
				if(e.getClick() == ClickType.RIGHT || e.getClick() == ClickType.LEFT || e.getClick() == ClickType.SHIFT_LEFT || e.getClick() == ClickType.SHIFT_RIGHT){
					// Each button runs the command that opens its submenu. The checks are not
					// chained with else, so if two configured names were identical, both commands
					// would run.
					if(e.getCurrentItem().getItemMeta().getDisplayName().equals(friendskulllist)){
						p.closeInventory();
						p.performCommand("FriendGUI");
					}
					
					if(e.getCurrentItem().getItemMeta().getDisplayName().equals(applyskulllist)){
						p.closeInventory();
						p.performCommand("applyGUI");
					}
					
					if(e.getCurrentItem().getItemMeta().getDisplayName().equals(removeskulllist)){
						p.closeInventory();
						p.performCommand("removeGUI");
					}
					
					if(e.getCurrentItem().getItemMeta().getDisplayName().equals(Mailskulllist)){
						p.closeInventory();
						p.performCommand("MailGUI");
					}
					
					if(e.getCurrentItem().getItemMeta().getDisplayName().equals(giftskulllist)){
						p.closeInventory();
						p.performCommand("giftGUI");
					}
					
					// Back only closes the window; no other menu is opened.
					if(e.getCurrentItem().getItemMeta().getDisplayName().equals(Back)){
						p.closeInventory();
						return;
					}
					return;
				}
			}
    	}
    	
    	// Friend list: every click is cancelled, but only a plain left click goes on to teleport
    	// handling.
    	if(Objects.equal(e.getView().getTitle(), friendskulllist)){
			e.setCancelled(true);
			if(e.getClick() == ClickType.LEFT){
				Player p = (Player) e.getWhoClicked();				
			
				if(e.getAction().equals(InventoryAction.NOTHING)&&e.getCurrentItem()==null){
					p.closeInventory();
					return;
				}
				
				if(e.getCurrentItem()==null || e.getCurrentItem().getType()==Material.AIR){
					return;
				}
				
				if(e.getCurrentItem().getItemMeta().getDisplayName() == null){
					return;
				}
				
	    		// Heads carry the friend's name behind "§f" codes, which are all stripped before
	    		// the lookup; "§fSteve" becomes "Steve". getPlayerExact needs the exact online
	    		// name.
	    		if(e.getCurrentItem().getType().equals(Material.SKULL_ITEM) && e.getCurrentItem().getItemMeta() != null){
	    			SkullMeta meta = (SkullMeta) e.getCurrentItem().getItemMeta();
	    			String name = meta.getDisplayName();
	    			Player player = main.getServer().getPlayerExact(name.replaceAll("§f", ""));
					// With tp-Player off, clicking a head does nothing beyond the cancel.
					if(main.getConfig().getBoolean("FOLFriends.tp-Player")){
		    			// A reference comparison: clicking your own head is ignored.
		    			if(player == p){
		    				return;
		    			}
		    			
		    			if(player == null){
		    				p.sendMessage(notonline);
		    				return;
		    			}
		    			
		    			// The teleport message is sent at once; the move itself waits for the task
		    			// below.
		    			p.updateInventory();
		    			p.closeInventory();
		    			p.sendMessage(teleport);
		    			
		    			// A snapshot of where the player stood. The task compares it with the
		    			// later position to require standing still during the wait.
		    			Location loc = p.getLocation();
		    			
		    			// 100 ticks is 5 seconds at 20 ticks per second. The task runs on the
		    			// server thread and captures p, player, loc and the message strings.
		    			Bukkit.getScheduler().runTaskLater(main, new Runnable(){
		    				
		    				@Override
		    				public void run(){
		    					// The friend may have left during the wait; the Player object
		    					// captured at click time reports that here.
		    					if(!player.isOnline()){
		    						p.sendMessage(notonline);
		    						return;
		    					}
		    					// Exact double equality on X, Y and Z, so any movement, even a
		    					// tiny one, cancels. Turning the head changes only yaw and pitch
		    					// and is not checked.
		    					if( p.getLocation().getX() == loc.getX() && p.getLocation().getY() == loc.getY() && p.getLocation().getZ() == loc.getZ()){
		    						if(main.getConfig().getBoolean("Vault.EconomyUse")){
			    						// The balance is compared with the integer Vault.TP. For
			    						// example, a balance of 50 against a cost of 100 sends
			    						// nomoney and skips the teleport. Money is only taken
			    						// after the stand-still check has passed.
			    						if(FOLFriends.econ.getBalance(p)>=main.getConfig().getInt("Vault.TP")){
			    							main.setupEconomy();
				    						FOLFriends.econ.withdrawPlayer(p.getName(), main.getConfig().getInt("Vault.TP"));
				    						// Confirmation built as Vault.text, amount and
				    						// currency name; with cost 100 this reads "<text> 100
				    						// <name>".
				    						p.sendMessage(main.getConfig().getString("Vault.text")+ " "+main.getConfig().getInt("Vault.TP")+" "+main.getConfig().getString("Vault.money.Name"));
			    						}else{
			    							p.sendMessage(nomoney);
			    							return;
			    						}
		    						}
		    						// The target is the Player looked up when the head was
		    						// clicked, still online as checked above.
		    						p.teleport(player);
		    					}else{
		    						// The player moved, so no money is taken and no teleport
		    						// happens.
		    						p.sendMessage(teleportmiss);
		    					}
		    				}
		    			}, 100);
					}
					return;
	    		}
	    		return;
			}
    	}
    	
    	// Request list: no click-type filter is applied before the guards; only shift clicks on a
    	// head then act.
    	if(Objects.equal(e.getView().getTitle(), applyskulllist)){
    		e.setCancelled(true);
			Player p = (Player) e.getWhoClicked();				
		
			if(e.getAction().equals(InventoryAction.NOTHING)&&e.getCurrentItem()==null){
				p.closeInventory();
				return;
			}
			
			if(e.getCurrentItem()==null || e.getCurrentItem().getType()==Material.AIR){
				return;
			}
			
			if(e.getCurrentItem().getItemMeta().getDisplayName() == null){
				return;
			}
			
    		// Shift+right accepts. The command runs as the clicking player, so that player's
    		// permissions apply.
    		if(e.getClick() == ClickType.SHIFT_RIGHT){
    			
    			if(!e.getCurrentItem().getType().equals(Material.SKULL_ITEM) || e.getCurrentItem().getItemMeta() == null){
    				return;
    			}
    			
    			SkullMeta meta = (SkullMeta) e.getCurrentItem().getItemMeta();
             	String name = meta.getDisplayName();
             	String apply = "FOLFriend accept "+name.replaceAll("§f", "");
	   			
	   			// The accept command runs first, then the window closes and the main menu is
	   			// opened again.
	   			p.performCommand(apply);
	   			p.closeInventory();
	   			p.performCommand("FOLFriend gui");
    		}
    		
    		// Shift+left denies the request from the clicked head's player.
    		if(e.getClick() == ClickType.SHIFT_LEFT){
    			
    			if(!e.getCurrentItem().getType().equals(Material.SKULL_ITEM) || e.getCurrentItem().getItemMeta() == null){
    				return;
    			}
    			
    			SkullMeta meta = (SkullMeta) e.getCurrentItem().getItemMeta();
             	String name = meta.getDisplayName();
             	String deny = "FOLFriend deny "+name.replaceAll("§f", "");
	   			
	   			p.performCommand(deny);
	   			p.closeInventory();
	   			p.performCommand("FOLFriend gui");
    		}
    		
    	}
		
		// Remove list: this only asks for confirmation, and the removal happens later through the
		// clicked chat command.
		if(Objects.equal(e.getView().getTitle(), removeskulllist)){
			e.setCancelled(true);
			Player p = (Player) e.getWhoClicked();				
		
			if(e.getAction().equals(InventoryAction.NOTHING)&&e.getCurrentItem()==null){
				p.closeInventory();
				return;
			}
			
			if(e.getCurrentItem()==null || e.getCurrentItem().getType()==Material.AIR){
				return;
			}
			
			if(e.getCurrentItem().getItemMeta().getDisplayName() == null){
				return;
			}
			
			if(e.getClick() == ClickType.SHIFT_LEFT){
				e.setCancelled(true);
				
    			if(!e.getCurrentItem().getType().equals(Material.SKULL_ITEM) || e.getCurrentItem().getItemMeta() == null){
    				return;
    			}
    			
    			SkullMeta meta = (SkullMeta) e.getCurrentItem().getItemMeta();
	   			String name = meta.getDisplayName();
	   			FriendsYML.getFriends().getStringList("players." + p.getName() + ".friends");
	   			// Leading slash because FancyMessage click commands are sent as if typed in chat;
	   			// "yes" runs the removal for the stripped name.
	   			String kick = "/FOLFriend remove "+name.replaceAll("§f", "");
				
	   			p.updateInventory();
	   			p.closeInventory();
	   			// Clickable prompt: "yes" runs the remove command, and "no" runs /removegui to
	   			// reopen the remove menu.
	   			new FancyMessage(removetext)
					.then(yes)
					.command(kick)
					.tooltip(sayyes)
					.then(no)
					.command("/removegui")
					.tooltip(sayno)
					.send(p);
			}
		}
		
		// Mail list: shift+left on a sender's head deletes that sender's mail.
		if(Objects.equal(e.getView().getTitle(), Mailskulllist)){
			e.setCancelled(true);
			Player p = (Player) e.getWhoClicked();				
		
			if(e.getAction().equals(InventoryAction.NOTHING)&&e.getCurrentItem()==null){
				p.closeInventory();
				return;
			}
			
			if(e.getCurrentItem()==null || e.getCurrentItem().getType()==Material.AIR){
				return;
			}
			
			if(e.getCurrentItem().getItemMeta().getDisplayName() == null){
				return;
			}
			
			if(e.getClick() == ClickType.SHIFT_LEFT){
				
    			if(!e.getCurrentItem().getType().equals(Material.SKULL_ITEM) || e.getCurrentItem().getItemMeta() == null){
    				return;
    			}
    			
    			SkullMeta meta = (SkullMeta) e.getCurrentItem().getItemMeta();
             	String name = meta.getDisplayName();
             	
             	// SQL.MySQL selects the storage: a per-player MySQL table, or the friends YAML
             	// file.
             	if(main.getConfig().getBoolean("SQL.MySQL")){
             		try{
         				conn = SQL.con();
         				
         				// The table is named after the clicking player's lower-cased name. The
         				// sender name is bound as a parameter.
         				String sql = "SELECT * FROM "+p.getName().toLowerCase()+" WHERE Sender = ?";
         				PreparedStatement select = conn.prepareStatement(sql);
         				select.setString(1, name.replaceAll("§f", ""));
         				stmt = select;
         				rs = select.executeQuery();
         				
         	        	// The delete runs only when a row exists, and it removes every row from
         	        	// that sender.
         	        	if(rs.next()){
         	        		
         	        		String delete = "DELETE FROM "+p.getName().toLowerCase()+" WHERE Sender = ?";
         	        		PreparedStatement remove = conn.prepareStatement(delete);
         	        		remove.setString(1, name.replaceAll("§f", ""));
         	        		remove.executeUpdate();
         	        		remove.close();
         	        	}
         				
         	        	rs.close();
         	        	stmt.close();
         	        	conn.close();
             		}catch(SQLException e1){
         				// A SQL error is printed only; the window still closes and the main menu
         				// opens again below.
         				e1.printStackTrace();
         			}finally{
         				// Also reached after the explicit closes above, and also when a query
         				// throws partway through.
         				SQL.close(rs, stmt, conn);
         			}
             	}else{
             		FriendsYML.getFriends().getStringList("players." + p.getName() + ".mail." + name.replaceAll("§f", ""));
            		// maillist holds sender names. List.remove drops only the first matching
            		// entry, and setting mail.<sender> to null deletes that sender's section.
            		List<String> mailList = FriendsYML.getFriends().getStringList("players." + p.getName() + ".maillist");
           			mailList.remove(name.replaceAll("§f", ""));
           			FriendsYML.getFriends().set("players." + p.getName() + ".mail." + name.replaceAll("§f", ""), null);
           			FriendsYML.getFriends().set("players." + p.getName() + ".maillist", mailList);
           			// Writes the changed friends data to disk right away.
           			FriendsYML.saveFriends();
             	}
           			
           		// Runs for both storage paths, returning the player to the main menu.
           		p.closeInventory();
           		p.performCommand("FOLFriend gui");
			}
		}
		
		// Gift menu: clicks are cancelled and guarded, but no action follows.
		if(Objects.equal(e.getView().getTitle(), giftskulllist)){
			e.setCancelled(true);
			Player p = (Player) e.getWhoClicked();				
		
			if(e.getAction().equals(InventoryAction.NOTHING)&&e.getCurrentItem()==null){
				p.closeInventory();
				return;
			}
			
			if(e.getCurrentItem()==null || e.getCurrentItem().getType()==Material.AIR){
				return;
			}
			
			if(e.getCurrentItem().getItemMeta().getDisplayName() == null){
				return;
			}
		}
    }else{
    	// Other server versions: the title is read through Inventory.getName() instead of the
    	// view.
    	if(Objects.equal(e.getInventory().getName(), GUIName)){
			e.setCancelled(true);
			Player p = (Player) e.getWhoClicked();
			
			if(p instanceof Player){
				
				if(e.getAction().equals(InventoryAction.NOTHING)&&e.getCurrentItem()==null){
					p.closeInventory();
					return;
				}
				
				if(e.getCurrentItem()==null || e.getCurrentItem().getType()==Material.AIR){
					return;
				}
				
				if(e.getCurrentItem().getItemMeta().getDisplayName() == null){
					return;
				}
				
				if(e.getClick() == ClickType.RIGHT || e.getClick() == ClickType.LEFT || e.getClick() == ClickType.SHIFT_LEFT || e.getClick() == ClickType.SHIFT_RIGHT){
					// Unlike the 1.14 branch, the window is not closed here before the submenu
					// command runs; updateInventory resends its contents.
					if(e.getCurrentItem().getItemMeta().getDisplayName().equals(friendskulllist)){
						p.updateInventory();
						p.performCommand("FriendGUI");
					}
					
					if(e.getCurrentItem().getItemMeta().getDisplayName().equals(applyskulllist)){
						p.updateInventory();
						p.performCommand("applyGUI");
					}
					
					if(e.getCurrentItem().getItemMeta().getDisplayName().equals(removeskulllist)){
						p.updateInventory();
						p.performCommand("removeGUI");
					}
					
					if(e.getCurrentItem().getItemMeta().getDisplayName().equals(Mailskulllist)){
						p.updateInventory();
						p.performCommand("MailGUI");
					}
					
					if(e.getCurrentItem().getItemMeta().getDisplayName().equals(giftskulllist)){
						p.updateInventory();
						p.performCommand("giftGUI");
					}
					
					if(e.getCurrentItem().getItemMeta().getDisplayName().equals(Back)){
						p.closeInventory();
						return;
					}
					return;
				}
			}
    	}
    	
    	// Same friend-list teleport as above, with the shared protect list added.
    	if(Objects.equal(e.getInventory().getName(), friendskulllist)){
			e.setCancelled(true);
			if(e.getClick() == ClickType.LEFT){
				Player p = (Player) e.getWhoClicked();
				
				if(e.getAction().equals(InventoryAction.NOTHING)&&e.getCurrentItem()==null){
					p.closeInventory();
					return;
				}
				
				if(e.getCurrentItem()==null || e.getCurrentItem().getType()==Material.AIR){
					return;
				}
				
				if(e.getCurrentItem().getItemMeta().getDisplayName() == null){
					return;
				}
				
	    		if(e.getCurrentItem().getType().equals(Material.SKULL_ITEM) && e.getCurrentItem().getItemMeta() != null){
	    			SkullMeta meta = (SkullMeta) e.getCurrentItem().getItemMeta();
	    			String name = meta.getDisplayName();
	    			Player player = main.getServer().getPlayerExact(name.replaceAll("§f", ""));
					if(main.getConfig().getBoolean("FOLFriends.tp-Player")){
		    			if(player == p){
		    				return;
		    			}
		    			
		    			if(player == null){
		    				p.sendMessage(notonline);
		    				return;
		    			}
		    			
		    			// A teleport for this player is already pending, so repeated clicks during
		    			// the wait are ignored.
		    			if(protect.contains(p)){
		    				return;
		    			}
		    			
		    			p.updateInventory();
		    			p.closeInventory();
		    			p.sendMessage(teleport);
		    			
		    			Location loc = p.getLocation();
		    			// Added before scheduling. Each exit of the task removes it again: friend
		    			// offline, too little money, teleport done, or moved.
		    			protect.add(p);
		    			
		    			Bukkit.getScheduler().runTaskLater(main, new Runnable(){
		    				
		    				@Override
		    				public void run(){
		    					if(!player.isOnline()){
		    						p.sendMessage(notonline);
		    						protect.remove(p);
		    						return;
		    					}
		    					if( p.getLocation().getX() == loc.getX() && p.getLocation().getY() == loc.getY() && p.getLocation().getZ() == loc.getZ()){
		    						if(main.getConfig().getBoolean("Vault.EconomyUse")){
			    						if(FOLFriends.econ.getBalance(p)>=main.getConfig().getInt("Vault.TP")){
			    							main.setupEconomy();
				    						FOLFriends.econ.withdrawPlayer(p.getName(), main.getConfig().getInt("Vault.TP"));
				    						p.sendMessage(main.getConfig().getString("Vault.text")+ " "+main.getConfig().getInt("Vault.TP")+" "+main.getConfig().getString("Vault.money.Name"));
			    						}else{
			    							p.sendMessage(nomoney);
			    							protect.remove(p);
			    							return;
			    						}
		    						}
		    						// The removal comes after the teleport, so the player stays
		    						// protected until the move happens.
		    						p.teleport(player);
		    						protect.remove(p);
		    					}else{
		    						p.sendMessage(teleportmiss);
		    						protect.remove(p);
		    					}
		    				}
		    			}, 100);
					}
					return;
	    		}
	    		return;
			}
    	}
    	
    	// Request list for other versions: shift+right accepts and shift+left denies, as in the
    	// 1.14 branch.
    	if(Objects.equal(e.getInventory().getName(), applyskulllist)){
    		e.setCancelled(true);
			Player p = (Player) e.getWhoClicked();
			
			if(e.getAction().equals(InventoryAction.NOTHING)&&e.getCurrentItem()==null){
				p.closeInventory();
				return;
			}
			
			if(e.getCurrentItem()==null || e.getCurrentItem().getType()==Material.AIR){
				return;
			}
			
			if(e.getCurrentItem().getItemMeta().getDisplayName() == null){
				return;
			}
			
    		if(e.getClick() == ClickType.SHIFT_RIGHT){
    			
    			if(!e.getCurrentItem().getType().equals(Material.SKULL_ITEM) || e.getCurrentItem().getItemMeta() == null){
    				return;
    			}
    			
    			SkullMeta meta = (SkullMeta) e.getCurrentItem().getItemMeta();
             	String name = meta.getDisplayName();
             	String apply = "FOLFriend accept "+name.replaceAll("§f", "");
	   			
             	p.performCommand(apply);
	   			p.closeInventory();
	   			p.performCommand("FOLFriend gui");
    		}
    		
    		if(e.getClick() == ClickType.SHIFT_LEFT){
    			
    			if(!e.getCurrentItem().getType().equals(Material.SKULL_ITEM) || e.getCurrentItem().getItemMeta() == null){
    				return;
    			}
    			
    			SkullMeta meta = (SkullMeta) e.getCurrentItem().getItemMeta();
             	String name = meta.getDisplayName();
             	String deny = "FOLFriend deny "+name.replaceAll("§f", "");
	   			
	   			p.performCommand(deny);
	   			p.closeInventory();
	   			p.performCommand("FOLFriend gui");
    		}
    		
    	}
		
		// Remove list for other versions; it sends the same clickable confirmation.
		if(Objects.equal(e.getInventory().getName(), removeskulllist)){
			e.setCancelled(true);
			Player p = (Player) e.getWhoClicked();
			
			if(e.getAction().equals(InventoryAction.NOTHING)&&e.getCurrentItem()==null){
				p.closeInventory();
				return;
			}
			
			if(e.getCurrentItem()==null || e.getCurrentItem().getType()==Material.AIR){
				return;
			}
			
			if(e.getCurrentItem().getItemMeta().getDisplayName() == null){
				return;
			}
			
			if(e.getClick() == ClickType.SHIFT_LEFT){
				e.setCancelled(true);
				
    			if(!e.getCurrentItem().getType().equals(Material.SKULL_ITEM) || e.getCurrentItem().getItemMeta() == null){
    				return;
    			}
    			
    			SkullMeta meta = (SkullMeta) e.getCurrentItem().getItemMeta();
	   			String name = meta.getDisplayName();
	   			FriendsYML.getFriends().getStringList("players." + p.getName() + ".friends");
	   			String kick = "/FOLFriend remove "+name.replaceAll("§f", "");
				
	   			p.updateInventory();
	   			p.closeInventory();
	   			new FancyMessage(removetext)
					.then(yes)
					.command(kick)
					.tooltip(sayyes)
					.then(no)
					.command("/removegui")
					.tooltip(sayno)
					.send(p);
			}
		}
		
		// Mail list for other versions; it has the same MySQL/YAML deletion and shares the JDBC
		// fields.
		if(Objects.equal(e.getInventory().getName(), Mailskulllist)){
			e.setCancelled(true);
			Player p = (Player) e.getWhoClicked();
			
			if(e.getAction().equals(InventoryAction.NOTHING)&&e.getCurrentItem()==null){
				p.closeInventory();
				return;
			}
			
			if(e.getCurrentItem()==null || e.getCurrentItem().getType()==Material.AIR){
				return;
			}
			
			if(e.getCurrentItem().getItemMeta().getDisplayName() == null){
				return;
			}
			
			if(e.getClick() == ClickType.SHIFT_LEFT){
				
    			if(!e.getCurrentItem().getType().equals(Material.SKULL_ITEM) || e.getCurrentItem().getItemMeta() == null){
    				return;
    			}
    			
    			SkullMeta meta = (SkullMeta) e.getCurrentItem().getItemMeta();
             	String name = meta.getDisplayName();
             	
             	if(main.getConfig().getBoolean("SQL.MySQL")){
             		try{
         				conn = SQL.con();
         				
         				String sql = "SELECT * FROM "+p.getName().toLowerCase()+" WHERE Sender = ?";
         				PreparedStatement select = conn.prepareStatement(sql);
         				select.setString(1, name.replaceAll("§f", ""));
         				stmt = select;
         				rs = select.executeQuery();
         				
         	        	if(rs.next()){
         	        		
         	        		String delete = "DELETE FROM "+p.getName().toLowerCase()+" WHERE Sender = ?";
         	        		PreparedStatement remove = conn.prepareStatement(delete);
         	        		remove.setString(1, name.replaceAll("§f", ""));
         	        		remove.executeUpdate();
         	        		remove.close();
         	        	}
         				
         	        	rs.close();
         	        	stmt.close();
         	        	conn.close();
             		}catch(SQLException e1){
         				e1.printStackTrace();
         			}finally{
         				SQL.close(rs, stmt, conn);
         			}
             	}else{
             		FriendsYML.getFriends().getStringList("players." + p.getName() + ".mail." + name.replaceAll("§f", ""));
            		List<String> mailList = FriendsYML.getFriends().getStringList("players." + p.getName() + ".maillist");
           			mailList.remove(name.replaceAll("§f", ""));
           			FriendsYML.getFriends().set("players." + p.getName() + ".mail." + name.replaceAll("§f", ""), null);
           			FriendsYML.getFriends().set("players." + p.getName() + ".maillist", mailList);
           			FriendsYML.saveFriends();
             	}
           			
           		p.closeInventory();
           		p.performCommand("FOLFriend gui");
			}
		}
		
		// Gift menu for other versions: clicks are only cancelled.
		if(Objects.equal(e.getInventory().getName(), giftskulllist)){
			e.setCancelled(true);
			Player p = (Player) e.getWhoClicked();
			
			if(e.getAction().equals(InventoryAction.NOTHING)&&e.getCurrentItem()==null){
				p.closeInventory();
				return;
			}
			
			if(e.getCurrentItem()==null || e.getCurrentItem().getType()==Material.AIR){
				return;
			}
			
			if(e.getCurrentItem().getItemMeta().getDisplayName() == null){
				return;
			}
		}
    }
}
}
