// Stand-in for Vault's economy API: the outcome of a transaction.
package net.milkbowl.vault.economy;

/**
 * Unlike Vault, no ResponseType or error message; success stands for transactionSuccess().
 */
public class EconomyResponse {
	public final double amount;
	public final double balance;
	public final boolean success;

	public EconomyResponse(double amount, double balance, boolean success) {
		this.amount = amount;
		this.balance = balance;
		this.success = success;
	}
}
