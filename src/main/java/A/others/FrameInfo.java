/*
 * Animates a Frame as a short notice driven entirely from paint. State 0 slides it in from 64
 * pixels right of screen centre while fading in. State 1 holds it for about 150 ms. State 2 slides
 * it to 64 pixels left while fading out, then sets finish.
 */
package A.others;

import HD.tool.Tool;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class FrameInfo extends JObject{
	private int width=64;
	
	private Frame frame;
	
	private int x=width;
	private int y=0;
	
	private int initalpha=50;
	/**
	 * The step is (255-50)/7 = 29, so fading in goes 50, 79, … 253 and is then capped at 255 on
	 * the eighth step.
	 */
	private int cutAlpha=(255-initalpha)/7;
	
	private int alpha=initalpha;
	
	private boolean finish;
	
	private byte state;
	
	private long time;
	
	public FrameInfo(String msg){
		frame=new Frame(msg);
	}

	@Override
	public void paint(Graphics g) {
		frame.setAlpha(alpha);
		frame.position((GameCanvas.width>>1)+x, (GameCanvas.height>>1)+y, Graphics.VCENTER | Graphics.HCENTER);
		frame.paint(g);
		
		// Once finished, the frame is still drawn at its last position and alpha, but no longer
		// moves.
		if(finish)return;
		
		switch(state){
		case 0:
			alpha=Math.min(alpha+cutAlpha, 255);
			
			x=Tool.wave(0, x, 2);
			if(x<=0){
				// x is pinned to exactly 0 before the hold starts, in case the wave step passes
				// the target.
				x=0;
				state=1;
				time=System.currentTimeMillis();
			}
			break;
		case 1:
			if(System.currentTimeMillis()-time>150){		//0.15S
				state=2;
			}
			break;
		case 2:
			alpha=Math.max(alpha-cutAlpha, initalpha);
			
			x=Tool.wave(-width, x, 2);
			if(x<=-width){
				finish=true;
				x=-width;
			}
			break;
		}
	}
	
	public boolean finish(){
		return finish;
	}
	
	public void exit(){
		// Jumps straight to the fade-out from any state, even in the middle of the slide-in.
		state=2;
	}
}
