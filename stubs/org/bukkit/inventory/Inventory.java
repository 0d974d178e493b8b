// Stand-in for Bukkit's Inventory.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class Inventory {
	private final Player holder;
	private final ItemStack[] items;
	private final String title;

	public Inventory(Player holder, int size, String title) {
		this.holder = holder;
		this.items = new ItemStack[size];
		this.title = title;
	}

	public Player getHolder() {
		return holder;
	}

	public String getTitle() {
		return title;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		// Keeps the stack itself, whereas Bukkit stores a copy.
		items[slot] = item;
	}

	@Override
	public String toString() {
		String text = title + ":";
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				text += " " + i + "=" + items[i];
			}
		}
		return text;
	}
}
