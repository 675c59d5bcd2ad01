/*
 * A collecting progress bar: an empty bar image with a fill image revealed left to right by a
 * widening clip, plus a CaiStar sparkle at the fill's leading edge. paint() is empty, and
 * renderobj() both draws and advances the animation, so each render is one step. Owners such as
 * CollectItem and NiTuObject poll getfinish() and getCaifailure(). They then use removeHash() on
 * the shared table to drop their keys and the caikey entry when caikeydel is set.
 */
package map.cellobj;

import JObject.JObject;

import Object.ShowConnect;

import engineModule.GameCanvas;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 采集条 负责调用采集闪星
 */
public class CaiJin extends JObject implements ShowConnect {
	private Image img[];
	/**
	 * Revealed fill width in pixels. It grows by speed on each run() and is capped at the bar
	 * image's width.
	 */
	private byte movex;
	private byte type;
	private boolean isshow = true;
	private short row ,col;
	private int objh;
	private boolean finish;
	private int caikey;
	private boolean caifailure;
	/**
	 * The owner's map value table, in which owners remove keys through removeHash().
	 */
	private Hashtable hash;
	private CaiStar star;
	private byte speed;
	private ShowConnect sccon;
	private boolean caikeydel;
	public CaiJin(int _row,int _col,int _objh,int _caikey,Hashtable hash){
		row = (short)_row;
		col = (short)_col;
		objh = _objh;
		caikey = _caikey;
		this.hash = hash;
		img = new Image[2];
		img[0] = getImage("j1.png",29);
		img[1] = getImage("j2.png",29);
		star = new CaiStar();
		initialization(x, y, img[0].getWidth(), img[1].getHeight(), anchor);
		speed = 2;
	}
	public void renderobj(Graphics g) {
		if(!isshow)return;
		g.drawImage(img[0], getMiddleX(), getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
		// The clip limits the fill image to the left movex pixels of the bar.
		g.setClip(getLeft(), getTop(), movex, getHeight());
		g.drawImage(img[1], getMiddleX()+1, getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
		// Restores a full-screen clip so later drawing in the frame is not cut off.
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		star.position(getLeft()+movex, getTop(), Graphics.VCENTER|Graphics.HCENTER);
		star.paint(g);
		// The star and the bar both advance here, so a bar that is not rendered does not progress.
		star.run();
		run();
	}
	@Override
	public void paint(Graphics g) {
		
	}
	@Override
	public void run() {
		// With a width of 40 and speed 2, movex reaches 40 after 20 calls, and finish is set on
		// the 21st. The cap handles odd widths: going from 40 by 2 toward a width of 41 gives 42,
		// which is clamped to 41.
		if(movex <  img[0].getWidth()){
			movex +=speed;
			if(movex > img[0].getWidth())movex = (byte)img[0].getWidth();
		}else{
			finish = true;
		}
		
	}
	@Override
	public void released() {
		star.clear();
	}
	@Override
	public void setsx(int _x) {
	}
	@Override
	public void setsy(int _y) {
	}
	public void removeHash(String str){
		hash.remove(str);
	}
	public void setcaidel(boolean _del){
		caikeydel = _del;
	}
	public boolean getcaidel(){
		return caikeydel;
	}
	public boolean getfinish(){
		return finish;
	}
	public void setshow(boolean show){
		this.isshow = show;
	}
	public int getcaikey(){
		return caikey;
	}
	public boolean getCaifailure(){
		return caifailure;
	}
	public void setCaifailure(boolean caifailure) {
		this.caifailure = caifailure;
	}
	@Override
	public String getKey() {
		return null;
	}
	
	@Override
	public int getmaxy() {
		return row+2;
	}
	@Override
	public int getObjCol() {
		return col;
	}
	@Override
	public int getObjRow() {
		return row;
	}
	@Override
	public short getCldCol() {
		return 0;
	}
	@Override
	public short getCldRow() {
		return 0;
	}
	@Override
	public byte getOffcol() {
		return 0;
	}
	@Override
	public byte getOffrow() {
		return 0;
	}
	@Override
	public byte getType() {
		return 0;
	}
	public void setJinType(int jintype){
		type = (byte)jintype;
	}
	public byte getJinType(){
		return type;
	}
	public void setShowCon(ShowConnect con){
		sccon = con;
	}
	public ShowConnect getShowCon(){
		return sccon;
	}
	public Hashtable getMapHash(){
		return hash;
	}
}
