package HD.screen;

import HD.screen.newtype.StatusInfoScreen;

/**
 * What the titles of nobility are and give, opened from the question mark beside the title: the
 * paragraph "爵位" of statusinfo.dat in the info pop-up.
 */
public class TitleInfoListScreen extends StatusInfoScreen {

	public TitleInfoListScreen() {
		super("爵位");
	}
}
