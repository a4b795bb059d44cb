// Stand-in for a Bukkit server: loads the plugin through plugin.yml and plays standard input's lines.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.*;
import java.util.stream.Collectors;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server{

	public final Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
	public final Map<String, Player> players = new LinkedHashMap<>();
	public final List<BukkitRunnable> tasks = new ArrayList<>();
	public final JavaPlugin plugin;
	private Listener listener;

	public Server() throws ReflectiveOperationException{
		Bukkit.server = this;
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.onEnable();
	}

	public static void main(String[] args) throws ReflectiveOperationException{
		Server server = new Server();
		Scanner in = new Scanner(System.in);
		while(in.hasNextLine()){
			server.line(in.nextLine());
		}
		server.plugin.onDisable();
	}

	/**
	 * Returns the server itself rather than a separate PluginManager.
	 */
	public Server getPluginManager(){
		return this;
	}

	/**
	 * Only the last listener is kept here, whereas Bukkit's plugin manager calls every registered
	 * one.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin){
		this.listener = listener;
	}

	/**
	 * Handlers run in getMethods order with no priorities, unlike Bukkit, which orders them by
	 * EventPriority.
	 */
	private void call(Event event){
		for(Method method : listener.getClass().getMethods()){
			try{
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)){
					method.invoke(listener, event);
				}
			}catch(ReflectiveOperationException e){
				System.out.println(e.getCause());
			}
		}
	}

	public void line(String line){
		String[] words = line.trim().split(" +");
		try{
			Player player = words[0].equals("join") ? players.computeIfAbsent(words[1], name -> new Player(name, line.endsWith(" op"))) : players.get(words[1]);
			switch(words[0]){
			case "join":
				call(new PlayerJoinEvent(player));
				break;
			case "use":
				player.held = Integer.parseInt(words[2]);
				call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
				break;
			case "click":
			case "drop":
				int slot = Integer.parseInt(words[2]);
				Inventory inventory = player.open == null || words[0].equals("drop") ? player.getInventory() : player.open;
				Event event = words[0].equals("drop") ? new PlayerDropItemEvent(player, inventory.getItem(slot)) : new InventoryClickEvent(player, inventory, slot);
				call(event);
				if(!event.isCancelled() && slot >= 0){
					inventory.setItem(slot, null);
				}
				break;
			case "wait":
				for(int i = Integer.parseInt(words[1]); i > 0; i--){
					new ArrayList<>(tasks).forEach(BukkitRunnable::tick);
				}
				break;
			case "inv":
				System.out.println(player.getInventory() + (player.open == null ? "" : "\n" + player.open));
				break;
			case "see":
				String seen = players.values().stream().filter(other -> other != player && !player.hidden.contains(other)).map(other -> other.name).collect(Collectors.joining(", "));
				System.out.println(player.name + " sees " + (seen.isEmpty() ? "nobody" : seen));
				break;
			default:
				CommandSender console = message -> System.out.println("[console] " + message);
				plugin.onCommand(words[0].equals("console") ? console : players.get(words[0]), new Command(), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			}
		}catch(RuntimeException e){
			System.out.println("Cannot play \"" + line + "\": " + e);
		}
	}
}
