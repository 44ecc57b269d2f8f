/*
 * Gives private friend chat inside normal chat. When a chat message's first word exactly matches
 * one of the sender's friends, the public message is cancelled. The name is then stripped, and the
 * text goes to that friend and the sender with a channel prefix and is logged. If the friend is
 * offline, the sender gets the localized not-online message instead.
 */
package FOL.Friend.PlayerEvent;

import FOL.Friend.Main.FOLFriends;
import FOL.Friend.Message.Messages;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Chat implements Listener {
	
	static FOLFriends main;
	public Chat(FOLFriends instance)
	{
		this.main = instance;
	}

	@EventHandler
	public void Chat(AsyncPlayerChatEvent e) {   
	
		Player p = e.getPlayer();

		// The language file is read again on every chat message.
		File lang = new File("plugins/FOLFriends/Message/" + main.getConfig().getString("FOLFriends.language") + ".yml");
		YamlConfiguration y = YamlConfiguration.loadConfiguration(lang);
		String channeltext=y.getString("FOLFriend.Channels.message");
		
		List<String> friends = main.FriendManager.getAllFriend(p);

		// A null list means no message is intercepted and chat passes through unchanged.
		if(friends!=null){
			// Words are split on single spaces, and the first word is compared to each friend name
			// exactly and case-sensitively.
			String[] words=e.getMessage().split(" ");	 
			String firstword=words[0];
			for(int i=0;i<friends.size();i++)
			{
				  if(firstword.equals(friends.get(i)))
				  {
					  		// replaceAll treats the name as a regex and removes every occurrence,
					  		// so "Bob hi Bob" becomes " hi ".
					  		String newMessage = e.getMessage().replaceAll(friends.get(i), "");
					  		// The event is cancelled even when the friend is offline, so a message
					  		// addressed to a friend never goes to public chat.
					  		e.setCancelled(true);
					  		// "§f" is the Minecraft colour code for white, so the text after the
					  		// sender's name shows in white.
					  		newMessage=p.getName()+":§f"+newMessage;
		                  	Player friendplayer=main.getServer().getPlayerExact(friends.get(i));
		                  	if(friendplayer!=null)
		                  	{
		                  		friendplayer.sendMessage(channeltext+newMessage);
		                  		p.sendMessage(channeltext+newMessage);
		                  		Bukkit.getLogger().info(channeltext+newMessage);
		                  	}else
		                  	{
		                  		Messages.PLAYER_NOT_ONLINE(p);
		                  	}
				  }
			}
		}
	}


}
