// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private PluginDescriptionFile description;

	public void init(PluginDescriptionFile description) {
		this.description = description;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return Bukkit.server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public String getName() {
		return description.getName();
	}

	public File getDataFolder() {
		return new File(Bukkit.server.folder, getName());
	}

	/**
	 * No null check here, unlike Bukkit, which rejects a null name.
	 */
	public InputStream getResource(String name) {
		return getClass().getClassLoader().getResourceAsStream(name);
	}
}
