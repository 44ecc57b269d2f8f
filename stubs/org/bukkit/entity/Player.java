// Stand-in for the Bukkit API of a 1.12-line Minecraft server (the host), written from the plug-in's calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
	boolean performCommand(String command);

	int getLevel();

	boolean isSneaking();

	void updateInventory();

	void playSound(Location location, Sound sound, float volume, float pitch);

	/** Sends the text as it is, with no processing: chat components go as JSON. */
	void sendRawMessage(String message);
}
