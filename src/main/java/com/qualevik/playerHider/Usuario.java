/*
 * Holds one player with a show flag and a name, and a static list shared by every instance
 * registers each player once.
 */
package com.qualevik.playerHider;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class Usuario {

	public String nombre;
	public static ArrayList<Player> players = new ArrayList<>();
	public Player player;
	public boolean show;
	
	public Usuario(Player player){
		// A player already in the list leaves this instance's player null, so remove() then takes
		// nothing out.
		if(!players.contains(player)){
			this.player = player;
			players.add(player);
		}
	}
	
	public void setShow(boolean show){
		this.show = show;
	}
	
	public boolean getShow(){
		return show;
	}
	
	public Player getPlayer(){
		return player;
	}
	
	public String getPlayerString(){
		return nombre;
	}
	
	public List<Player> getList(){
		return players;
	}
	
	public void remove(){
		players.remove(player);
		nombre = null;
		player = null;
		show = true;
	}
	
	
}
