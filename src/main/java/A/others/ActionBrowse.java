/*
 * Builds a set of character animations from one appearance record and shows one of them at a time,
 * switching between them at random. The constructor maps body, clothing, hair and profession into
 * one part array shared by every Action. It then creates one Action per action type listed for the
 * profession and picks a random starting index. Each paint(g,x,y) call positions, shadows, draws
 * and advances the current Action.
 */
package A.others;

import HD.tool.Tool;

import JObject.JObject;

import action.Action;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ActionBrowse extends JObject{
	private int indexAct;

	private Action[] action;

	private Image shadow;

	public ActionBrowse(ActionBrowseData actionBrowseData) {
		// 读取列表
		int[] actType=getAct(actionBrowseData.getProfess());
		// 读取列表
		int[] actLevel0={Mapping.bodyMapping(actionBrowseData.getBody()),		// 身体
										Mapping.clothMapping(actionBrowseData.getClothing()),		// 武装
										Mapping.hairMapping(actionBrowseData.getHair()),		// 发型
										getWeapon(actionBrowseData.getProfess()),		// 武器
										0,0,0};

		action=new Action[actType.length];

		for(int i=0;i<actType.length;i++){
			action[i]=new Action(actLevel0, actType[i]);
		}

		// The starting action is chosen at random, so two browsers built from the same data can
		// open on different actions.
		indexAct=Tool.getRandom(0, action.length-1);

		shadow=getImage("shadow.png", 36);
	}

	// 读取动作
	private int[] getAct(byte profess) {
		switch(profess){
		// Any profession not listed, as well as 8 and 9, gets the default list of three actions.
		default: case 8:
		case 9:
		return new int[]{9,13,23};
		case 3:
		case 2:
		return new int[]{9,10,13,34};
		case 6:
		case 5:
		case 7:
		return new int[]{9,10,11,13};
		case 1:
		return new int[]{9,11,13};
		case 4:
		return new int[]{9,12,13};
		}
	}

	// 读取武器
	private int getWeapon(byte profess) {
		switch(profess){
		// Profession 1 has no case here, so it takes this default weapon 1 along with 8, 9 and any
		// unknown value.
		default: case 8:
		case 9:
		return 1;
		case 3:
		return 2;
		case 2:
		return 3;
		case 4:
		return 4;
		case 6:
		case 5:
		case 7:
		return 9;
		}
	}


	 public void paint(Graphics g,int x,int y){
		 	// 机率切换动作
		 	if(Tool.getRandom(0, 100)<2){
		 		// A new action is picked only when the random draw falls below 2, so switches
		 		// happen rarely from one frame to the next.
		 		indexAct=Tool.getRandom(0, action.length-1);
		 	}

			action[indexAct].setX(x);
			action[indexAct].setY(y);

			// The shadow is drawn before the action so it sits underneath it, offset 16 pixels
			// left of x and 36 pixels below y.
			g.drawImage(shadow, x-16, y+36, Graphics.TOP | Graphics.LEFT);

			action[indexAct].paint(g);
			// The animation steps only after it has been painted, so each call shows the current
			// frame before moving on.
			action[indexAct].run();
	}

	/**
	 * This overload draws nothing; drawing happens only through paint(g,x,y) with an explicit
	 * position.
	 */
	@Override
	public void paint(Graphics g) {}

}
