/*
 * Keeps each player's level in the shared friends YAML under players.<name>.LV, writing it on join
 * and on every level change and saving the file each time. On join it also reloads the configured
 * language file. When the player's maillist holds at least one entry, it sends a clickable notice
 * that runs /MailGUI.
 */
package FOL.Friend.PlayerEvent;

import FOL.Friend.Main.FOLFriends;
import FOL.Friend.Message.FriendsYML;

import java.io.File;
import java.util.List;

import mkremins.fanciful.FancyMessage;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;

public class PlayerJoin implements Listener{
static FOLFriends main = null;
public PlayerJoin(FOLFriends instance){main = instance;}
	      @EventHandler
	      public void onjoin(PlayerJoinEvent e){
	        // The language file is read again on every join, so edits to its messages apply
	        // without a restart.
	        File lang=new File("plugins/FOLFriends/Message/"+main.getConfig().getString("FOLFriends.language")+".yml");
			YamlConfiguration y=YamlConfiguration.loadConfiguration(lang);
			String mail=y.getString("Friend.Mail.amount");
			String check=y.getString("Friend.Mail.check");
			String checkme=y.getString("Friend.Mail.checkme");
	        Player p = e.getPlayer();
	        int lv = p.getLevel();
	        FriendsYML.getFriends().set("players."+p.getName()+".LV",lv);
	        List<String> maillist = FriendsYML.getFriends().getStringList("players."+p.getName()+".maillist");
			if(maillist.size()==0) {}
			else {
	        // The mail text comes first, then the check text as the clickable part, with checkme
	        // as its hover.
	        FancyMessage f=new FancyMessage(mail).then(check).command("/MailGUI").tooltip(checkme);
	        f.send(p);
			}
	        FriendsYML.saveFriends();
	      }
	      @EventHandler
	      public void ExpChange(PlayerLevelChangeEvent e){
	    	  Player p = e.getPlayer();
	    	  int lv = e.getNewLevel();
		        FriendsYML.getFriends().set("players."+p.getName()+".LV",lv);
		        FriendsYML.saveFriends();
	      }
}
