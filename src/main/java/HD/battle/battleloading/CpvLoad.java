/*
 * Runs the pre-battle loading screen: it splits the battle's roles into two sides, shows each
 * side's figures with a percentage taken from its summed levels, and slides the two rows in from
 * opposite screen edges until both settle. createRes must run first, because it builds the member
 * lists and the percentage that the LoadPaint constructor reads. Each paint call recenters
 * LoadPaint, which draws the background, decorative images, the versus image and both MembersLine
 * rows; each row steps a fixed distance per call, the second one after a two-call delay. isfinish
 * turns true once both rows reach their limits, and end clears the tree.
 */
package HD.battle.battleloading;

import HD.battle.data.BattleInitData;
import HD.battle.data.BattleRoleData;
import HD.data.instance.Player;
import HD.screen.sports.Member;
import HD.screen.sports.Members;
import HD.ui.object.number.NumberO;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CpvLoad extends engineModule.Module{
	
	private LoadPaint loadPaint;
	private  Members [] members;
	
	/**
	 * Team A's share of the combined level total, from 0 to 100; team B shows 100 minus this
	 * value.
	 */
	private int pervalueTeamA;
	
	private BattleInitData data;
	
	public CpvLoad(BattleInitData data){
		this.data = data;
	}

	public void createRes() {
		// Order matters: initdata fills members and pervalueTeamA, and the LoadPaint constructor
		// reads both.
		initdata();
		loadPaint = new LoadPaint(data.getBattleType());
	}
	
	private void initdata(){
		members = new Members[2];
		members[0] = new Members();
		members[1] = new Members();
		BattleRoleData [] roledata = data.getBattleRoleDataArray();
		int leveltea = 0;
		int leveteab = 0;
		// Roles with direct 0 go to team A and roles with direct 1 to team B; other values are
		// ignored. Every role on a side adds its level, but only identity 0 roles get a Member
		// figure.
		for(byte i = 0;i<roledata.length;i++){
			if(roledata[i].getDirect() == 0){
				if(roledata[i].getIdentity() == 0){
					members[0].addMember(new Member(getPlayer(roledata[i])));
				}
				leveltea += roledata[i].getLevel();
			}else if(roledata[i].getDirect() == 1){
				if(roledata[i].getIdentity() == 0){
					members[1].addMember(new Member(getPlayer(roledata[i])));
				}
				leveteab += roledata[i].getLevel();
			}
		}
		pervalueTeamA = getperTeamA(leveltea,leveteab);
	}
	
	/**
	 * Integer percentage of a in a+b, truncated: a=30, b=10 gives 3000/40 = 75, so team B shows
	 * 25; a=1, b=2 gives 33 and 67. When both sums are zero the divisor is zero and the division
	 * throws ArithmeticException.
	 */
	private int getperTeamA(int a,int b){
		return (a*100)/(a+b);
	}
	
	/**
	 * Builds a Player that carries only the role's action data and level, which is what a Member
	 * figure is built from.
	 */
	public Player getPlayer(BattleRoleData roledata){
		Player player = new Player();
		player.setActionData(roledata.getActionData());
		player.setLevel(roledata.getLevel());
		return player;
	}

	public void paint(Graphics g) {
		loadPaint.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		loadPaint.paint(g);
	}
	
	/**
	 * Returns false until createRes has built loadPaint.
	 */
	public boolean isfinish(){
		return (loadPaint!=null) && loadPaint.isfinish();
	}
	
	public void end() {
		if(loadPaint!= null)loadPaint.clear();
	}
	
	private class LoadPaint extends JObject{
		
		private Bg bg;
		private ImageObject imgvs;
		private MembersLine [] lines;
		private Image lineara,linearb;
		
		public LoadPaint(int type){
			bg = new Bg(GameCanvas.width>>1, GameCanvas.height>>1, 3);
			// The battle type picks one of three versus images; any type not listed here uses
			// vs.png.
			if(type == 7 || type== 3){
				imgvs = new ImageObject(getImage("vs2.png", 42));
			}else if(type == 13 || type==4){
				imgvs = new ImageObject(getImage("vs3.png", 42));
			}else{
				imgvs = new ImageObject(getImage("vs.png", 42));
			}
			lines = new MembersLine[2];
			// Team A's row starts with its right edge at x=0, fully off screen to the left, in the
			// upper band. Team B's row starts with its left edge at the screen width, off screen
			// to the right, in the lower band.
			lines[0] = new MembersLine(members[0],0,0,bg.getTop()+62,Graphics.RIGHT | Graphics.VCENTER,pervalueTeamA);
			lines[1] = new MembersLine(members[1],1,GameCanvas.width,bg.getBottom()-62,Graphics.LEFT | Graphics.VCENTER,100-pervalueTeamA);
			lineara = getImage("line10.png", 5);
			linearb = getImage("jinshu.png", 42);
			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
			
		}
		
		/**
		 * Draw order sets the layering: background, edge images, versus image, then both rows on
		 * top.
		 */
		public void paint(Graphics g) {
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
			imgvs.position(bg.getMiddleX(), bg.getMiddleY()+1, 3);
			bg.paint(g);
			g.drawImage(lineara, bg.getMiddleX(), bg.getTop(), Graphics.HCENTER | Graphics.TOP);
			g.drawImage(lineara, bg.getMiddleX(), bg.getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
			g.drawImage(linearb, 0, bg.getTop()+125, Graphics.LEFT | Graphics.TOP);
			g.drawImage(linearb, bg.getRight(), bg.getBottom()-125, Graphics.RIGHT | Graphics.TOP);
			imgvs.paint(g);
			lines[0].paint(g);
			lines[1].paint(g);
		}
		
		public boolean isfinish(){
			return lines[0].isfinish() && lines[1].isfinish();
		}

		public void released() {
			bg.clear();
			lines[0].clear();
			lines[1].clear();
		}
	}
	
	private class MembersLine extends JObject{
		
		private Members members;
		private byte dir;
		private byte speed = 80;
		private byte count;
		
		private int limitleft = 50;
		private int limitright = GameCanvas.width-70;
		
		private WinValue winvalue;
		
		private boolean finish;
		
		public MembersLine(Members members,int dir,int x,int y,int anchor,int value){
			this.members = members;
			this.dir = (byte)dir;
			winvalue = new WinValue(value);
			// Row width is the figures plus the percentage label plus a 30 pixel gap.
			initialization(x, y, members.getWidth()+winvalue.getWidth()+30, members.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			if(dir == 0){
				// Steps right by speed until one more step would pass limitleft, then snaps to it.
				// For a 200-wide row the left edge goes -200, -120, -40, 40, then 50, where finish
				// is set.
				if((getLeft()+speed)<limitleft){
					position(getLeft()+speed, getTop(), Graphics.LEFT | Graphics.TOP);
				}else{
					position(limitleft, getTop(), Graphics.LEFT | Graphics.TOP);
				}
				members.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
				winvalue.position(getRight(), members.getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
				if(getLeft() == limitleft)finish = true;
			}else if(dir==1){
				// The right row waits two paint calls before moving, so the rows arrive staggered;
				// during the wait members keeps its last position.
				if(count<2){
					count++;
				}else{
					// Mirrors the left row: steps left while the next position stays beyond
					// limitright, then snaps to the screen width minus 70.
					if((getRight()-speed)>limitright){
						position(getRight()-speed, getTop(), Graphics.RIGHT | Graphics.TOP);
					}else{
						position(limitright, getTop(), Graphics.RIGHT | Graphics.TOP);
					}
					members.position(getRight(), getTop(), Graphics.RIGHT | Graphics.TOP);
					winvalue.position(getLeft(), members.getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				}
				if(limitright == getRight())finish = true;
			}
			members.paint(g);
		}
		
		public boolean isfinish(){
			return finish;
		}

		public void released() {
			members.clear();
			winvalue.clear();
		}
	}
	
	private class WinValue extends JObject{
		
		private ImageObject zhan;
		private NumberO numc;
		
		public WinValue(int value){
			numc = new NumberO(String.valueOf(value+"%"));
			zhan = new ImageObject(getImage("zhan.png", 42));
			// Height is the taller of icon and number; width adds 5 pixels between them.
			int hg = numc.getHeight()>zhan.getHeight()?numc.getHeight():zhan.getHeight();
			initialization(x, y, zhan.getWidth()+numc.getWidth()+5, hg, Graphics.LEFT | Graphics.TOP);
		}
		
		public void paint(Graphics g) {
			zhan.position(getLeft(), getMiddleY()-5, Graphics.LEFT | Graphics.VCENTER);
			// The number starts 3 pixels inside the icon's right edge, so the two overlap; the
			// icon is drawn after the number and sits on top.
			numc.position(zhan.getRight()-3, getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			numc.paint(g);
			zhan.paint(g);
		}

		public void released() {
			zhan.clear();
			numc.clear();
		}
	}
	
	private class Bg extends JObject{
		
		private Image linear;
		private byte num;
		public Bg(int x,int y,int anchor){
			linear = getImage("slinear.png", 42);
			// Tile count is the screen width divided by the strip width, rounded up so the strip
			// covers the full width: 240 over 50 gives 4, and the remainder of 40 adds a fifth.
			num = (byte)(GameCanvas.width/linear.getWidth());
			if((GameCanvas.width%linear.getWidth())!=0)num++;
			initialization(x, y, GameCanvas.width, linear.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			for(int i = 0;i<num;i++){
			g.drawImage(linear, getLeft()+(linear.getWidth()*i), getTop(), Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	/**
	 * Touch input is ignored on this screen.
	 */
	public void pointerPressed(int x, int y) {

	}

}
