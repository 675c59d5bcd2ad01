/*
 * Shows one of four effects, picked by mode: 0 level-up frame with arrow, 1 skill-up image with
 * light arrow, 2 mission arrow, 3 gather flash. Callers alternate run and paint(g,x,y,w,h) and
 * poll getDelay, isfinish and canup. Modes 0 and 1 share run1, which raises countY by 3 per call
 * toward objh, fading the frame from 50 and setting isup at 70. Once countY reaches objh, it waits
 * for the frame to finish, then zeroes delay and sets finish. Mode 2 counts delay down before
 * starting the arrow; mode 3 runs its effect for runTime milliseconds, then zeroes delay.
 */
package npc;

import HD.tool.ImageReader;

import JObject.JObject;

import effect.EffectRun;
import effect.LevelFrame;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

public class LevelUP extends JObject{

	/**
	 * countY climbs to at most 102 (34 steps of 3 past objh 100), which fits in a byte.
	 */
	private byte endY = 55,countY,speed,index,offh,delay = 15;
	private LevelFrame frame;
	private EffectRun effrun;
	private Image img_up;
	private SArrow arrow;
	private boolean isup,finish;
	private LevUpArrow levArrow;
	private byte mode;
	private int objh;
	private long scoreTime;
	private long runTime = 1000;
	public LevelUP(int mode) {
		this.mode = (byte)mode;
		if(this.mode==0){
			initLevUP();
			delay = 5;
			OutMedia.playVoice(OutMedia.VOICE_UP,1);
		}else if(this.mode==1){
			initSkillUP();
			delay = 5;
		}else if(this.mode==2){
			delay = 15;
			initMissionUP();
		}else if(this.mode==3){
			initCai();
			delay = 2;
			runTime = 1000;
		}
		objh = 100;
		scoreTime = System.currentTimeMillis();
		GameManage.System_Out_Println(scoreTime+"scoreTime "+this.mode);
	}
	/*初始化光箭*/
	private void InitLightStar(){
		Image[] lig = new Image[3];
		for(byte i=0;i<lig.length;i++){
			lig[i] = ImageReader.getImage("lixing"+(i+3)+".png",22);
		}
		Image img = ImageReader.getImage("zhan1.png", 22);
		arrow = new SArrow(img, lig, 8);
	}
	/*初始化升级框*/
	public void initLevUP(){		
		frame = new LevelFrame("levelup.png", 29);
		frame.setReduceAlpha(15);
		levArrow = new LevUpArrow();
	}

	/*初始化技能升级框*/
	public void initSkillUP(){
		img_up = ImageReader.getImage("skillup.png", 22);
		InitLightStar();
	}

	/*初始化任务框*/
	public void initMissionUP(){
		InitLightStar();
	}
	private void initCai(){
		effrun = new EffectRun("baoguang", 5, new byte[]{0,1,2,3,4});
	}
	/*画获取采集材料图框*/
	private void  renderCai(Graphics g,int x,int y,int w,int h){
		if(effrun!=null){
			effrun.paint(g, x+w, y+h, Graphics.HCENTER|Graphics.VCENTER);
		}
	}
	public void paint(Graphics g,int x, int y, int w, int h){
		if(mode==0){
			renderLevUPB(g, x, y, w, h);
		}else if(mode==1){
			renderSkillUPB(g, x, y, w, h);
		}else if(mode==2){
			renderMissionB(g, x, y, w, h);
		}else if(mode==3){
			renderCai(g, x, y, w, h);
		}
	}

	@Override
	public void paint(Graphics g){
	
	}
	public void paintAfter(Graphics g,int x, int y, int w, int h){
	
	}
	public void renderMissionA(Graphics g,int x, int y, int w, int h){
		// y+(h<<1) places the effect at twice h below y, e.g. h 20 gives y+40.
		arrow.render(g, x+w, y+(h<<1));
		arrow.renderA(g, x+w, y+(h<<1));
	}

	private void renderMissionB(Graphics g, int x, int y, int w, int h) {
		arrow.renderB(g, x+w, y+(h<<1));
	}
	
	private void renderLevelup(){
		
	}

	public void renderLevUPA(Graphics g,int x, int y, int w, int h){
	
	}
	/*画升级框*/
	private void renderLevUPB(Graphics g,int x,int y,int w,int h){
		frame.position(x+w, y+(h<<1)+offh, Graphics.HCENTER|Graphics.BOTTOM);
		// The frame is lifted by countY each paint, so it rises as run1 advances.
		frame.setPositionY(frame.getBottom()-countY);
		frame.paint(g);
		if(levArrow!=null){			
			// The arrow is released once its animation ends and is not drawn again.
			if(levArrow.getisfinish()){				
				levArrow.clear();
				levArrow = null;
			}else{				
				this.levArrow.position(x+w, y+(h<<1)+25, Graphics.HCENTER|Graphics.BOTTOM);
				this.levArrow.paint(g);
			}
		}
	}

	/*画技能升级框前*/
	private void renderSkillUPA(Graphics g, int x, int y, int w, int h) {
		arrow.render(g, x+w, y+(h<<1));
		arrow.renderA(g, x+w, y+(h<<1));
	}
	/*画技能升级框后*/
	private void renderSkillUPB(Graphics g, int x, int y, int w, int h) {
		arrow.renderB(g, x+w, y+(h<<1));
		g.drawImage(img_up, x+w, y-countY+(h<<1), Graphics.TOP|Graphics.HCENTER);
	}

	public void run(){
		if(mode==0){
			run1();			
		}else if(mode==1){
			run1();
			// Mode 1 has no frame, so run1 finishes and zeroes delay right after the rise. delay
			// then becomes 1 once the arrow's status is false.
			if(delay<=0&&!arrow.getStatus()){
				arrow.setXiao(false);
				delay = 1;
			}
			arrow.run();
		}else if(mode==2){
			// Mode 2 starts at 15. After the countdown, setXiao(false) is called on every run, and
			// delay settles back to 1 once the arrow's status is false.
			if(delay>0)
				delay--;
			if(delay<=0){
				arrow.setXiao(false);
				if(!arrow.getStatus()){					
					delay = 1;
				}
			}
			arrow.run();
		}else if(mode==3){
			if(effrun!=null){
				effrun.run();
				// scoreTime is set in the constructor, so the mode 3 effect ends about runTime
				// (1000 ms) after creation.
				if(System.currentTimeMillis()-scoreTime>=runTime){		
					GameManage.System_Out_Println(System.currentTimeMillis()+"runTime"+mode);
					delay = 0;
					effrun = null;
				}
			}
		}
	}

	public void run1(){
		if(index==0){
			if(countY<objh){
				countY += 3;
				if(frame!=null){
				if(countY>=50)
				frame.setdisappear(true);
				else
					frame.setdisappear(false);
				}
				if(countY>=70)
				isup = true;
			}else{
				index = 1;
			}
		}else if(index==1){
			// In mode 1 the frame is null, so finishing follows right after the rise ends.
			if(frame==null||frame.getfinish()){
				delay = 0;
				finish = true;
			}
		}
	}
	/*获取播放动画计时*/
	public byte getDelay(){
		return delay;
	}
	/*获取是否结束*/
	public boolean isfinish(){
		return finish;
	}
	public void setOffh(int h){
		offh = (byte)h;
	}
	/*是否已上升到位*/
	public boolean canup(){
		return isup;
	}
}
