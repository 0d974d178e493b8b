// Stand-in for Bukkit's PotionEffect.
package org.bukkit.potion;

public class PotionEffect {
	private final PotionEffectType type;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		// Drops duration and amplifier, unlike Bukkit.
		this.type = type;
	}

	@Override
	public String toString() {
		return type.toString();
	}
}
