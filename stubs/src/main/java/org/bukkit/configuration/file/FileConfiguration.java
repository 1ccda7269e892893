// Stand-in for Bukkit's FileConfiguration: top-level YAML keys that fall back to the defaults.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<>();
	private FileConfiguration defaults;
	private boolean copyDefaults;

	FileConfiguration(InputStream in) {
		Map<String, Object> loaded = in == null ? null : new Yaml().load(in);
		if (loaded != null)
			values.putAll(loaded);
	}

	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean value) {
		copyDefaults = value;
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	private Object get(String path) {
		// A key that the file holds with a null value hides the default here; Bukkit treats such a
		// key as unset.
		return values.containsKey(path) || defaults == null ? values.get(path) : defaults.get(path);
	}

	public String getString(String path) {
		return Objects.toString(get(path), null);
	}

	public List<String> getStringList(String path) {
		return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean value && value;
	}

	// With copyDefaults, the defaults that the file lacks are written too.
	public void save(File file) throws IOException {
		Map<String, Object> saved = new LinkedHashMap<>();
		if (copyDefaults)
			saved.putAll(defaults.values);
		saved.putAll(values);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml().dump(saved));
	}
}
