// Stand-in for Bukkit's Entity: an id, a place and a rider.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	private final World world;
	private final int id;
	private Location location;
	private Entity passenger;
	private boolean dead;

	public Entity(World world, Location location) {
		this.world = world;
		this.location = location;
		this.id = world.add(this);
	}

	public int getEntityId() {
		return id;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return location;
	}

	// A rider moves with its mount
	public void teleport(Location location) {
		this.location = location;
		// Bukkit's teleport instead returns false and moves nothing while the entity carries a
		// passenger.
		if (passenger != null) {
			passenger.teleport(location);
		}
	}

	public void teleport(Entity entity) {
		teleport(entity.getLocation());
	}

	public Entity getPassenger() {
		return passenger;
	}

	public void setPassenger(Entity passenger) {
		this.passenger = passenger;
		passenger.teleport(location);
	}

	public boolean isDead() {
		return dead;
	}

	public void remove() {
		world.remove(this);
		dead = true;
	}

	@Override
	public String toString() {
		return id + " " + getClass().getSimpleName() + " at " + location + (passenger == null ? "" : " ridden by " + passenger.getEntityId());
	}
}
