// Stand-in for the Bukkit API of a 1.12-line Minecraft server (the host), written from the plug-in's calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** A chat line; unless cancelled, the server shows it to every player. */
public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
	/**
	 * Final here; Bukkit lets listeners change the message with setMessage.
	 */
	private final String message;
	private boolean cancelled;

	public AsyncPlayerChatEvent(Player who, String message) {
		super(who);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
