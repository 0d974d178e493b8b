// Stand-in for Bukkit's Player: the one player at the console.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private final List<String> messages = new ArrayList<String>();
	private boolean op;
	private boolean sneaking;
	private ItemStack itemInHand = new ItemStack(Material.AIR, 0);
	private int level;
	private float exp;
	private int experience;
	private Inventory openInventory;
	private Location looking;

	public Player(World world, String name, Location location) {
		super(world, location);
		this.name = name;
		this.looking = location;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
		messages.add(message);
	}

	public List<String> getMessages() {
		return messages;
	}

	// plugin.yml declares no permissions, and undeclared permissions belong to operators
	public boolean hasPermission(String name) {
		return op;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item == null ? new ItemStack(Material.AIR, 0) : item;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public float getExp() {
		return exp;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public void giveExp(int amount) {
		// Only a running total grows here; Bukkit's giveExp also fills the bar and raises the
		// level, which stay put here.
		experience += amount;
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
	}

	public void lookAt(Location location) {
		looking = location;
	}

	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
		// Both arguments are ignored and the looked-at point comes back at any distance, whereas
		// Bukkit traces up to maxDistance through the given transparent blocks.
		return new Block(looking);
	}

	@Override
	public String toString() {
		return super.toString() + ", " + name + " holding " + itemInHand + ", level " + level + ", exp " + exp + ", experience " + experience + ", inventory " + inventory;
	}
}
