/*
 * Circles four birds around a role, each shown with one of two images, on a flat orbit with
 * horizontal radius 20 and vertical radius 10 passed to Triangle.cos and Triangle.sin. The orbit
 * follows the role's position plus a fixed offset. run() turns each bird's angle, and paint()
 * rereads the role's position every call and draws each bird at its orbit offset. isEnd() always
 * returns false.
 */
package battle.effect;

import battle.RunConnect;
import battle.ShowConnect;
import battle.superaction.BattleRoleConnect;

import torleNia.ImageManage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mathPack.Triangle;

public class Reel implements EffectConnect, ShowConnect, RunConnect
{
	private Bird[] bird;
	private Image[] imgBird;
	private BattleRoleConnect role;
	private int correctX;
	private int correctY;
	private int x;
	private int y;
	
	public Reel(ImageManage manage, BattleRoleConnect role, int correctX, int correctY)
	{
		this.role = role;
		this.correctX = correctX;
		this.correctY = correctY;
		imgBird = new Image[2];
		imgBird[0] = manage.getImage("xiaoniao0.png");
		imgBird[1] = manage.getImage("xiaoniao1.png");
		bird = new Bird[4];
		for (int i = 0; i < bird.length; i++)
		{
			bird[i] = new Bird();
			// Starting angles of 90, 180, 270 and 360 spread the four birds evenly.
			bird[i].angle = (i + 1) * 90;
		}
	}
	private class Bird
	{
		private int angle;
		private int x;
		private int y;
		private byte type;
		private void run()
		{
			angle -= 10;
			// The angle drops by 10 per run; once it goes below 0 it resets to 360.
			if (angle < 0)
			{
				angle = 360;
			}
			// Angles under 180 use image 0 and the rest use image 1.
			if (angle < 180)
			{
				type = 0;
			} else
			{
				type = 1;
			}
			x = Triangle.cos(angle, 20);
			y = Triangle.sin(angle, 10);
		}
	}
	@Override
	public void run()
	{
		for (int i = 0; i < bird.length; i++)
		{
			bird[i].run();
		}
	}
	@Override
	public int getX()
	{
		return x;
	}
	@Override
	public int getY()
	{
		return y;
	}
	@Override
	public void addEffect(byte i) {
		
	}
	@Override
	public void paint(Graphics g, int worldX, int worldY) {
		// x and y are recomputed from the role on every paint, so values from setX and setY last
		// only until the next paint.
		x = role.getX() + correctX;
		y = role.getY() + correctY;
		for (int i = 0; i < bird.length; i++)
		{
			g.drawImage(imgBird[bird[i].type], x + bird[i].x - worldX, y + bird[i].y - worldY, 3);
		}
	}
	@Override
	public void reset() {
		
	}
	@Override
	public void setRoleDirect(byte type) {
		
	}
	@Override
	public void setX(int x) {
		this.x = x;
	}
	@Override
	public void setY(int y) {
		this.y = y;
	}
	@Override
	public byte getFrame() {
		return 0;
	}
	@Override
	public void setFrame(byte frame) {
		
	}
	@Override
	public void setAnchor(int anchor) {
		
	}
	@Override
	public boolean isEnd() {
		return false;
	}
	@Override
	public void setSortY(int sortY) {
		
	}
	@Override
	public int getSortY() {
		return 0;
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
