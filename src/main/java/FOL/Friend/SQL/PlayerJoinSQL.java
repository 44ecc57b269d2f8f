/*
 * On every join, makes sure the MySQL store holds the player's data: a FOLFRIENDS row found by
 * UUID, and a mail table named after the lower-cased player name. A missing row is inserted with
 * empty FriendsList and Apply and the current level. It uses a connection from SQL.con and returns
 * quietly when that gives null.
 */
package FOL.Friend.SQL;

import FOL.Friend.Main.FOLFriends;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinSQL implements Listener {
	static FOLFriends main = null;
	public PlayerJoinSQL(FOLFriends instance){main = instance;}
	
	 @EventHandler
	     public void SQLJoin(PlayerJoinEvent e){
		  Player p=e.getPlayer();
		  Connection conn =SQL.con();
		  Statement stmt=null;
		  // SQL.con() has already logged why it could not connect.
		  if (conn == null)
			  return;
		  try {
			stmt =  conn.createStatement();
			PreparedStatement select = conn.prepareStatement("SELECT * FROM FOLFRIENDS WHERE UUID=?");
			select.setString(1, p.getUniqueId().toString());
		    ResultSet rs = select.executeQuery();
		    if (rs.next()) {
	           }else {
	               main.getLogger().info("player's data is not exist, creating...");
	               PreparedStatement insert = conn.prepareStatement("INSERT INTO FOLFRIENDS(UUID,PlayerName,FriendsList,LEVEL,Apply) VALUES(?,?,'',?,'')");
	               insert.setString(1, p.getUniqueId().toString());
	               insert.setString(2, p.getName());
	               insert.setInt(3, p.getLevel());
	               insert.executeUpdate();
	               insert.close();
	               main.getLogger().info(p.getName()+"'s data create successful!");
	           }
		    rs.close();
		    select.close();
	       DatabaseMetaData dmd = conn.getMetaData();
           // The table name is looked up in lower case, matching the name used to create it below.
           ResultSet rs2 = dmd.getTables(null, null, p.getName().toLowerCase(), null);
           if (rs2.next()) {

           } else {
               main.getLogger().info(p.getName()+"'s table is not exist, creating...");
               // Sender is the primary key, so the table holds at most one mail per sender.
               String sql3 = "CREATE TABLE " + quoteIdentifier(p.getName().toLowerCase()) + "(Sender NVARCHAR(100) PRIMARY KEY NOT NULL,"
                          + "Mail NVARCHAR(7000) NOT NULL)";
               stmt.executeUpdate(sql3);
               main.getLogger().info(p.getName()+"'s table create successful!");
           }
           rs2.close();
		    conn.close();
			stmt.close();
		} catch (SQLException e1) {e1.printStackTrace();
		} finally {
			// Closes whatever is still open after a failure; the statement is null if
			// createStatement never ran.
			SQL.close(stmt, conn);
		}
	  }
	 /**
	  * Wraps the name in backticks and doubles any backtick inside, so it stays a single MySQL
	  * identifier; a`b becomes `a``b`.
	  */
	 private static String quoteIdentifier(String name) {
		 return "`" + name.replace("`", "``") + "`";
	 }

}
