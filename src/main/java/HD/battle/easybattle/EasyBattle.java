/*
 * Draws a simple battle scene with no actions: a background panel, lines scrolling across it, a vs
 * image in the centre, and the two teams on either side. Members go into the left or right
 * MemberList by site. Each paint positions every part relative to this object's centre, so moving
 * the EasyBattle moves everything with it.
 */
package HD.battle.easybattle;

import HD.battle.data.BattleRoleData;
import HD.battle.easybattle.ui.BackGround;
import HD.battle.easybattle.ui.LineControl;
import HD.battle.easybattle.ui.MemberList;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 简易战斗，没有动作。
 * 
 * 
 */
public class EasyBattle extends JObject {
	private BackGround backGround = new BackGround(
			GameCanvas.width + 48, 192, 0xBF111111);
	private MemberList leftTeam = new MemberList(MemberList.SITE_LEFT);
	private MemberList rightTeam = new MemberList(MemberList.SITE_RIGHT);
	private ImageObject vs = new ImageObject(
			getImage("vs.png", 12));
	private LineControl lineEffect = new LineControl(backGround.getWidth(),
			backGround.getHeight());

	/**
	 * This object takes the background's size, GameCanvas.width + 48 by 192, so its middle is the
	 * point every part is placed from.
	 */
	public EasyBattle() {
		super.initialization(super.x, super.y, backGround.getWidth(),
				backGround.getHeight(), anchor);
	}

	/**
	 * @param role
	 *            需要添加的角色数据
	 * @param SITE
	 *            添加到那边
	 */
	public void addMember(BattleRoleData role, final byte SITE) {
		// A site that is neither SITE_LEFT nor SITE_RIGHT adds nothing.
		if (SITE == MemberList.SITE_LEFT) {
			leftTeam.add(role);
		} else if (SITE == MemberList.SITE_RIGHT) {
			rightTeam.add(role);
		}
	}

	/**
	 * The draw order sets the layering: background first, then the lines and vs over it, then both
	 * teams on top. The teams are anchored 128 pixels either side of centre, the left one by its
	 * right edge and the right one by its left edge, so both grow outward from the vs.
	 */
	public void paint(Graphics g) {
		backGround.position(getMiddleX(), getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		backGround.paint(g);
		
		lineEffect.position(backGround.getMiddleX(), backGround.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		lineEffect.paint(g);
		
		vs.position(backGround.getMiddleX(), backGround.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
		vs.paint(g);
		
		leftTeam.position(getMiddleX() - 128,
				getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
		leftTeam.paint(g);

		rightTeam.position(getMiddleX() + 128,
				getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
		rightTeam.paint(g);
		
	}
}
