/*
 * Plays a freeze effect in three phases driven by run. First, a 7x7 set of small ice pieces, each
 * with a random image, flies in a few per frame from random points into a tilted grid. Once every
 * piece has arrived, the whole cluster drops with doubling speed to endY, and then each piece
 * bounces up and falls away. reset must be called after setX and setY, since it builds every start
 * and target point from x and y. The inner SmallIce bumps the outer targetAmount counter, which
 * Ice reads to leave each phase.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mathPack.Triangle;

import belroVel.Voice;

/**
 *  冰系效果
 */
public class Ice implements EffectConnect, RunConnect, ShowConnect {
	//当前坐标
	private int x, y;
	//终点y坐标
	private int endY;
	//下落速度
	private int speed = 1;
	//当前的状态
	private byte state;
	//小冰块的行列数
	private int row,col;
	//冰块图片
	private Image[] imgIce;
	//已经形成的个数
	private byte iceIndex;
	//每帧飞行的个数
	private byte flyAmount;
	//所有小冰
	private SmallIce[] smallIce;
	//关闭
	private boolean isEnd;
	//目标达到的个数
	private int targetAmount;

	public Ice(ImageManage manage,byte kind,int endY) {
		this.endY=endY;
		//冰块集合的行列数
		row=7;
		col=7;
		flyAmount=3;
		//加载所有冰块图片
		imgIce = new Image[5];
		for (int i = 0; i < imgIce.length; i++) {
			imgIce[i] = manage.getImage("ice"+i+".png");
		}
		// One piece per grid cell, each given a randomly picked image from the five loaded.
		smallIce=new SmallIce[row*col];
		for (int i = 0; i < smallIce.length; i++) {
			smallIce[i] = new SmallIce(imgIce[Tools.getRandom(0,imgIce.length-1)]);
		}
		//加载声音
		Voice.addVoice("/res/music/ice.wav", "ice");
		Voice.addVoice("/res/music/baoji.wav", "baoji");
	}
	/**(√)
	 * 获得当前效果的帧编号
	 */
	public byte getFrame() {return state;}
	/**(√)
	 * 效果的当前x坐标
	 */
	public int getX() {return x;}
	/**(√)
	 * 获得效果或角色的当前y坐标
	 */
	public int getY() {return y;}
	/**(√)
	 * 获得效果或角色是否播放完成
	 */
	public boolean isEnd() {return isEnd;}
	/**(√)
	 * 将效果与角色绘制出来(传入摄像机坐标)
	 */
	public void paint(Graphics g, int cameraX, int cameraY) {
		int len=smallIce.length;
		for (int i = 0; i < len; i++) {
			smallIce[i].paint(g, cameraX, cameraY);
		}
	}
	/**(√)
	 * 目标坐标:需要改变
	 */
	public void setX(int x) {this.x = x;}
	/**(√)
	 * 目标坐标:需要改变
	 */
	public void setY(int y) {this.y = y;}
	/**
	 * 也可以作为初始化方法来用、
	 */
	public void reset() {
		//从第一个开始
		state=0;
		iceIndex=0;
		targetAmount=0;
		speed=1;
		isEnd=false;
		//在角色中心集合
		int indexI=y-(row*4>>1);
		int index=0;
		int angle,dis;
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				//随机0到360的角度，飞行的角度
				angle=Tools.getRandom(0, 360);
				//随机距离
				dis=Tools.getRandom(40, 80);
				// The start point is offset through Triangle by a random angle and a distance of
				// 40 to 80 from the grid's top centre, so pieces converge from around it.
				smallIce[index].x=x-Triangle.cos(angle, dis);
				smallIce[index].y=indexI-Triangle.sin(angle, dis);
				smallIce[index].speed=0;
				smallIce[index].state=0;
				// Sideways drift used only in the later free fall; its sign is flipped on a coin
				// toss.
				smallIce[index].speedX=(byte) Tools.getRandom(0, 2);
				if (Tools.getRandom(0, 1)==0) {
					smallIce[index].speedX*=-1;
				}
				// Targets form a rotated grid: each column step moves 2 right and 4 down, each row
				// step 2 left and 4 down; i=6, j=6 lands at (x, y+34).
				smallIce[index].xEnd=x+j*2-i*2;
				smallIce[index].yEnd=indexI+i*4+j*4;
				index++;
			}
		}
		//随机所有数组的元素顺序
		int len=smallIce.length;
		int end=len-1;
		int rand;
		SmallIce tmp;
		// Each pass takes a random element from the first len-i slots, shifts every later element
		// one slot left and puts the taken one last, mixing the order in which pieces launch.
		for (int i = 0; i < len; i++) {
			rand=Tools.getRandom(0, end-i);
			tmp=smallIce[rand];
			for (int j = 0; j < len-rand-1; j++) {
				smallIce[rand+j]=smallIce[rand+j+1];
			}
			smallIce[end]=tmp;
		}
		
	}
	/**(√)
	 * 逻辑
	 */
	public void run() {
		int len=smallIce.length;
		switch (state) {
		case 0:
			Voice.play("ice", 1);
			for (int i = 0; i < len; i++) {
				smallIce[i].run();
			}
			// Launches up to flyAmount new pieces per frame; after the last launch, the phase ends
			// only once targetAmount shows every piece has reached its target.
			for (int i = 0; i < flyAmount; i++) {
				if (iceIndex<len) {
					smallIce[iceIndex].state=1;
					iceIndex++;
				}else {
					//飞行完毕
					if (targetAmount>=len) {
						state=1;
						// Cleared so phase 2 can count pieces that finish their fall.
						targetAmount=0;
						return;
					}
				}
			}
			break;
		case 1:
			// Speed doubles each frame: with y 0 and endY 20 the cluster moves to 1, 3, 7, 15,
			// then the next step would pass 20, so it snaps the last 5 pixels.
			if (y+speed<endY) {
				y+=speed;
				for (int i = 0; i < len; i++) {
					smallIce[i].y+=speed;
				}
				speed*=2;
			}else {
				//一次性跳到最后
				int dis=endY-y;
				y=endY;
				for (int i = 0; i < len; i++) {
					smallIce[i].y+=dis;
					// State 3 starts each piece's free fall with the negative speed it got on
					// arrival, so it first rises.
					smallIce[i].state=3;
				}
				state=2;
				Voice.play("baoji", 1);
			}
			break;
		case 2:
			for (int i = 0; i < len; i++) {
				smallIce[i].run();
			}
			//当所有冰块都落完时
			if (targetAmount>=len) {
				state=3;
				isEnd=true;
			}
			break;
		}
	}
	/**(√)
	 * 增加效果
	 */
	public void addEffect(byte effectID) {}
	/**(√)
	 * 设置效果是否有播放完毕需要删除的效果
	 */
	public void setAddEffect(byte effectID) {}
	/**(√)
	 * 增加角色或效果的方向。0无转向
	 */
	public void setTurn(byte turn){}
	/**
	 * 设置角色的移动速度
	 */
	public void setSpeed(int speed) {}
	/**
	 * 设置角色的移动方向
	 */
	public void setAngle(int angle) {}
	/**
	 * 获得角色的中心坐标x
	 */
	public int getCenterX() {return 0;}
	/**
	 * 获得角色的中心坐标y
	 */
	public int getCenterY() {return 0;}
	/**
	 * 设置效果是否在身后、身前的
	 */
	public void setRoleDirect(byte direct) {}
	/**
	 * 获得图片宽
	 */
	public int getWidth() {return 0;}
	/**
	 * 获得图片高
	 */
	public int getHeight() {return 0;}
	/**
	 * 角色使用锚点
	 */
	public void setAnchor(int anchor) {}
	/**
	 * 设置播放到第几帧
	 */
	public void setFrame(byte frame) {}
	/**
	 * 获得角色的当前y坐标----称之为绘制优先值
	 */
	public int getSortY() {return 0;}
	/**
	 * 外部修改y
	 */
	public void setSortY(int y) {}
	/**
	 * 获得效果的类型
	 */
	public byte getType() {return 0;}
	/***********************************************************************************************
	 * 小冰块类
	 */
	private class SmallIce {
		private int x,y;
		private byte speed,speedX;
		private int xEnd,yEnd;
		private Image imgIce;
		/**0未出现，1飞行，2到达目标，3自由落体，4消失*/
		private byte state;
		private short angle;
		private SmallIce(Image imgIce) {
			this.imgIce=imgIce;
		}
		private void paint(Graphics g,int cameraX,int cameraY) {
			// Only flying, waiting and falling pieces are drawn, centred on their point.
			if (state>0&&state<4) {
				g.drawImage(imgIce, x-cameraX, y-cameraY, Graphics.HCENTER|Graphics.VCENTER);
			}
		}
		private void run() {
			switch (state) {
			case 1:
				// Speed grows by 4 each frame and the step aims at the target; an axis within one
				// step snaps exactly onto it so the equality test below can succeed.
				speed+=4;
				//获得角度
				angle=(short) Triangle.angle(xEnd, yEnd, x, y);
				//坐标移动
				if (Math.abs(xEnd-x)>speed) {
					x-=Triangle.cos(angle, speed);
				}else {
					x=xEnd;
				}
				if (Math.abs(yEnd-y)>speed) {
					y-=Triangle.sin(angle, speed);
				}else {
					y=yEnd;
				}
				//当到达目标时
				if (x==xEnd&&y==yEnd) {
					// Upward start speed of 3 to 6 for the later fall; state 2 has no step and
					// just waits.
					speed=(byte) -Tools.getRandom(3, 6);
					targetAmount++;
					state=2;
				}
				break;
			case 3:
				//自由落体
				x+=speedX;
				y+=speed;
				speed++;
				//速度足够大后消失
				if (speed>8) {
					targetAmount++;
					state=4;
				}
				break;
			}
		}
	}
}
