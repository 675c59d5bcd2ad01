/*
 * A falling block of ice. reset lays out a diamond-shaped grid of small ice pieces around the
 * current x and y. run then moves through three phases: it reveals the pieces, drops the whole
 * block with a doubling speed until it reaches endY, then lets every piece scatter downward until
 * all have finished. The inner SmallIce pieces share the outer targetAmount counter, which the
 * block phase checks to decide when isEnd becomes true. The position must be set before reset, and
 * reset must be called before the first run.
 */
package battle.effect2;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.effect.EffectConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mathPack.Triangle;

import belroVel.Voice;

/**
 * 冰效果
 * @ClassName: ZIce
 */
public class ZIce implements EffectConnect, RunConnect, ShowConnect{
	/** 当前运行状态 */
	private byte state;
	/** 结束坐标 */
	private int endY;
	/** X坐标 */
	private int x;
	/** Y坐标 */
	private int y;
	/** Y轴下落速率 */
	private int speed = 10;
	
	/** 冰块矩阵行 */
	private int row;
	/** 冰块矩阵列 */
	private int col;
	/** 飘散速率 */
	private byte flyAmount;
	/** 冰块小图片数组 */
	private Image[] imgIce;
	/** 冰块数组 */
	private SmallIce[] smallIce;
	/** 已经达到目标位置的数量 */
	private int targetAmount;
	/** 效果结束 */
	private boolean isEnd;
	/** 飘散时的图片index */
	private byte iceIndex;
	
	/**
	 * index chooses the grid size: 1 gives 5 by 5 (25 pieces), 2 gives 6 by 6, and 3 gives 7 by 7.
	 * Any other value leaves row, col and size at 0, so no pieces are made. Each piece gets one of
	 * the five ice images at random.
	 */
	public ZIce(ImageManage im, byte index, int y){
		this.endY = y;
		int size = 0;

		switch(index){
		case 1:
			row = 5;
			col = 5;
			flyAmount = 2;
			size = row * col; break;
		case 2:
			row = 6;
			col = 6;
			flyAmount = 3;
			size = row * col; break;
		case 3:
			row = 7;
			col = 7;
			flyAmount = 3;
			size = row * col; break;
		}

		imgIce = new Image[5];
		for(int i = 0; i < imgIce.length; i++){
			imgIce[i] = im.getImage("ice"+i+".png");
		}
			
		smallIce = new SmallIce[size];
		for(int i = 0; i < smallIce.length; i ++){
			smallIce[i] = new SmallIce(imgIce[Tools.getRandom(0, 4)]);
		}

		Voice.addVoice("/res/music/ice.wav", "ice");
		Voice.addVoice("/res/music/baoji.wav", "baoji");
	}
	
	
	public void addEffect(byte index){}
	public byte getType(){return 0;}
	public void setAnchor(int anchor){}
	public void setAddEffect(byte index){}
	public void setRoleDirect(byte index){}
	public void setTurn(byte index){}
	public void setAngle(int a){}
	/**
	 * Exposes the block phase (0 reveal, 1 falling, 2 scattering, 3 done) through the frame
	 * getter.
	 */
	public byte getFrame(){return state;}
	public void setFrame(byte frame){}
	public int getX(){return x;}
	public int getY(){return y;}
	public void setX(int x){this.x = x;}
	public void setY(int y){this.y = y;}
	public void setSpeed(int i){}
	public int getSortY(){return 0;}
	public void setSortY(int y){}
	public int getWidth(){return 0;}
	public int getHeight(){return 0;}
	public boolean isEnd(){return isEnd;}
	public int getCenterX(){return 0;}
	public int getCenterY(){return 0;}
	public void paint(Graphics g, int sx, int sy){
		int size = smallIce.length;
		for(int i = 0; i < size; i ++){
			smallIce[i].paint(g, sx, sy);
		}
	}

	public void reset(){
		state = 0;
		iceIndex = 0;
		targetAmount = 0;
		speed = 1;
		isEnd = false;
		
		int angle;
		int dir;
		// With row 5 and y 100, startY is 90 and piece (ii, jj) goes to (x + 2jj - 2ii, 90 + 4ii +
		// 4jj). The grid therefore forms a diamond 16 pixels wide and 32 tall, starting at startY.
		int startY = y - (row << 1);
		int k =0;
		
		for(int ii = 0; ii < row; ii++){
			for(int jj = 0; jj < col; jj++){
				angle = Tools.getRandom(0, 360);
				dir = Tools.getRandom(40, 80);
				smallIce[k].x = x - Triangle.cos(angle, dir);
				smallIce[k].y = startY - Triangle.sin(angle, dir);

				smallIce[k].speed = 0;
				smallIce[k].state = 0;
				// Horizontal drift of 0 to 2 pixels per tick with a random sign, applied only
				// while the piece scatters.
				smallIce[k].speedX = (byte)Tools.getRandom(0, 2);
				if(Tools.getRandom(0, 1) == 0) smallIce[k].speedX *= -1;

				smallIce[k].x = smallIce[k].xEnd = x + jj*2 - ii*2;
				smallIce[k].y = smallIce[k].yEnd = startY + ii*4 + jj*4;
				k++;
			}
		}
		
//		重新打乱坐标位置序列,造成逐个显示的效果
		int id;
		// Each pass picks a random index among the first n - i slots, shifts every later piece
		// down one slot and puts the picked piece in the last slot, which randomises the array
		// order.
		int last = smallIce.length - 1;
		for(int i = 0; i < smallIce.length; i ++){
			id = Tools.getRandom(0, last - i);
			SmallIce temp = smallIce[id];
			for(int j = 0; j < smallIce.length - id - 1; j ++){
				smallIce[id + j] = smallIce[id + j + 1];
			}
			smallIce[last] = temp;
		}

	}
	
	public void run(){
		switch(state){
			case 0:{
				// Pieces are still in state 0 here, so their run does nothing; setting state 1 is
				// what makes paint draw them.
				Voice.play("ice", 1);
				int size = smallIce.length;
				for(int i = 0; i < size; i++){
					smallIce[i].run();
					smallIce[i].state = 1;
				}
				targetAmount = 0;
				state = 1;
			}break;
			case 1:{
				// speed starts at 1 after reset and doubles each tick, so the block moves 1, 2, 4,
				// 8 and so on. Once the next step would reach endY, it snaps the remaining
				// distance and switches every piece to its scatter state 3.
				if((y+speed) < endY){
					y += speed;
					int size = smallIce.length;
					for(int i = 0; i < size; i++){
						smallIce[i].y += speed;
					}
					speed *= 2;
				}else{
					int off = endY - y;
					y = endY;
					int size = smallIce.length;
					for(int i = 0; i < size; i++){
						smallIce[i].y += off;
						smallIce[i].state = 3;
					}
					state = 2;
					Voice.play("baoji", 1);
				}
			}break;
			case 2:{
				int size = smallIce.length;
				for(int i = 0; i < size; i++){
					smallIce[i].run();
				}
				// targetAmount was cleared in phase 0, and each piece adds 1 when it finishes
				// scattering, so the effect ends once every piece is done.
				if(targetAmount >= size){
					state = 3;
					isEnd = true;
				}
			}break;
		}
	}
	
	public void setEndY(int y){
		this.endY = y;
	}
	
	private class SmallIce{
		private Image imgIce;
		private int x;
		private int y;
		private int xEnd;
		private int yEnd;
		private int speed;
		private int speedX;
		private short angle;
		private byte state;
		
		private SmallIce(Image img){
			this.imgIce = img;
		}
		
		private void paint(Graphics g, int sx, int sy){
			// Only states 1 to 3 are drawn: state 0 is before the reveal and state 4 is after the
			// piece has finished.
			if(state <= 0 || state >= 4) return;
			g.drawImage(imgIce, x - sx, y - sy, Graphics.VCENTER | Graphics.HCENTER);
		}
		
		private void run(){
			switch(state){
			case 1:
				x = xEnd;
				y = yEnd;
				speed = (byte)-Tools.getRandom(3, 6);
				targetAmount ++;
				state = 2;
				break;
			case 2:
				break;
			// After reset the vertical speed starts at 0 and grows by 1 a tick, so a piece falls 0
			// + 1 + ... + 8 = 36 pixels over 9 ticks before state 4 hides it and counts it.
			case 3:
				x += speedX;
				y += speed;
				speed ++;
				if(speed > 8){
					targetAmount ++;
					state = 4;
				}
				break;
			}
		}
	}


}
