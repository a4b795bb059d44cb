// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.util.HashMap;

public class FileConfiguration extends HashMap<String, Object>{

	/**
	 * Keys are flat here, whereas Bukkit reads dotted paths as nested sections.
	 */
	public String getString(String path){
		return containsKey(path) ? get(path).toString() : null;
	}

	public int getInt(String path){
		return containsKey(path) ? ((Number) get(path)).intValue() : 0;
	}

	public boolean getBoolean(String path){
		return Boolean.TRUE.equals(get(path));
	}
}
