package FOL.Friend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.Main;

/**
 * Starts the stand-in server with the real plug-in, loaded from its plugin.yml, in the test JVM's
 * working directory (target/server), and drives it with the console's lines. One server per JVM:
 * each test class runs in its own JVM.
 */
public abstract class ServerTest {
	protected static Main console;
	/**
	 * Shared by start and run; output() empties it, so each call returns only its own lines.
	 */
	private static final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	/** Clears plugins/ from an earlier test class, writes config.yml when given, starts; returns the start's output. */
	protected static String start(boolean vault, String config) throws Exception {
		// Removes the earlier class's files so Friends.yml starts empty; children go before their
		// directory, which cannot be deleted while it has entries.
		delete(new File("plugins"));
		if (config != null) {
			File file = new File("plugins/FOLFriends/config.yml");
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
		}
		// Autoflush sends every print straight to the buffer; vault false starts with no economy.
		console = new Main(new PrintStream(buffer, true, "UTF-8"), vault);
		return output();
	}

	/** Runs console lines and returns what they printed. */
	protected static String run(String... lines) {
		for (String line : lines) {
			console.line(line);
		}
		return output();
	}

	private static String output() {
		String text = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
		buffer.reset();
		return text;
	}

	protected static YamlConfiguration file(String path) {
		return YamlConfiguration.loadConfiguration(new File("plugins/FOLFriends/" + path));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
