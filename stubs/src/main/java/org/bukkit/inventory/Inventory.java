// Stand-in for the Bukkit API.
package org.bukkit.inventory;

public class Inventory{

	private final ItemStack[] items;
	private final String name;

	public Inventory(int size, String name){
		items = new ItemStack[size];
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public ItemStack getItem(int slot){
		// An empty slot gives a new stack with id 0 here, whereas Bukkit returns null.
		return items[slot] == null ? new ItemStack(0) : items[slot];
	}

	public void setItem(int slot, ItemStack item){
		items[slot] = item;
	}

	public void remove(ItemStack item){
		for(int slot = 0; slot < items.length; slot++){
			if(item.equals(items[slot])){
				items[slot] = null;
			}
		}
	}

	public String toString(){
		String text = name + ":";
		for(int slot = 0; slot < items.length; slot++){
			if(items[slot] != null){
				text += " [" + slot + "] " + items[slot];
			}
		}
		return text;
	}
}
