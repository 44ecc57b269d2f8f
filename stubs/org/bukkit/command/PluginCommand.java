// Stand-in for the Bukkit API of a 1.12-line Minecraft server (the host), written from the plug-in's calls.
package org.bukkit.command;

import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

/**
 * A command named in a plugin.yml. When the executor returns false the sender gets the usage text.
 */
public class PluginCommand extends Command {
	private final Plugin owner;
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, Plugin owner, String usage) {
		super(name);
		this.owner = owner;
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public Plugin getPlugin() {
		return owner;
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		// Unlike Bukkit, neither the owner being enabled nor the command's permission is checked.
		boolean success = false;
		try {
			success = executor != null && executor.onCommand(sender, this, label, args);
		} catch (RuntimeException e) {
			owner.getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + label + "'", e);
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			return false;
		}
		if (!success && usage != null && !usage.isEmpty()) {
			for (String line : usage.replace("<command>", label).split("\n")) {
				sender.sendMessage(line);
			}
		}
		return success;
	}
}
