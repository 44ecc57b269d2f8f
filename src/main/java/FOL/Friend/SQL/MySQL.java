/*
 * Reads the SQL host, port, user and password from the plug-in's config and opens one JDBC
 * connection to the server. It then issues CREATE DATABASE IF NOT EXISTS and closes the statement
 * and the connection. A missing driver class or any SQL failure is logged as a warning and not
 * thrown.
 */
package FOL.Friend.SQL;

import FOL.Friend.Main.FOLFriends;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.Bukkit;

/**
 * Creates the folfriends database on the configured server if it is missing.
 */
public class MySQL {
	private static final FOLFriends ff;
	static {
		ff = (FOLFriends)Bukkit.getPluginManager().getPlugin("FOLFriends");
	}
	public static void main() {
		String PORT= ff.getConfig().getString("SQL.port");
		String HOST=ff.getConfig().getString("SQL.Host");
		// Nothing follows the slash, so the connection succeeds even before the folfriends
		// database exists.
		String DB_URL = "jdbc:mysql://"+HOST+":"+PORT+"/"+"?useSSL=false&useUnicode=true&characterEncoding=UTF-8";
		String USER = ff.getConfig().getString("SQL.User");
		String PASS = ff.getConfig().getString("SQL.Password");
		try {
			Class.forName("com.mysql.jdbc.Driver");
			Connection conn = DriverManager.getConnection(DB_URL, USER, PASS);
			Statement stmt = conn.createStatement();
			stmt.executeUpdate("CREATE DATABASE IF NOT EXISTS folfriends");
			ff.getLogger().info("[SQL] database folfriends is ready");
			stmt.close();
			conn.close();
		} catch (ClassNotFoundException e) {
			ff.getLogger().warning("DriverClassNotFound :" + e.toString());
		} catch (SQLException e) {
			ff.getLogger().warning("Exception :" + e.toString());
		}
	}
}
