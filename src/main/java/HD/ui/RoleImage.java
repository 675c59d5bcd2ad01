/*
 * Shows a player's character animation with a shadow, optional status badges and effects such as
 * reincarnation. init stores the player, builds the ActRole from its action data and rebuilds the
 * effects. paint draws the body and its effects first, then the status badges around the same
 * frame. A Mercenary adds its evolution stars, absorb level and special effect, and takes its
 * reincarnation value from Config instead of the player.
 */
package HD.ui;

import HD.ActRole;
import HD.battle.effect.connect.SpecialMercenaryEffect;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.data.instance.Player;
import HD.effect.AbsorbLevel;
import HD.effect.MercenaryStarLevel;
import HD.effect.ReincarnationLightEffect;
import HD.effect.ReincarnationRingEffect;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;

public class RoleImage extends Component {
	private Player data;
	private ActRole act;
	// 状态
	private CString lv;// 等级
	private MercenaryStarLevel starLevel;// 进化星级
	private AbsorbLevel absorbLevel;// 吸收等级
	private ReincarnationRingEffect reincarnationRingEffect;// 脚下转生光环效果
	private ReincarnationLightEffect reincarnationLightEffect;// 转生光效
	private SpecialMercenaryEffect specialMercenaryEffect;// 特殊佣兵效果
	private ImageObject shadow;// 阴影

	public RoleImage() {
		act = new ActRole();
		shadow = new ImageObject(super.getImage("shadow.png", 5));
		// Size is a default ActRole plus 32 by 24 of padding; init does not recompute it when it
		// replaces the animation.
		initialization(x, y, act.getWidth() + 32, act.getHeight() + 24, anchor);
	}

	/**
	 * 初始化显示佣兵
	 * 
	 * @param data
	 *            数据
	 */
	public void init(Player data) {
		this.data = data;
		act = new ActRole(data.getActionData());
		act.soul(data.getType() == 3);
		createEffect(data);
	}

	/**
	 * 创建特效
	 * 
	 * @param data
	 *            对象数据
	 */
	private void createEffect(Player data) {
		// Every effect is cleared first so nothing from a previously shown player carries over.
		starLevel = null;
		absorbLevel = null;
		specialMercenaryEffect = null;
		reincarnationRingEffect = null;
		reincarnationLightEffect = null;
		int reincarnation = data.getReincarnation();
		if (data instanceof Mercenary) {
			Mercenary m = (Mercenary) data;
			// For a mercenary this value replaces the player's own reincarnation, so only the
			// Config lookup decides whether the ring and light appear.
			reincarnation = Config.getSpecialMercenaryLevel(m.getId());
			if (MercenaryTitleData.getInstance().isSpecialMercenary(m.getId())) {
				specialMercenaryEffect = new SpecialMercenaryEffect();
			}
			if (m.getEvolutionLevel() > 0) {
				starLevel = new MercenaryStarLevel(m.getEvolutionLevel(),
						(byte) 1);
			}
			if (m.getAbsorbLevel() > 0) {
				absorbLevel = new AbsorbLevel(m.getAbsorbLevel());
			}
		}
		if (reincarnation > 0) {
			// One matrix scaled to 0.65 is shared by both reincarnation effects.
			Matrix m = new Matrix();
			m.setScale(0.65f, 0.65f);
			reincarnationRingEffect = new ReincarnationRingEffect(reincarnation);
			reincarnationLightEffect = new ReincarnationLightEffect(
					reincarnation);
			reincarnationRingEffect.setMatrix(m);
			reincarnationLightEffect.setMatrix(m);
		}
	}

	/**
	 * 重置形象
	 */
	public void reset() {
		act = new ActRole();
	}

	public void showLevel() {
		// Reads data, so init must have run first or this throws a NullPointerException; the label
		// stays fixed until showLevel is called again.
		lv = new CString(Config.FONT_12, "Lv." + data.getLevel());
		lv.setStyle(3);
		lv.setColor(0xffffff, 0xc0c0c0);
	}

	public Player getData() {
		return this.data;
	}

	public ActRole getActRole() {
		return this.act;
	}

	public void paint(Graphics g) {
		drawRole(g);
		drawStatus(g, act);
	}

	public void drawRole(Graphics g) {
		act.position(getMiddleX(), getMiddleY(), 3);
		// Draw order sets layering: ring under the shadow, shadow under the body, then the light
		// and special effect on top.
		if (reincarnationRingEffect != null) {
			reincarnationRingEffect.position(act.getMiddleX() + 12, act
					.getBottom() + 2, 3);
			reincarnationRingEffect.paint(g);
		}
		shadow.position(act.getMiddleX(), act.getBottom() - 2, 3);
		shadow.paint(g);
		act.paint(g);
		if (reincarnationLightEffect != null) {
			reincarnationLightEffect.position(act.getMiddleX() + 20, act
					.getBottom() + 52, 33);
			reincarnationLightEffect.paint(g);
		}
		if (specialMercenaryEffect != null) {
			specialMercenaryEffect.paint(g, act.getMiddleX() + 2, act
					.getBottom() + 24, 33);
		}
	}

	/**
	 * Takes any frame, so the stars, absorb level and level label can be placed around an object
	 * other than the animation.
	 */
	public void drawStatus(Graphics g, JObject obj) {
		if (starLevel != null) {
			starLevel.position(obj.getLeft() - 4, obj.getBottom(), 40);
			starLevel.paint(g);
		}
		if (absorbLevel != null) {
			absorbLevel.position(obj.getRight() - 4, obj.getTop(), 36);
			absorbLevel.paint(g);
		}
		if (lv != null) {
			lv.position(obj.getLeft(), obj.getBottom(), 36);
			lv.paint(g);
		}
	}
}
