package HD.screen;

import HD.screen.newtype.StatusInfoScreen;

/**
 * What the top level (巅峰) system gives, opened from the top level panel of the role's state once
 * it is open to the role: the paragraph "巅峰等级" of statusinfo.dat in the info pop-up.
 */
public class TopLevelPointScreen extends StatusInfoScreen {

	public TopLevelPointScreen() {
		super("巅峰等级");
	}
}
