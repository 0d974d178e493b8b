// Stand-in for the Minecraft server: it loads the plugin from plugin.yml; its console lets one player act in one world.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final World world = new World();
	private final Map<String, Object> description;
	private final JavaPlugin plugin;

	public Server(File pluginsFolder) throws Exception {
		description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.initialize(this, new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public World getWorld() {
		return world;
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}

	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		if (((Map<?, ?>) description.get("commands")).containsKey(words[0])) {
			// Any command named in plugin.yml reaches onCommand and its result is ignored; Bukkit
			// also matches aliases, checks the command's permission and sends the usage text when
			// onCommand returns false.
			plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
		} else {
			sender.sendMessage("Unknown command: " + words[0]);
		}
	}

	public void damage(Player damager, LivingEntity entity, int damage) {
		// The event holds only the damager and cannot be cancelled, so the damage always lands; in
		// Bukkit a listener can cancel it.
		pluginManager.callEvent(new EntityDamageByEntityEvent(damager));
		entity.setHealth(entity.getHealth() - damage);
		if (entity.getHealth() <= 0) {
			EntityDeathEvent death = new EntityDeathEvent(entity, new ArrayList<ItemStack>());
			pluginManager.callEvent(death);
			entity.remove();
			// Drops are only printed here, while Bukkit places them in the world.
			for (ItemStack drop : death.getDrops()) {
				if (drop != null) {
					System.out.println(entity.getEntityId() + " dropped " + drop);
				}
			}
		}
	}

	public void giveExp(Player player, int amount) {
		PlayerExpChangeEvent event = new PlayerExpChangeEvent(player, amount);
		pluginManager.callEvent(event);
		player.giveExp(event.getAmount());
	}

	private Entity entity(String id) {
		for (Entity entity : world.getEntities()) {
			if (entity.getEntityId() == Integer.parseInt(id)) {
				return entity;
			}
		}
		return null;
	}

	private static Location location(String[] words) {
		return new Location(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
	}

	private static ItemStack item(String material, String amount) {
		return new ItemStack(Material.valueOf(material.toUpperCase()), Integer.parseInt(amount));
	}

	// One action of the player, as typed at the console
	private void act(Player player, String line) {
		String[] words = line.split(" ");
		switch (line.startsWith("/") ? "/" : words[0]) {
		case "/":
			dispatchCommand(player, line.substring(1));
			break;
		case "op":
		case "deop":
			player.setOp(words[0].equals("op"));
			break;
		case "hold":
			player.setItemInHand(item(words[1], words[2]));
			break;
		case "move":
			player.teleport(location(words));
			break;
		case "look":
			player.lookAt(location(words));
			break;
		case "sneak":
			player.setSneaking(!player.isSneaking());
			break;
		case "spawn":
			world.spawnEntity(location(words), EntityType.PIG_ZOMBIE);
			break;
		case "click":
			pluginManager.callEvent(new PlayerInteractEntityEvent(player, entity(words[1])));
			break;
		case "use":
			pluginManager.callEvent(new PlayerInteractEvent(player));
			break;
		case "put":
			player.getOpenInventory().setItem(Integer.parseInt(words[1]), item(words[2], words[3]));
			break;
		case "close":
			pluginManager.callEvent(new InventoryCloseEvent(player, player.getOpenInventory()));
			player.openInventory(null);
			break;
		case "hit":
			damage(player, (LivingEntity) entity(words[1]), Integer.parseInt(words[2]));
			break;
		case "exp":
			giveExp(player, Integer.parseInt(words[1]));
			break;
		case "wait":
			for (int i = 0; i < Integer.parseInt(words[1]); i++) {
				scheduler.tick();
			}
			break;
		case "status":
			for (Entity entity : world.getEntities()) {
				System.out.println(entity);
			}
			break;
		default:
			System.out.println("Unknown action: " + words[0]);
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		Player player = new Player(server.getWorld(), args.length > 0 ? args[0] : "Player", new Location(0, 64, 0));
		System.out.println("Actions: /pet ..., op, deop, hold MATERIAL AMOUNT, move X Y Z, look X Y Z, sneak, spawn X Y Z, click ID, use, put SLOT MATERIAL AMOUNT, close, hit ID DAMAGE, exp AMOUNT, wait TICKS, status");
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			try {
				server.act(player, line.trim());
				server.getScheduler().tick();
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
	}
}
