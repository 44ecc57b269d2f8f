/*
 * Opens its own MySQL connection from the same SQL.* config keys as SQL.con. It creates the
 * FOLFRIENDS table when the metadata lookup does not find it. The table keys rows by PlayerName
 * and holds the friends list and applications as text and the level as an integer.
 */
package FOL.Friend.SQL;

import FOL.Friend.Main.FOLFriends;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.Bukkit;

/**
 * Creates the FOLFRIENDS table on first start. The caller always gets null back, never a
 * connection.
 */
public class PlayerSQL {
	private static final FOLFriends ff;
	static {
		// Looked up once when the class is first loaded, so the plugin must be registered by then.
		ff = (FOLFriends)Bukkit.getPluginManager().getPlugin("FOLFriends");
	}
	public static Connection main() {
		Connection conn = null;
	    Statement stmt = null; 
		String PORT= ff.getConfig().getString("SQL.port");
		String HOST=ff.getConfig().getString("SQL.Host");
	    String JDBC_DRIVER = "com.mysql.jdbc.Driver";
	    // The database name folfriends is fixed in the URL; only host and port come from config.
	    String DB_URL = "jdbc:mysql://"+HOST+":"+PORT+"/folfriends"+"?useSSL=false&useUnicode=true&characterEncoding=UTF-8";
	    String USER = ff.getConfig().getString("SQL.User");
	    String PASS = ff.getConfig().getString("SQL.Password");
	    try {
	    Class.forName(JDBC_DRIVER);
		try {
			conn = DriverManager.getConnection(DB_URL, USER, PASS);
		    ResultSet resultSet = conn.getMetaData().getCatalogs();
		    // A server that lists no catalogs ends the method here; the finally block still closes
		    // the connection.
		    if(!resultSet.next())
		    {return null;}
		    DatabaseMetaData dmd = conn.getMetaData();
	        ResultSet rs = dmd.getTables(null, null, "FOLFRIENDS", null);
	        if (rs.next()) {
				System.out.println("[FOLFriends] [SQL] table folfriends was existed!");
	        	return null;
	        } else {
				System.out.println("[FOLFriends] [SQL] table folfriends was NOT existed!");
	        	System.out.println("[FOLFriends] [SQL] table folfriends creating...");
				stmt = conn.createStatement();
		        String sql = "CREATE TABLE FOLFRIENDS("
		        		+ "UUID CHAR(50),"
		        		+ "PlayerName VARCHAR(70) primary key,"
		        		+ "FriendsList VARCHAR(7000) NOT NULL,"
		        		+ "Apply VARCHAR(7000) NOT NULL,"
		        		+ "LEVEL INT"
		        		+ ")";
		        // FriendsList and Apply are NOT NULL, which is why PlayerJoinSQL inserts empty
		        // strings for them.
		        stmt.executeUpdate(sql);
				System.out.println("[FOLFriends] [SQL] table folfriends create successful");
				rs.close();
				stmt.close();
				conn.close();
	        }
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			SQL.close(stmt, conn);
		}
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		return null;
	}
}
