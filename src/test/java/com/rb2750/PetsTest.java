/*
 * Tests the pet plugin end to end by loading it into the stub server and acting as an operator
 * player named Steve. Each test checks the messages Steve receives, the lists the plugin keeps in
 * its config, and the state of the stub entities. start builds a new server, world and player for
 * every test, with the plugin folder inside a fresh temporary folder, so no saved config or entity
 * carries over. Commands go through run, and buy pays for a pet and looks up the spawned PigZombie
 * by the entity id the plugin stores under the pet's name.
 */
package com.rb2750;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PetsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	Server server;
	Player player;

	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot());
		player = new Player(server.getWorld(), "Steve", new Location(0, 64, 0));
		// The stub's hasPermission returns the op flag, so commands that check a permission need
		// it.
		player.setOp(true);
	}

	// What the player is told by a command and the tick after it
	String run(String line) {
		player.getMessages().clear();
		server.dispatchCommand(player, line);
		server.getScheduler().tick();
		return String.join("\n", player.getMessages());
	}

	List<String> names() {
		// The stub config gives an empty list when this path is missing, so a player without pets
		// yields [] rather than null.
		return server.getPlugin().getConfig().getStringList("Players.Steve.Pets.Names");
	}

	PigZombie buy(String name) {
		player.setItemInHand(new ItemStack(Material.GOLD_INGOT, 4));
		run("pet create " + name);
		for (Entity entity : server.getWorld().getEntities()) {
			// getInt gives 0 for a missing path, and no entity has id 0, so if the create fails
			// nothing matches and buy returns null.
			if (entity.getEntityId() == server.getPlugin().getConfig().getInt("Players.Steve.Pet." + name)) {
				return (PigZombie) entity;
			}
		}
		return null;
	}

	void click(Entity entity) {
		server.getPluginManager().callEvent(new PlayerInteractEntityEvent(player, entity));
	}

	@Test
	public void helpAndPermissions() {
		assertTrue(run("pet").contains("/pet create [Name]"));
		assertTrue(run("pet help").contains("golden apple"));
		player.setOp(false);
		assertTrue(run("pet enable").contains("You don't have permission!"));
		assertTrue(run("pet list").contains("You don't have permission!"));
	}

	@Test
	public void createTakesFourGoldIngots() {
		player.setItemInHand(new ItemStack(Material.GOLD_INGOT, 3));
		assertTrue(run("pet create Rex").contains("You must be holding 4 gold ingot's!"));
		player.setItemInHand(new ItemStack(Material.GOLD_INGOT, 9));
		run("pet create Rex");
		assertEquals(5, player.getItemInHand().getAmount());
		buy("Max");
		assertEquals(Material.AIR, player.getItemInHand().getType());
		assertEquals(Arrays.asList("Rex", "Max"), names());
		// The stub world numbers entities from 1 as they are made, so Steve is 1 and Rex and Max
		// are 2 and 3; this also shows that the refused create spawned nothing.
		assertEquals(Arrays.asList(2, 3), server.getPlugin().getConfig().getIntegerList("Players.Steve.Pets.Ids"));
		assertTrue(run("pet create Rex").contains("You already have a pet called"));
		assertTrue(run("pet create").contains("Usage: /pet create"));
	}

	@Test
	public void listNamesThePets() {
		assertTrue(run("pet list").contains("You have no pet's!"));
		buy("Rex");
		assertTrue(run("pet list").endsWith("Pets:\n\u00a76Rex"));
	}

	@Test
	public void sellGivesThreeGoldIngotsAndKeepsTheOtherPets() {
		PigZombie rex = buy("Rex");
		PigZombie max = buy("Max");
		run("pet sell Max");
		assertTrue(max.isDead());
		assertFalse(rex.isDead());
		assertEquals(Arrays.asList("Rex"), names());
		assertEquals(3, player.getInventory().getItem(0).getAmount());
		assertTrue(run("pet sell Max").contains("You don't own a pet called Max!"));
	}

	@Test
	public void summonBringsThePet() {
		PigZombie rex = buy("Rex");
		player.teleport(new Location(10, 64, 0));
		run("pet summon Rex");
		assertEquals(0, rex.getLocation().distance(player.getLocation()), 0);
	}

	@Test
	public void petLoopFollowsTheOwnerAndNoticesDeath() {
		PigZombie rex = buy("Rex");
		rex.setTarget(player);
		// Steve moves 31 along x; after one tick the pet should have dropped its target and stand
		// on Steve's spot.
		player.teleport(new Location(31, 64, 0));
		server.getScheduler().tick();
		assertNull(rex.getTarget());
		assertEquals(0, rex.getLocation().distance(player.getLocation()), 0);
		ItemStack helmet = new ItemStack(Material.IRON_HELMET, 1);
		rex.getEquipment().setHelmet(helmet);
		// The event is fired directly with no drops, so the helmet can only reach the list if the
		// plugin adds the pet's gear.
		EntityDeathEvent death = new EntityDeathEvent(rex, new ArrayList<ItemStack>());
		server.getPluginManager().callEvent(death);
		assertSame(helmet, death.getDrops().get(0));
		// Rex still has the stub's starting 20 health, so 20 damage brings it to 0, and the stub
		// then fires a death event and removes it.
		server.damage(player, rex, 20);
		assertTrue(run("pet list").contains("Your pet is dead!"));
		assertTrue(names().isEmpty());
	}

	@Test
	public void trackShowsHealthOnTheExperienceBar() {
		PigZombie rex = buy("Rex");
		player.setLevel(5);
		player.setExp(0.5f);
		run("pet track Rex");
		// Rex keeps 9 of 20 health, so while tracked the bar should read 9 / 20 = 0.45 with level
		// 0, in place of Steve's level 5 and 0.5.
		server.damage(player, rex, 11);
		server.getScheduler().tick();
		assertEquals(0.45f, player.getExp(), 0.001);
		assertEquals(0, player.getLevel());
		PlayerExpChangeEvent pickup = new PlayerExpChangeEvent(player, 7);
		server.getPluginManager().callEvent(pickup);
		assertEquals(0, pickup.getAmount());
		assertTrue(run("pet track Rex").contains("Stopped tracking Rex"));
		assertEquals(5, player.getLevel());
		assertEquals(0.5f, player.getExp(), 0.001);
	}

	@Test
	public void disableKillsThePets() {
		buy("Rex");
		// A PigZombie Steve does not own; the checks below expect disabling to remove it as well.
		server.getWorld().spawnEntity(new Location(5, 64, 0), EntityType.PIG_ZOMBIE);
		String said = run("pet disable");
		assertTrue(said.contains("Pet's disabled!"));
		assertTrue(said.contains("Your pet was killed due to pet's being disabled!"));
		// Entity does not override equals, so this compares by identity and passes only if Steve
		// is the one entity left.
		assertEquals(Arrays.asList(player), server.getWorld().getEntities());
		assertTrue(names().isEmpty());
		assertTrue(run("pet list").contains("Pet's is disabled!"));
		assertTrue(run("pet disable").contains("Pet's already disabled!"));
		assertTrue(run("pet enable").contains("Pet's enabled!"));
		assertTrue(run("pet enable").contains("Pet's already enabled!"));
	}

	@Test
	public void rightClickingThePet() {
		PigZombie rex = buy("Rex");
		rex.setHealth(5);
		player.setItemInHand(new ItemStack(Material.GOLDEN_APPLE, 2));
		click(rex);
		assertEquals(20, rex.getHealth());
		assertEquals(1, player.getItemInHand().getAmount());
		player.setItemInHand(new ItemStack(Material.APPLE, 2));
		click(rex);
		assertTrue(rex.isBaby());
		click(rex);
		assertFalse(rex.isBaby());
		ItemStack oldSword = new ItemStack(Material.WOOD_SWORD, 1);
		ItemStack sword = new ItemStack(Material.IRON_SWORD, 1);
		rex.getEquipment().setItemInHand(oldSword);
		player.setItemInHand(sword);
		// The swap should trade the very objects: Steve ends up with the pet's wooden sword and
		// the pet with the iron one.
		click(rex);
		assertSame(sword, rex.getEquipment().getItemInHand());
		assertSame(oldSword, player.getItemInHand());
		ItemStack helmet = new ItemStack(Material.GOLD_HELMET, 1);
		player.setItemInHand(helmet);
		click(rex);
		assertSame(helmet, rex.getEquipment().getHelmet());

		player.setItemInHand(null);
		click(rex);
		assertSame(player, rex.getPassenger());
		player.lookAt(new Location(7, 64, 7));
		// While Steve rides Rex, a use event should move Rex to the block Steve looks at; the
		// stub's getTargetBlock gives that point at any distance.
		server.getPluginManager().callEvent(new PlayerInteractEvent(player));
		assertEquals(0, rex.getLocation().distance(new Location(7, 64, 7)), 0);

		player.setSneaking(true);
		click(rex);
		Inventory view = player.getOpenInventory();
		assertEquals("Pet: " + rex.getEntityId(), view.getTitle());
		ItemStack chestplate = new ItemStack(Material.IRON_CHESTPLATE, 1);
		// Only slot 1 is filled, yet after the close the helmet from the earlier click should
		// still be worn beside the new chestplate.
		view.setItem(1, chestplate);
		server.getPluginManager().callEvent(new InventoryCloseEvent(player, view));
		assertSame(chestplate, rex.getEquipment().getChestplate());
		assertSame(helmet, rex.getEquipment().getHelmet());
	}

	@Test
	public void rightClickingAnotherMobSetsThePetsOnIt() {
		PigZombie rex = buy("Rex");
		Entity wild = server.getWorld().spawnEntity(new Location(20, 64, 0), EntityType.PIG_ZOMBIE);
		player.teleport(new Location(10, 64, 0));
		click(wild);
		assertSame(wild, rex.getTarget());
		assertEquals(0, rex.getLocation().distance(player.getLocation()), 0);
	}

	@Test
	public void itemNameAndLore() {
		ItemStack item = EventHandle.setName(new ItemStack(Material.APPLE, 1), "Snack");
		assertEquals("Snack", item.getItemMeta().getDisplayName());
		// The returned stack is not needed, because the stub's getItemMeta gives the live meta and
		// changes show on item itself.
		EventHandle.getItemWithAddedLore(item, "first", 0);
		assertEquals(Arrays.asList("first"), item.getItemMeta().getLore());
		item.getItemMeta().setLore(Arrays.asList("old", "second"));
		EventHandle.getItemWithAddedLore(item, "new", 0);
		assertEquals(Arrays.asList("new", "second"), item.getItemMeta().getLore());
	}
}
