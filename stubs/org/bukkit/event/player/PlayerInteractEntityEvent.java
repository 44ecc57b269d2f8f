// Stand-in for the Bukkit API of a 1.12-line Minecraft server (the host), written from the plug-in's calls.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;

/** Fired once for each hand when a player right-clicks an entity. */
public class PlayerInteractEntityEvent extends PlayerEvent {
	/**
	 * Unlike Bukkit's, this event cannot be cancelled.
	 */
	private final Entity clicked;
	private final EquipmentSlot hand;

	public PlayerInteractEntityEvent(Player who, Entity clicked, EquipmentSlot hand) {
		super(who);
		this.clicked = clicked;
		this.hand = hand;
	}

	public Entity getRightClicked() {
		return clicked;
	}

	public EquipmentSlot getHand() {
		return hand;
	}
}
