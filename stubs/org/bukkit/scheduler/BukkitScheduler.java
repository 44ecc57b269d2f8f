// Stand-in for the Bukkit API of a 1.12-line Minecraft server (the host), written from the plug-in's calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	/** Runs on the main thread at the next tick. */
	BukkitTask runTask(Plugin plugin, Runnable task);

	/** Runs on the main thread after the given number of ticks (20 a second). */
	BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

	/** Runs on another thread. */
	BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);
}
