// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender{

	public final String name;
	public final Set<Player> hidden = new HashSet<>();
	public Inventory open;
	public int held;
	private final boolean op;
	private final Inventory inventory;

	public Player(String name, boolean op){
		this.name = name;
		this.op = op;
		inventory = new Inventory(36, name);
	}

	public void sendMessage(String message){
		System.out.println("[" + name + "] " + message);
	}

	/**
	 * Any permission is granted exactly to operators, whereas Bukkit checks each permission's own
	 * setting.
	 */
	public boolean hasPermission(String permission){
		return op;
	}

	public Inventory getInventory(){
		return inventory;
	}

	public ItemStack getItemInHand(){
		return inventory.getItem(held);
	}

	public void openInventory(Inventory inventory){
		open = inventory;
	}

	public void closeInventory(){
		open = null;
	}

	public void hidePlayer(Player player){
		hidden.add(player);
	}

	public void showPlayer(Player player){
		hidden.remove(player);
	}
}
