// Stand-in for the Bukkit API of a 1.12-line Minecraft server (the host), written from the plug-in's calls.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** An inventory open on a player's screen. */
public class InventoryView {
	private final Inventory top;
	private final HumanEntity player;

	public InventoryView(Inventory top, HumanEntity player) {
		this.top = top;
		this.player = player;
	}

	public Inventory getTopInventory() {
		return top;
	}

	public HumanEntity getPlayer() {
		return player;
	}

	public String getTitle() {
		return top.getName();
	}
}
