// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class PlayerDropItemEvent extends Event{

	private final ItemStack stack;

	public PlayerDropItemEvent(Player player, ItemStack stack){
		super(player);
		this.stack = stack;
	}

	public Item getItemDrop(){
		// Each call wraps the stack in a new Item rather than giving Bukkit's dropped item entity.
		return () -> stack;
	}
}
