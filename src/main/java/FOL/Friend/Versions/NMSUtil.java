package FOL.Friend.Versions;

import org.bukkit.Bukkit;

/**
 * Reads the running server's version (e.g. v1_12_R1) from its implementation package.
 */
public class NMSUtil {
	public static String version;

	public static void setupNMS() {
		// The fourth package segment: org.bukkit.craftbukkit.v1_12_R1 gives v1_12_R1.
		version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
	}
}
