/*
 * Builds six labelled card fields from a CardData and draws them as two columns of three.
 * Profession and knighthood are always filled; constellation, prestige, PK and active values are
 * filled only when getBody() is positive. Unlike DataGroup1, it handles no pointer input.
 */
package A.begin.card;

import A.others.Mapping;

import HD.data.JobData;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;

public class DataGroup2 extends JObject{
	private DataFrame dataFrame[];

	public DataGroup2(CardData data) {
		getImage("line2.png", 36);
		dataFrame = new DataFrame[6];
		dataFrame[0] = new DataFrame("profess2.png", "line2.png");
		dataFrame[0].setText(JobData.getName(data.getProfess()));
		dataFrame[0].setAlignText(40);
		dataFrame[0].setPixelText(118, 22);
		dataFrame[0].setPixelLine(38, 25);
		
		dataFrame[1] = new DataFrame("constellation2.png", "line2.png");
		if (data.getBody() > 0) {
			dataFrame[1].setText(Mapping.getConstellation(data.getConstellation()));
		}
		dataFrame[1].setAlignText(40);
		dataFrame[1].setPixelText(118, 22);
		dataFrame[1].setPixelLine(38, 25);
		
		dataFrame[2] = new DataFrame("knighthood.png", "line2.png");
		dataFrame[2].setText(data.getKnighthood());
		dataFrame[2].setAlignText(40);
		dataFrame[2].setPixelText(118, 22);
		dataFrame[2].setPixelLine(38, 25);
		
		dataFrame[3] = new DataFrame("prestige.png", "line2.png");
		if (data.getBody() > 0) {
			dataFrame[3].setText("" + data.getPrestige());
		}
		dataFrame[3].setAlignText(40);
		dataFrame[3].setPixelText(118, 22);
		dataFrame[3].setPixelLine(38, 25);
		
		// The icon follows the PK sign: a negative value picks "sl.png", and zero or positive
		// picks "xe.png".
		dataFrame[4] = new DataFrame(data.getPK() < 0 ? "sl.png" : "xe.png", "line2.png");
		if (data.getBody() > 0) {
			dataFrame[4].setText("" + data.getPK());
		}
		dataFrame[4].setAlignText(40);
		dataFrame[4].setPixelText(118, 22);
		dataFrame[4].setPixelLine(38, 25);
		
		dataFrame[5] = new DataFrame("active.png", "line2.png");
		if (data.getBody() > 0) {
			dataFrame[5].setText("" + data.getActive());
		}
		dataFrame[5].setAlignText(40);
		dataFrame[5].setPixelText(118, 22);
		dataFrame[5].setPixelLine(38, 25);
	}

	public void paint(Graphics g, int x, int y) {
		// Frames 0 to 2 form the left column at x; frames 3 to 5 move 175 pixels right and restart
		// at y, so frame 4 lands at (x+175, y+36).
		for (int i=0; i<3; i++) {
			dataFrame[i].paint(g, x, y+36*i);
		}
		for (int i=3; i<6; i++) {
			dataFrame[i].paint(g, x+175, y+36*(i-3));
		}
	}
	

	/**
	 * This overload draws nothing; callers must use paint(g, x, y) to get any output.
	 */
	@Override
	public void paint(Graphics g) {
	}
}
