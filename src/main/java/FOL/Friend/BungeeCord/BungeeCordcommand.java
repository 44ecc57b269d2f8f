/*
 * Registers as a Bukkit command executor that accepts any invocation and reports it handled
 * without acting.
 */
package FOL.Friend.BungeeCord;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class BungeeCordcommand implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		return true;
	}

}
