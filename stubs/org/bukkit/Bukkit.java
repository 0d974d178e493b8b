// Stand-in for Bukkit's Bukkit: the inventory factory.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class Bukkit {
	/**
	 * No check that size is a multiple of 9, which Bukkit requires.
	 */
	public static Inventory createInventory(Player owner, int size, String title) {
		return new Inventory(owner, size, title);
	}
}
