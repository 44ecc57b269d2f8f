// Stand-in for the Bukkit API of a 1.12-line Minecraft server (the host), written from the plug-in's calls.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
	public InvalidConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
