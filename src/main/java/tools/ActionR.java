/*
 * Holds fixed appearance IDs for ActionRoleConnect: the constructor supplies hair, clothing and
 * body, and getWeapon always reports 0.
 */
package tools;

import action.ActionRoleConnect;

public class ActionR implements ActionRoleConnect{
	int hair;
	int cloth;
	int body;
	
	public ActionR(int hair, int cloth, int body) {
		this.hair = hair;
		this.cloth = cloth;
		this.body = body;
	}

	@Override
	public int getBody() {
		return body;
	}

	@Override
	public int getHair() {
		return hair;
	}

	@Override
	public int getWeapon() {
		return 0;
	}

	@Override
	public int getClothing() {
		return cloth;
	}
	
	int masterCloth;
	int masterHair;
	
	public ActionR(int hair, int cloth, int body, int masterHair, int masterCloth) {
		// Chaining sets the three base IDs exactly as the short constructor does, before the two
		// master IDs are stored.
		this(hair, cloth, body);
		this.masterCloth = masterCloth;
		this.masterHair = masterHair;
	}
}
