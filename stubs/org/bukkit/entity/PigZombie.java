// Stand-in for Bukkit's PigZombie.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class PigZombie extends LivingEntity {
	private LivingEntity target;
	private boolean angry;
	private boolean baby;

	public PigZombie(World world, Location location) {
		super(world, location);
	}

	public LivingEntity getTarget() {
		return target;
	}

	public void setTarget(LivingEntity target) {
		this.target = target;
	}

	public void setAngry(boolean angry) {
		this.angry = angry;
	}

	public boolean isBaby() {
		return baby;
	}

	public void setBaby(boolean baby) {
		this.baby = baby;
	}

	@Override
	public String toString() {
		return super.toString() + ", baby " + baby + ", angry " + angry + ", target " + (target == null ? "none" : target.getEntityId());
	}
}
