/*
 * Manages pet pig zombies whose entity ids are kept per player in the plugin config under
 * "Players.<name>.Pets.Ids". Right-clicking one of your own pets feeds it, swaps gear with it or
 * mounts it, and sneaking opens a 9-slot "Pet: <id>" inventory. Closing that inventory writes
 * slots 0 to 4 back to the zombie's equipment. Right-clicking any other entity teleports your pets
 * to you and sets it as their target. Other handlers rewrite pig zombie drops, steer ridden pets
 * and cancel XP gain for tracking players.
 */
package com.rb2750;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class EventHandle implements Listener {
	/**
	 * Used only to read the config shared with the rest of the plugin, and for the pets-enabled
	 * flag.
	 */
	Main plugin;

	public EventHandle(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void entityDeath(EntityDeathEvent e) {
		if (e.getEntity() instanceof PigZombie) {
			PigZombie p = (PigZombie) e.getEntity();
			// The game's own drops of the equipment, which is added once below
			e.getDrops().removeAll(Arrays.asList(p.getEquipment().getArmorContents()));
			e.getDrops().remove(p.getEquipment().getItemInHand());
			// These getters return the zombie's current equipment, so the drops match whatever
			// gear the pet wore, including gear given through the pet inventory.
			e.getDrops().add(p.getEquipment().getHelmet());
			e.getDrops().add(p.getEquipment().getChestplate());
			e.getDrops().add(p.getEquipment().getLeggings());
			e.getDrops().add(p.getEquipment().getBoots());
			e.getDrops().add(p.getEquipment().getItemInHand());
		}
	}

	/**
	 * Changes the given stack's meta in place and returns that same stack, so the call can be
	 * chained.
	 */
	public static ItemStack setName(ItemStack itemstack, String name) {
		ItemMeta im = itemstack.getItemMeta();
		im.setDisplayName(name);
		itemstack.setItemMeta(im);
		return itemstack;
	}

	@EventHandler
	public void Interact(PlayerInteractEvent e) {
		if (plugin.isPetsEnabled) {
			Player p = e.getPlayer();

			List<Entity> ents = p.getWorld().getEntities();
			// Bukkit gives an empty list when the key is missing, so players without pets match
			// nothing.
			List<Integer> pets = plugin.getConfig().getIntegerList(
					"Players." + p.getName() + ".Pets.Ids");

			// Ridden pets move to the block the player is looking at
			for (Entity et : ents) {
				if (pets.contains(et.getEntityId())) {
					if (et.getPassenger() != null) {
						// A null block set makes only air transparent, and 20 is the maximum
						// search distance in blocks.
						et.teleport(p.getTargetBlock(null, 20).getLocation());
					}
				}
			}
		}
	}

	// Replaces the first lore line, or creates the lore if there is none
	public static ItemStack getItemWithAddedLore(ItemStack is, String s, int i) {
		ItemMeta im = is.getItemMeta();
		ArrayList<String> l = new ArrayList<String>();
		if (im.hasLore() == false) {
			l.add(s);
		} else {
			// Copying the existing lore keeps every line after the first, so lore [a, b] with s =
			// c becomes [c, b].
			l.addAll(im.getLore());
			l.set(0, s);
		}
		im.setLore(l);
		is.setItemMeta(im);
		return is;
	}

	int loop = 0;

	@EventHandler
	public void Attack(EntityDamageByEntityEvent e) {
		if (!(e.getDamager() instanceof Player)) {
			return;
		}
		Player p = (Player) e.getDamager();
		List<Entity> ents = p.getWorld().getEntities();
	}

	@EventHandler
	public void invClose(InventoryCloseEvent e) {
		List<Entity> ents = e.getPlayer().getWorld().getEntities();
		Inventory inv = e.getInventory();
		// Only inventories built by onPlayerAttack qualify, because they are held by the player
		// and titled "Pet: <id>".
		if (inv.getHolder() == e.getPlayer() && e.getInventory().getTitle().startsWith("Pet: ")) {
			// A title such as "Pet: 42" splits into ["Pet", "42"], and parseInt then yields 42 to
			// match against entity ids.
			String[] split = e.getInventory().getTitle().split(": ");
			for (Entity et : ents) {
				if (et instanceof PigZombie) {
					if (et.getEntityId() == Integer.parseInt(split[1])) {
						PigZombie zombie = (PigZombie) et;
						if (zombie != null) {
							// The slot order 0 to 4 must match the order in which onPlayerAttack
							// filled the inventory.
							zombie.getEquipment().setHelmet(inv.getItem(0));
							zombie.getEquipment().setChestplate(inv.getItem(1));
							zombie.getEquipment().setLeggings(inv.getItem(2));
							zombie.getEquipment().setBoots(inv.getItem(3));
							zombie.getEquipment().setItemInHand(inv.getItem(4));
							// Slots 5 to 8 are not equipment, so any items the player left there
							// go back to the player's own inventory.
							for (int i = 5; i < 9; i++) {
								if (inv.getItem(i) != null) {
									e.getPlayer().getInventory().addItem(inv.getItem(i));
								}
							}
						}
					}
				}
			}
		}
	}

	@EventHandler
	public void onPlayerAttack(PlayerInteractEntityEvent e) {
		Player p = e.getPlayer();
		List<Entity> ents = p.getWorld().getEntities();
		List<Integer> pets = plugin.getConfig().getIntegerList(
				"Players." + p.getName() + ".Pets.Ids");
		// The clicked entity is not one of this player's pets, so every pet in the world is called
		// over to attack it.
		if (pets.contains(e.getRightClicked().getEntityId()) == false) {
			for (Entity ent : ents) {
				if (pets.contains(ent.getEntityId())) {
					// This cast assumes each stored pet id belongs to a pig zombie.
					PigZombie zombie = (PigZombie) ent;
					zombie.teleport(p.getLocation());
					if (e.getRightClicked() instanceof LivingEntity) {
						zombie.setTarget((LivingEntity) e.getRightClicked());
					}
				}
			}
		} else {
			// Without sneaking, the held item chooses the action, and with sneaking the equipment
			// inventory opens.
			if (p.isSneaking() == false) {
				if (e.getRightClicked() instanceof PigZombie) {
					PigZombie zombie = (PigZombie) e.getRightClicked();
					if (p.getItemInHand().getType() == Material.GOLDEN_APPLE) {
						// A stack of exactly one is cleared rather than set to zero, and larger
						// stacks lose one item.
						if (p.getItemInHand().getAmount() == 1) {
							p.setItemInHand(null);
						} else {
							p.getItemInHand().setAmount(
									p.getItemInHand().getAmount() - 1);
						}
						// Sets health to 20 and adds regeneration for 20 ticks, or one second, at
						// amplifier 2, which is level III.
						zombie.setHealth(20);
						zombie.addPotionEffect(new PotionEffect(
								PotionEffectType.REGENERATION, 20, 2));
					} else if (p.getItemInHand().getType() == Material.APPLE) {
						// Each apple flips the pet between baby and adult and uses up one apple.
						if (zombie.isBaby()) {
							zombie.setBaby(false);
						} else {
							zombie.setBaby(true);
						}
						if (p.getItemInHand().getAmount() == 1) {
							p.setItemInHand(null);
						} else {
							p.getItemInHand().setAmount(
									p.getItemInHand().getAmount() - 1);
						}
					} else if (p.getItemInHand().getType() == Material.DIAMOND_SWORD
							|| p.getItemInHand().getType() == Material.IRON_SWORD
							|| p.getItemInHand().getType() == Material.GOLD_SWORD
							|| p.getItemInHand().getType() == Material.WOOD_SWORD
							|| p.getItemInHand().getType() == Material.STONE_SWORD) {
						// The zombie's previous item is handed back to the player, so the swap
						// neither creates nor loses items.
						ItemStack old = zombie.getEquipment().getItemInHand();
						zombie.getEquipment().setItemInHand(p.getItemInHand());
						p.setItemInHand(old);
					} else if (p.getItemInHand().getType() == Material.DIAMOND_HELMET || p.getItemInHand().getType() == Material.IRON_HELMET
							|| p.getItemInHand().getType() == Material.GOLD_HELMET
							|| p.getItemInHand().getType() == Material.LEATHER_HELMET
							|| p.getItemInHand().getType() == Material.CHAINMAIL_HELMET) {
						ItemStack old = zombie.getEquipment().getHelmet();
						zombie.getEquipment().setHelmet(p.getItemInHand());
						p.setItemInHand(old);
					} else if (p.getItemInHand().getType() == Material.DIAMOND_CHESTPLATE
							|| p.getItemInHand().getType() == Material.IRON_CHESTPLATE
							|| p.getItemInHand().getType() == Material.GOLD_CHESTPLATE
							|| p.getItemInHand().getType() == Material.LEATHER_CHESTPLATE
							|| p.getItemInHand().getType() == Material.CHAINMAIL_CHESTPLATE) {
						ItemStack old = zombie.getEquipment().getChestplate();
						zombie.getEquipment().setChestplate(p.getItemInHand());
						p.setItemInHand(old);
					} else if (p.getItemInHand().getType() == Material.DIAMOND_LEGGINGS
							|| p.getItemInHand().getType() == Material.IRON_LEGGINGS
							|| p.getItemInHand().getType() == Material.GOLD_LEGGINGS
							|| p.getItemInHand().getType() == Material.LEATHER_LEGGINGS
							|| p.getItemInHand().getType() == Material.CHAINMAIL_LEGGINGS) {
						ItemStack old = zombie.getEquipment().getLeggings();
						zombie.getEquipment().setLeggings(p.getItemInHand());
						p.setItemInHand(old);
					} else if (p.getItemInHand().getType() == Material.DIAMOND_BOOTS
							|| p.getItemInHand().getType() == Material.IRON_BOOTS
							|| p.getItemInHand().getType() == Material.GOLD_BOOTS
							|| p.getItemInHand().getType() == Material.LEATHER_BOOTS
							|| p.getItemInHand().getType() == Material.CHAINMAIL_BOOTS) {
						ItemStack old = zombie.getEquipment().getBoots();
						zombie.getEquipment().setBoots(p.getItemInHand());
						p.setItemInHand(old);
					} else {
						// Any other held item, or an empty hand, makes the player ride the pet,
						// and Interact then steers it.
						e.getRightClicked().setPassenger(p);
					}
				}
			} else {
				// The player as holder and the "Pet: " plus entity id title are exactly what
				// invClose checks before writing the gear back.
				Inventory inv = Bukkit.createInventory(p, 9,
						("Pet: " + e.getRightClicked().getEntityId()));
				PigZombie g = (PigZombie) e.getRightClicked();
				inv.setItem(0, g.getEquipment().getHelmet());
				inv.setItem(1,  g.getEquipment().getChestplate());
				inv.setItem(2, g.getEquipment().getLeggings());
				inv.setItem(3,  g.getEquipment().getBoots());
				inv.setItem(4, g.getEquipment().getItemInHand());
				p.openInventory(inv);
			}
		}
	}

	@EventHandler
	public void playerExp(PlayerExpChangeEvent e) {
		if (plugin.getConfig().getBoolean(
				"Players." + e.getPlayer().getName() + ".isTracking")) {
			// A tracking player gains no experience from this change.
			e.setAmount(0);
		}
	}
}
