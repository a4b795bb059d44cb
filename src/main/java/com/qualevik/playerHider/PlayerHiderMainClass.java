/*
 * Lets each player hide or show all other online players, either from a nine-slot menu (opened by
 * command or a menu item) or by right-clicking a toggle item, as chosen by the config "mode". The
 * config strings and the three item stacks are read once when the plugin object is built, so a
 * reload only changes values that the handlers fetch from getConfig() each time. Hiding runs one
 * repeating task per player, stored in hideTasks. cancelTask runs before each new task is stored
 * and whenever the player switches back to visible.
 */
package com.qualevik.playerHider;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class PlayerHiderMainClass extends JavaPlugin implements Listener{
	
	/**
	 * The '&' to '§' replacement turns config colour codes into the formatting character; these
	 * fields keep their values from construction time.
	 */
	String esconder = getConfig().getString("hideTitle").replaceAll("&", "§");
	String escondermsg = getConfig().getString("hideMessage").replaceAll("&", "§");
	String mostrar = getConfig().getString("showTitle").replaceAll("&", "§");
	String mostrarmsg = getConfig().getString("showMessage").replaceAll("&", "§");
	String invtitle = getConfig().getString("inventoryTitle").replaceAll("&", "§");
	/**
	 * Every place that stores a task first calls cancelTask, so each player has at most one entry
	 * and one live timer.
	 */
	Map<Player, BukkitTask> hideTasks = new HashMap<>();
	/**
	 * The drop and move handlers match these stacks with ItemStack.equals, so type, amount, data
	 * and display name must all equal the configured values.
	 */
	ItemStack visibleStack = cItem(getConfig().getInt("visibleID"), getConfig().getInt("visibleAmount"), getConfig().getInt("visibleData"), getConfig().getString("visibleName").replaceAll("&", "§"));
	ItemStack hideStack = cItem(getConfig().getInt("hideID"), getConfig().getInt("hideAmount"), getConfig().getInt("hideData"), getConfig().getString("hideName").replaceAll("&", "§"));
	ItemStack menuStack = cItem(getConfig().getInt("menuID"), getConfig().getInt("menuAmount"), getConfig().getInt("menuData"), getConfig().getString("menuName").replaceAll("&", "§"));
	
	public void onEnable(){
		getServer().getPluginManager().registerEvents(this, this);
		getConfig();
		// saveDefaultConfig only writes the bundled config.yml when no file exists yet, so an
		// edited file is kept.
		saveDefaultConfig();
	}
	
	public void onDisable(){
		saveDefaultConfig();
	}
	
	/**
	 * Always returns true, so the server never prints usage text. With no arguments the menu opens
	 * only in "cmd" mode, and a player without ph.reload gets no reply to "reload".
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		if(!(sender instanceof Player)){
			sender.sendMessage("§9§l[PlayerHider] §c§oYou must only player for execute command.");
		}
		else{
			Player p = (Player) sender;
			if((label.equalsIgnoreCase("playerhider"))){
				if((args.length == 0) && ("cmd".equals(getConfig().getString("mode")))){
					Inventario(p);	
				}
				if((args.length == 1) && (args[0].equalsIgnoreCase("reload"))){
					if(p.hasPermission("ph.reload")){
						reloadConfig();
						saveDefaultConfig();
						p.sendMessage("§aConfiguration file reload..");
					}
				}
			}
			
		}
		return true;
	}

	public void Inventario(Player p){
		// alHacerClick recognises this menu only by invtitle, so the title also acts as the menu's
		// identity.
		Inventory inv = Bukkit.createInventory(null, 9, invtitle);
		inv.setItem(0, new ItemStack(160));
		inv.setItem(1, new ItemStack(160));
		inv.setItem(3, new ItemStack(160));
		inv.setItem(4, new ItemStack(160));
		inv.setItem(5, new ItemStack(160));
		inv.setItem(7, new ItemStack(160));
		inv.setItem(8, new ItemStack(160));
		// Only slots 2 and 6 do anything: slot 2 carries the show title and slot 6 the hide title,
		// and the other seven slots hold plain item id 160 as filler.
		inv.setItem(6, cItem(160, 0, 14, esconder));
		inv.setItem(2, cItem(160, 0, 5, mostrar));
		p.openInventory(inv);
	}
	
	@EventHandler
	public void alEntrar(PlayerJoinEvent event){
		Player p = event.getPlayer();
		if(getConfig().getString("mode").equalsIgnoreCase("menu")){
			// Stacks equal to the menu item are removed first, so a join leaves one copy at
			// menuPosition instead of adding a duplicate.
			p.getInventory().remove(menuStack);
			p.getInventory().setItem(getConfig().getInt("menuPosition"), menuStack);
		}
		else if(getConfig().getString("mode").equalsIgnoreCase("item")){
			// Both toggle stacks are cleared and the visible one is placed, so each join in item
			// mode starts with the show-state item.
			p.getInventory().remove(visibleStack);
			p.getInventory().remove(hideStack);
			p.getInventory().setItem(getConfig().getInt("position"), visibleStack);
		}
	}
	
	@EventHandler
	public void alHacerClick(InventoryClickEvent event){
		Player p = (Player) event.getWhoClicked();
		if(event.getInventory().getName().equalsIgnoreCase(invtitle)){
			// Any action other than NOTHING is cancelled, so menu items cannot be taken or moved
			// whichever slot was clicked.
			if(!event.getAction().equals(InventoryAction.NOTHING)){
				event.setCancelled(true);
			}
			// A click outside has no item, an empty slot no meta: stop before reading a display name.
			if(event.getCurrentItem() == null || event.getCurrentItem().getItemMeta() == null)
				return;
			if(event.getSlot() == 2 && event.getCurrentItem().getItemMeta().getDisplayName().contains(getConfig().getString("showTitle").replaceAll("&", "§"))){
				// Slot 2 shows every online player to p and stops p's re-hide task, so the task
				// does not hide them again a second later.
				for(Player enlinea : Bukkit.getOnlinePlayers()){
					p.showPlayer(enlinea);
				}
				cancelTask(p);
				p.sendMessage(mostrarmsg);
				p.closeInventory();
				event.setCancelled(true);
			}
			if(event.getSlot() == 6 && event.getCurrentItem().getItemMeta().getDisplayName().contains(getConfig().getString("hideTitle").replaceAll("&", "§"))){
				// The earlier task is cancelled first, so repeated clicks never leave two timers
				// running.
				cancelTask(p);
				// Re-hide every second so players who join later stay hidden
				hideTasks.put(p, new BukkitRunnable(){
					public void run() {
						for(Player enlinea : Bukkit.getOnlinePlayers()){
							p.hidePlayer(enlinea);
						}
					}
				}.runTaskTimer(this, 0, 20L));
				p.sendMessage(escondermsg);
				p.closeInventory();
				event.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void alInteractuar(PlayerInteractEvent event){
		Player p = event.getPlayer();
		// A right-click with an item that has no meta, such as an empty hand, stops here before
		// any display name is read.
		if(p.getItemInHand().getItemMeta() == null)
			return;
		// Names are checked in the order menu, visible, hide. Holding the visible item means
		// others are shown, so clicking it hides them (setUP true), and the hide item shows them
		// again.
		if((event.getAction().equals(Action.RIGHT_CLICK_AIR) || event.getAction().equals(Action.RIGHT_CLICK_BLOCK))
		&& p.getItemInHand().getItemMeta().hasDisplayName() && p.getItemInHand().getItemMeta().getDisplayName().equals(getConfig().getString("menuName").replaceAll("&", "§"))){
			Inventario(p);
		}
		else if((event.getAction().equals(Action.RIGHT_CLICK_AIR) || event.getAction().equals(Action.RIGHT_CLICK_BLOCK))
		&& p.getItemInHand().getItemMeta().hasDisplayName() && p.getItemInHand().getItemMeta().getDisplayName().equals(getConfig().getString("visibleName").replaceAll("&", "§"))){
			setUP(p, true);
		}
		else if((event.getAction().equals(Action.RIGHT_CLICK_AIR) || event.getAction().equals(Action.RIGHT_CLICK_BLOCK))
		&& p.getItemInHand().getItemMeta().hasDisplayName() && p.getItemInHand().getItemMeta().getDisplayName().equals(getConfig().getString("hideName").replaceAll("&", "§"))){
			setUP(p, false);
		}
	}
	
	@EventHandler
	public void cuandoDroppea(PlayerDropItemEvent event){
		ItemStack clicked = event.getItemDrop().getItemStack();
		// When drop is false, dropping a stack equal to any of the three plugin items is cancelled
		// and other items drop normally; when drop is true nothing is blocked.
		if(getConfig().getBoolean("drop") == false){
			if(clicked.equals(visibleStack)){
				event.setCancelled(true);
			}
			else if(clicked.equals(hideStack)){
				event.setCancelled(true);
			}
			else if(clicked.equals(menuStack)){
				event.setCancelled(true); 
			}
		}
		
	}
	
	@EventHandler
	public void alCambiarObjeto(InventoryClickEvent event){
		// This runs on the same click events as alHacerClick. An outside click has a null current
		// item, which no equals call matches, so a null clicked inventory is never used.
		Inventory invClicked = event.getClickedInventory();
		ItemStack clicked = event.getCurrentItem();
		if(event.isLeftClick() || event.isRightClick() || event.isShiftClick()){
			if(getConfig().getBoolean("move") == false){
				if(visibleStack.equals(clicked)){
					// The click is cancelled, every equal stack is removed, and the item is set
					// back at its configured slot, so it snaps back instead of moving.
					event.setCancelled(true);
					invClicked.remove(visibleStack);
					invClicked.setItem(getConfig().getInt("position"), visibleStack);
				}
				else if(hideStack.equals(clicked)){
					event.setCancelled(true);
					invClicked.remove(hideStack);
					invClicked.setItem(getConfig().getInt("position"), hideStack);
				}
				else if(menuStack.equals(clicked)){
					event.setCancelled(true);
					invClicked.remove(menuStack);
					invClicked.setItem(getConfig().getInt("menuPosition"), menuStack);
				}
			}
		}
	}
	
	/**
	 * hide true hides everyone and swaps in the hide item; hide false shows everyone and cancels the
	 * task.
	 */
	private void setUP(Player p, boolean hide) {
		if(hide == false){
			// Every copy of the opposite toggle is removed before the new one overwrites the slot
			// at position, so only one toggle remains.
			p.getInventory().remove(hideStack);
			p.getInventory().setItem(getConfig().getInt("position"), visibleStack);
			for(Player enlinea : Bukkit.getOnlinePlayers()){
				p.showPlayer(enlinea);
			}
			cancelTask(p);
			p.sendMessage(mostrarmsg);
		}
		else{
			p.getInventory().remove(visibleStack);
			p.getInventory().setItem(getConfig().getInt("position"), hideStack);
			for(Player enlinea : Bukkit.getOnlinePlayers()){
				p.hidePlayer(enlinea);
			}
			// The task is cancelled after the immediate hide pass, so a second right-click does
			// not stack timers.
			cancelTask(p);
			// Re-hide every second so players who join later stay hidden
			hideTasks.put(p, new BukkitRunnable(){
				public void run() {
					for(Player enlinea : Bukkit.getOnlinePlayers()){
						p.hidePlayer(enlinea);
					}
				}
			}.runTaskTimer(this, 0, 20L));
			p.sendMessage(escondermsg);
		}
	}

	private void cancelTask(Player p){
		// The containsKey check guards remove, which would return null for a player who has no
		// task.
		if(hideTasks.containsKey(p)){
			hideTasks.remove(p).cancel();
		}
	}

	public ItemStack cItem(int id, int cant, int data, String name){
		// The data value is cast to short, so 70000 wraps to 4464. The meta is written back after
		// naming because getItemMeta returns a copy.
		ItemStack item = new ItemStack(id, cant, (short) data);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}
	
	
}
