// Stand-in for the Bukkit API of a 1.12-line Minecraft server (the host), written from the plug-in's calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public interface Entity {
	String getName();

	UUID getUniqueId();

	Location getLocation();

	boolean teleport(Entity destination);
}
