/*
 * Serves a command that opens a six-row inventory of friend heads for picking a gift recipient,
 * each carrying the language file's gift-list line as its lore. Senders that are not players get a
 * message and nothing else. The names come from the plugin's FriendManager, which picks the store,
 * and are placed one per slot in list order.
 */
package FOL.Friend.Inv;

import FOL.Friend.Main.FOLFriends;
import FOL.Friend.Message.Messages;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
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

/**
 * Lists friends as heads for choosing a gift recipient, read from the store the SQL setting
 * names.
 */
public class GiftPlayerGUI implements CommandExecutor {
	FOLFriends main;
	public GiftPlayerGUI(FOLFriends instance) {
		this.main = instance;
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		File lang = new File("plugins/FOLFriends/Message/" + main.getConfig().getString("FOLFriends.language") + ".yml");
		YamlConfiguration langConfig = YamlConfiguration.loadConfiguration(lang);
		// gift becomes the inventory title and choose the single lore line on every head; both are
		// null if the language file lacks the key.
		String gift = langConfig.getString("Friend.GUI.gift");
		String choose = langConfig.getString("Friend.GUI.giftlist");
		if (!(sender instanceof Player)) {
			Messages.YOU_ARE_NOT_PLAYER(sender);
			return true;
		}
		Player p = (Player) sender;
		Inventory inv = Bukkit.createInventory(null, 54, gift);

		ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) SkullType.PLAYER.ordinal());
		SkullMeta meta = (SkullMeta) skull.getItemMeta();

		// No friends yields an empty list, which opens an empty inventory.
		List<String> friends = main.FriendManager.getAllFriend(p);
		// The loop stops at 54 slots, so a list of 60 names fills slots 0 to 53 and leaves out the
		// last six.
		for (int i = 0; i<friends.size() && i<inv.getSize(); i++) {
			meta.setOwner(friends.get(i));
			List<String> rList = new ArrayList<String>();
				rList.add(choose);
				meta.setLore(rList);
				skull.setItemMeta(meta);
				inv.setItem(i, skull);
		}
		p.openInventory(inv);
		return true;
}
}
