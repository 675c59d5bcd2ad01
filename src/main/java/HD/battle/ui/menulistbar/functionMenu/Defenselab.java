/*
 * Defend button. Its action locks the battle, hides the main menu, stores its index and itself
 * under "Defenselab", clears its pressed state and sends value 15 under command byte 111. close()
 * clears the pressed state only if it is set, and getId and getSite always return 0.
 */
package HD.battle.ui.menulistbar.functionMenu;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.MenuIcon;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 防御按钮
 */
public class Defenselab extends IconManage implements BattleSelectConnect {

	private JBattle battle;

	private byte numberindex;

	public Defenselab(JBattle battle, String path, int x, int y, int anchor,
			int number) {
		super(x, y, anchor, "");

		this.icon = new MenuIcon(path, this.getMiddleX(), this.getTop() + 55, 3);

		this.battle_word = getImage("word_fangyu.png", 12);

		this.battle = battle;

		// Narrowed to a byte, so numbers outside -128..127 wrap.
		this.numberindex = (byte) number;

	}

	@Override
	protected void render(Graphics g) {

	}

	@Override
	public void action() {
		// 锁屏
		this.battle.lock();
		// 隐藏主菜单
		this.battle.setshow(false);

		battle.getoperationdata().setIndex(numberindex);

		battle.getoperationdata().setData("Defenselab", this);
		this.push(false);

		// The sound and the send share one try block, so an exception from playVoice skips the
		// send; the battle then stays locked with its menu hidden.
		try {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.net.sendData((byte) 111, (byte) 15);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close() {

		if (this.ispush())
			this.push(false);
	}

	@Override
	public int getX() {
		return this.getMiddleX();
	}

	@Override
	public int getY() {

		return this.getMiddleY();
	}

	@Override
	public int getId() {
		return 0;
	}

	@Override
	public int getSite() {
		return 0;
	}

	@Override
	public void released() {

	}
}
