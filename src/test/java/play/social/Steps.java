package play.social;

import java.util.List;

import play.Player;

/** Playing a job's script in parts, to look at the game in between */
class Steps {
	/** plays the lines before the first that holds the text; hands back the rest */
	static List<String> until(Player player, List<String> lines, String text) {
		for (int i = 0; i < lines.size(); i++) {
			if (lines.get(i).contains(text)) {
				player.play(lines.subList(0, i));
				return lines.subList(i, lines.size());
			}
		}
		throw new IllegalArgumentException("no line holds \"" + text + "\"");
	}
}
