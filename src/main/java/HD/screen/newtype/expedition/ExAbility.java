/*
 * Holds one ability's server fields and, after create(), its icon, caption image and explanation
 * text. create() must run after the serial and state are set, since it derives all three from
 * them.
 */
package HD.screen.newtype.expedition;

import HD.tool.ExpeditionAbilityExplain;
import HD.tool.ImageReader;

import javax.microedition.lcdui.Image;

/** 特技对象 */
public class ExAbility {

	private long code;

	private long teamCode;

	private int serical;

	private String name;

	private String explain;

	private byte state;

	/**
	 * Abilities count as locked until lock() applies the reply's flag.
	 */
	private boolean isLock = true;

	private Image icon;

	private Image word;

	public void setCode(long code) {
		this.code = code;
	}

	public void setTeamCode(long teamCode) {
		this.teamCode = teamCode;
	}

	public void setSerical(int serical) {
		this.serical = serical;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public void lock(boolean lock) {
		isLock = lock;
	}

	public long getCode() {
		return code;
	}

	public long getTeamCode() {
		return teamCode;
	}

	public int getSerical() {
		return serical;
	}

	public String getName() {
		return name;
	}

	public String getExplain() {
		return explain;
	}

	public byte getState() {
		return state;
	}

	public boolean isLock() {
		return this.isLock;
	}

	public Image getIcon() {
		return this.icon;
	}

	public Image getWord() {
		return word;
	}

	public void create() {
		// Icon names use the serial divided by 10, except 80, which is used as is; caption names
		// use the full serial. Example: serial 34 gives icon_3.png and word_34.png, while a
		// non-zero state uses the default images whatever the serial.
		int serial = getSerical() != 80 ? getSerical() / 10 : getSerical();
		if (getState() != 0) {
			this.icon = ImageReader.getImage("icon_default.png", 48);
			this.word = ImageReader.getImage("word_default.png", 48);
		} else {
			this.icon = ImageReader.getImage("icon_" + serial + ".png", 48);
			this.word = ImageReader.getImage("word_" + getSerical() + ".png",
					48);
		}
		setExplain(ExpeditionAbilityExplain.getExplain(getSerical()));
	}

}
