// Stand-in for the Bukkit API of a 1.12-line Minecraft server (the host), written from the plug-in's calls.
package org.bukkit.inventory;

public interface Inventory {
	int getSize();

	/** The title. */
	String getName();

	ItemStack getItem(int index);

	/** Stores a copy of the item. */
	void setItem(int index, ItemStack item);
}
