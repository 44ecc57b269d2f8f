/*
 * Declares operations for showing a title or action-bar message to a player.
 */
package FOL.Friend.Versions;

import org.bukkit.entity.Player;

public interface NMS {
    public void sendTitle(Player player, String text, int fadeIn, int stay, int fadeOut);

    public void sendActionbar(Player p, String message);
}
