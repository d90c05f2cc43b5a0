// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	public final Map<String, Object> values;

	/**
	 * Unlike Bukkit, checks no required keys.
	 */
	public PluginDescriptionFile(InputStream in) {
		values = new Yaml().load(in);
	}

	public String getName() {
		return (String) values.get("name");
	}

	public String getVersion() {
		return String.valueOf(values.get("version"));
	}
}
