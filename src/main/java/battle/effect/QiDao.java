/*
 * Runs a staged effect around a point. A two-frame sprite spirals in to 17 pixels above the point,
 * eight tinted sparkles fall around the point while the sprite waits and spirals away, then the
 * effect ends and, when a role was given, adds correctHp to that role's HP. runEff() moves the
 * outer state from 0 to 3 each time the inner Angel reaches the matching state. Stars report
 * completion through the shared endAmount counter, and getFrame() returns the outer state.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.Tools;
import battle.superaction.BattleRoleConnect;

import torleNia.Brush;
import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mathPack.Triangle;

import belroVel.Voice;

public class QiDao implements EffectConnect, ShowConnect, RunConnect
{
	private Angel angel;
	private byte state;
	private Star[] star;
	private int amount;
	private int endAmount;
	private boolean isEnd;
	private int sortY;
	private int correctHp;
	private int xLeft;
	private int xRight;
	private int yTop;
	private int yBottom;
	private BattleRoleConnect br2;
	
	public QiDao(ImageManage manage, int x, int y, int r, int g, int b)
	{
		// The sparkle box (11 left and right, 3 above, 20 below the point) must be set before the
		// stars are built, because each Star draws its random position from these fields in its
		// constructor.
		this.xLeft = x - 11;
		this.xRight = x + 11;
		this.yTop = y - 3;
		this.yBottom = y + 20;
		Image[] img = new Image[6];
		for (int i = 0; i < img.length; i++)
		{
			img[i] = manage.getImage("lixing" + i + ".png");
			// Each of the six sparkle frames is tinted once with Brush.shadeImage using r, g and
			// b.
			img[i] = Brush.shadeImage(img[i], 0, r, g, b);
		}
		amount = 8;
		star = new Star[amount];
		for (int i = 0; i < amount; i++)
		{
			star[i] = new Star(img);
		}
		angel = new Angel(manage, x, y - 17);
		// Registers the sound under the key "up" so that runEff can play it when the sprite
		// arrives.
		Voice.addVoice("/res/music/up.wav", "up");
	}
	public QiDao(ImageManage manage, int x, int y, int r, int g, int b, BattleRoleConnect br2, int correctHp)
	{
		// This variant also keeps a role and an HP amount, applied when the effect ends.
		this.br2 = br2;
		this.correctHp = correctHp;
		this.xLeft = x - 11;
		this.xRight = x + 11;
		this.yTop = y - 3;
		this.yBottom = y + 20;
		Image[] img = new Image[6];
		for (int i = 0; i < img.length; i++)
		{
			img[i] = manage.getImage("lixing" + i + ".png");
			img[i] = Brush.shadeImage(img[i], 0, r, g, b);
		}
		amount = 8;
		star = new Star[amount];
		for (int i = 0; i < amount; i++)
		{
			star[i] = new Star(img);
		}
		angel = new Angel(manage, x, y - 17);
		Voice.addVoice("/res/music/up.wav", "up");
	}
	@Override
	public void paint(Graphics g, int worldX, int worldY)
	{
		// Sparkles are drawn only while the sprite waits or leaves; the sprite itself is drawn in
		// every state.
		if (state == 1 || state == 2)
		{
			for (int i = 0; i < amount; i++)
			{
				star[i].paint(g, worldX, worldY);
			}
		}
		angel.paint(g, worldX, worldY);
	}
	@Override
	public void run()
	{
		runEff();
	}
	public void runEff()
	{
		switch (state)
		{
			case 0:
				angel.run();
				if (angel.state == 1)
				{
					Voice.play("up", 1);
					state = 1;
				}
				break;
			case 1:
				angel.run();
				for (int i = 0; i < amount; i++)
				{
					star[i].run();
				}
				if (angel.state == 2)
				{
					state = 2;
				}
				break;
			case 2:
				angel.run();
				for (int i = 0; i < amount; i++)
				{
					star[i].run();
				}
				if (angel.state == 3)
				{
					state = 3;
				}
				break;
			case 3:
				// State 3 runs neither sprite nor sparkles; it only waits for endAmount to reach
				// amount before setting isEnd and applying correctHp to br2.
				if (endAmount >= amount)
				{
					isEnd = true;
					if (br2 != null)
					{
						br2.setHp(br2.getHp() + correctHp);
					}
				}
				break;
		}
	}
	@Override
	public byte getFrame()
	{
		return state;
	}
	@Override
	public boolean isEnd()
	{
		return isEnd;
	}
	private class Angel
	{
		private Image[] imgAngel;
		private byte state;
		private int x;
		private int y;
		private int endX;
		private int endY;
		private int index;
		private int delay;
		private int delayMax = 1;
		private int wait;
		private int waitMax = 10;
		private int distance = 200;
		private int speed = 20;
		private int angle = 315;
		private Angel(ImageManage manage, int x, int y)
		{
			this.endX = x;
			this.endY = y;
			// The sprite starts 200 away from its target at angle 315, offset with Triangle.cos
			// and Triangle.sin.
			this.x = x + Triangle.cos(angle, distance);
			this.y = endY + Triangle.sin(angle, distance);
			imgAngel = new Image[2];
			for (int i = 0; i < imgAngel.length; i++)
			{
				imgAngel[i] = manage.getImage("angel" + i + ".png");
			}
		}
		private void paint(Graphics g, int worldX, int worldY)
		{
			g.drawImage(imgAngel[index], x - worldX, y - worldY, 3);
		}
		private void run()
		{
			// The image toggles every second run, because delay must exceed delayMax 1.
			delay++;
			if (delay > delayMax)
			{
				delay = 0;
				index++;
				if (index > 1)
				{
					index = 0;
				}
			}
			switch (state)
			{
				case 0:
					// Each run shrinks the distance by 20 and turns the angle by 4, tracing a
					// spiral. From 200 it takes nine steps down to 20; the tenth run snaps to the
					// target and enters state 1.
					if (distance - speed > 0)
					{
						distance -= speed;
						angle += 4;
						if (angle >= 360)
						{
							angle = 0;
						}
						this.x = endX + Triangle.cos(angle, distance);
						this.y = endY + Triangle.sin(angle, distance);
					} else
					{
						this.x = endX;
						this.y = endY;
						state = 1;
					}
					break;
				case 1:
					wait++;
					// Waits 11 runs (wait must exceed 10), then picks a new target 250 away along
					// angle 225 and starts the outward spiral at angle 45.
					if (wait > waitMax)
					{
						this.distance = 250;
						endX = x + Triangle.cos(225, distance);
						endY = y + Triangle.sin(225, distance);
						this.angle = 45;
						state = 2;
					}
					break;
				case 2:
					// Same spiral as state 0 toward the new target: from 250 in steps of 20 it
					// takes twelve steps down to 10, then snaps to the target and enters state 3.
					if (distance - speed > 0)
					{
						distance = distance - speed;
						angle += 4;
						if (angle >= 360)
						{
							angle = 0;
						}
						x = endX + Triangle.cos(angle, distance);
						y = endY + Triangle.sin(angle, distance);
					} else
					{
						x = endX;
						y = endY;
						state = 3;
					}
					break;
			}
		}
	}
	private class Star
	{
		private Image[] imgStar;
		private byte state;
		private int length;
		private int x;
		private int y;
		private int index;
		private int jishi;
		private int jishiMax;
		private int delay;
		private int delayMax = 1;
		private Star(Image[] img)
		{
			this.imgStar = img;
			length = img.length;
			// Position is random within the box; the starting image (0 to 2) and start delay (0 to
			// 10) come from Tools.getRandom.
			x = Tools.getRandom(xLeft, xRight);
			y = Tools.getRandom(yTop, yBottom);
			index = Tools.getRandom(0, 2);
			jishiMax = Tools.getRandom(0, 10);
		}
		private void paint(Graphics g, int worldX, int worldY)
		{
			if (state == 1)
			{
				g.drawImage(imgStar[index], x - worldX, y - worldY, 3);
			}
		}
		private void run()
		{
			switch (state)
			{
				case 0:
					// The sparkle stays hidden until jishi exceeds its random jishiMax.
					jishi++;
					if (jishi > jishiMax)
					{
						state = 1;
					}
					break;
				case 1:
					// A visible sparkle falls 2 pixels per run and advances one image every second
					// run. Once the index reaches the six-frame length it hides and counts once
					// toward endAmount; one starting at image 2 needs four advances, which is 8
					// runs.
					y += 2;
					delay++;
					if (delay > delayMax)
					{
						delay = 0;
						index++;
						if (index >= length)
						{
							endAmount++;
							state = 2;
						}
					}
					break;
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
	public void setX(int x) {
		
	}
	@Override
	public void setY(int y) {
		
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
