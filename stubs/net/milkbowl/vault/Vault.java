// Stand-in for the Vault plug-in with an economy behind it: balances kept in memory, by player name.
package net.milkbowl.vault;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Registers itself as the Economy service when enabled. Every balance starts at 0.
 */
public class Vault extends JavaPlugin implements Economy {
	private final Map<String, Double> balances = new ConcurrentHashMap<>();

	@Override
	public void onEnable() {
		getServer().getServicesManager().register(Economy.class, this, this);
	}

	@Override
	public double getBalance(OfflinePlayer player) {
		return balances.getOrDefault(player.getName(), 0.0);
	}

	public void setBalance(String playerName, double amount) {
		balances.put(playerName, amount);
	}

	/** Refused when the balance is too low. */
	@Override
	public EconomyResponse withdrawPlayer(String playerName, double amount) {
		double balance = balances.getOrDefault(playerName, 0.0);
		if (amount < 0 || balance < amount) {
			return new EconomyResponse(0, balance, false);
		}
		balances.put(playerName, balance - amount);
		return new EconomyResponse(amount, balance - amount, true);
	}
}
