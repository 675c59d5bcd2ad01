/*
 * Escape button that works like the defend button: its action locks the battle, hides the menu,
 * stores its index and itself under "Escapelab", clears its pressed state and sends value 2 under
 * command byte 111. close() clears the pressed state only if it is set.
 */
package HD.battle.ui.menulistbar.functionMenu;

import HD.battle.JBattle;
import HD.battle.ui.menulistbar.IconManage;
import HD.battle.ui.menulistbar.MenuIcon;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import ui.OutMedia;

/**
 * 逃跑
 * 
 */
public class EscapeLab extends IconManage implements BattleSelectConnect {

	private JBattle battle;

	private byte numberindex;

	public EscapeLab(JBattle battle, String path, int x, int y, int anchor,
			int number) {
		super(x, y, anchor, "");

		this.icon = new MenuIcon(path, this.getMiddleX(), this.getTop() + 55, 3);

		this.battle_word = getImage("word_taopao.png", 12);

		this.battle = battle;

		this.numberindex = (byte) number;
	}

	/**
	 * Adds nothing; drawing is exactly the inherited paint.
	 */
	public void paint(Graphics g) {
		super.paint(g);
	}

	@Override
	public void action() {

		this.battle.lock();

		this.battle.setshow(false);

		battle.getoperationdata().setIndex(numberindex);

		// The key is spelled "Escapelab" with a lower-case l, unlike the class name, so any lookup
		// must use that exact string.
		battle.getoperationdata().setData("Escapelab", this);
		this.push(false);

		// If playVoice throws, the send is skipped and the exception is only printed.
		try {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
			GameManage.net.sendData((byte) 111, (byte) 2);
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
	protected void render(Graphics g) {
	}

	
	public int getId() {
		return 0;
	}

	
	public int getSite() {
		return 0;
	}

	@Override
	public void released() {
	}
}
