// Stand-in for the Bukkit API of a 1.12-line Minecraft server (the host), written from the plug-in's calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** What a plugin.yml says: the name, the main class and the commands with their usage and aliases. */
public class PluginDescriptionFile {
	private final String name;
	private final String main;
	private final Map<String, Map<String, Object>> commands;

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream stream) {
		Map<String, Object> map = new Yaml().load(stream);
		// A missing name or main becomes the text "null" here; Bukkit throws
		// InvalidDescriptionException.
		name = String.valueOf(map.get("name"));
		main = String.valueOf(map.get("main"));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) map.get("commands");
		commands = declared == null ? new LinkedHashMap<>() : declared;
	}

	public PluginDescriptionFile(String name, String main) {
		this.name = name;
		this.main = main;
		this.commands = new LinkedHashMap<>();
	}

	public String getName() {
		return name;
	}

	public String getMain() {
		return main;
	}

	/** Command name to its settings (usage, aliases); a command with none maps to null. */
	public Map<String, Map<String, Object>> getCommands() {
		return commands;
	}
}
