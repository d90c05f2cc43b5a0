// Stand-in for a Minecraft server and the Bukkit API: loads plugins/*.jar, runs console lines.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	public final File folder;
	private final World world = new World();
	final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();

	public Server(File folder) {
		this.folder = folder;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		for (File jar : server.folder.listFiles((dir, name) -> name.endsWith(".jar"))) {
			server.load(jar);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			try {
				server.run(line);
			} catch (Exception e) {
				System.out.println(e);
			}
		}
		server.stop();
	}

	// Loads a plug-in jar (or folder): plugin.yml, then its main class, then onEnable.
	public JavaPlugin load(File jar) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader());
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.values.get("main")).getConstructor().newInstance();
		plugin.init(description);
		// Registers only the command names, not the aliases declared in plugin.yml, which Bukkit
		// also registers.
		for (Object command : ((Map<?, ?>) description.values.get("commands")).keySet()) {
			commands.put((String) command, plugin);
		}
		plugin.onEnable();
		return plugin;
	}

	public void stop() {
		for (JavaPlugin plugin : new HashSet<>(commands.values())) {
			plugin.onDisable();
		}
	}

	/**
	 * Returns the server itself, unlike Bukkit, which returns a separate PluginManager.
	 */
	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public void run(String line) throws Exception {
		String[] words = line.split(" ", 3);
		if (words[0].equals("join")) {
			players.putIfAbsent(words[1], new Player(words[1], world));
		} else if (words[0].equals("op")) {
			player(words[1]).op = true;
		} else if (words[0].equals("move")) {
			PlayerMoveEvent event = new PlayerMoveEvent(player(words[1]));
			for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
				handler.getKey().invoke(handler.getValue(), event);
			}
		} else if (words[0].equals("time") && words.length > 2) {
			world.setTime(Long.parseLong(words[2]));
		} else if (words[0].equals("time")) {
			System.out.println("time: " + world.getTime());
		} else if (words[0].equals("as")) {
			command(player(words[1]), words[2]);
		} else {
			command(new CommandSender("CONSOLE", true), line);
		}
	}

	private void command(CommandSender sender, String line) {
		String[] words = line.replaceFirst("^/", "").split(" ");
		String name = words[0].toLowerCase();
		JavaPlugin plugin = commands.get(name);
		if (plugin == null) {
			sender.sendMessage("Unknown command");
		} else {
			plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	private Player player(String name) {
		return Objects.requireNonNull(players.get(name), "no player named " + name);
	}
}
