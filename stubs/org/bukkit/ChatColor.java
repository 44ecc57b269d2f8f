// Stand-in for the Bukkit API of a 1.12-line Minecraft server (the host), written from the plug-in's calls.
package org.bukkit;

public enum ChatColor {
	GOLD('6'), GRAY('7'), GREEN('a'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
