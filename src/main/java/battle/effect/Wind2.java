/*
 * Plays the "wind_c" SimplePicture once, below a battle role, and plays the "fire" clip on the
 * first run. The drawing point is fixed when the object is built, from the role's box. setX and
 * setY do nothing, so the effect does not follow the role after that. The effect ends when the
 * picture's isEnd becomes true.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;

import belroVel.Voice;

/**
 * 上风
 */
public class Wind2 implements EffectConnect,ShowConnect,RunConnect {
	private SimplePicture wind;

	private int sortY;

	private BattleRoleConnect battleRole;// 角色
	private int x, y;
	private int anchor;
	private boolean isStart;
	public Wind2(ImageManage manage,BattleRoleConnect battleRole) {
		wind=new SimplePicture(manage, "wind_c", 16, 1);

		this.battleRole=battleRole;
		
		// Both branches give the same point: the role's horizontal centre, 80 px below its bottom
		// edge. A role at x=100, width 40, y=50, height 60 gives (120, 190).
		if(battleRole.getSiteDirect()==0){
			this.x=battleRole.getX()+(battleRole.getWidth()>>1);
			this.y=battleRole.getY()+battleRole.getHeight()+80;
		}else{
			this.x=battleRole.getX()+(battleRole.getWidth()>>1);
			this.y=battleRole.getY()+battleRole.getHeight()+80;
		}
		
		// With bottom and horizontal-centre anchoring, the image's bottom-centre sits on that
		// point.
		anchor=Graphics.BOTTOM|Graphics.HCENTER;
		Voice.addVoice("/res/music/fire.wav", "fire");
		
	}
	@Override
	public void run() {
		// The sound is started before the first frame advance and plays only once.
		sound();
		wind.run();

	}

	@Override
	public int getX() {

		return 0;
	}

	@Override
	public int getY() {

		return 0;
	}

	@Override
	public boolean isEnd() {

		return wind.isEnd;
	}

	@Override
	public void paint(Graphics g, int x, int y) {
		// The camera offset is subtracted from the fixed point.
		wind.paint(g, this.x-x, this.y-y, anchor);

	}

	@Override
	public void setX(int x) {
		

	}

	@Override
	public void setY(int y) {
		

	}

	@Override
	public byte getFrame() {

		return 0;
	}

	@Override
	public void setFrame(byte frame) {

	}

	@Override
	public void setAngle(int angle) {

	}

	@Override
	public void setSpeed(int speed) {

	}

	@Override
	public void setTurn(byte isTurn) {

	}

	@Override
	public int getWidth() {

		return 0;
	}

	@Override
	public int getHeight() {

		return 0;
	}

	@Override
	public int getSortY() {

		return sortY;
	}

	@Override
	public void setSortY(int sortY) {
		this.sortY = sortY;

	}

	@Override
	public void setAnchor(int anchor) {

	}
	@Override
	public void addEffect(byte effect) {
		
	}
	@Override
	public void setAddEffect(byte addEffect) {
		
	}
	@Override
	public byte getType() {
		return 0;
	}
	@Override
	public void reset() {
		
	}
	@Override
	public int getCenterX() {
		return 0;
	}
	@Override
	public int getCenterY() {
		return 0;
	}
	@Override
	public void setRoleDirect(byte direct) {
		
	}
	public void sound(){
		if (!isStart) {
			isStart = true;
			Voice.play("fire", 1);
		}
	}
}
