// Stand-in for Bukkit's LivingEntity: health, equipment, effects.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;

public class LivingEntity extends Entity {
	private final EntityEquipment equipment = new EntityEquipment();
	private final List<PotionEffect> effects = new ArrayList<PotionEffect>();
	private int health = 20;

	public LivingEntity(World world, Location location) {
		super(world, location);
	}

	public int getHealth() {
		return health;
	}

	public void setHealth(int health) {
		// Any value is kept, even below zero, whereas Bukkit throws outside zero to max health.
		this.health = health;
	}

	public EntityEquipment getEquipment() {
		return equipment;
	}

	public void addPotionEffect(PotionEffect effect) {
		effects.add(effect);
	}

	// Nothing lies on the ground in this world
	public void setCanPickupItems(boolean canPickup) {
	}

	// Nothing despawns in this world
	public void setRemoveWhenFarAway(boolean remove) {
	}

	@Override
	public String toString() {
		return super.toString() + ", health " + health + ", " + equipment + ", effects " + effects;
	}
}
