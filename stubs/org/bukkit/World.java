// Stand-in for Bukkit's World: it holds the entities, with ids from 1.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.PigZombie;

public class World {
	private final List<Entity> entities = new ArrayList<Entity>();
	private int lastId = 0;

	public List<Entity> getEntities() {
		return new ArrayList<Entity>(entities);
	}

	public Entity spawnEntity(Location location, EntityType type) {
		// Ignores type and always spawns a PigZombie, unlike Bukkit.
		return new PigZombie(this, location);
	}

	public int add(Entity entity) {
		entities.add(entity);
		return ++lastId;
	}

	public void remove(Entity entity) {
		entities.remove(entity);
	}
}
