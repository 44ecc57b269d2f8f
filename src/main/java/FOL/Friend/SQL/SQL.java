/*
 * Central MySQL access: con builds a connection to the folfriends database from the config's host,
 * port, user and password, and close releases JDBC objects afterwards.
 */
package FOL.Friend.SQL;

import FOL.Friend.Main.FOLFriends;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.bukkit.Bukkit;

public class SQL {
	private static final FOLFriends ff;
	static {
		ff = (FOLFriends)Bukkit.getPluginManager().getPlugin("FOLFriends");
	}
	/**
	 * Returns null instead of throwing when the driver is missing, the connection fails or reading
	 * config throws, logging a warning each time, so callers must check for null.
	 */
	public static Connection con() {
		try {
			String PORT= ff.getConfig().getString("SQL.port");
			String HOST=ff.getConfig().getString("SQL.Host");
			String JDBC_DRIVER = "com.mysql.jdbc.Driver";
			String DB_URL = "jdbc:mysql://"+HOST+":"+PORT+"/folfriends"+"?useSSL=false&useUnicode=true&characterEncoding=UTF-8";
			String USER = ff.getConfig().getString("SQL.User");
			String PASS = ff.getConfig().getString("SQL.Password");
			try {					
				Class.forName(JDBC_DRIVER);
				return DriverManager.getConnection(DB_URL, USER, PASS);
			}catch (ClassNotFoundException e) {
				ff.getLogger().warning("DriverClassNotFound :" + e.toString());
				return null;
			}catch (SQLException e) {
                ff.getLogger().warning("Exception :" + e.toString());
				return null;
			}
		}catch(Exception e) {
	        ff.getLogger().warning(e.toString());
	        return null;
		}
	  }
	/**
	 * Closes each result set, statement or connection given that is not null.
	 */
	public static void close(AutoCloseable... all) {
		// A failure on one object is printed and the loop goes on to the next.
		for (AutoCloseable c : all) {
			try {
				if (c != null)
					c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
