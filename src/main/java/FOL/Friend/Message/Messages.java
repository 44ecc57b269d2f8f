/*
 * Sends fixed, localized chat messages, each read by key from a language YAML file. The plugin,
 * language, file and parsed YAML are static fields set when the class is first used. Every method
 * then reads from that one parsed copy, unlike applyGUI and Chat, which reload the file on each
 * call. Each method looks up one or more keys and sends the text to the given player or sender.
 */
package FOL.Friend.Message;

import FOL.Friend.Main.FOLFriends;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Messages {
	
		/**
		 * This is resolved by plugin name at class load. If the class is first used before the
		 * plugin is registered, getPlugin gives null and the next field's initializer fails.
		 */
		private static final FOLFriends main = (FOLFriends)
				 Bukkit.getPluginManager().getPlugin("FOLFriends");

		static String language = main.getConfig().getString("FOLFriends.language");
		static File file = new File("plugins/FOLFriends/Message/" + language + ".yml");
		/**
		 * The file is parsed once; every method below reads from this shared configuration.
		 */
		static YamlConfiguration y = YamlConfiguration.loadConfiguration(file);
	
		/**
		 * This is the only method taking a CommandSender rather than a Player, so it also works
		 * for console senders.
		 */
		public static void YOU_ARE_NOT_PLAYER(CommandSender sender)
		{
			String notplayer=y.getString("Friend.Command.ERROR");
			sender.sendMessage(notplayer);
		}
		
		public static void FRIEND_HELP(Player p)
		{
			String friendinvite=y.getString("Friend.Command.invite");
			String frienddeny=y.getString("Friend.Command.deny");
			String friendGUI=y.getString("Friend.Command.GUI");
			String friendRemove=y.getString("Friend.Command.remove");
			String friendaccept=y.getString("Friend.Command.accept");
			String friendapply=y.getString("Friend.Command.apply");
			String friendreload=y.getString("Friend.Command.reload");
			String friendmail=y.getString("Friend.Command.mail");
			
			 // Header and footer lines are hardcoded, not localized. The eight help lines between
			 // them always go out in this fixed order.
			 p.sendMessage(ChatColor.GRAY+"----"+ChatColor.GOLD+"FOLFriend"+ChatColor.GRAY+"----");
			 p.sendMessage(friendinvite);
			 p.sendMessage(friendaccept);
			 p.sendMessage(frienddeny);
			 p.sendMessage(friendGUI);
			 p.sendMessage(friendRemove);
			 p.sendMessage(friendapply);
			 p.sendMessage(friendmail);
			 p.sendMessage(friendreload);
			 p.sendMessage(ChatColor.GRAY+"----"+ChatColor.GOLD+"FOLFriend"+ChatColor.GRAY+"----");
			
		}
		
		public static void COMMANDE_INVITE_ARGS_ERROR(Player p)
		{
			String error=y.getString("Friend.Invite.NoPlayerName");
			p.sendMessage(error);
		}
		public static void COMMANDE_REMOVE_ARGS_ERROR(Player p)
		{
			String error=y.getString("Friend.Remove.NoPlayerName");
			p.sendMessage(error);
		}
		public static void COMMAND_DENY_ARGS_ERROR(Player p)
		{
			String error=y.getString("Friend.Deny.NoPlayerName");
			p.sendMessage(error);
		}
		public static void COMMAND_ACCEPT_ARGS_ERROR(Player p)
		{
			String error=y.getString("Friend.Accept.NoPlayerName");
			p.sendMessage(error);
		}

		public static void PLAYER_IS_FRIENDS(Player p)
		{
			String friendexist=y.getString("Friend.Invite.friendexists");
			p.sendMessage(friendexist);
		}
		
		public static void PLAYER_IS_NOT_APPLY(Player p)
		{
			// YAML keys are case-sensitive, so "Friend.accept" here and "Friend.Accept" above are
			// separate entries in the language file.
			String friendnotexist=y.getString("Friend.accept.noplayer");
			p.sendMessage(friendnotexist);
		}
		public static void NO_PLAYER_APPLY(Player p)
		{
			// The lowercase "Friend.apply" section is likewise distinct from any capitalized
			// "Friend.Apply" key.
			String noapply=y.getString("Friend.apply.noplayer");
			p.sendMessage(noapply);
		}
		public static void PLAYER_NOT_FRIEND(Player p)
		{
			String no=y.getString("Friend.remove.noplayer");
			p.sendMessage(no);
		}
		public static void PLAYER_NOT_ONLINE(Player p)
		{
			String notOnline=y.getString("Friend.Chat.Notonline");
			p.sendMessage(notOnline);
		}
		public static void FRIEND_IF_FULL(Player p)
		{
			// This key sits directly under Friend, not under a command section.
			String friendfull=y.getString("Friend.full");
			p.sendMessage(friendfull);
		}
		
		public static void COMMANDE_MAIL_ARGS_ERROR(Player p)
		{
			String error=y.getString("Friend.Mail.error");
			p.sendMessage(error);
		}
		public static void COMMANDE_GIFT_ARGS_ERROR(Player p)
		{
			String error=y.getString("Friend.Gift.NoPlayerName");
			p.sendMessage(error);
		}
		public static void PLAYER_IS_OWN(Player p)
		{
			String friendisown=y.getString("Friend.Invite.playererror");
			p.sendMessage(friendisown);
		}
		public static void CONFIRMSEND(Player p)
		{
			// Confirmsend is read from the Invite section of the language file.
			String Confirmsend=y.getString("Friend.Invite.Confirmsend");
			p.sendMessage(Confirmsend);
		}
		public static void COMMANDE_INVITE_NOT_ONLINE(Player p)
		{
			String notOnline=y.getString("Friend.Invite.NotOnline");
			p.sendMessage(notOnline);
		}
	
}
