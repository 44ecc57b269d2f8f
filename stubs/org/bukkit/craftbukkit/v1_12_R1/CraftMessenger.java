// Stand-in for a 1.12-line Minecraft server (the host): its implementation side, written from the plug-in's calls.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.messaging.Messenger;

/** Remembers which plug-in may send on which channel; nothing is connected to send to. */
public class CraftMessenger implements Messenger {
	private final Set<String> outgoing = new HashSet<>();

	@Override
	public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
		outgoing.add(plugin.getDescription().getName() + "/" + channel);
	}

	@Override
	public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
		return outgoing.contains(plugin.getDescription().getName() + "/" + channel);
	}

	public void unregisterAll(Plugin plugin) {
		outgoing.removeIf(c -> c.startsWith(plugin.getDescription().getName() + "/"));
	}
}
