// Stand-in for the Bukkit API of a 1.12-line Minecraft server (the host), written from the plug-in's calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLevelChangeEvent extends PlayerEvent {
	private final int newLevel;

	public PlayerLevelChangeEvent(Player player, int newLevel) {
		super(player);
		this.newLevel = newLevel;
	}

	public int getNewLevel() {
		return newLevel;
	}
}
