/*
 * Builds the world boss bottom function bar with challenge, monster king and exit slots. Each
 * slot's click is forwarded to the listener given to setEvent, which has to be set before any slot
 * is clicked.
 */
package HD.screen.worldboss;

import HD.connect.EventConnect;
import HD.screen.component.bottombtn.FunctionBar;

import javax.microedition.lcdui.Image;

public class WorldBossFunctionBar extends FunctionBar {
	
	private WorldBossFunctionBarEventConnect event;
	
	public WorldBossFunctionBar() {
		fm[0].setEvent(new ChallengeAction());
		fm[1].setEvent(new MonsterKingAction());
		fm[5-1].setEvent(new ExitAction());
	}
	
	protected Image[] getSource() {
		// Five slots are defined, but the two null entries get no icon and the constructor wires
		// actions only to slots 0, 1 and 4.
		return new Image[] {
			getImage("function_icon_challenge.png", 5),//挑战
			getImage("function_icon_divine.png", 5),//怪物王
			null,
			null,
			getImage("function_icon_exit.png", 5),//退出
		};
	}
	
	public void setEvent(WorldBossFunctionBarEventConnect e) {
		event = e;
	}
	
	private class ChallengeAction implements EventConnect {
		public void action() {
			event.challengeEvent();
		}
	}
	
	private class MonsterKingAction implements EventConnect {
		public void action() {
			event.monsterKingEvent();
		}
	}
	
	private class ExitAction implements EventConnect {
		public void action() {
			event.exitEvent();
		}
	}
}
