/*
 * Builds a drawable character from appearance codes. When the low bytes of both cloth and hair are
 * zero it shows a fixed shadow image; otherwise it builds an Action from front-facing dress codes
 * converted by Config and sizes itself to that Action. movement advances the Action each tick, and
 * paint draws it at the object's top-left. In soul mode paint instead renders into an off-screen
 * buffer and draws that buffer with a pulsing transparency. reset rebuilds the look in place.
 */
package HD;

import HD.tool.Config;

import JObject.JObject;

import action.Action;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ActRole extends JObject {

	private Action act;
	private int cloth;
	private int hair;
	private int weapon;
	private int wings;
	private int head;
	private int cap;
	private int body;

	private Image img;

	private boolean b_soul;
	private Graphics buffG;
	private Image soulBuffImage;
	private int soulAlpha = 50;
	private boolean alphaChange;

	public ActRole(int cloth, int hair, int weapon){
		this.cloth = cloth;
		this.hair = hair;
		this.weapon = weapon;

		// Only the low byte of cloth and hair decides the shadow case, so for example cloth 0x100
		// with hair 0 still shows the shadow.
		if ((this.cloth&0xff) == 0 && (this.hair&0xff) == 0) {
			img = getImage("role_shadow.png", 6);
			this.initialization(this.x, this.y, img.getWidth(), img.getHeight(), this.anchor);
		} else {
			// The body slot is fixed at 2, the wings, hat and cap slots are left empty, and 9 is
			// passed as the action id.
			int[] dress = { 2, Config.getFrontCloth_90to45(this.cloth), Config.getFrontHair_90to45(this.hair), this.weapon, 0,
					0, 0 };
			act = new Action(dress, 9);
			this.initialization(this.x, this.y, act.getWidth(), act.getHeight(), this.anchor);
		}
	}

	public ActRole(int cloth, int hair, int weapon, int body, int actID){
		reset(cloth, hair, weapon, body, actID);
	}

	public ActRole(int cloth, int hair, int weapon, int wings, int head, int cap, int body, int actID){
		reset(cloth, hair, weapon, wings, head, cap, body, actID);
	}

	public ActRole(int[] appearance){
		// Reads indices 0 to 6, so the array needs at least seven entries; slot 3, the weapon,
		// passes through unconverted while the others are mapped by Config.
		if ((appearance[1]&0xff) == 0 && (appearance[2]&0xff) == 0) {
			img = getImage("role_shadow.png", 6);
			this.initialization(this.x, this.y, img.getWidth(), img.getHeight(), this.anchor);
		} else {
			int[] dress = new int[appearance.length];
			dress[0] = Config.getFrontBody_90to45(appearance[0]);
			dress[1] = Config.getFrontCloth_90to45(appearance[1]);
			dress[2] = Config.getFrontHair_90to45(appearance[2]);
			dress[3] = appearance[3];
			dress[4] = Config.getFrontWings_90to45(appearance[4]);
			dress[5] = Config.getFrontHat_90to45(appearance[5]);
			dress[6] = Config.getFrontCap_90to45(appearance[6]);
			act = new Action(dress, 9);
			this.initialization(this.x, this.y, act.getWidth(), act.getHeight(), this.anchor);
		}
	}

	public ActRole(){
		this(0,0,0);
	}

	public void soul(boolean bool) {
		this.b_soul = bool;
		// The buffer is twice the current width and height, created only on the first switch into
		// soul mode and reused afterwards, so its size follows the look at that moment.
		if (b_soul && soulBuffImage == null) {
			soulBuffImage = Image.createImage(this.getWidth() * 2, this.getHeight() * 2);
			buffG = soulBuffImage.getGraphics();
		}
	}

	public void reset(int cloth, int hair, int weapon, int wing, int head, int cap, int body, int actID){
		// Clearing img first lets movement and paint use the Action, unless the shadow branch
		// below sets img again.
		img = null;
		this.cloth = cloth;
		this.hair = hair;
		this.weapon = weapon;
		this.wings = wing;
		this.head = head;
		this.cap = cap;
		this.body = body;

		if ((this.cloth&0xff) == 0 && (this.hair&0xff) == 0) {
			img = getImage("role_shadow.png", 6);
			this.initialization(this.x, this.y, img.getWidth(), img.getHeight(), this.anchor);
		} else {
			int[] dress = { body, Config.getFrontCloth_90to45(this.cloth), Config.getFrontHair_90to45(this.hair), this.weapon,
					Config.getFrontWings_90to45(this.wings), Config.getFrontHat_90to45(this.head), Config.getFrontCap_90to45(this.cap)};
			act = new Action(dress, actID);
			this.initialization(this.x, this.y, act.getWidth(), act.getHeight(), this.anchor);
		}
	}

	public void reset(int cloth, int hair, int weapon, int body, int actID) {
		reset(cloth, hair, weapon, 0, 0, 0, body, actID);
	}

	@Override
	public void movement(){
		if (img == null) {
			act.run();
		}
	}

	@Override
	public void paint(Graphics g){
		if (img == null) {
			if (b_soul) {
				// The buffer is cleared to transparent first, so earlier frames do not stay in it.
				buffG.createBitmap();
				// Centring the Action in the doubled buffer leaves a margin around the figure on
				// every side.
				act.setX(soulBuffImage.getWidth() - act.getWidth() >> 1);
				act.setY(soulBuffImage.getHeight() - act.getHeight() >> 1);
				act.paint(buffG);
				g.setAlphaValue(soulAlpha);
				g.drawImage(soulBuffImage, this.getMiddleX(), this.getMiddleY(), 3);
				g.setAlphaValue(255);
				// Alpha cycles between 50 and 221 in steps of 3: rising from 50 it passes 218 to
				// 221, flips, then falls back to exactly 50 and flips again.
				if (alphaChange) {
					if (soulAlpha > 50) {
						soulAlpha -= 3;
					} else {
						alphaChange = false;
					}
				} else {
					if (soulAlpha < 220) {
						soulAlpha += 3;
					} else {
						alphaChange = true;
					}
				}
			} else {
				act.setX(this.getLeft());
				act.setY(this.getTop());
				act.paint(g);
			}
		} else {
			g.drawImage(img, this.getLeft(), this.getTop(), 20);
		}

	}

	public Action getAct(){
		return act;
	}
}
