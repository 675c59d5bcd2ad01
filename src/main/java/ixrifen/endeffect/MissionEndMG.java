/*
 * Shows the mission-complete animation centred 20 pixels above the middle of the screen once
 * MissionFinish is called, and drops it after it finishes. A frame that calls both paint and run
 * advances the animation twice.
 */
package ixrifen.endeffect;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

public class MissionEndMG extends JObject {
	
	private MissionComplete miscomplete; 
	
	public void paint(Graphics g) {
		
		if(miscomplete!=null){
			miscomplete.position(GameCanvas.width>>1, (GameCanvas.height>>1)-20, 3);
			miscomplete.paint(g);
		}
		
	}

	public void run() {
		
		if(miscomplete!=null){
			miscomplete.run();
			if(miscomplete.getfinish()){
				miscomplete.clear();
				miscomplete=null;
			}
		}
		
	}
	
	/**
	 * Starts a fresh animation from its first image.
	 */
	public void MissionFinish(){
		
		//任务全部完成
		miscomplete = new MissionComplete();
		
	} 
	
	public void released() {
		if(miscomplete!= null){
			miscomplete.clear();
			miscomplete=null;
		}
	}
	
}
