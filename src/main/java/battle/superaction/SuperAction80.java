/*
 * Shows HP and/or MP restored on one role. The constructor derives a type from which amounts are
 * positive, builds a cure effect and a floating number for each, and start queues them. Type 1
 * means HP only, 2 MP only and 3 both. When neither amount is positive, type stays 0 and neither
 * switch builds or queues anything.
 */
package battle.superaction;

import battle.effect.Cure;
import battle.effect.EffectConnect;

import torleNia.ImageManage;

import java.util.Vector;

/**
 * 一个人治疗到另外一个人
 */
public class SuperAction80 extends SuperAction {

	public SuperAction80(Vector vecPerform, Vector vecSortShow,
			Vector vecUnSortShow, BattleRoleConnect battleRole,
			ImageManage imageManage, int hp, int mp) {
		super(vecPerform);

		this.vecUnSortShow = vecUnSortShow;

		// Examples: hp 30 and mp 0 gives type 1; hp 30 and mp 12 gives 3; hp 0 and mp 0 leaves
		// type 0.
		if (hp > 0 && mp > 0)
			type = 3;
		else if (hp > 0)
			type = 1;
		else if (mp > 0)
			type = 2;

		switch (type) {
		case 1:
			// The HP cure is centred on the role with its middle value at 10 above half height. It
			// passes 0,0,0 where the MP cure passes -80,-20,70.
			cure1 = new Cure(vecPerform, vecSortShow, imageManage, battleRole
					.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY()
					+ battleRole.getHeight(), battleRole.getY() - 10
					+ battleRole.getHeight() / 2, 0, 0, 0, (byte) 0);

			// The number starts 7 pixels above the role's middle, with 10 above its top as its
			// last y. Byte 0 goes with HP and byte 1 with MP throughout.
			number1 = new battle.effect.Number(imageManage, hp,
					(battleRole.getX() + (battleRole.getWidth() >> 1)),
					(battleRole.getY() + (battleRole.getHeight() >> 1) - 7),
					battleRole.getY() - 10, battleRole, (byte) 0, 1);
			break;
		case 2:
			cure2 = new Cure(vecPerform, vecSortShow, imageManage, battleRole
					.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY()
					+ battleRole.getHeight(), battleRole.getY() - 10
					+ battleRole.getHeight() / 2, -80, -20, 70, (byte) 0);

			number2 = new battle.effect.Number(imageManage, mp,
					(battleRole.getX() + (battleRole.getWidth() >> 1)),
					(battleRole.getY() + (battleRole.getHeight() >> 1) - 7),
					battleRole.getY() - 10, battleRole, (byte) 1, 2);
			break;
		case 3:
			cure1 = new Cure(vecPerform, vecSortShow, imageManage, battleRole
					.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY()
					+ battleRole.getHeight(), battleRole.getY() - 10
					+ battleRole.getHeight() / 2, 0, 0, 0, (byte) 0);
			// In the combined case, the HP number's last argument is 0 rather than 1. The MP cure
			// uses 3 above the top and mode 1.
			number1 = new battle.effect.Number(imageManage, hp,
					(battleRole.getX() + (battleRole.getWidth() >> 1)),
					(battleRole.getY() + (battleRole.getHeight() >> 1) - 7),
					battleRole.getY() - 10, battleRole, (byte) 0, 0);
			cure2 = new Cure(vecPerform, vecSortShow, imageManage, battleRole
					.getX()
					+ (battleRole.getWidth() >> 1), battleRole.getY()
					+ battleRole.getHeight(), battleRole.getY() - 3, -80, -20,
					70, (byte) 1);
			number2 = new battle.effect.Number(imageManage, mp,
					(battleRole.getX() + (battleRole.getWidth() >> 1)),
					(battleRole.getY() + (battleRole.getHeight() >> 1) - 7),
					battleRole.getY() - 10, battleRole, (byte) 1, 2);
			break;

		}
	}

	private byte type;

	private EffectConnect cure1;

	private EffectConnect number1;

	private EffectConnect cure2;

	private EffectConnect number2;

	private Vector vecUnSortShow;

	/**
	 * Cures are added straight to the perform queue. Each number runs and paints in the unsorted
	 * layer with value 25, then is removed once it ends.
	 */
	void start() {
		switch (type) {
		case 1:
			vecPerform.addElement(cure1);
			addEffectRunPaint(vecPerform, vecUnSortShow, number1, 25);
			removeEffectEnd(vecPerform, vecUnSortShow, number1);
			break;
		case 2:
			vecPerform.addElement(cure2);
			addEffectRunPaint(vecPerform, vecUnSortShow, number2, 25);
			removeEffectEnd(vecPerform, vecUnSortShow, number2);
			break;
		case 3:
			vecPerform.addElement(cure1);
			addEffectRunPaint(vecPerform, vecUnSortShow, number1, 25);
			removeEffectEnd(vecPerform, vecUnSortShow, number1);
			vecPerform.addElement(cure2);
			// The MP number gets 31 rather than the HP number's 25, which offsets it from the HP
			// number.
			addEffectRunPaint(vecPerform, vecUnSortShow, number2, 31);
			removeEffectEnd(vecPerform, vecUnSortShow, number2);
			break;
		}
	}

}
