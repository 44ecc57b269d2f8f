/*
 * Handles the friend command for players. It first reads its display texts from a language YAML
 * file named in the plugin config, then branches on the argument count and the first argument.
 * Friend data lives in the shared FriendsYML configuration under players.<name>, which holds
 * friends and apply name lists, a maillist of senders and per-sender mail.<sender> message lists.
 * Each subcommand reads a list with getStringList, edits it, writes it back with set and calls
 * saveFriends. Invite adds to the target's apply list, accept and deny consume the caller's own
 * apply list, remove edits both friends lists, and mail appends a timestamped entry.
 */
package FOL.Friend.Command;

import FOL.Friend.Main.FOLFriends;
import FOL.Friend.Message.FriendsYML;
import FOL.Friend.Message.Messages;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mkremins.fanciful.FancyMessage;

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
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class newCommand
  implements CommandExecutor
{
  /**
   * Every constructor call assigns this field, and all instances share it; it supplies the config,
   * server lookups and config reload.
   */
  static FOLFriends main;
  
  public newCommand(FOLFriends instance)
  {
    main = instance;
  }
  
  /**
   * Player names are concatenated into config paths such as players.<name>.friends, so a name
   * containing the configuration's path separator (a dot by default) would address a nested key
   * instead; the method returns true only when the name has no separator.
   */
  private static boolean isPlayerKey(String name)
  {
    return name.indexOf(FriendsYML.getFriends().options().pathSeparator()) < 0;
  }
  
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
  {
    if ((sender instanceof Player))
    {
      Player p = (Player)sender;
      
      // The language file is read from disk on every command. A key missing from it yields null,
      // and the replaceAll calls below then throw.
      File lang = new File("plugins/FOLFriends/Message/" + 
        main.getConfig().getString("FOLFriends.language") + ".yml");
      YamlConfiguration y = YamlConfiguration.loadConfiguration(lang);
      
      String GUIName = y.getString("Friend.GUI.Name");
      // Texts carrying %FOLFriend_player_name% are filled with the caller's name here because they
      // are shown to the other player: the invite target, the denied requester, the accepted
      // friend or the removed friend.
      String applyfriends = y.getString("Friend.Invite.applylist").replaceAll("%FOLFriend_player_name%", p.getName());
      String yes = y.getString("Friend.Invite.yes");
      String sayyes = y.getString("Friend.Invite.sayyes");
      String no = y.getString("Friend.Invite.no");
      String sayno = y.getString("Friend.Invite.sayno");
      String alreadlyapply = y.getString("Friend.Invite.alreadlyapply");
      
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
      if (args.length == 0)
      {
        Messages.FRIEND_HELP(p);
      }
      else if (args.length == 1)
      {
        // Subcommands that need a second argument only report their usage error when given alone.
        // Any other unknown single word gets no reply.
        if ((!args[0].equalsIgnoreCase("GUI")) && 
          (!args[0].equalsIgnoreCase("apply")) && 
          (!args[0].equalsIgnoreCase("reload")))
        {
          if ((args[0].equalsIgnoreCase("deny")) || 
            (args[0].equalsIgnoreCase("accept")) || 
            (args[0].equalsIgnoreCase("invite")) || 
            (args[0].equalsIgnoreCase("remove")) || 
            (args[0].equalsIgnoreCase("mail")))
          {
            if (args[0].equalsIgnoreCase("deny")) {
              Messages.COMMAND_DENY_ARGS_ERROR(p);
            }
            if (args[0].equalsIgnoreCase("accept")) {
              Messages.COMMAND_ACCEPT_ARGS_ERROR(p);
            }
            if (args[0].equalsIgnoreCase("invite")) {
              Messages.COMMANDE_INVITE_ARGS_ERROR(p);
            }
            if (args[0].equalsIgnoreCase("remove")) {
              Messages.COMMANDE_REMOVE_ARGS_ERROR(p);
            }
            if (args[0].equalsIgnoreCase("mail")) {
              Messages.COMMANDE_MAIL_ARGS_ERROR(p);
            }
          }
        }
        else
        {
          if (args[0].equalsIgnoreCase("GUI"))
          {
            // Builds a 9-slot menu: player, creeper and skeleton heads in slots 0 to 2 for the
            // friend list, applications and removal, paper in slot 3 for mail, and a coal block in
            // slot 8 for back. Each item gets a display name and a one-line lore from the language
            // file.
            Inventory inv = Bukkit.createInventory(null, 9, GUIName);
            // The legacy data value selects the head variant through the SkullType ordinal.
            ItemStack item = new ItemStack(Material.SKULL_ITEM, 1, (short)SkullType.PLAYER.ordinal());
            SkullMeta meta = (SkullMeta)item.getItemMeta();
            List<String> rlist = new ArrayList();
            meta.setDisplayName(friendskulllist);
            rlist.add(metalist);
            meta.setLore(rlist);
            item.setItemMeta(meta);
            
            ItemStack item1 = new ItemStack(Material.SKULL_ITEM, 1, (short)SkullType.CREEPER.ordinal());
            SkullMeta meta1 = (SkullMeta)item1.getItemMeta();
            List<String> rlist1 = new ArrayList();
            meta1.setDisplayName(applyskulllist);
            rlist1.add(applymetalist);
            meta1.setLore(rlist1);
            item1.setItemMeta(meta1);
            
            ItemStack item2 = new ItemStack(Material.SKULL_ITEM, 1, (short)SkullType.SKELETON.ordinal());
            SkullMeta meta2 = (SkullMeta)item2.getItemMeta();
            List<String> rlist2 = new ArrayList();
            meta2.setDisplayName(removeskulllist);
            rlist2.add(removemetalist);
            meta2.setLore(rlist2);
            item2.setItemMeta(meta2);
            
            ItemStack item3 = new ItemStack(Material.COAL_BLOCK);
            ItemMeta meta3 = item3.getItemMeta();
            meta3.setDisplayName(Back);
            List<String> rList3 = new ArrayList();
            rList3.add(Backlist);
            meta3.setLore(rList3);
            item3.setItemMeta(meta3);
            
            ItemStack item4 = new ItemStack(Material.PAPER);
            ItemMeta meta4 = item4.getItemMeta();
            meta4.setDisplayName(Mail);
            List<String> rList4 = new ArrayList();
            rList4.add(Maillist);
            meta4.setLore(rList4);
            item4.setItemMeta(meta4);
            
            inv.setItem(0, item);
            inv.setItem(1, item1);
            inv.setItem(2, item2);
            inv.setItem(3, item4);
            inv.setItem(8, item3);
            p.openInventory(inv);
          }
          if (args[0].equalsIgnoreCase("apply"))
          {
            // Lists who has asked to befriend the caller, and a missing path yields an empty list.
            // With [Alex, Sam] the output is a separator, the applylist label, '- Alex', the
            // label, '- Sam' and a closing separator; the closing separator is also sent after the
            // no-applications message.
            List<String> applymembers = FriendsYML.getFriends().getStringList("players." + p.getName() + ".apply");
            if (applymembers != null && !applymembers.isEmpty())
            {
              p.sendMessage("==========");
              for (String s : applymembers)
              {
                p.sendMessage(applylist);
                p.sendMessage("- " + s);
              }
            }
            else
            {
              Messages.NO_PLAYER_APPLY(p);
            }
            p.sendMessage("==========");
          }
          // Without the reload permission this subcommand sends nothing. With it, the friends data
          // is reloaded before the plugin config.
          if ((args[0].equalsIgnoreCase("reload")) && 
            (sender.hasPermission("FOLFriend.reload")))
          {
            FriendsYML.getFriends();
            FriendsYML.reloadFriends();
            main.reloadConfig();
            sender.sendMessage(ChatColor.GREEN + "FOLTeam reload complete!!");
          }
        }
      }
      else if (args.length == 2)
      {
        if ((args[0].equalsIgnoreCase("deny")) || 
          (args[0].equalsIgnoreCase("accept")) || 
          (args[0].equalsIgnoreCase("invite")) || 
          (args[0].equalsIgnoreCase("remove")) || 
          (args[0].equalsIgnoreCase("mail")))
        {
          // Invite is refused when the caller already has 54 friends, when the target is already a
          // friend, when the target is the caller, or when the caller's name is already in the
          // target's apply list. Otherwise the caller is appended to the target's apply list. For
          // example, a caller with 53 friends may invite, but one with 54 may not.
          if (args[0].equalsIgnoreCase("invite")) {
            if (args[1] != null && isPlayerKey(args[1]))
            {
              List<String> friends = FriendsYML.getFriends().getStringList("players." + p.getName() + ".friends");
              if (friends.size() < 54)
              {
                if (friends.contains(args[1]))
                {
                  Messages.PLAYER_IS_FRIENDS(p);
                  return true;
                }
                if (args[1].equals(p.getName()))
                {
                  Messages.PLAYER_IS_OWN(p);
                  return true;
                }
                List<String> applymember = FriendsYML.getFriends().getStringList("players." + args[1] + ".apply");
                if (applymember.contains(p.getName()))
                {
                  p.sendMessage(alreadlyapply);
                  return true;
                }
                // The request is stored whether or not the target is online. Only an online target
                // also gets the clickable prompt, and the caller receives no confirmation either
                // way.
                Player inviteplayer = main.getServer().getPlayerExact(args[1]);
                if (inviteplayer != null)
                {
                  List<String> apply = FriendsYML.getFriends().getStringList("players." + args[1] + ".apply");
                  apply.add(p.getName());
                  FriendsYML.getFriends().set("players." + args[1] + ".apply", apply);
                  FriendsYML.saveFriends();
                  

                  // Clicking the yes part runs /ff accept <caller> as the target and the no part
                  // runs /ff deny <caller>, each with its own hover tooltip.
                  new FancyMessage(applyfriends).then(yes).tooltip(sayyes).command("/ff accept " + p.getName()).then(no).tooltip(sayno).command("/ff deny " + p.getName()).send(inviteplayer);
                }
                else
                {
                  List<String> apply = FriendsYML.getFriends().getStringList("players." + args[1] + ".apply");
                  apply.add(p.getName());
                  FriendsYML.getFriends().set("players." + args[1] + ".apply", apply);
                  FriendsYML.saveFriends();
                }
              }
              else
              {
                Messages.FRIEND_IF_FULL(p);
              }
            }
            else
            {
              Messages.COMMANDE_INVITE_ARGS_ERROR(p);
            }
          }
          // Accept requires args[1] in the caller's own apply list and fewer than 54 friends on
          // the caller's side. It removes the request, adds each player to the other's friends
          // list while skipping names already present, and then saves once.
          if (args[0].equalsIgnoreCase("accept")) {
            if (args[1] != null && isPlayerKey(args[1]))
            {
              List<String> amount = FriendsYML.getFriends().getStringList("players." + p.getName() + ".friends");
              List<String> apply = FriendsYML.getFriends().getStringList("players." + p.getName() + ".apply");
              if (amount.size() < 54)
              {
                if (apply.contains(args[1]))
                {
                  apply.remove(args[1]);
                  FriendsYML.getFriends().set("players." + p.getName() + ".apply", apply);
                  
                  List<String> friends = FriendsYML.getFriends().getStringList("players." + p.getName() + ".friends");
                  if (!friends.contains(args[1])) {
                    friends.add(args[1]);
                  }
                  FriendsYML.getFriends().set("players." + p.getName() + ".friends", friends);
                  
                  List<String> accept = FriendsYML.getFriends().getStringList("players." + args[1] + ".friends");
                  if (!accept.contains(p.getName())) {
                    accept.add(p.getName());
                  }
                  
                  FriendsYML.getFriends().set("players." + args[1] + ".friends", accept);
                  
                  FriendsYML.saveFriends();
                  // The friendship is stored even when the other player is offline; the two
                  // confirmation messages are only sent while they are online.
                  if (main.getServer().getPlayerExact(args[1]) != null)
                  {
                    Player p1 = main.getServer().getPlayer(args[1]);
                    p1.sendMessage(acceptfriends_player);
                    
                    // This text is built here rather than above because it needs the target's name
                    // instead of the caller's.
                    String acceptfriends_target = y.getString("Friend.accept.addfriends_target").replaceAll("%FOLFriend_target_name%", args[1]);
                    
                    p.sendMessage(acceptfriends_target);
                  }
                }
                else
                {
                  Messages.PLAYER_IS_NOT_APPLY(p);
                }
              }
              else
              {
                Messages.FRIEND_IF_FULL(p);
              }
            }
            else
            {
              Messages.COMMAND_ACCEPT_ARGS_ERROR(p);
            }
          }
          // Deny drops args[1] from the caller's apply list and saves. The requester is told only
          // if online; both branches perform the same removal.
          if (args[0].equalsIgnoreCase("deny")) {
            if (args[1] != null)
            {
              List<String> apply = FriendsYML.getFriends().getStringList("players." + p.getName() + ".apply");
              if (apply.contains(args[1]))
              {
                Player denyPlayer = main.getServer().getPlayerExact(args[1]);
                if (denyPlayer != null)
                {
                  denyPlayer.sendMessage(denyyourapply);
                  apply.remove(args[1]);
                  FriendsYML.getFriends().set("players." + p.getName() + ".apply", apply);
                  FriendsYML.saveFriends();
                }
                else
                {
                  apply.remove(args[1]);
                  FriendsYML.getFriends().set("players." + p.getName() + ".apply", apply);
                  FriendsYML.saveFriends();
                }
              }
              else
              {
                Messages.PLAYER_IS_NOT_APPLY(p);
              }
            }
            else
            {
              Messages.COMMAND_DENY_ARGS_ERROR(p);
            }
          }
          // Removal edits both sides: args[1] leaves the caller's friends list and the caller
          // leaves args[1]'s list, and both are written in one save. List.remove drops only the
          // first matching entry.
          if (args[0].equalsIgnoreCase("remove")) {
            if (args[1] != null && isPlayerKey(args[1]))
            {
              List<String> friends = FriendsYML.getFriends().getStringList("players." + p.getName() + ".friends");
              if (friends.contains(args[1]))
              {
                friends.remove(args[1]);
                
                List<String> otherside = FriendsYML.getFriends().getStringList("players." + args[1] + ".friends");
                otherside.remove(p.getName());
                
                FriendsYML.getFriends().set("players." + p.getName() + ".friends", friends);
                FriendsYML.getFriends().set("players." + args[1] + ".friends", otherside);
                FriendsYML.saveFriends();
                
                // The caller gets the removeplayer text naming the target, and the removed player,
                // if online, gets the unfriends text naming the caller.
                String removefriends = y.getString("Friend.remove.removeplayer").replaceAll("%FOLFriend_target_name%", args[1]);
                
                p.sendMessage(removefriends);
                Player removedPlayer = main.getServer().getPlayerExact(args[1]);
                if (removedPlayer != null) {
                  removedPlayer.sendMessage(unfriends);
                }
              }
              else
              {
                Messages.PLAYER_NOT_FRIEND(p);
              }
            }
            else
            {
              Messages.COMMANDE_REMOVE_ARGS_ERROR(p);
            }
          }
          // A mail command with a recipient but no message text only produces the usage error.
          if (args[0].equalsIgnoreCase("mail"))
          {
            Messages.COMMANDE_MAIL_ARGS_ERROR(p);
            if (args[1] == null) {
              Messages.COMMANDE_MAIL_ARGS_ERROR(p);
            }
          }
        }
      }
      else if (args.length >= 3) {
        // Three or more arguments are only handled as mail <friend> <words...>; any other first
        // word shows the mail usage error.
        if (args[0].equalsIgnoreCase("mail"))
        {
          if (args[1] != null && isPlayerKey(args[1]))
          {
            List<String> friends = FriendsYML.getFriends().getStringList("players." + p.getName() + ".friends");
            // Mail can only be sent to a player in the caller's own friends list.
            if (friends.contains(args[1]))
            {
              String message = "";
              // Joins the words from args[2] onward, each followed by a space, so /ff mail Sam hi
              // there gives 'hi there '.
              for (int x = 2; x < args.length; x++) {
                if (x == args.length - 0) {
                  message = message + args[x];
                } else {
                  message = message + args[x] + " ";
                }
              }
              // Mail is stored under the recipient and grouped per sender in mail.<sender>, while
              // maillist records each sender once.
              List<String> mail = FriendsYML.getFriends().getStringList("players." + args[1] + ".mail." + p.getName());
              List<String> maillist = FriendsYML.getFriends().getStringList("players." + args[1] + ".maillist");
              if (!maillist.contains(p.getName())) {
                maillist.add(p.getName());
              }
              // Each %t conversion consumes its own argument, hence six Date values. The stamp has
              // the form '- [yy/mm/dd - HH:MM:SS] ' and is appended after the message text.
              String time = String.format("- [%ty/%tm/%td - %tH:%tM:%tS] ", new Date(), new Date(), new Date(), new Date(), new Date(), new Date());
              
              mail.add(message + time);
              

              FriendsYML.getFriends().set("players." + args[1] + ".mail." + p.getName(), mail);
              FriendsYML.getFriends().set("players." + args[1] + ".maillist", maillist);
              FriendsYML.saveFriends();

            }
            else
            {
                Messages.PLAYER_NOT_FRIEND(p);
            }
          }
          else
          {
            Messages.COMMANDE_MAIL_ARGS_ERROR(p);
          }
        }
        else
        {
          Messages.COMMANDE_MAIL_ARGS_ERROR(p);
        }
      }
    }
    else
    {
      Messages.YOU_ARE_NOT_PLAYER(sender);
    }
    // Returning true in every case keeps Bukkit from printing the command's usage text.
    return true;
  }
}
