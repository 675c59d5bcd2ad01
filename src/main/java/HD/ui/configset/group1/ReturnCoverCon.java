package HD.ui.configset.group1;

import EvsaRen.StartCover;

import main.GameManage;

import other.GameConfig;

/**
 * Closes the game session and goes back to the start cover.
 */
public class ReturnCoverCon implements GroupConnect {

	public void action() {
		GameConfig.GameClose();
		GameManage.changeDesk(new StartCover());
	}
}
