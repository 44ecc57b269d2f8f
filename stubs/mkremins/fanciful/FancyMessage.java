// Stand-in for the fanciful chat library: builds Minecraft's JSON chat text with Gson.
package mkremins.fanciful;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.bukkit.entity.Player;

/**
 * A chat line in parts; tooltip and command apply to the latest part.
 */
public class FancyMessage {
	private final JsonArray parts = new JsonArray();

	public FancyMessage(String firstPartText) {
		then(firstPartText);
	}

	public FancyMessage then(String text) {
		JsonObject part = new JsonObject();
		part.addProperty("text", text);
		parts.add(part);
		return this;
	}

	private FancyMessage event(String kind, String action, String value) {
		JsonObject event = new JsonObject();
		event.addProperty("action", action);
		event.addProperty("value", value);
		parts.get(parts.size() - 1).getAsJsonObject().add(kind, event);
		return this;
	}

	/** Text shown when the pointer rests on the part. */
	public FancyMessage tooltip(String text) {
		return event("hoverEvent", "show_text", text);
	}

	/** The command the player runs by clicking the part. */
	public FancyMessage command(String command) {
		return event("clickEvent", "run_command", command);
	}

	public String toJSONString() {
		JsonObject message = new JsonObject();
		message.addProperty("text", "");
		message.add("extra", parts);
		return new GsonBuilder().disableHtmlEscaping().create().toJson(message);
	}

	public void send(Player player) {
		player.sendRawMessage(toJSONString());
	}
}
