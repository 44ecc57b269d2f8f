// Stand-in for a 1.12-line Minecraft server (the host): its implementation side, written from the plug-in's calls.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.meta.SkullMeta;

/** The meta of every item: a display name, lore and, for heads, an owner. */
public class CraftItemMeta implements SkullMeta {
	private String displayName;
	private List<String> lore;
	private String owner;

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(String name) {
		displayName = name;
	}

	@Override
	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	@Override
	public boolean setOwner(String owner) {
		// Bukkit's skull meta returns false for names over 16 characters; this always accepts.
		this.owner = owner;
		return true;
	}

	@Override
	public CraftItemMeta clone() {
		CraftItemMeta copy = new CraftItemMeta();
		copy.displayName = displayName;
		copy.setLore(lore);
		copy.owner = owner;
		return copy;
	}

	@Override
	public String toString() {
		return (displayName != null ? "\"" + displayName + "\"" : "") + (owner != null ? " (head of " + owner + ")" : "")
				+ (lore != null ? " | " + String.join(" | ", lore) : "");
	}
}
