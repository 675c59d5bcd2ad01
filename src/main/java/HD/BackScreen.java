package HD;

import engineModule.Module;

/**
 * A screen that a battle viewed from it returns to: when the battle ends the map reloads it
 * (Config.battleBackModule) and asks it to refresh its data first.
 */
public abstract class BackScreen extends Module {

	/**
	 * Redraws the screen's data on coming back from the battle.
	 */
	public abstract void backRefresh();
}
