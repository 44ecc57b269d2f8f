/*
 * Reads the language file's invite texts, then, when the Shift-RightClick option is on, loads the
 * clicked player's pending applications. They come from MySQL or from the shared friends YAML, as
 * the SQL.MySQL option picks. The clicker gets either a message with a clickable yes that runs the
 * invite command, or the already-applied text.
 */
package FOL.Friend.PlayerEvent;

import FOL.Friend.Main.FOLFriends;
import FOL.Friend.Message.FriendsYML;
import FOL.Friend.SQL.SQL;
import FOL.Friend.Versions.NMSUtil;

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
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;

/**
 * On a sneaking right-click of an online player, offers a clickable invite, unless the target's
 * apply list already names the clicker.
 */
public class Rightclick implements Listener {
	static FOLFriends main = null;
	public Rightclick(FOLFriends instance){main = instance;}
	
	      @EventHandler
	      public void OnClick(PlayerInteractEntityEvent e) {
	        Player p = e.getPlayer();
	        // Kept per click, so a lookup that finds no row or fails leaves the list empty.
	        Connection conn = null;
	        Statement stmt = null;
	        ResultSet rs =null;
	        List<String> applyList = new ArrayList<String>();
	        File lang=new File("plugins/FOLFriends/Message/"+main.getConfig().getString("FOLFriends.language")+".yml");
			YamlConfiguration y=YamlConfiguration.loadConfiguration(lang);
			String click=y.getString("Friend.shift-Click.invite").replaceAll("%FOLFriend_target_name%", e.getRightClicked().getName());
			String yes=y.getString("Friend.Invite.yes");
			String no=y.getString("Friend.Invite.no");
			String sayyes=y.getString("Friend.Invite.sayyes");
			String sayno=y.getString("Friend.Invite.sayno");
			String alreadlyapply=y.getString("Friend.Invite.alreadlyapply");
	        // The messages are read before this check, so the language file is loaded even when
	        // the feature is off.
	        if(!main.getConfig().getBoolean("FOLFriends.Shift-RightClick"))
	          return;
	        if ((p.isSneaking()) && ((e.getRightClicked() instanceof Player))) {
	          // Stops unless an online player has exactly the clicked entity's name, since that
	          // name is the key for both storage and the command.
	          if(Bukkit.getServer().getPlayerExact(e.getRightClicked().getName())==null)
	        	  return;
	          // Outside the three 1.8 revisions the event fires once per hand; only the main-hand
	          // one goes on, so one click gives one invite.
	          if(!NMSUtil.version.equals("v1_8_R1") && !NMSUtil.version.equals("v1_8_R2") && !NMSUtil.version.equals("v1_8_R3")) {
	          if (!e.getHand().equals(EquipmentSlot.HAND))
	              return;}
	        	  if(main.getConfig().getBoolean("SQL.MySQL")) {
	      		try {
	    			conn = SQL.con();
	    			PreparedStatement query1 = conn.prepareStatement("SELECT * FROM FOLFRIENDS WHERE PlayerName = ?");
	    			query1.setString(1, e.getRightClicked().getName());
	    			stmt = query1;
	    	        rs = query1.executeQuery();
	    	        if (rs.next()) {
	    	       			// The Apply column holds YAML text whose list sits under the key i. An
	    	       			// empty value leaves the list empty, and a parse error is printed with
	    	       			// the list still empty.
	    	       			String Apply =rs.getString("Apply");
	    	       			 YamlConfiguration config =new  YamlConfiguration();
	    	       			config.loadFromString(Apply);
	    	       			applyList=config.getStringList("i");
	    	        }
	    	        rs.close();
	    	        stmt.close();
	    			conn.close();
	    		} catch (SQLException e1) {
	    			e1.printStackTrace();
	    		} catch (InvalidConfigurationException e1) {
					e1.printStackTrace();
				} finally {
					// Runs after the explicit closes too; SQL.close skips nulls, so it also covers
					// a failure before the query ran.
					SQL.close(rs, stmt, conn);
				}
	      	  }else {
	          applyList = FriendsYML.getFriends().getStringList("players."+e.getRightClicked().getName()+".apply");
	          }
	        if(!applyList.contains(p.getName())) {
	        // Only the yes part carries a command; the no part has a hover text but does nothing
	        // when clicked.
	        FancyMessage f=new FancyMessage(click).then(yes).command("/FOLFriend invite "+e.getRightClicked().getName()).tooltip(sayyes).then(no).tooltip(sayno);
	        f.send(p);
	        return;}
      		p.sendMessage(alreadlyapply);
          }
	}

}
