package other;

import toolPack.Record;

/**
 * 文字信息: texts shown to the player.
 */
public class TextData {

	/**
	 * After a quick (trial) login, shows the account and password the server made for it, as
	 * saved under Q_ACCOUNT and Q_PASSWORD, so the player can keep them.
	 */
	public void getQuick() {
		if (Record.getRmsState("Q_ACCOUNT") && Record.getRmsState("Q_PASSWORD")) {
			GameConfig.addsendNOP("快速体验账号:" + Record.loadDate("Q_ACCOUNT", "", 1) + " 密码:"
					+ Record.loadDate("Q_PASSWORD", "", 1), 0, true);
		}
	}
}
