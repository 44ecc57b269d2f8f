// Stand-in for a 1.12-line Minecraft server (the host): its implementation side, written from the plug-in's calls.
package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {
	private final String title;
	private final ItemStack[] items;

	public CraftInventory(int size, String title) {
		this.title = title;
		this.items = new ItemStack[size];
	}

	@Override
	public int getSize() {
		return items.length;
	}

	@Override
	public String getName() {
		return title;
	}

	@Override
	public ItemStack getItem(int index) {
		return items[index];
	}

	@Override
	public void setItem(int index, ItemStack item) {
		items[index] = item == null ? null : item.clone();
	}
}
