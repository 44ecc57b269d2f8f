// Stand-in for the Bukkit API of a 1.12-line Minecraft server (the host), written from the plug-in's calls.
package org.bukkit.event.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * A click in the top inventory of an open view. Slot -999 is outside the window: no item. An
 * empty slot gives an AIR item; neither picks anything up.
 */
public class InventoryClickEvent extends Event implements Cancellable {
	private final InventoryView view;
	private final ClickType click;
	private final ItemStack current;
	private boolean cancelled;

	public InventoryClickEvent(InventoryView view, int slot, ClickType click) {
		this.view = view;
		this.click = click;
		if (slot == -999) {
			current = null;
		} else {
			ItemStack item = view.getTopInventory().getItem(slot);
			current = item == null ? new ItemStack(Material.AIR) : item;
		}
	}

	public ItemStack getCurrentItem() {
		return current;
	}

	public ClickType getClick() {
		return click;
	}

	/**
	 * Worked out here from item and click alone; in Bukkit the server passes the action in.
	 */
	public InventoryAction getAction() {
		if (current == null || current.getType() == Material.AIR) {
			return InventoryAction.NOTHING;
		}
		return click == ClickType.SHIFT_LEFT || click == ClickType.SHIFT_RIGHT ? InventoryAction.MOVE_TO_OTHER_INVENTORY : InventoryAction.PICKUP_ALL;
	}

	public HumanEntity getWhoClicked() {
		return view.getPlayer();
	}

	public InventoryView getView() {
		return view;
	}

	public Inventory getInventory() {
		return view.getTopInventory();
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
