// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Bukkit's Player is an interface.
 */
public class Player extends CommandSender {
	private final World world;

	public Player(String name, World world) {
		super(name, false);
		this.world = world;
	}

	public World getWorld() {
		return world;
	}
}
