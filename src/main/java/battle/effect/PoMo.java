/*
 * Bursts ten small particles from a point; each drifts sideways, falls with a downward speed that
 * grows every tick, and cycles three images. The effect ends when every particle has vanished.
 * Each Light moves and animates itself in run() and increments the shared endAmount exactly once
 * when it hides, and PoMo.run() turns that count into isEnd. setX and setY place the particles,
 * which otherwise start at 0.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PoMo implements EffectConnect,ShowConnect,RunConnect
{
	private boolean isEnd;
	private Light[] light;
	private int endAmount;
	private int amount;
	private int sortY;
	public PoMo(ImageManage manage){
		// Five images are loaded and one array is shared by every particle.
		Image[] imgLight = new Image[5];
		for(int i = 0; i < 5; i++){
			imgLight[i] = manage.getImage("ball" + i + ".png");
		}
		amount = 10;
		light = new Light[amount];
		for(int i = 0; i < amount; i++){
			light[i] = new Light(imgLight);
		}
		
	}
	@Override
	public void run() {
		for(int i = 0; i < amount; i++){
			light[i].run();
		}
		if(endAmount >= amount){
			isEnd = true;
		}
	}
	@Override
	public boolean isEnd() {
		return isEnd;
	}
	@Override
	public void paint(Graphics g, int worldX, int worldY) {
		for(int i = 0; i < amount; i++){
			light[i].paint(g, worldX, worldY);
		}
	}
	@Override
	public void setX(int x) {
		for(int i = 0; i < amount; i++){
			// Each particle gets its own random position within 13 pixels of the point, so calling
			// setX again scatters them anew.
			light[i].x = Tools.getRandom(x - 13, x + 13);
		}
	}
	@Override
	public void setY(int y) {
		for(int i = 0; i < amount; i++){
			light[i].y = Tools.getRandom(y - 13, y + 13);
		}
	}
	private class Light{
		private boolean isShow;
		private int delay;
		private int delayMax = 4;
		private Image[] imgLight;
		private int x;
		private int y;
		private byte index;
		private int speedX;
		private int speed;
		private Light(Image[] imgLight){
			isShow = true;
			this.imgLight = imgLight;
			speed = Tools.getRandom(-3, 3);
			speedX = Tools.getRandom(-3, 3);
		}
		private void paint(Graphics g, int worldX, int worldY){
			if(isShow){
				g.drawImage(imgLight[index], x - worldX, y - worldY, 3);
			}
		}
		private void run() {
			if(isShow){
				x += speedX;
				y += speed;
				// Speed grows by one per run: a particle starting at speed 3 hides after 6 runs,
				// and one starting at -3 hides after 12.
				speed++;
				if(speed > 8){
					endAmount++;
					isShow = false;
					return;
				}
				
				delay++;
				// With delayMax 4 the image index steps every 4 runs, and on the third step (run
				// 12) the particle hides. Either path ends a particle by run 12, and the early
				// return keeps it from being counted twice.
				if(delay >= delayMax){
					delay = 0;
					index++;
					if(index > 2){
						index = 0;
						endAmount++;
						isShow = false;
					}
				}
			}
		}
	}
	@Override
	public void addEffect(byte i) {
		
	}
	@Override
	public void reset() {
		
	}
	@Override
	public void setRoleDirect(byte type) {
		
	}
	@Override
	public byte getFrame() {
		return 0;
	}
	@Override
	public void setFrame(byte frame) {
		
	}
	@Override
	public void setAnchor(int anchor) {
		
	}
	@Override
	public void setSortY(int sortY) {
		this.sortY = sortY;
	}
	@Override
	public int getSortY() {
		return sortY;
	}
	@Override
	public byte getType() {
		return 0;
	}
	@Override
	public void setTurn(byte turn) {
		
	}
	@Override
	public void setAddEffect(byte add) {
		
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
	public int getWidth() {
		return 0;
	}
	@Override
	public int getHeight() {
		return 0;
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
	public void setSpeed(int speed) {
	
	}
	@Override
	public void setAngle(int angle) {
	
	}

}
