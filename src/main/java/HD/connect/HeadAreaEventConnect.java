package HD.connect;

import HD.ui.map.player.HeadFrameInterface;

/**
 * Told which head frame of the head area was chosen.
 */
public interface HeadAreaEventConnect {

	public void action(HeadFrameInterface head);
}
