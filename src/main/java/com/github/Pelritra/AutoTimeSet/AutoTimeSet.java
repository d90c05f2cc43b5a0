/*
 * Keeps a world's time inside a configured range. When the setting is enabled and a player moves,
 * a world time above max or below min is reset to min, and a message is broadcast if one is
 * configured. Settings live in config.yml in the plugin's data folder: it is copied from the
 * bundled resource if absent, then loaded on enable, changed by the ats command and saved on
 * disable. Commands write into config, setSettings copies config into the fields, and the move
 * handler reads only those fields.
 */
package com.github.Pelritra.AutoTimeSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class AutoTimeSet extends JavaPlugin implements Listener {
	File configFile;
	FileConfiguration config;
	/**
	 * Set true only after a successful load, so saveYaml never overwrites the file with an empty
	 * configuration.
	 */
	boolean loaded;
	
	Integer min;
	Integer max;
	Boolean enabled;
	String message = "";
	
	@Override
	public void onEnable() {
		configFile = new File(getDataFolder(), "config.yml");
    	try {
            // Must run before loadYaml so that a default file exists to be loaded.
            firstRun();
        } catch (Exception e) {
            e.printStackTrace();
        }
    	config = new YamlConfiguration();
    	loadYaml();
		
		this.getServer().getPluginManager().registerEvents(this, this);
	}
	
	@Override
	public void onDisable() {
		saveYaml();
	}
	
	/**
	 * Missing keys fall back to 0 for min and max and false for enabled. Placeholders are filled
	 * in, then quote characters are removed; with min 0, "$plugin reset time to $min" becomes
	 * "AutoTimeSet reset time to 0".
	 */
	public void setSettings() {
	    min = config.getInt("min");
	    max = config.getInt("max");
	    enabled = config.getBoolean("enabled");
	    message = config.getString("message", "");
	    
	    if(message.contains("$plugin")) {
	    	message = message.replace("$plugin", getName());
	    }
	    if(message.contains("$min")) {
	    	message = message.replace("$min", min.toString());
	    }
	    if(message.contains("$max")) {
	    	message = message.replace("$max", max.toString());
	    }
	    message = message.replace("\"", "");
	    message = message.replace("'", "");
	}
	//Load config file
	public void loadYaml() {
        try {
            config.load(configFile);
            loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when loading failed, leaving the plugin disabled with a 0..0 range.
        setSettings();
    }
	//Save config file
	public void saveYaml() {
        try {
            if (loaded) {
                config.save(configFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		String changedMessage = "";
		// The permission is checked before the command name, so unpermitted senders get false for
		// either alias.
		if (!sender.hasPermission("AutoTimeSet.use")){
			return false;
		}
		
		if (cmd.getName().equalsIgnoreCase("ats") || cmd.getName().equalsIgnoreCase("autotimeset")) {
			if (args.length == 0 || args[0].equalsIgnoreCase("help")){
				sender.sendMessage(ChatColor.GOLD + "AutoTimeSet v"+getDescription().getVersion() + " : By Quillwright");
				sender.sendMessage("AutoTimeSet Usage:");
				sender.sendMessage("/ats <on/off>");
				sender.sendMessage("/ats min <value>");
				sender.sendMessage("/ats max <value>");
				sender.sendMessage("/ats message <message>");
				sender.sendMessage("/ats info");
			    return false;
			}
			// Each branch is a separate if; an unrecognised argument still reaches setSettings and
			// saveYaml, but changedMessage stays empty, so nothing is announced.
			if (args[0].equalsIgnoreCase("false") || args[0].equalsIgnoreCase("0") || args[0].equalsIgnoreCase("off")) {
				config.set("enabled", false);
				changedMessage = "[" + getName() + "] " + sender.getName() + " has disabled " + getName();
			}
			if (args[0].equalsIgnoreCase("true") || args[0].equalsIgnoreCase("1") || args[0].equalsIgnoreCase("on")) {
				config.set("enabled", true);
				changedMessage = "[" + getName() + "] " + sender.getName() + " has enabled " + getName();
			}
			if (args[0].equalsIgnoreCase("info")) {
				sender.sendMessage(ChatColor.GOLD + "[" + getName() + "] " + " Info: ");
				sender.sendMessage("enabled = " + enabled.toString());
				sender.sendMessage("min: " + min.toString());
				sender.sendMessage("max: " + max.toString());
				sender.sendMessage("message: " + message);
			}
			if (args[0].equalsIgnoreCase("min")) {
				Integer val = Integer.parseInt(args[1]);
				if(val < 0) { val = 0; }
				// Clamps against the current max field: with max 12000, -5 becomes 0 and 15000
				// becomes 11999.
				config.set("min", Math.min(val,max-1));
				changedMessage = "[" + getName() + "] " + sender.getName() + " has set \"min\" to " + config.getInt("min");
			}
			if (args[0].equalsIgnoreCase("max")) {
				Integer val = Integer.parseInt(args[1]);
				if(val > 24000) { val = 24000; }
				// Mirrors the min clamp: with min 0, 30000 becomes 24000 and -3 becomes 1.
				config.set("max", Math.max(min+1,val));
				changedMessage = "[" + getName() + "] " + sender.getName() + " has set \"max\" to " + config.getInt("max");
			}
			if (args[0].equalsIgnoreCase("message")) {
				String msg = "";
				if (args.length > 1) {
					msg = args[1] + " ";
					for(int i = 2; i < args.length; i++) {
						msg = msg + args[i] + " ";
					}
					// Drops the trailing space from the join, so "message Good morning" stores
					// "Good morning".
					msg = msg.substring(0,msg.length()-1);
				}
				config.set("message", msg);
				changedMessage = "[" + getName() + "] " + sender.getName() + " has changed \"message\" to " + "\"" + msg + "\"";
			}
			// Refreshes the fields from the edited config so the move handler sees the change at
			// once.
			setSettings();
			saveYaml();
			for (Player player : this.getServer().getOnlinePlayers()) {
				if(player.hasPermission("AutoTimeSet.use") && !changedMessage.isEmpty()) {
				    player.sendMessage(changedMessage);
				}
			}
			return true;
		} else {
			return false;
		}
	}
	
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent evt) {
		
		if(enabled) {
			World world = evt.getPlayer().getWorld();
			
			// With min 0 and max 12000, a world at time 13000 is set back to 0.
			if((world.getTime() > max) || (world.getTime() < min)) {
				world.setTime(min);
				if(message.isEmpty() || message.length() <= 0) { }
				else { Bukkit.broadcastMessage(message); }
			}
		}
	}
	
	private void firstRun() throws Exception {
        if(!configFile.exists()){
            configFile.getParentFile().mkdirs();
            // Uses the config.yml bundled in the plugin jar as the default.
            copy(getResource("config.yml"), configFile);
        }
    }
	 /**
	  * Streams the input into the file in 1024-byte chunks until read returns zero or less, then
	  * closes both streams.
	  */
	 private void copy(InputStream in, File file) {
	        try {
	            OutputStream out = new FileOutputStream(file);
	            byte[] buf = new byte[1024];
	            int len;
	            while((len=in.read(buf))>0){
	                out.write(buf,0,len);
	            }
	            out.close();
	            in.close();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

}
