// Stand-in for Bukkit's PlayerInventory: 36 slots.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
	public PlayerInventory() {
		super(null, 36, "Inventory");
	}

	// Joins a stack of the same type, or takes the first free slot
	public void addItem(ItemStack item) {
		for (int i = 0; i < 36; i++) {
			if (getItem(i) != null && getItem(i).getType() == item.getType()) {
				// No 64 cap, unlike Bukkit.
				getItem(i).setAmount(getItem(i).getAmount() + item.getAmount());
				return;
			}
		}
		for (int i = 0; i < 36; i++) {
			if (getItem(i) == null) {
				setItem(i, item);
				return;
			}
		}
	}
}
