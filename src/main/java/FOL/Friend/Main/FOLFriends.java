/*
 * Serves as the server-side entry point of a friends plugin and wires everything up when the
 * server enables it. onEnable takes a fixed order of steps: it writes the default config,
 * registers the command executors and event listeners, writes the message files, stores the static
 * instance, sets up version support and requires a Vault economy. Only if that check passes does
 * it start optional MySQL storage, open the outgoing BungeeCord channel and build the
 * FriendManager. Other classes get the instance through getInstance and the public static econ and
 * ess fields.
 */
package FOL.Friend.Main;

import FOL.Friend.Command.FriendCommand;
import FOL.Friend.FriendAPI.FriendManager;
import FOL.Friend.Inv.FriendsGUI;
import FOL.Friend.Inv.GiftPlayerGUI;
import FOL.Friend.Inv.MailGUI;
import FOL.Friend.Inv.RemoveGUI;
import FOL.Friend.Inv.applyGUI;
import FOL.Friend.PlayerEvent.Chat;
import FOL.Friend.PlayerEvent.InvClick;
import FOL.Friend.PlayerEvent.PlayerJoin;
import FOL.Friend.PlayerEvent.Rightclick;
import FOL.Friend.SQL.MySQL;
import FOL.Friend.SQL.PlayerJoinSQL;
import FOL.Friend.SQL.PlayerSQL;
import FOL.Friend.Versions.NMSUtil;

import com.earth2me.essentials.Essentials;

import java.io.File;
import java.io.IOException;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds static fields that other classes read. The instance field and econ are only assigned from
 * inside onEnable, so anything that reads them before onEnable has run sees null.
 */
public class FOLFriends extends JavaPlugin {

    /**
     * Assigned once in onEnable, after the commands and listeners are registered; getInstance
     * returns it, so a constructor that called getInstance during registration would get null.
     */
    static FOLFriends plugin;
    /**
     * Filled by setupEconomy from Vault's service registry; stays null when Vault or an economy
     * provider is absent, in which case the plugin disables itself.
     */
    public static Economy econ = null;
    public static Essentials ess = null;

    /**
     * Shares its name with its type, so inside this class the bare name can mean either. It is
     * built as the last step of onEnable and stays null when the economy check disables the
     * plugin.
     */
    public FriendManager FriendManager;

    @Override
    public void onEnable() {
        // Copies the bundled config.yml into the data folder only when no file exists there yet.
        // It must run before UseSQL reads the SQL.MySQL flag from getConfig().
        this.saveDefaultConfig();
        // Each command name must be declared in plugin.yml, since getCommand returns null for an
        // unknown name and the following setExecutor call would then throw.
        registerCommands();
        registerEvents();
        // Writes the three language files before any command or listener can run, since handlers
        // only fire after onEnable returns.
        DefaultFile();
        plugin = this;
        NMSUtil.setupNMS();
        // Can disable the plugin when no economy is found; the remaining steps in onEnable are
        // then skipped.
        checkVault();
        // disablePlugin in checkVault flips isEnabled to false, and this early return keeps
        // storage, the channel and FriendManager from being set up on a disabled plugin.
        if (!isEnabled()) {
            return;
        }
        // Runs only after the economy check succeeds, so a server without Vault never opens the
        // MySQL side.
        UseSQL();
        // Bukkit refuses to send plugin messages on a channel that was not registered as outgoing
        // first, so this must happen before any code sends on the BungeeCord channel.
        getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
        FriendManager = new FriendManager();
    }


    /**
     * Reads the boolean at SQL.MySQL; a missing key reads as false and nothing here runs.
     */
    private void UseSQL() {
        if (getConfig().getBoolean("SQL.MySQL")) {
            // The two static setup calls run in this order, and both run before the SQL join
            // listener is registered, so that listener only receives joins once they have
            // finished.
            MySQL.main();
            PlayerSQL.main();
            // This join listener is registered only in MySQL mode, on top of the PlayerJoin
            // listener that registerEvents() always registers.
            getServer().getPluginManager().registerEvents(new PlayerJoinSQL(this), this);
        }
    }

    /**
     * Holds no shutdown steps of its own; the server drops this plugin's listeners and command
     * executors when it disables it.
     */
    @Override
    public void onDisable() {
    }

    /**
     * Each executor receives the plugin instance directly rather than going through getInstance,
     * which is still null at this point in onEnable.
     */
    private void registerCommands() {
        getCommand("FOLFriend").setExecutor(new FriendCommand(this));
        getCommand("FriendGUI").setExecutor(new FriendsGUI(this));
        getCommand("RemoveGUI").setExecutor(new RemoveGUI(this));
        getCommand("applyGUI").setExecutor(new applyGUI(this));
        getCommand("Mailgui").setExecutor(new MailGUI(this));
        getCommand("GiftGUI").setExecutor(new GiftPlayerGUI(this));
    }

    /**
     * Registers four listeners for every storage mode, each constructed with this plugin; the
     * MySQL-only join listener is added later in UseSQL.
     */
    private void registerEvents() {
        this.getServer().getPluginManager().registerEvents(new PlayerJoin(this), this);
        this.getServer().getPluginManager().registerEvents(new Chat(this), this);
        this.getServer().getPluginManager().registerEvents(new Rightclick(this), this);
        this.getServer().getPluginManager().registerEvents(new InvClick(this), this);
    }

    /**
     * Logs the result of setupEconomy and, on failure, disables the plugin; onEnable then sees
     * isEnabled() return false and stops.
     */
    private void checkVault() {
        if (!setupEconomy()) {
            // The format string has no specifier, so the plugin name passed as an argument does
            // not appear in the logged text.
            getLogger().severe(String.format("[Vault] - not found any economy, please go to download", getDescription().getName()));
            // disablePlugin calls onDisable and marks the plugin disabled right away, still inside
            // onEnable.
            getServer().getPluginManager().disablePlugin(this);
        } else {
            getLogger().info("[Vault] - Ecomomy API was loading successful!!");
        }
    }

    /**
     * Returns true only when three checks all pass: the Vault plugin is loaded, some plugin has
     * registered an Economy service, and that registration yields a non-null provider. Each failed
     * check returns false before econ is touched, except the last, which leaves econ null.
     */
    public boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        // getRegistration gives the highest-priority Economy provider when several plugins
        // register one, or null when none has.
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        // This static assignment is the side effect other classes depend on when they charge or
        // pay players through econ.
        econ = rsp.getProvider();
        if (econ != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a Message folder under the data folder holding en.yml, tw.yml and cn.yml. Each file
     * is written only when it is absent, so existing files, including ones a server owner edited,
     * are never overwritten. For example, with en.yml present and tw.yml deleted, only tw.yml is
     * regenerated. Keys added to this method later do not reach files that already exist.
     */
    public void DefaultFile() {
        // Paths are built by joining strings with File.separator, so all four files share the same
        // Message directory as parent.
        File MessageFile = new File(getDataFolder() + File.separator + "Message");
        File US = new File(getDataFolder() + File.separator + "Message" + File.separator + "en.yml");
        File TW = new File(getDataFolder() + File.separator + "Message" + File.separator + "tw.yml");
        File CN = new File(getDataFolder() + File.separator + "Message" + File.separator + "cn.yml");


        // mkdirs also creates the plugin's data folder if it is missing; its result is ignored,
        // and a failure would show up later when createNewFile throws.
        if (!MessageFile.exists()) {
            MessageFile.mkdirs();
        }

        if (!US.exists()) {
            // A failed create is only printed; the code still goes on to load and save, and the
            // save may then create the file itself or fail in turn.
            try {
                US.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Loading the just-created empty file gives an empty configuration, which the set
            // calls below fill key by key.
            YamlConfiguration y = YamlConfiguration.loadConfiguration(US);
            // The § character starts a Minecraft colour code, so §c, §6 and §7 change the colour
            // of the text that follows. Dotted keys become nested YAML sections when saved.
            y.set("Friend.Command.ERROR", "§c you are not player!!");
            y.set("Friend.Command.invite", "§6/FOLFriend invite <player> §7- To send a friend request to a player");
            y.set("Friend.Command.deny", "§6/FOLFriend deny <player> §7- To deny a friend request");
            y.set("Friend.Command.accept", "§6/FOLFriend accept <player> §7- To accept a friend request");
            y.set("Friend.Command.GUI", "§6/FOLFriend GUI §7- To open the Friend Menu");
            y.set("Friend.Command.remove", "§6/FOLFriend Remove <player> §7- To remove a player from the friends list");
            y.set("Friend.Command.apply", "§6/FOLFriend apply §7- To see friend request");
            y.set("Friend.Command.mail", "§6/FOLFriend mail <player> <message> §7-To send mail to other players while they are away! ");
            y.set("Friend.Command.reload", "§6/FOLFriend reload §7- Reload the plugin!");

            y.set("Friend.Invite.NoPlayerName", "§6Usage: /FOLFriend invite <player> §7- player not found,please try again!");
            y.set("Friend.Remove.NoPlayerName", "§6Usage: /FOLFriend remove <player> §7- player not found,please try again!");
            y.set("Friend.Deny.NoPlayerName", "§6Usage: /FOLFriend deny <player> §7- player not found,please try again!");
            y.set("Friend.Accept.NoPlayerName", "§6Usage: /FOLFriend accept <player> §7- player not found,please try again!");
            y.set("Friend.Mail.error", "§6Usage: /FOLFriend mail <player> <message> §7- please try again!");
            y.set("Friend.Invite.friendexists", "§7 you are friends!!");
            y.set("Friend.Invite.NotOnline", "§7 The Player is not Online!!");
            // The %FOLFriend_player_name% token is stored literally here. The trailing \n is saved
            // inside the value, so the message ends with a line break.
            y.set("Friend.Invite.applylist", "§6%FOLFriend_player_name% Want to be friends with you\n");
            y.set("Friend.Invite.yes", "§a[ YES ]");
            y.set("Friend.Invite.sayyes", "§7Click here to accept");
            y.set("Friend.Invite.no", "§a[ NO ]");
            y.set("Friend.Invite.sayno", "§7Click here to cancel");
            y.set("Friend.Invite.alreadlyapply", "§7Friend request already sent!");
            y.set("Friend.Invite.playeralreadlyapplyyou", "§7The player has applied!!");
            y.set("Friend.Invite.playererror", "§7 You can't invite yourself");
            y.set("Friend.Invite.Confirmsend", "§aInvite confirm success!!");
            y.set("Friend.accept.noplayer", "§7The player has not sent you a request");
            y.set("Friend.accept.addfriends_player", "§a%FOLFriend_player_name% become friends with you");
            y.set("Friend.accept.addfriends_target", "§a%FOLFriend_target_name% become friends with you");
            y.set("Friend.deny.denymessage", "§c%FOLFriend_player_name% denied your invite!!");
            y.set("Friend.applylist.list", "§6Apply list");
            y.set("Friend.apply.noplayer", "§7No player has applied to become a friend ");
            y.set("Friend.remove.text", "§7determine delete this player?");
            y.set("Friend.remove.noplayer", "§7The player is not your friends ");
            y.set("Friend.remove.removeplayer", "§7Unfriended %FOLFriend_target_name%");
            y.set("Friend.remove.unfriends", "§7%FOLFriend_player_name% Unfriends with you");
            y.set("Friend.GUI.Name", "§2Friend");
            y.set("Friend.GUI.online", "§a(Online)");
            y.set("Friend.GUI.offline", "§c(Offline)");
            y.set("Friend.GUI.level", "§fLV:");
            y.set("Friend.GUI.Friendlist", "§eFriend List");
            y.set("Friend.GUI.metalist", "§echeck friends");
            y.set("Friend.GUI.Back", "§6Leave");
            y.set("Friend.GUI.Backlist", "§6Click to leave");
            y.set("Friend.GUI.apply", "§6Friend apply ");
            y.set("Friend.GUI.applylist", "§7Click me check the friends apply ");
            y.set("Friend.GUI.remove", "§6Remove Friends");
            y.set("Friend.GUI.removelist", "§6Click to remove the friend you want to delete");
            y.set("Friend.GUI.shiftkick", "§c[Shift+LEFT] remove this friends");
            y.set("Friend.GUI.status", "§6Status: ");
            y.set("Friend.GUI.Mail", "§6Mail");
            y.set("Friend.GUI.Maillist", "§7Click to check mail");
            // The same key is set on the next line, so only the second text is saved.
            y.set("Friend.GUI.shift-removeMail", "§c[Shift+LEFT] remove this mail");
            y.set("Friend.GUI.shift-removeMail", "§c[Shift+LEFT] Remove this Mail");
            y.set("Friend.GUI.shiftapply", "§a[Shift+RIGHT] add this friends");
            y.set("Friend.GUI.shift1apply", "§c[Shift+LEFT] deny this player invite");
            y.set("Friend.GUI.leftclick-tp", "§a[LEFT CLICK] to teleport this friends");
            y.set("Friend.GUI.gift", "§6Please choose who you want to give a gift to?");
            y.set("Friend.GUI.giftlist", "§7Click me to choose");
            // Unlike the other messages, this key sits under a FOLFriend root, not under Friend,
            // so readers must use that exact path.
            y.set("FOLFriend.Channels.message", "§a[Friend Channels]§e");
            y.set("Friend.shift-Click.invite", "§aI want to be friends with %FOLFriend_target_name%\n");
            y.set("Friend.Chat.Notonline", "§7Friend is not Online");
            y.set("Friend.tp.teleport", "§6Teleport...");
            y.set("Friend.tp.nomoney", "§cNot enough money to teleport ");
            y.set("Friend.tp.teleportmiss", "§7Teleport failed, you can not move when you teleporting!!");
            y.set("Friend.full", "§7friends is full!!");
            y.set("Friend.Mail.amount", "§eYou have a mail!!");
            y.set("Friend.Mail.check", "§7[Click me]");
            y.set("Friend.Mail.checkme", "§7Click here to check mail");
            // The usage text names a gift subcommand, but this file only registers a separate
            // GiftGUI command; what the main command accepts is decided in FriendCommand.
            y.set("Friend.Gift.NoPlayerName", "§6Usage: /FOLFriend gift <player> §7- do not find pllayer,please try again!");


            // Nothing is on disk until this save; if it fails, the file may be left empty and,
            // because it now exists, is not filled again on the next start.
            try {
                y.save(US);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Follows the same create, fill and save steps as the en.yml block, with its own
        // translated text. Its key set is built by a separate list of set calls, so a key added to
        // one block does not appear in the others.
        if (!TW.exists()) {
            try {
                TW.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            YamlConfiguration y = YamlConfiguration.loadConfiguration(TW);
            // Values may hold any Unicode text, and the saved YAML keeps it as written.
            y.set("Friend.Command.ERROR", "§c 你不是玩家，無法使用指令!!");
            y.set("Friend.Command.invite", "§6/FOLFriend invite <player> §7- 邀請玩家成為好友");
            y.set("Friend.Command.deny", "§6/FOLFriend deny <player> §7- 拒絕成為該玩家的好友");
            y.set("Friend.Command.accept", "§6/FOLFriend accept <player> §7- 接受玩家成為朋友");
            y.set("Friend.Command.GUI", "§6/FOLFriend GUI §7- 開啟好友介面");
            y.set("Friend.Command.remove", "§6/FOLFriend Remove <player> §7- 刪除好友");
            y.set("Friend.Command.apply", "§6/FOLFriend apply §7- 查看好友申請");
            y.set("Friend.Command.reload", "§6/FOLFriend reload §7- 重新讀取插件");
            y.set("Friend.Command.mail", "§6/FOLFriend mail <player> <message> §7-給玩家留言");

            y.set("Friend.Invite.NoPlayerName", "§6用法: /FOLFriend invite <player> §7- 查無玩家，請在試一遍");
            y.set("Friend.Remove.NoPlayerName", "§6用法: /FOLFriend remove <player> §7- 查無玩家，請在試一遍");
            y.set("Friend.Deny.NoPlayerName", "§6用法: /FOLFriend deny <player> §7- 查無玩家，請在試一遍");
            y.set("Friend.Accept.NoPlayerName", "§6用法: /FOLFriend accept <player> §7- 查無玩家，請在試一遍");
            y.set("Friend.Mail.error", "§6用法: /FOLFriend mail <player> <message> §7- 用法錯誤，請在試一遍");


            y.set("Friend.Invite.friendexists", "§7 你們已經成為朋友");
            y.set("Friend.Invite.NotOnline", "§7 該玩家不在線上!!");
            // This language puts the player token mid-sentence instead of at the start, so code
            // that fills it must replace the token, not prepend a name.
            y.set("Friend.Invite.applylist", "§7 %FOLFriend_player_name%想與你成為好友");
            y.set("Friend.Invite.yes", "§a[ 接受 ]");
            y.set("Friend.Invite.sayyes", "§7點擊接受");
            y.set("Friend.Invite.no", "§a[ 拒絕 ]");
            y.set("Friend.Invite.sayno", "§7點擊拒絕");
            y.set("Friend.Invite.alreadlyapply", "§7 已經申請過了!!");
            y.set("Friend.Invite.playeralreadlyapplyyou", "§7對方已申請!!");
            y.set("Friend.Invite.playererror", "§7 無法邀請自己!!");
            y.set("Friend.Invite.Confirmsend", "§a邀請發送成功!!");
            y.set("Friend.accept.noplayer", "§7該玩家沒有申請");
            y.set("Friend.accept.addfriends_player", "§a%FOLFriend_player_name% 和你成為了朋友");
            y.set("Friend.accept.addfriends_target", "§a%FOLFriend_target_name% 和你成為了朋友");
            // Unlike the English text for this key, this value contains no player token, so a
            // replacement step leaves it unchanged.
            y.set("Friend.deny.denymessage", "§c拒絕了你的邀請");
            y.set("Friend.applylist.list", "§6申請列表");
            y.set("Friend.apply.noplayer", "§7沒有玩家申請成為好友");
            y.set("Friend.remove.noplayer", "§7該玩家不是你的好友");
            y.set("Friend.remove.text", "§7確認刪除此好友");
            y.set("Friend.remove.removeplayer", "§7解除好友關係: %FOLFriend_target_name%");
            y.set("Friend.remove.unfriends", "§7%FOLFriend_player_name%與你解除好友關係");
            y.set("Friend.GUI.Name", "§2好友介面");
            y.set("Friend.GUI.online", "§a(線上)");
            y.set("Friend.GUI.offline", "§c(離線)");
            y.set("Friend.GUI.level", "§fLV:");
            y.set("Friend.GUI.Friendlist", "§e好友列表");
            y.set("Friend.GUI.metalist", "§e查看好友");
            y.set("Friend.GUI.Back", "§6離開");
            y.set("Friend.GUI.Backlist", "§7點擊我離開");
            y.set("Friend.GUI.apply", "§6好友申請");
            y.set("Friend.GUI.applylist", "§7點我查看申請成為好友的玩家");
            y.set("Friend.GUI.remove", "§6刪除好友");
            y.set("Friend.GUI.removelist", "§7點我開啟刪除好友介面");
            y.set("Friend.GUI.Mail", "§6信箱");
            y.set("Friend.GUI.Maillist", "§7點我開啟信箱介面");
            y.set("Friend.GUI.shift-removeMail", "§c[Shift+LEFT] 刪除此郵件");
            y.set("Friend.GUI.shiftkick", "§c[Shift+LEFT] 刪除此好友");
            y.set("Friend.GUI.shiftapply", "§a[Shift+RIGHT] 新增此好友");
            y.set("Friend.GUI.shift1apply", "§c[Shift+LEFT] 拒絕玩家邀請");
            y.set("Friend.GUI.leftclick-tp", "§a[LEFT CLICK] 傳送到此好友");
            y.set("Friend.GUI.status", "§6狀態: ");
            y.set("Friend.GUI.gift", "§6請選擇想要送禮的玩家");
            y.set("Friend.GUI.giftlist", "§7點我選擇");
            y.set("FOLFriend.Channels.message", "§a[好友頻道] ");
            y.set("Friend.shift-Click.invite", "§6我想和§f%FOLFriend_target_name%§6成為好友\n");
            y.set("Friend.Chat.Notonline", "§7好友不在線上");
            y.set("Friend.tp.teleport", "§6傳送中...");
            y.set("Friend.tp.nomoney", "§c金額不足，無法傳送");
            y.set("Friend.tp.teleportmiss", "§7傳送失敗，傳送時請勿移動");
            y.set("Friend.full", "§7好友已滿");
            y.set("Friend.Mail.amount", "§e信箱裡有信");
            y.set("Friend.Mail.check", "§7[點我]");
            y.set("Friend.Mail.checkme", "§7點我查看");
            y.set("Friend.Gift.NoPlayerName", "§6用法: /FOLFriend gift <player> §7- 查無玩家，請在試一遍");

            try {
                // A failed save here only prints the stack trace and leaves the other language
                // files unaffected.
                y.save(TW);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Follows the same steps as the two blocks above for cn.yml, again only when the file does
        // not exist yet.
        if (!CN.exists()) {
            try {
                CN.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            YamlConfiguration y = YamlConfiguration.loadConfiguration(CN);
            // The value is stored exactly as written, trailing characters included, and shown to
            // players as is.
            y.set("Friend.Command.ERROR", "§c你不是玩家，无法使用指令!!”）");
            y.set("Friend.Command.invite", "§6/FOLFriend invite <player> §7- 邀请玩家成为好友");
            y.set("Friend.Command.deny", "§6/FOLFriend deny <player> §7- 拒绝成为该玩家的好友");
            y.set("Friend.Command.accept", "§6/FOLFriend accept <player> §7- 接受玩家成为好友");
            y.set("Friend.Command.GUI", "§6/FOLFriend GUI §7- 开启好友介面");
            y.set("Friend.Command.remove", "§6/FOLFriend Remove <player> §7- 刪除好友");
            y.set("Friend.Command.apply", "§6/FOLFriend apply §7- 查看好友申请");
            y.set("Friend.Command.reload", "§6/FOLFriend reload §7- 重新读取插件");
            y.set("Friend.Command.mail", "§6/FOLFriend mail <player> <message> §7-給玩家留言");

            y.set("Friend.Invite.NoPlayerName", "§6用法: /FOLFriend invite <player> §7- 查无玩家，请在试一遍");
            y.set("Friend.Remove.NoPlayerName", "§6用法: /FOLFriend remove <player> §7- 查无玩家，请在试一遍");
            y.set("Friend.Deny.NoPlayerName", "§6用法: /FOLFriend deny <player> §7- 查无玩家，请在试一遍");
            y.set("Friend.Accept.NoPlayerName", "§6用法: /FOLFriend accept <player> §7- 查无玩家，请在试一遍");
            y.set("Friend.Mail.error", "§6用法: /FOLFriend mail <player> <message> §7- 用法错误，请在试一遍");


            y.set("Friend.Invite.friendexists", "§7 你们已经成为朋友");
            y.set("Friend.Invite.NotOnline", "§7 该玩家不在线上!!");
            y.set("Friend.Invite.applylist", "§7 %FOLFriend_player_name%想与你成为好友");
            y.set("Friend.Invite.yes", "§a[ 接受 ]");
            y.set("Friend.Invite.sayyes", "§7点击接受");
            y.set("Friend.Invite.no", "§a[ 拒絕 ]");
            y.set("Friend.Invite.sayno", "§7点击拒絕");
            y.set("Friend.Invite.alreadlyapply", "§7已经申请过了!!");
            y.set("Friend.Invite.playeralreadlyapplyyou", "§7对方已申请!!");
            y.set("Friend.Invite.playererror", "§7 无法邀请自己!!");
            y.set("Friend.Invite.Confirmsend", "§a邀请发送成功!!");
            y.set("Friend.accept.noplayer", "§7该玩家没有申请");
            y.set("Friend.accept.addfriends_player", "§a%FOLFriend_player_name% 和你成为了朋友");
            y.set("Friend.accept.addfriends_target", "§a%FOLFriend_target_name% 和你成为了朋友");
            y.set("Friend.deny.denymessage", "§c拒絕了你的邀請");
            y.set("Friend.applylist.list", "§6申請列表");
            y.set("Friend.apply.noplayer", "§7沒有玩家成为成為好友");
            y.set("Friend.remove.noplayer", "§7该玩家不是你的好友");
            y.set("Friend.remove.text", "§7确认删除此好友");
            y.set("Friend.remove.removeplayer", "§7解除好友关系: %FOLFriend_target_name%");
            y.set("Friend.remove.unfriends", "§7%FOLFriend_player_name%与你解除好友关系");
            y.set("Friend.GUI.Name", "§2好友介面");
            y.set("Friend.GUI.online", "§a(线上)");
            y.set("Friend.GUI.offline", "§c(离线)");
            y.set("Friend.GUI.level", "§fLV:");
            y.set("Friend.GUI.Friendlist", "§e好友列表");
            y.set("Friend.GUI.metalist", "§e查看好友");
            y.set("Friend.GUI.Back", "§6离开");
            y.set("Friend.GUI.Backlist", "§7点击我离开");
            y.set("Friend.GUI.apply", "§6好友申请");
            y.set("Friend.GUI.applylist", "§7点我查看申请成为好友的玩家");
            y.set("Friend.GUI.remove", "§6刪除好友");
            y.set("Friend.GUI.removelist", "§7点我开启删除好友介面");
            y.set("Friend.GUI.Mail", "§6信箱");
            y.set("Friend.GUI.Maillist", "§7点我开启信箱介面");
            y.set("Friend.GUI.shift-removeMail", "§c[Shift+LEFT] 刪除此邮件");
            y.set("Friend.GUI.shiftkick", "§c[Shift+LEFT] 刪除此好友");
            y.set("Friend.GUI.shiftapply", "§a[Shift+RIGHT] 新增此好友");
            y.set("Friend.GUI.shift1apply", "§c[Shift+LEFT] 拒絕玩家邀请");
            y.set("Friend.GUI.leftclick-tp", "§a[LEFT CLICK] 传送到此好友");
            y.set("Friend.GUI.status", "§6状态: ");
            y.set("Friend.GUI.gift", "§6请选择想要送礼的玩家");
            y.set("Friend.GUI.giftlist", "§7点我选择");
            y.set("FOLFriend.Channels.message", "§a[好友频道] ");
            // As in the other files, the trailing \n stays part of the saved value.
            y.set("Friend.shift-Click.invite", "§6我想和§f%FOLFriend_target_name%§6成为好友\n");
            y.set("Friend.Chat.Notonline", "§7好友不在线上");
            y.set("Friend.tp.teleport", "§6传送中...");
            y.set("Friend.tp.nomoney", "§c金额不足，无法传送");
            y.set("Friend.tp.teleportmiss", "§7传送失败，传送时请勿移动");
            y.set("Friend.full", "§7好友已满");
            y.set("Friend.Mail.amount", "§e信箱裡有信");
            y.set("Friend.Mail.check", "§7[点我]");
            y.set("Friend.Mail.checkme", "§7点我查看");
            y.set("Friend.Gift.NoPlayerName", "§6用法: /FOLFriend gift <player> §7- 查无玩家，请在试一遍");
            try {
                // Last write in DefaultFile; a failure here is printed and onEnable carries on
                // with setupNMS.
                y.save(CN);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the static instance, typed as the general Plugin interface; callers needing this
     * class's own members must cast, and the result is null until onEnable has assigned it.
     */
    public Plugin getInstance() {
        return plugin;
    }

}
