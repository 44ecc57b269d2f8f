/*
 * Handles a gift command by reading the gift title from the configured language file and, when the
 * static FriendCommand.giftName is null, creating a six-row inventory with that title.
 */
package FOL.Friend.Inv;

import FOL.Friend.Command.FriendCommand;
import FOL.Friend.Main.FOLFriends;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class GiftGUI implements CommandExecutor {
	
    FOLFriends main;
    public GiftGUI(FOLFriends instance) {
            this.main = instance;
    }
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		File lang = new File("plugins/FOLFriends/Message/" + main.getConfig().getString("FOLFriends.language") + ".yml");
		Player p = (Player) sender;
		YamlConfiguration langConfig = YamlConfiguration.loadConfiguration(lang);
		String gift = langConfig.getString("Friend.GUI.wantSentgift");
		if(FriendCommand.giftName == null) {
    		Bukkit.createInventory(null, 54, gift);
    	}
		// Returning false makes Bukkit answer the sender with the command's usage text.
		return false;
    }
}
