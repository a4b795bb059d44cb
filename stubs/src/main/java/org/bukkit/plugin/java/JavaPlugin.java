// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin{

	private final File file = new File("plugins/" + getServer().description.get("name"), "config.yml");
	private FileConfiguration config;

	public void onEnable(){
	}

	public void onDisable(){
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		return false;
	}

	public Server getServer(){
		return Bukkit.getServer();
	}

	public FileConfiguration getConfig(){
		if(config == null){
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig(){
		config = new FileConfiguration();
		// File values are merged over the bundled ones here, whereas Bukkit keeps the bundled file
		// as separate defaults.
		config.putAll(new Yaml().load(getClass().getResourceAsStream("/config.yml")));
		try{
			config.putAll(new Yaml().load(new String(Files.readAllBytes(file.toPath()), "UTF-8")));
		}catch(IOException e){
			// none yet: the defaults stand
		}
	}

	public void saveDefaultConfig(){
		try{
			file.getParentFile().mkdirs();
			Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
		}catch(IOException e){
			// already there
		}
	}
}
