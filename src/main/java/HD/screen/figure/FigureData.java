/*
 * Holds a figure's appearance and state: an action data array plus code, loyalty, battle flag and
 * star level. The values are either set one by one through the setters or copied from a Mercenary
 * by the second constructor.
 */
package HD.screen.figure;

import HD.data.instance.Mercenary;

public class FigureData {
	private int[] actionData;
	private int code;
	private byte loyalty;
	private byte battle;
	private byte starLevel;

	public FigureData() {
	}

	public FigureData(Mercenary m) {
		setActionData(m.getActionData());
		setCode(m.getCode());
		setLoyalty(m.getLoyalty());
		// isBattle is stored as a byte: 1 when true, 0 otherwise.
		setBattle((byte) (m.isBattle() ? 1 : 0));
		// The star level is taken from the mercenary's evolution level.
		setStarLevel(m.getEvolutionLevel());
	}

	public void setActionData(int[] actionData) {
		this.actionData = actionData;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setLoyalty(byte loyalty) {
		this.loyalty = loyalty;
	}

	public void setBattle(byte battle) {
		this.battle = battle;
	}

	public void setStarLevel(byte level) {
		this.starLevel = level;
	}

	/**
	 * actionData holds body at index 0, cloth at 1 and hair at 2. These getters fail if actionData
	 * is unset or has fewer than three entries.
	 */
	public int getBody() {
		return actionData[0];
	}

	public int getHair() {
		return actionData[2];
	}

	public int getCloth() {
		return actionData[1];
	}

	public int getCode() {
		return code;
	}

	public byte getBattle() {
		return battle;
	}

	public byte getLoyalty() {
		return loyalty;
	}

	public byte getStarLevel() {
		return starLevel;
	}
}
