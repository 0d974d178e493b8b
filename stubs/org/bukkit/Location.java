// Stand-in for Bukkit's Location.
package org.bukkit;

public class Location {
	private final double x;
	private final double y;
	private final double z;

	public Location(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * This stub keeps no world, so Bukkit's same-world check is absent.
	 */
	public double distance(Location other) {
		return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
	}

	@Override
	public String toString() {
		return x + " " + y + " " + z;
	}
}
