// Stand-in for a 1.12-line Minecraft server (the host): its implementation side, written from the plug-in's calls.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Main-thread tasks wait in a queue until their tick comes; the host runs them from its own thread
 * with settle() and tick(). Asynchronous tasks run at once on other threads.
 */
public class CraftScheduler implements BukkitScheduler {
	private final Logger logger;
	private final ExecutorService async = Executors.newCachedThreadPool(r -> {
		Thread thread = new Thread(r, "Craft Scheduler Thread");
		thread.setDaemon(true);
		return thread;
	});
	private final List<Task> queue = new ArrayList<>();
	private long currentTick;
	private int nextId = 1;
	private int running;

	public CraftScheduler(Logger logger) {
		this.logger = logger;
	}

	private class Task implements BukkitTask {
		final int id;
		final Plugin plugin;
		final Runnable runnable;
		final long due;

		Task(Plugin plugin, Runnable runnable, long due) {
			this.id = nextId++;
			this.plugin = plugin;
			this.runnable = runnable;
			this.due = due;
		}

		void run() {
			try {
				runnable.run();
			} catch (Throwable e) {
				logger.log(Level.WARNING, "Task #" + id + " for " + plugin.getDescription().getName() + " generated an exception", e);
			}
		}
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return runTaskLater(plugin, task, 0);
	}

	@Override
	public synchronized BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		// Bukkit throws IllegalPluginAccessException for a disabled plugin; this queues the task
		// anyway.
		Task t = new Task(plugin, task, currentTick + Math.max(delay, 0));
		queue.add(t);
		return t;
	}

	@Override
	public synchronized BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		Task t = new Task(plugin, task, currentTick);
		running++;
		async.execute(() -> {
			try {
				t.run();
			} finally {
				synchronized (this) {
					running--;
					notifyAll();
				}
			}
		});
		return t;
	}

	/** Waits for the asynchronous tasks, then runs the main-thread tasks that are due, until none is left. */
	public void settle() {
		while (true) {
			List<Task> due = new ArrayList<>();
			synchronized (this) {
				while (running > 0) {
					try {
						wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						return;
					}
				}
				for (Task t : queue) {
					// Tasks of a disabled plugin stay queued but never run; Bukkit cancels them on
					// disable.
					if (t.due <= currentTick && t.plugin.isEnabled()) {
						due.add(t);
					}
				}
				queue.removeAll(due);
			}
			if (due.isEmpty()) {
				return;
			}
			for (Task t : due) {
				t.run();
			}
		}
	}

	/** Lets the given number of ticks pass. */
	public void tick(long ticks) {
		for (long i = 0; i < ticks; i++) {
			synchronized (this) {
				currentTick++;
			}
			settle();
		}
	}
}
