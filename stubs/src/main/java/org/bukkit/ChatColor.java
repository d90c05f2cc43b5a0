// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
	GOLD;

	@Override
	public String toString() {
		return "\u00a76";
	}
}
