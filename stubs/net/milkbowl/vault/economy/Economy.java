// Stand-in for Vault's economy API: the two members the plug-in calls.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
	double getBalance(OfflinePlayer player);

	EconomyResponse withdrawPlayer(String playerName, double amount);
}
