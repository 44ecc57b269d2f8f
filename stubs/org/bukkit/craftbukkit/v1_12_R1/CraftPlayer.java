// Stand-in for a 1.12-line Minecraft server (the host): its implementation side, written from the plug-in's calls.
package org.bukkit.craftbukkit.v1_12_R1;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** An online player. What reaches the player's screen is printed as "[name] ...". */
public class CraftPlayer implements Player {
	private final CraftServer server;
	private final String name;
	private final UUID uuid;
	private Location location = new Location(0.5, 64, 0.5);
	private int level;
	private boolean sneaking;
	private boolean op;
	private InventoryView view;

	public CraftPlayer(CraftServer server, String name) {
		this.server = server;
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	/** Prints a line of what the player sees. */
	public void show(String text) {
		server.print("[" + name + "] " + text);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	/** Until the player leaves. */
	@Override
	public boolean isOnline() {
		return server.getPlayerExact(name) == this;
	}

	@Override
	public void sendMessage(String message) {
		show(message);
	}

	@Override
	public void sendRawMessage(String message) {
		show(message);
	}

	@Override
	public boolean hasPermission(String permission) {
		// Ignores the permission name: only an operator has any permission here, while Bukkit also
		// grants non-operators the permissions whose default allows them.
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public boolean performCommand(String command) {
		return server.dispatchCommand(this, command);
	}

	@Override
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	@Override
	public boolean teleport(Entity destination) {
		location = destination.getLocation();
		show("teleported to " + destination.getName() + " at " + location);
		return true;
	}

	@Override
	public void playSound(Location at, Sound sound, float volume, float pitch) {
		show("hears " + sound);
	}

	public InventoryView getOpenInventory() {
		return view;
	}

	@Override
	public InventoryView openInventory(Inventory inventory) {
		view = new InventoryView(inventory, this);
		show("opens \"" + inventory.getName() + "\" (" + inventory.getSize() + " slots)");
		for (int i = 0; i < inventory.getSize(); i++) {
			ItemStack item = inventory.getItem(i);
			if (item != null) {
				show("  " + i + ": " + item);
			}
		}
		return view;
	}

	@Override
	public void closeInventory() {
		if (view != null) {
			view = null;
			show("closes the inventory");
		}
	}

	/**
	 * Does nothing here; on a server this resends the whole inventory to the client.
	 */
	@Override
	public void updateInventory() {
	}
}
