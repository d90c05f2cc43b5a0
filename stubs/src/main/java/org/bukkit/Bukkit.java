// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
	public static Server server;

	public static Player getPlayer(String name) {
		return server.players.get(name);
	}

	public static void broadcastMessage(String message) {
		System.out.println("broadcast: " + message);
	}
}
