package play;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import engineModule.EngineTestRunner;

/**
 * Plays a script on the game (see Player): mvn -B -q test -Dtest=PlayScript
 * -Dplay.script=scripts/login.txt [-Dplay.out=DIR] [-Dplay.channel=uc]. The screen after each
 * step is saved as a PNG in target/play/SCRIPT/ (or play.out). Not a test of its own: surefire's
 * plain run does not pick it up.
 */
@RunWith(EngineTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayScript {

	@Test
	public void play() throws Exception {
		File script = new File(System.getProperty("play.script", "scripts/login.txt"));
		File out = new File(System.getProperty("play.out", "target/play/" + script.getName().replaceAll("\\.[^.]*$", "")));
		File[] old = out.listFiles((d, n) -> n.endsWith(".png"));
		if (old != null) {
			for (File f : old) {
				f.delete();
			}
		}
		Player player = Player.start("uc".equals(System.getProperty("play.channel")), out);
		try {
			player.save("00-start");
			player.play(script);
		} finally {
			player.stop();
		}
	}
}
