/*
 * Plays a skill-name banner over a battle role: a bordered frame appears above the role, one glyph
 * per character of the name flies in from 300 pixels away, the row holds for a while, then frame
 * and glyphs fade out together. run() advances an outer state from 0 (flying in) to 1 (holding) to
 * 2 (fading) and then to 3 (finished), and drives the Frame and Word helpers. paint() and
 * paintUnBig() draw the same pieces and draw nothing once the state reaches 3. Words read the
 * shared frame position and pixelWordX, so the frame must be built before the words.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.UnBigConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mathPack.Triangle;

/**
 * 第四张巨汉字特效
 * 
 * 巨汉字特效分为四步：
 * 第一步：出现汉字边框，汉字飞到指定位置
 * 第二步：指定位置驻留一段时间
 * 第三步：汉字与汉字边框淡去
 * 第四步：效果结束
 * 
 *
 */
public class Board4 implements EffectConnect,RunConnect,ShowConnect,UnBigConnect{
	/*字体宽度*/
	private int charWidth;
	/*字体飞行速度*/
	private int speed;
	/*驻留计时*/
	private int delay,delayMax;
	/*汉字数组*/
	private Word[] word;
	/**
	 * Set only when the frame's fade-out finishes, and reported through isEnd().
	 */
	private boolean isEnd;
	/*性质*/
	private byte state;
	/*四个初使角度*/
	private int[] angleInit={225,135,315,45};
	/**
	 * Shared with every Word: Word.paintUnBig reads frame.x to keep each glyph's offset from the
	 * frame when the view is scaled.
	 */
	private Frame frame;
	/*修正字处位置*/
	private int pixelWordX;
	/*引用图片管理器*/
	private ImageManage im;
	
	/**
	 * *
	 * @param im 图片管理
	 * @param showName 汉字
	 * @param role 角色
	 */
	public Board4(ImageManage im,String showName,BattleRoleConnect role){
		// For a four-character name the frame is 25*4+50=150 wide and pixelWordX is 50. Glyph
		// targets run from frame.x to frame.x+75 and are drawn 50 to the left, so the text spans
		// frame.x-50..frame.x+50 inside a frame spanning frame.x-75..frame.x+75.
		charWidth=25;
		speed=20;
		delayMax=10;
		this.im=im;
		frame=new Frame(im, role, charWidth*showName.length()+(charWidth<<1));
		pixelWordX=(charWidth*showName.length()>>1); 
		int xFrameRef=frame.x;
		word=new Word[showName.length()];
		for(int i=0;i<word.length;i++){
			int xt=xFrameRef+charWidth*i;
			int yt=frame.y+4;
			// i%4 cycles through the four diagonal start directions, so the fifth character reuses
			// the first one's direction. Word i waits i*3 runs before it moves: word 0 moves on
			// the first run and word 3 after nine.
			int index=i%4;
			int x=xt+Triangle.cos(angleInit[index],300);
			int y=yt+Triangle.sin(angleInit[index],300);
			word[i]=new Word(x,y,i*3,xt,yt,getWordImage(showName.charAt(i)),showName.charAt(i));
		}
	}
	

	/**根据文字获取对应图片
	 * @param s
	 */
	public Image getWordImage(char s) {
		// Characters missing from the table get serial 0 and a null image, and Word then falls
		// back to drawChar; for example '冰' loads "char1.png".
		int i=getWordSerial(s);
		if(i>0)return im.getImage("char"+i+".png");
		else return null;
		
		
	}
	
	/**
	 * Scaled drawing: states 0 to 2 draw the frame first, then the glyphs on top; state 3 draws
	 * nothing.
	 */
	public void paintUnBig(Graphics g,int dx,int dy,float fx,float fy){
		switch(state){
		case 0:case 1:
			frame.paintUnBig(g, dx, dy, fx, fy);
			for(int i=0;i<word.length;i++){
				word[i].paintUnBig(g, dx, dy, fx, fy);
			}
			break;
		case 2:
			frame.paintUnBig(g, dx, dy, fx, fy);
			for(int i=0;i<word.length;i++){
				word[i].paintUnBig(g, dx, dy, fx, fy);
			}
			break;
		}
	}
	/**
	 * 汉字转序号
	 * @param id
	 * @return
	 */
	private int getWordSerial(char id){
		switch(id){
		case '冰':return 1;
		case '待':return 2;
		case '祷':return 3;
		case '动':return 4;
		case '冻':return 5;
		case '毒':return 6;
		case '法':return 7;
		case '反':return 8;
		case '防':return 9;
		case '风':return 10;
		case '复':return 11;
		case '攻':return 12;
		case '护':return 13;
		case '花':return 14;
		case '幻':return 15;
		case '恢':return 16;
		case '昏':return 17;
		case '混':return 18;
		case '活':return 19;
		case '火':return 20;
		case '击':return 21;
		case '机':return 22;
		case '剑':return 23;
		case '镜':return 24;
		case '聚':return 25;
		case '理':return 26;
		case '力':return 27;
		case '利':return 28;
		case '连':return 29;
		case '灵':return 30;
		case '乱':return 31;
		case '魔':return 32;
		case '能':return 33;
		case '破':return 34;
		case '祈':return 35;
		case '窃':return 36;
		case '刃':return 37;
		case '射':return 38;
		case '石':return 39;
		case '收':return 40;
		case '睡':return 41;
		case '卫':return 42;
		case '位':return 43;
		case '舞':return 44;
		case '物':return 45;
		case '吸':return 46;
		case '焰':return 47;
		case '移':return 48;
		case '御':return 49;
		case '陨':return 50;
		case '斩':return 51;
		case '注':return 52;
		case '专':return 53;
		case '掉':return 54;
		case '斗':return 55;
		case '伏':return 56;
		case '离':return 57;
		case '脱':return 58;
		case '线':return 59;
		case '战':return 60;
		case '中':return 61;
		case '合':return 62;
		case '红':return 63;
		case '化':return 64;
		case '瓶':return 65;
		case '药':return 66;
		case '暴':return 67;
		case '爆':return 68;
		case '壁':return 69;
		case '多':return 70;
		case '发':return 71;
		case '箭':return 72;
		case '晶':return 73;
		case '军':return 74;
		case '狂':return 75;
		case '垒':return 76;
		case '凝':return 77;
		case '齐':return 78;
		case '全':return 79;
		case '神':return 80;
		case '势':return 81;
		case '突':return 82;
		case '鲜':return 83;
		case '蓄':return 84;
		case '血':return 85;
		case '炎':return 86;
		case '一':return 87;
		case '影':return 88;
		case '之':return 89;
		case '重':return 90;
		case '裂':return 91;
		case '结':return 92;
		case '界':return 93;
		case '量':return 94;
		case '盾':return 95;
		case '净':return 96;
		case '水':return 97;
		case '土':return 98;
		case '消':return 99;
		case '暗':return 100;
		case '杀':return 101;
		case '偷':return 102;
		case '元':return 103;
		case '素':return 104;
		case '疫':return 105;
		case '瘟':return 106;
		case '庇':return 107;
		case '所':return 108;
		case '圣':return 109;
		case '佑':return 110;
		case '搜':return 111;
		case '索':return 112;
		case '沉':return 113;
		case '仇':return 114;
		case '大':return 115;
		case '地':return 116;
		case '洁':return 117;
		case '经':return 118;
		case '空':return 119;
		case '控':return 120;
		case '烈':return 121;
		case '麟':return 122;
		case '流':return 123;
		case '猛':return 124;
		case '眠':return 125;
		case '泉':return 126;
		case '式':return 127;
		case '视':return 128;
		case '术':return 129;
		case '苏':return 130;
		case '星':return 131;
		case '虚':return 132;
		case '眼':return 133;
		case '仪':return 134;
		case '雨':return 135;
		case '狱':return 136;
		case '云':return 137;
		case '躁':return 138;
		case '制':return 139;
		case '咒':return 140;
		case '诅':return 141;
		default:return 0;
		}
	}
	
	
	
	/**
	 * 汉字框
	 *
	 */
	private class Frame{
		/**
		 * Becomes true when the fade-out brings alpha down to 1; Board4.run polls it to finish the
		 * whole effect.
		 */
		boolean isEnd;
		/*横坐标*/
		int x;
		/*纵坐标*/
		int y;
		/*框的绘制器*/
		LineDraw lineDraw;
		/*框的宽度*/
		int width;
		/**
		 * Kept between 1 and 255 and passed straight to LineDraw.paint.
		 */
		int alpha;
		/*显示透明度增长速度*/
		int aSpeed;
		/*状态：0淡入，1淡去，2结束*/
		byte state;
		int xFrame;
		int yFrame;
		/**
		 * Centres the frame horizontally on the role and places it 35 pixels above the role's y;
		 * paint subtracts half the width, so x is the frame's centre.
		 */
		Frame(ImageManage im,BattleRoleConnect role, int w){
			alpha=1;
			aSpeed=20;
			width=w;
			this.x=role.getX()+(role.getWidth()>>1);
			this.y=role.getY()-35;
			ImagePart frameLeft=new ImagePart(im.getImage("frameLeft"+1+".png"));
			ImagePart frameMiddle=new ImagePart(im.getImage("frameMiddle"+1+".png"));
			ImagePart frameRight=new ImagePart(im.getImage("frameRight"+1+".png"));
			lineDraw=new LineDraw(frameLeft, frameMiddle, frameRight, width);
		}
		
		Frame(ImageManage im,int x,int y,int w){
			alpha=1;
			aSpeed=20;
			width=w;
			this.xFrame=x;
			this.yFrame=y;
			ImagePart frameLeft=new ImagePart(im.getImage("frameLeft"+1+".png"));
			ImagePart frameMiddle=new ImagePart(im.getImage("frameMiddle"+1+".png"));
			ImagePart frameRight=new ImagePart(im.getImage("frameRight"+1+".png"));
			lineDraw=new LineDraw(frameLeft, frameMiddle, frameRight, width);
		}
		
		public void paint(Graphics g,int dx,int dy){
			if(lineDraw!=null){
				lineDraw.paint(g, x-(width>>1)-dx, y-dy, alpha);	
			}
		}
		/**
		 * Scales the centre x by fx and y by fy, then shifts by dx and dy; the half-width offset
		 * itself is not scaled.
		 */
		public void paintUnBig(Graphics g,int dx,int dy,float fx,float fy){
			lineDraw.paint(g,(int)(x*fx-(width>>1)+dx),(int)( y*fy+dy), alpha);	
		}
		
		/**
		 * Alpha starts at 1 and rises 20 per run, clamping at 255 after 13 runs. In state 1 it
		 * falls 20 per run: from 255 it reaches -5 on the 13th run, is clamped to 1, and the state
		 * moves to 2.
		 */
		public void run(){
			switch(state){
			//边框出现状态
			case 0:
				alpha+=aSpeed;
				if(alpha>=255)alpha=255;
				break;
			//边框淡去，判断结束
			case 1:
				alpha-=aSpeed;
				if(alpha<=1){
					alpha=1;
					state=2;
					isEnd=true;
				}
				break;
			}
		}
	}
	
	

	/**
	 * 汉字飞入移动类
	 */
	private class Word{
		/*汉字横坐标*/
		int x;
		/*汉字纵坐标*/
		int y;
		/*延迟帧数*/
		int delay;
		/*延迟帧数最大值*/
		int delayMax;
		/*飞行角度*/
		int angle;
		/*汉字目标横坐标*/
		int xTarget;
		/*汉字目标纵坐标*/
		int yTarget;
		/*是否显示*/
		boolean isShow;
		/*性质：0，延时出现；1，飞到指定位置；2，到达；3，消失*/
		byte state;
		/*图片*/
		Image word;
		/**
		 * Set to 255 by Board4.run when fading starts, then lowered by Word.run.
		 */
		int alpha;
		/*文字*/
		char character;
		
		private Word(int x,int y,int delayMax,int xTarget,int yTarget,Image word,char character){
			this.x=x;
			this.y=y;
			this.delayMax=delayMax;
			this.xTarget=xTarget;
			this.yTarget=yTarget;
			this.word=word;
			this.character=character;
		}
	
		
		/**
		 * Anchor 20 is TOP|LEFT. States below 3, including the waiting state 0, draw the plain
		 * image at the current position. State 3 rebuilds a faded ARGB copy through
		 * Tools.fadeImage on every paint and draws it with alpha processing.
		 */
		public void paint(Graphics g,int dx,int dy){
			if(word!=null){
				if(state<3){
					g.drawImage(word, x-pixelWordX-dx, y-dy, 20);
				}else{
					int[] rgbData=Tools.fadeImage(word, alpha);
					g.drawRGB(rgbData, 0,word.getWidth(), x-pixelWordX-dx, y-dy, word.getWidth(), word.getHeight(), true);
				}	
			}else{
				g.drawChar(character, x-pixelWordX-dx,y-dy,20);
			}
		}
		public void paintUnBig(Graphics g,int dx,int dy,float fx,float fy){
			if(word!=null){
				if(state<3){
					// Only frame.x is scaled. Each glyph keeps its unscaled distance from the
					// frame, so the 25-pixel spacing survives zoom while the row as a whole
					// follows the scaled frame.
					g.drawImage(word, (int)(frame.x*fx+(x-frame.x)-pixelWordX+dx),(int)(y*fy+dy), 20);
				}else{
					int[] rgbData=Tools.fadeImage(word, alpha);
					g.drawRGB(rgbData, 0,word.getWidth(),(int)( frame.x*fx+(x-frame.x)-pixelWordX+dx), (int)(y*fy+dy), word.getWidth(), word.getHeight(), true);
				}	
			}else{
				g.drawChar(character,(int)( frame.x*fx+(x-frame.x)-pixelWordX+dx),(int)( y*fy+dy),20);
			}
		}
		
		/**
		 * The state-0 timer reaches delayMax on run delayMax, or on the first run when delayMax is
		 * 0, and then switches the glyph to flying.
		 */
		public void run(){
			switch(state){
			case 0:
				/*计时延迟出现状态*/
				delay++;
				if(delay>=delayMax){
					state=1;
					isShow=true;
				}
				break;
			case 1:
				/*水平分量*/
				angle=Triangle.angle(xTarget,yTarget, x,y);
				if(Math.abs(xTarget-x)>speed){
					x-=Triangle.cos(angle,speed);
					
				}
				else {
					x=xTarget;
				}
				/*竖直分量*/
				if(Math.abs(yTarget-y)>speed){
					y-=Triangle.sin(angle,speed);
				}
				else{
					y=yTarget;
				}
				if(x==xTarget&&y==yTarget){
					state=2;
				}
				break;
			case 2:
				
				break;
			case 3:
				// Fading from 255 in steps of 20 reaches 15 after 12 runs and is clamped to 0 on
				// the 13th, the same run on which the frame's fade ends.
				alpha-=20;
				if(alpha<0){
					alpha=0;
				}
				break;
			}
		}
	}
	
	
	

	

	

	

	/**
	 * Position, size, sort and frame queries return fixed zeros, and the setters ignore their
	 * input; placement comes only from the role given to the constructor.
	 */
	@Override
	public int getX() {
		return 0;
	}

	@Override
	public int getY() {
		return 0;
	}

	@Override
	public void setX(int x) {

	}

	@Override
	public void setY(int y) {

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
	public int getSortY() {
		return 0;
	}

	@Override
	public void setSortY(int sortY) {

	}

	/**
	 * Unscaled drawing follows the same order as paintUnBig: the frame is drawn first so the
	 * glyphs sit on top of it.
	 */
	@Override
	public void paint(Graphics g, int dx, int dy) {
		switch(state){
		case 0:case 1:
			frame.paint(g, dx, dy);
			for(int i=0;i<word.length;i++){
				word[i].paint(g, dx, dy);
			}
			break;
		case 2:
			frame.paint(g, dx, dy);
			for(int i=0;i<word.length;i++){
				word[i].paint(g, dx, dy);
			}
			break;
		}
	}

	/**
	 * State 0 counts the glyphs in Word state 2 and moves on when all have arrived. With an empty
	 * name the count 0 already equals the length 0, so the hold starts on the first run.
	 */
	@Override
	public void run() {
		switch(state){
		case 0:
			frame.run();
			int t=0;
			for(int i=0;i<word.length;i++){
				word[i].run();
				if(word[i].state==2)t++;
			}
			if(t>=word.length)state=1;
			break;
		case 1:
			frame.run();
			delay++;
			// The hold lasts delayMax=10 runs. Then the frame starts fading, and every glyph is
			// forced into state 3 with full alpha, whatever state it was in.
			if(delay>=delayMax){
				state=2;
				frame.state=1;
				for(int i=0;i<word.length;i++){
					word[i].alpha=255;
					word[i].state=3;
				}
			}
			break;
		case 2:
			frame.run();
			for(int i=0;i<word.length;i++){
				word[i].run();
			}
			// The effect ends when the frame's alpha bottoms out (13 runs from 255). The outer
			// state then becomes 3, which both run and paint ignore.
			if(frame.isEnd){
				isEnd=true;
				state=3;
			}
			break;
		}
	}

	@Override
	public byte getFrame() {
		return 0;
	}

	@Override
	public void setFrame(byte frame) {

	}

	@Override
	public byte getType() {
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
	public boolean isEnd() {
		return isEnd;
	}

	@Override
	public void reset() {
		
	}

	@Override
	public void setSpeed(int speed) {
		
	}

	@Override
	public void setRoleDirect(byte roleDirect) {
		
	}

	@Override
	public void setTurn(byte direction) {
		
	}

	@Override
	public void setAnchor(int anchor) {
		
	}

	@Override
	public void setAngle(int angle) {
		
	}


	@Override
	public void setAddEffect(byte add) {
		
	}

	@Override
	public void addEffect(byte add) {
		
	}


}
