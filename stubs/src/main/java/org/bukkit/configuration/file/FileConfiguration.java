// Stand-in for the Bukkit API: settings kept in a YAML file, read and written through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.*;

public abstract class FileConfiguration {
	private Map<String, Object> values = new HashMap<>();

	public void load(File file) throws IOException {
		try (Reader reader = Files.newBufferedReader(file.toPath())) {
			values = new Yaml().load(reader);
		}
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(values, writer);
		}
	}

	/**
	 * Paths are flat keys here; Bukkit splits them at dots into sections.
	 */
	public void set(String path, Object value) {
		values.put(path, value);
	}

	public int getInt(String path) {
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(values.get(path));
	}

	public String getString(String path, String def) {
		return Objects.toString(values.get(path), def);
	}
}
