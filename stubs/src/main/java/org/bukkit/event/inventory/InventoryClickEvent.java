// Stand-in for the Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event{

	private final Inventory inventory;
	private final int slot;

	public InventoryClickEvent(Player player, Inventory inventory, int slot){
		super(player);
		this.inventory = inventory;
		this.slot = slot;
	}

	public Player getWhoClicked(){
		return getPlayer();
	}

	public Inventory getInventory(){
		return inventory;
	}

	public Inventory getClickedInventory(){
		return inventory;
	}

	public ItemStack getCurrentItem(){
		return slot < 0 ? null : inventory.getItem(slot);
	}

	public int getSlot(){
		return slot;
	}

	public InventoryAction getAction(){
		return slot < 0 || getCurrentItem().getItemMeta() == null ? InventoryAction.NOTHING : InventoryAction.PICKUP_ALL;
	}

	/**
	 * Every click is a plain left click here, unlike Bukkit, which reports the real click type.
	 */
	public boolean isLeftClick(){
		return true;
	}

	public boolean isRightClick(){
		return false;
	}

	public boolean isShiftClick(){
		return false;
	}
}
