// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable, BukkitTask{

	private long wait;
	private long period;

	public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period){
		wait = delay;
		this.period = period;
		Bukkit.getServer().tasks.add(this);
		return this;
	}

	/**
	 * Cancelling an unscheduled task does nothing here, whereas Bukkit throws
	 * IllegalStateException.
	 */
	public void cancel(){
		Bukkit.getServer().tasks.remove(this);
	}

	public void tick(){
		if(--wait < 0){
			wait = period - 1;
			run();
		}
	}
}
