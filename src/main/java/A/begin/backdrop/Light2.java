/*
 * Sweeps six glow images along a ray from a fixed anchor near the top-right of the screen. run,
 * called once per tick, advances the angle, adjusts alpha and repositions the images. The ray
 * grows longer as the angle nears 180 and shorter past it. paint draws only after setShow(true),
 * while paint2 draws regardless. Both reset the shared Paint's alpha to 255 afterwards.
 */
package A.begin.backdrop;

import JObject.JObject;

import android.graphics.Paint;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

import mathPack.Triangle;

public class Light2 extends JObject{
	private int angle;
	private int delay;
	private int initLength = 100,speed = 1,alpha = 255;
	private int delayMax = 1;
	private int initX = GameCanvas.width - 10 ,initY = 120;
	private boolean isShow;
	private ShowElement[] showElement;
	
	public Light2(){
		showElement = new ShowElement[6];
		showElement[0] = new ShowElement(getImage("huan2.png",36));
		showElement[1] = new ShowElement(getImage("guang2.png",36));
		showElement[2] = new ShowElement(getImage("huan1.png",36));
		showElement[3] = new ShowElement(getImage("guang1.png",36));
		showElement[4] = new ShowElement(getImage("huan0.png",36));
		showElement[5] = new ShowElement(getImage("guang0.png",36));
		// radioRate is a percentage of the ray's current total length: 0 sits on the anchor and
		// 100 at the far end.
		showElement[0].radioRate = 0;
		showElement[1].radioRate = 5;
		showElement[2].radioRate = 15;
		showElement[3].radioRate = 35;
		showElement[4].radioRate = 65;
		showElement[5].radioRate = 100;
		showElementSite();
	}
	
	
	public void paint(Graphics g){
		if(isShow){
			Paint paint = g.getPaint();
			paint.setAlpha(alpha);
			for(int i = 0;i < showElement.length;i++)
				showElement[i].paint(g, paint);
			paint.setAlpha(255);
		}
		
	}

	public void paint2(Graphics g){
			Paint paint = g.getPaint();
			paint.setAlpha(alpha);
			for(int i = 0;i < showElement.length;i++)
				showElement[i].paint(g, paint);
			paint.setAlpha(255);
	}
	
	public void run(){
		// The angle moves by speed once every delayMax + 1 calls. Between 70 and 110 degrees
		// delayMax is 0, so the angle turns twice as fast there as elsewhere. Past 360 it wraps to
		// 0.
		if(++delay > delayMax){
			delay = 0;
			angle += speed;
			if(angle > 360)
				angle = 0;
		}
		if(angle >= 70 && angle <=110){
			delayMax = 0;
		}else{
			delayMax = 1;
		}
		
		// Alpha rises by 20 per call between 110 and 170 degrees and falls by 20 elsewhere,
		// clamped to 0..255. A full fade-in from 0 therefore takes 13 calls.
		if(angle >= 110 && angle <=170){
			alpha += 20;
			if(alpha > 255)
				alpha = 255;
		}else{
			alpha -= 20;
			if(alpha < 0)
				alpha = 0;
		}
		
		showElementSite();
	}
	
	public void setShow(boolean isShow){
		this.isShow = isShow;
	}
	
	
	private void showElementSite(){
		for(int i = 0;i < showElement.length;i++){
			showElement[i].x = initX + Triangle.cos(angle, getRadius(showElement[i].radioRate));
			showElement[i].y = initY + Triangle.sin(angle, getRadius(showElement[i].radioRate));
		}
	}
	
	private int getRadius(int radioRate){
		return getLengthTotal()*radioRate/100;
	}
	
	/**
	 * The rate is six per degree up to 180 and mirrored after that. For example, angle 90 gives
	 * 540, so getLengthTotal is 100 + 100 * 540 / 100 = 640, and an element with radioRate 35 sits
	 * 224 from the anchor.
	 */
	private int getLengthRate(){
		int subLength = 0;
		if(angle <= 180){
			subLength = angle*6;
		}else{
			subLength = (180-(angle-180))*6;
		}
		return subLength;
	}
	
	private int getLengthTotal(){
		return initLength+initLength* getLengthRate()/100;
	}

}
