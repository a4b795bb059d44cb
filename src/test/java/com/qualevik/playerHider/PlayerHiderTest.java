/*
 * Runs the plugin end to end through the Server in org.bukkit. start clears the config file,
 * optionally writes settings, sends System.out into a buffer and builds a Server, which loads and
 * enables the plugin. run feeds script lines to Server.line and returns only what they printed, as
 * "[slot] id:data xamount name" inventory lines and "[name] message" chat. restore brings
 * System.out back and deletes the config after each test.
 */
package com.qualevik.playerHider;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.*;

public class PlayerHiderTest{

	/**
	 * Alice's inventory line when slot 0 holds only the item in the state that using slot 0
	 * toggles from.
	 */
	private static final String VISIBLE = "[0] 351:10 x1 §aVisible\n";
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * The tests assume JavaPlugin reads and saves this file, plugins/<name in
	 * plugin.yml>/config.yml.
	 */
	private final File config = new File("plugins/PlayerHider/config.yml");
	private Server server;

	/**
	 * The Server must be built last: its constructor enables the plugin, which reads this file,
	 * and its output must already reach out. An empty string leaves no file, so the default gets
	 * written.
	 */
	private void start(String settings) throws Exception{
		config.delete();
		if(!settings.isEmpty()){
			write(settings);
		}
		// Autoflush with UTF-8 so the § codes come back intact through out.toString("UTF-8").
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server();
	}

	private void write(String settings) throws Exception{
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), settings.getBytes());
	}

	private String run(String... lines) throws Exception{
		out.reset();
		for(String line : lines){
			server.line(line);
		}
		return out.toString("UTF-8");
	}

	@After
	public void restore(){
		System.setOut(stdout);
		config.delete();
	}

	@Test
	public void enableWritesDefaultConfig() throws Exception{
		start("");
		// The file must match the bundled resource byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("src/main/resources/config.yml").toPath()), Files.readAllBytes(config.toPath()));
	}

	@Test
	public void commandOpensMenuInCmdModeOnly() throws Exception{
		start("mode: cmd");
		// In cmd mode join gives no item, hence the bare "Alice:". The click at -999 lands outside
		// every slot and leaves the menu open.
		assertEquals("Alice:\n§9Players: [0] 160:0 x1 [1] 160:0 x1 [2] 160:5 x0 §aShow [3] 160:0 x1 [4] 160:0 x1 [5] 160:0 x1 [6] 160:14 x0 §cHide [7] 160:0 x1 [8] 160:0 x1\n", run("join Alice", "Alice /playerhider", "click Alice -999", "inv Alice"));
		assertTrue(run("console /playerhider").contains("only player"));
		start("");
		assertEquals("Alice: " + VISIBLE, run("join Alice", "Alice /playerhider", "inv Alice"));
	}

	@Test
	public void reloadNeedsPermission() throws Exception{
		start("");
		// The new setting is written after start, so it applies only once a reload reads it. Bob's
		// reload must change nothing. Alice is op through " op" on her first join, and her reload
		// adds the slot 8 item while her slot 0 item stays.
		write("mode: menu");
		assertEquals("Bob: " + VISIBLE, run("join Bob", "Bob /playerhider reload", "join Bob", "inv Bob"));
		assertEquals("[Alice] §aConfiguration file reload..\nAlice: [0] 351:10 x1 §aVisible [8] 345:0 x1 §eMenu\n", run("join Alice op", "Alice /playerhider reload", "join Alice", "inv Alice"));
	}

	@Test
	public void joinGivesOneItem() throws Exception{
		start("");
		run("join Alice");
		Player alice = server.players.get("Alice");
		// The copy in slot 5 must be gone after rejoining, leaving one item.
		alice.getInventory().setItem(5, alice.getInventory().getItem(0));
		assertEquals("Alice: " + VISIBLE, run("join Alice", "inv Alice"));
		start("mode: menu");
		assertEquals("Alice: [8] 345:0 x1 §eMenu\n", run("join Alice", "inv Alice"));
	}

	@Test
	public void menuHidesAndShows() throws Exception{
		start("mode: cmd");
		// Slot 6 is clicked twice with the menu reopened in between. Carol joins afterwards and
		// must still be hidden.
		run("join Alice", "join Bob", "Alice /playerhider", "click Alice 6", "Alice /playerhider", "click Alice 6", "wait 1", "join Carol", "wait 20");
		assertEquals("Alice:\nAlice sees nobody\n", run("inv Alice", "see Alice"));
		run("Alice /playerhider", "click Alice 2", "wait 40");
		assertEquals("Alice:\nAlice sees Bob, Carol\n", run("inv Alice", "see Alice"));
	}

	@Test
	public void toggleItemHidesAndShows() throws Exception{
		start("");
		// Using empty slot 5 must do nothing, since its stack has id 0 and no meta.
		assertEquals("[Alice] §cPlayers hidden.\nAlice: [0] 351:8 x1 §cHidden\nAlice sees nobody\n", run("join Alice", "join Bob", "use Alice 5", "use Alice 0", "inv Alice", "see Alice"));
		assertEquals("[Alice] §aPlayers shown.\nAlice: " + VISIBLE + "Alice sees Bob\n", run("use Alice 0", "wait 40", "inv Alice", "see Alice"));
		start("mode: menu");
		assertTrue(run("join Alice", "use Alice 8", "inv Alice").contains("§9Players: [0] 160:0 x1"));
	}

	@Test
	public void dropKeepsPluginItems() throws Exception{
		start("");
		run("join Alice");
		server.players.get("Alice").getInventory().setItem(1, new ItemStack(1));
		// Dropping the named item is cancelled, so it stays. Dropping the plain stack in slot 1 is
		// not cancelled, so the Server clears that slot.
		assertEquals("Alice: " + VISIBLE, run("drop Alice 0", "drop Alice 1", "inv Alice"));
		start("drop: true");
		assertEquals("Alice:\n", run("join Alice", "drop Alice 0", "inv Alice"));
	}

	@Test
	public void moveKeepsPluginItems() throws Exception{
		start("");
		// With no menu open, clicks hit Alice's own inventory.
		assertEquals("Alice: " + VISIBLE, run("join Alice", "click Alice -999", "click Alice 0", "inv Alice"));
		start("move: true");
		assertEquals("Alice:\n", run("join Alice", "click Alice 0", "inv Alice"));
	}

	@Test
	public void eachPlayerKeepsOwnHideTask() throws Exception{
		start("");
		// Alice hides, Bob hides, then Alice shows. Alice's show must not end Bob's hiding, which
		// must also cover Carol.
		run("join Alice", "join Bob", "use Alice 0", "use Bob 0", "use Alice 0", "wait 40", "join Carol", "wait 20");
		assertEquals("Alice sees Bob, Carol\nBob sees nobody\n", run("see Alice", "see Bob"));
	}

	@Test
	public void usuarioListsPlayerOnce(){
		// Usuario.players is static and outlives each test, so it is cleared first. A second
		// Usuario for Alice must not list her again.
		Usuario.players.clear();
		Player alice = new Player("Alice", false);
		Usuario usuario = new Usuario(alice);
		new Usuario(alice);
		assertEquals(1, usuario.getList().size());
		usuario.remove();
		assertTrue(usuario.getList().isEmpty() && usuario.getShow());
	}
}
