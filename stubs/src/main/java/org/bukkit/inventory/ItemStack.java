// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack{

	private final int id;
	private final int amount;
	private final short data;
	private String name;

	public ItemStack(int id){
		this(id, 1, (short) 0);
	}

	public ItemStack(int id, int amount, short data){
		this.id = id;
		this.amount = amount;
		this.data = data;
	}

	public ItemMeta getItemMeta(){
		ItemMeta meta = new ItemMeta();
		meta.setDisplayName(name);
		return id == 0 ? null : meta;
	}

	/**
	 * Only the display name is kept from the meta, whereas Bukkit keeps all of it.
	 */
	public void setItemMeta(ItemMeta meta){
		name = meta.getDisplayName();
	}

	public boolean equals(Object other){
		return other instanceof ItemStack && toString().equals(other.toString());
	}

	public int hashCode(){
		return toString().hashCode();
	}

	public String toString(){
		return id + ":" + data + " x" + amount + (name == null ? "" : " " + name);
	}
}
