/*
 * Runs a Bukkit plugin that lets players buy Pig Zombie pets with gold ingots, then list, summon,
 * sell and track them through the /pet command. All pet data lives in the plugin config under
 * "Players.<player name>", with Pets.Names, Pets.Ids, Pet.<pet name> holding the entity id,
 * TaskIds, hasPet, isTracking and saved XP. createPet spawns the entity, records it, and starts a
 * per-tick watcher task that keeps the pet near its owner and cleans up when the pet dies or pets
 * are disabled. /pet track starts a second per-tick task that shows the pet's health on the
 * owner's XP bar. The isPetsEnabled flag gates most subcommands and is polled by every watcher
 * task.
 */
package com.rb2750;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

	/**
	 * Global switch: when false, only enable, disable and the argument-less help run, and each
	 * watcher task started by createPet deletes its pet on its next tick.
	 */
	public boolean isPetsEnabled = true;
	/**
	 * Maps "<player>.<pet name>" to the scheduler id of that pet's watcher task, which the watcher
	 * reads to cancel itself once the pet is dead.
	 */
	HashMap<String,Integer> taskId = new HashMap<String,Integer>();

	// Fired when plugin is first enabled
	@Override
	public void onEnable() {
		// Registers the EventHandle listener, handing it this plugin instance and naming this
		// plugin as its owner.
		getServer().getPluginManager().registerEvents(new EventHandle(this), this);


	}
	
	/**
	 * Returns true for server operators; otherwise it sends the denial message itself and returns
	 * false, so callers only need to branch on the result.
	 */
	public static Boolean hasOpPermission(Player player){
		if(player.isOp()){
			return true;
		}
		player.sendMessage(ChatColor.DARK_RED + "You don't have permission!");
		return false;
	}

	/**
	 * Player name mapped to true while a track task is showing that player's pet health; the
	 * presence of the key is what makes /pet track switch tracking off instead of on.
	 */
	HashMap<String,Boolean> isRunning = new HashMap<String,Boolean>();

	public void noPermission(CommandSender sender){
		sender.sendMessage(ChatColor.DARK_RED + "You don't have permission!");
	}
	
	/**
	 * Checks the node "Pets." plus perm, so hasPermission("summon", sender) tests "Pets.summon",
	 * and sends the denial message on failure.
	 */
	public Boolean hasPermission(String perm, CommandSender sender){
		if (sender.hasPermission("Pets." + perm)){
			return true;
		}
		sender.sendMessage(ChatColor.DARK_RED + "You don't have permission!");
		return false;
	}

	/**
	 * Always returns true, so Bukkit never prints the command's usage text. enable and disable are
	 * tested before the isPetsEnabled check so an operator can switch pets back on, and with no
	 * arguments the command list is shown.
	 */
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args){

		if (command.getName().equalsIgnoreCase("pet")){
			if (args.length > 0){

				if(args[0].equalsIgnoreCase("enable")){
					// Precondition: the sender is cast to Player, so these subcommands expect to
					// be run by a player.
					if(hasOpPermission((Player)sender)){
						if(!isPetsEnabled){
							isPetsEnabled = true;
							sender.sendMessage(ChatColor.GREEN + "Pet's enabled!");
						} else {
							sender.sendMessage(ChatColor.DARK_RED + "Pet's already enabled!");
						}
					}
				} else if(args[0].equalsIgnoreCase("disable")){
					if(hasOpPermission((Player)sender)){
						if (isPetsEnabled){
							isPetsEnabled = false;
							Player player = (Player)sender;
							// Removes every Pig Zombie in the sender's world, not only pets; the
							// watcher tasks then see the flag and clear their own config entries.
							List<Entity> mobs = player.getWorld().getEntities();
							for(Entity mob: mobs){
								if(mob instanceof PigZombie){
									mob.remove();
								}
							}
							sender.sendMessage(ChatColor.GREEN + "Pet's disabled!");
							return true;
						} else {
							sender.sendMessage(ChatColor.DARK_RED + "Pet's already disabled!");
						}
					}
				} else if (isPetsEnabled) {
					if(args[0].equalsIgnoreCase("help")){
						sender.sendMessage(ChatColor.BLUE + "Help:");
						sender.sendMessage(ChatColor.GOLD + "Right click your pet to ride it.");
						sender.sendMessage(ChatColor.GREEN + "If you right click it with a golden apple then you will heal it.");
						sender.sendMessage(ChatColor.BLUE + "If you right click it with a normal apple it will become a child, right click it again and it will become an adult again.");
						sender.sendMessage(ChatColor.AQUA + "If you right click it with a sword/armour then it will use them.");
						sender.sendMessage(ChatColor.DARK_AQUA + "If you right click a different mob then your pet will attack it!");
						sender.sendMessage(ChatColor.DARK_GREEN + "If you shift right click it you can see its inventory");
						sender.sendMessage(ChatColor.DARK_GREEN + "(Slot 1 = Helmet, Slot 2 = Chestplate, Slot 3 = Leggings, Slot 4 = Boots and Slot 5 = Item in hand)");
					}
					if(args[0].equalsIgnoreCase("summon")){
						if(hasPermission("summon", sender)){
							if(args.length == 2){
								Player player = (Player)sender;
								// A pet is located by the entity id stored at Pet.<name>, compared
								// against every entity in the player's current world.
								List<String> names = getConfig().getStringList("Players." + player.getName() + ".Pets.Names");
								List<Entity> mobs = player.getWorld().getEntities();
								for(Entity mob: mobs){
									// The names.contains test means a name the player does not own
									// never matches any entity.
									if((mob instanceof PigZombie) && names.contains(args[1]) && (mob.getEntityId() == getConfig().getInt("Players." + player.getName() + ".Pet." + args[1]))){
										mob.teleport(player);
									}
								}
							} else {
								sender.sendMessage(ChatColor.DARK_RED + "Usage: /pet summon [Pet name]");
							}
						}
					}
					if(args[0].equalsIgnoreCase("list")){
						if(hasPermission("list", sender)){
							List<String> names = getConfig().getStringList("Players." + sender.getName() + ".Pets.Names");
							if(!names.isEmpty()){
								sender.sendMessage(ChatColor.BLUE + "Pets:");
								for(String name: names){
									sender.sendMessage(ChatColor.GOLD + name);
								}
							} else {
								sender.sendMessage(ChatColor.RED + "You have no pet's!");
								sender.sendMessage(ChatColor.GOLD + "Type '/pet create [Name]' to create one!");
							}
						}
					}
					if(args[0].equalsIgnoreCase("create")){
						if(hasPermission("create", sender)){
							if(args.length == 2){
								Player player = (Player)sender;
								List<String> names = getConfig().getStringList("Players." + sender.getName() + ".Pets.Names");
								if(!names.contains(args[1])){
									// Four ingots are charged: holding 6 leaves a stack of 2,
									// while holding exactly 4 clears the hand.
									if(player.getItemInHand().getType() == Material.GOLD_INGOT && player.getItemInHand().getAmount() >= 4){
										if(player.getItemInHand().getAmount() == 4){
											player.setItemInHand(null);
										} else {
											player.getItemInHand().setAmount(player.getItemInHand().getAmount() - 4);
										}
										createPet(player, args[1]);
										sender.sendMessage(ChatColor.GOLD + "Bought your new pet " + ChatColor.BLUE + args[1] + ChatColor.GOLD + " for 4 gold ingot's!");
									} else {
										sender.sendMessage(ChatColor.DARK_RED + "You must be holding 4 gold ingot's!");
									}
								} else {
									sender.sendMessage(ChatColor.DARK_RED + "You already have a pet called " + ChatColor.GOLD + args[1] + "!");
								}
							} else {
								sender.sendMessage(ChatColor.DARK_RED + "Usage: /pet create [Pet name]");
							}
						}
					}
					if(args[0].equalsIgnoreCase("sell")){
						if(hasPermission("sell", sender)){
							if(args.length == 2){
								List<String> names = getConfig().getStringList("Players." + sender.getName() + ".Pets.Names");
								List<Integer> ids = getConfig().getIntegerList("Players." + sender.getName() + ".Pets.Ids");
								if(names.contains(args[1])){
									Player player = (Player) sender;
									names.remove(args[1]);
									// Integer.valueOf makes this List.remove(Object), removing the
									// stored id value; remove(int) would treat the id as an index.
									ids.remove(Integer.valueOf(getConfig().getInt("Players." + player.getName() + ".Pet." + args[1])));
									// Setting a key to null deletes it from the config.
									getConfig().set("Players." + player.getName() + ".Pet." + args[1], null);
									getConfig().set("Players." + player.getName() + ".hasPet", false);
									getConfig().set("Players." + player.getName() + ".Pets.Ids", ids);
									getConfig().set("Players." + player.getName() + ".Pets.Names", names);
									saveConfig();
									sender.sendMessage(ChatColor.GOLD + "Sold '" + ChatColor.BLUE + args[1] + ChatColor.GOLD + "' for 3 gold ingot's");
									// The refund is 3 ingots, one less than the purchase price of
									// 4.
									player.getInventory().addItem(new ItemStack(Material.GOLD_INGOT, 3));
								} else {
									sender.sendMessage(ChatColor.DARK_RED + "You don't own a pet called " + args[1] + "!");
								}
							} else {
								sender.sendMessage(ChatColor.DARK_RED + "Usage: /pet sell [Pet name]");
							}
						}
					}
					if(args[0].equalsIgnoreCase("track")){
						if(hasPermission("track", sender)){
							if(args.length == 2){
								Player player = (Player)sender;
								List<String> names = getConfig().getStringList("Players." + player.getName() + ".Pets.Names");
								List<Entity> mobs = player.getWorld().getEntities();
								for(final Entity mob: mobs){
									if((mob instanceof PigZombie) && names.contains(args[1]) && (mob.getEntityId() == getConfig().getInt("Players." + player.getName() + ".Pet." + args[1]))){
										// A track task is already running for this player, so this
										// call cancels it and puts the player's own XP back.
										if(isRunning.containsKey(player.getName())){
											getServer().getScheduler().cancelTask(loop.get(player.getName()));
											player.sendMessage(ChatColor.RED + "Stopped tracking " + args[1]);
											getConfig().set("Players." + player.getName() + ".isTracking", false);
											// Level and exp are zeroed, then restored from the
											// values saved when tracking started.
											player.setExp(0);
											player.setLevel(0);
											player.setLevel(getConfig().getInt("Players." + player.getName() + ".XP.Level"));
											player.setExp((float) getConfig().getDouble("Players." + player.getName() + ".XP.Exp"));
											saveConfig();
											isRunning.remove(player.getName());
										} else {
											// Saves the player's current level and exp so they can
											// be restored when tracking stops.
											getConfig().set("Players." + player.getName() + ".isTracking", true);
											player.sendMessage(ChatColor.GREEN + "Now tracking " + args[1]);
											getConfig().set("Players." + player.getName() + ".XP.Level", player.getLevel());
											getConfig().set("Players." + player.getName() + ".XP.Exp", player.getExp());
											saveConfig();

											// Runs every tick (delay 0, period 1), and the task id
											// is kept in loop under the player's name so either
											// stop path can cancel it.
											loop.put(player.getName(), getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
												public void run() {
													boolean isAlive = false;
													// Each tick rescans the world for the stored entity
													// id; when it is gone, tracking stops and the saved
													// XP is restored.
													List<Entity> mobs = player.getWorld().getEntities();
													for(Entity mob1: mobs){
														if((mob1 instanceof PigZombie) && (mob1.getEntityId() == getConfig().getInt("Players." + player.getName() + ".Pet." + args[1]))){
															isAlive = true;
														}
													}
													if(!isAlive){
														getServer().getScheduler().cancelTask(loop.get(player.getName()));
														player.sendMessage(ChatColor.RED + "Stopped tracking " + args[1]);
														getConfig().set("Players." + player.getName() + ".isTracking", false);
														player.setExp(0);
														player.setLevel(0);
														player.setLevel(getConfig().getInt("Players." + player.getName() + ".XP.Level"));
														player.setExp((float) getConfig().getDouble("Players." + player.getName() + ".XP.Exp"));
														saveConfig();
														isRunning.remove(player.getName());
													} else {
														// Reads the entity from the enclosing loop variable
														// mob, not mob1. Health is divided by 20 to fit the
														// XP bar's 0 to 1 range, so 10 health shows a half
														// bar and 20 a full one.
														PigZombie zombie = (PigZombie) mob;
														float health = zombie.getHealth();
														health = health/20;
														player.setLevel(0);
														player.setExp(health);
														// The tracking marker is set inside the task each
														// tick that the pet is found alive.
														isRunning.put(player.getName(), true);
													}
												}
											}, 0L, 1L));
										}
									}
								}
							}
						}
					}
				} else {
					//Pet's disabled.
					sender.sendMessage(ChatColor.DARK_RED + "Pet's is disabled!");
				}
			} else {
				// With no arguments the command prints the subcommand list, whether or not pets
				// are enabled.
				sender.sendMessage(ChatColor.BLUE + "Help:");
				sender.sendMessage(ChatColor.DARK_AQUA + "Each pet cost's 4 gold ingot's ");
				sender.sendMessage(ChatColor.BLUE + "/pet create [Name]: " + ChatColor.GOLD + "Create a pet!");
				sender.sendMessage(ChatColor.BLUE + "/pet list: " + ChatColor.GOLD + "List your pet's");
				sender.sendMessage(ChatColor.BLUE + "/pet Sell [Name]: " + ChatColor.GOLD + "Sell your pet!");
				sender.sendMessage(ChatColor.BLUE + "/pet Summon [Name]: " + ChatColor.GOLD + "Summon your pet.");
				sender.sendMessage(ChatColor.BLUE + "/pet track [Name]: " + ChatColor.GOLD + "Track your pet's health!");
				sender.sendMessage(ChatColor.BLUE + "/pet help: " + ChatColor.GOLD + "How to use your pet!");
			}
		}
		return true;
	}



	/**
	 * Holds the id of the most recently scheduled watcher task, which is copied into taskId and
	 * the config right after scheduling.
	 */
	int petLoop = 0;
	/**
	 * Player name mapped to the scheduler id of that player's track task.
	 */
	HashMap<String,Integer> loop = new HashMap<String,Integer>();

	/**
	 * Precondition: the caller has already checked that the name is not taken and has charged the
	 * player. The pet is spawned at the player's location, its id and name are appended to the
	 * stored lists, and a watcher task is started.
	 */
	public void createPet(final Player player, final String name){
		EntityType spawn = EntityType.PIG_ZOMBIE;
		// singletonList wraps the one spawned entity, so the loop below runs exactly once.
		List<Entity> mobs = Collections.singletonList(player.getWorld().spawnEntity(player.getLocation(), spawn));

		List<String> names = getConfig().getStringList("Players." + player.getName() + ".Pets.Names");
		List<Integer> ids =  getConfig().getIntegerList("Players." + player.getName() + ".Pets.Ids");


		for(final Entity mob: mobs){
			if(mob instanceof PigZombie){
				((PigZombie) mob).setCanPickupItems(true);
				((PigZombie) mob).setRemoveWhenFarAway(false);

				ids.add(mob.getEntityId());
				names.add(name);
				// Pet.<name> mapping to the entity id is the key that summon, sell, track and the
				// watcher use to find this pet.
				getConfig().set("Players." + player.getName() + ".Pet." + name, mob.getEntityId());
				final PigZombie zombie = (PigZombie) mob;

				// The watcher runs every tick: it stops the pet targeting its owner, pulls it back
				// when it strays, and cleans up when pets are disabled or the pet is gone.
				petLoop = getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
					public void run() {
						// The lists as they are now, not as they were when this pet was bought
						List<String> names = getConfig().getStringList("Players." + player.getName() + ".Pets.Names");
						List<Integer> ids = getConfig().getIntegerList("Players." + player.getName() + ".Pets.Ids");
						// Clears the target and anger when the pet targets its owner, so it does
						// not keep attacking them.
						if(zombie.getTarget() == player){
							zombie.setTarget(null);
							zombie.setAngry(false);
						}
						List<Entity> entites = player.getWorld().getEntities();
						boolean isAlive = false;
						for(Entity ent: entites){
							if((ent instanceof PigZombie) && (ent.getEntityId() == getConfig().getInt("Players." + player.getName() + ".Pet." + name))){
								isAlive = true;

								// A pet more than 30 blocks from its owner is teleported to the
								// owner.
								if(ent.getLocation().distance(player.getLocation()) > 30){
									ent.teleport(player);
								}
							}
						}


						// When pets are disabled, the pet is removed, its config entries are
						// cleared, and the task cancels itself using the id stored under TaskIds.
						if(!isPetsEnabled){
							player.sendMessage(ChatColor.DARK_RED + "Your pet was killed due to pet's being disabled!");

							// Remove the pet's ID
							ids.remove((Integer)mob.getEntityId());

							// Remove the pet's name
							names.remove(name);

							// Remove the pet if it is not dead
							if(!mob.isDead()){
								mob.remove();
							}


							getConfig().set("Players." + player.getName() + ".Pet." + name, null);
							getConfig().set("Players." + player.getName() + ".hasPet", false);
							getConfig().set("Players." + player.getName() + ".Pets.Ids", ids);
							getConfig().set("Players." + player.getName() + ".Pets.Names", names);
							saveConfig();

							// The config is re-read from disk after saving, before the task id is
							// looked up.
							reloadConfig();

							// Stop task
							getServer().getScheduler().cancelTask(getConfig().getInt("Players." + player.getName() + ".Pets.TaskIds." + name));
							getConfig().set("Players." + player.getName() + ".Pets.TaskIds." + name, null);
							saveConfig();
						}

						// The pet was not found in the owner's world, so the same cleanup runs,
						// this time cancelling through the in-memory taskId map.
						if(!isAlive){
							player.sendMessage(ChatColor.DARK_RED + "Your pet is dead!");

							// Remove the pet's ID
							ids.remove((Integer)mob.getEntityId());

							// Remove the pet's name
							names.remove(name);

							// Remove the pet if it is not dead
							if(!mob.isDead()){
								mob.remove();
							}


							getConfig().set("Players." + player.getName() + ".Pet." + name, null);
							getConfig().set("Players." + player.getName() + ".hasPet", false);
							getConfig().set("Players." + player.getName() + ".Pets.Ids", ids);
							getConfig().set("Players." + player.getName() + ".Pets.Names", names);
							saveConfig();

							reloadConfig();

							// Stop task
							getServer().getScheduler().cancelTask(taskId.get(player.getName() + "." + name));

							taskId.remove(player.getName() + "." + name);
						}
					}
				}, 0L, 1L);
				// The task id is stored twice: in taskId, used by the death path, and under
				// TaskIds in the config, used by the disable path.
				taskId.put(player.getName() + "." + name, petLoop);
				getConfig().set("Players." + player.getName() + ".Pets.TaskIds." + name, petLoop);
			}
		}

		// The updated lists and hasPet are written back and saved once the entity is recorded.
		getConfig().set("Players." + player.getName() + ".hasPet", true);
		getConfig().set("Players." + player.getName() + ".Pets.Ids", ids);
		getConfig().set("Players." + player.getName() + ".Pets.Names", names);
		saveConfig();
	}

}
