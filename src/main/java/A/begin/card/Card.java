/*
 * Builds a card panel from a frame image, a role frame, a tag, two data groups and any added
 * Buttons. It also shows an ActionBrowse preview when the data's body value is positive. Buttons
 * keep offsets relative to the card, and setSite pushes the card origin to each one so they follow
 * moves. Pointer events go to dataGroup1 and to every button.
 */
package A.begin.card;

import A.others.ActionBrowse;
import A.others.Button;

import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Card extends JObject{
	private Image bd,frame,tag;
	private ActionBrowse actionBrowse;
	protected DataGroup1 dataGroup1;
	private DataGroup2 dataGroup2;
	private int pixelModuleX,pixelModuleY;
	protected Vector vecButton;
	private boolean isShowData;
	protected int pixelDataGroupX1;//第一个数据模块的横偏移
	protected int pixelDataGroupY1;//第一个数据模块的纵偏移

	
	public Card(int x, int y, CardData cardData,int tagType) {
		
		// Clamped to 0..3 so only role_tag0 to role_tag3 are requested: -2 becomes 0 and 7 becomes
		// 3.
		if(tagType < 0){
			tagType = 0;
		}else if(tagType > 3){
			tagType = 3;
		}
		
		bd = getImage("frame1.png",36);
		frame = getImage("role_frame.png",36);
		tag = getImage("role_tag" + tagType + ".png",36);
		initialization(x, y, bd.getWidth(), bd.getHeight(), Graphics.TOP | Graphics.LEFT);
		// getBody reads actionData[0], so CardData.setActionData must be called before a card is
		// built.
		if(cardData.getBody() > 0){
			actionBrowse = new ActionBrowse(cardData);
		}
		dataGroup1 = new DataGroup1(cardData);
		dataGroup2 = new DataGroup2(cardData);
		vecButton = new Vector();
		
		// Subclasses can change these protected offsets; paint adds them to the card origin when
		// drawing dataGroup1.
		pixelDataGroupX1 = 149;
		pixelDataGroupY1 = 108;
	}
	
	public void paint(Graphics g){
		g.drawImage(bd, getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
		g.drawImage(frame, getLeft() + 50, getTop() + 104, Graphics.TOP | Graphics.LEFT);
		g.drawImage(tag, getLeft() + 28, getTop() + 48, Graphics.TOP | Graphics.LEFT);
		if(actionBrowse != null){
			actionBrowse.paint(g, getLeft() + 85, getTop() + 131);		
		}
		dataGroup1.paint(g, x + pixelDataGroupX1, y + pixelDataGroupY1);
		dataGroup2.paint(g, x + 51, y + 225);
		
		for(int i = 0; i < vecButton.size(); i++){
			((Button)vecButton.elementAt(i)).paint(g);
		}
	}
	
	public byte getType(){
		return 0;
	}
	
	/**
	 * The offset is stored on the button along with the current card origin, so a later setSite
	 * moves the button with the card.
	 */
	public void addButton(Button button,int pixelX,int pixelY){
		button.setPixel(pixelX, pixelY);
		button.setFrameSite(x, y);
		vecButton.addElement(button);
	}
	
	public void moveX(int moveX){
		x += moveX;
		setSite(x, y);
	}
	
	public void setSite(int x,int y){
		this.x = x;
		this.y = y;
		position(x, y, Graphics.TOP | Graphics.LEFT);
		for(int i = 0; i < vecButton.size(); i++){
			((Button)vecButton.elementAt(i)).setFrameSite(x, y);
		}
	}

	public void setPixelModule(int pixelModuleX,int pixelModuleY){
		this.pixelModuleX = pixelModuleX;
		this.pixelModuleY = pixelModuleY;
	}
	
	/**
	 * The new x is the argument plus pixelModuleX, while the new y is the card's current y plus
	 * pixelModuleY.
	 */
	public void setModuleSite(int x,int y){
		setSite(x+pixelModuleX, this.y+pixelModuleY);
	}
	
	public int getPixelModuleX(){
		return pixelModuleX;
	}
	
	public int getPixelModuleY(){
		return pixelModuleY;
	}
	
	public int getX(){
		return x;
	}
	
	public int getY(){
		return y;
	}
	
	public void pointerPressed(int pressX, int pressY){
		dataGroup1.pointerPressed(pressX, pressY, x, y);
		for(int i = 0; i < vecButton.size(); i++){
			((Button)vecButton.elementAt(i)).pointerPressed(pressX, pressY);
		}
	}
	
	public void pointerReleased(int releaseX, int releaseY){
		dataGroup1.pointerReleased(releaseX, releaseY, x, y);
		for(int i = 0; i < vecButton.size(); i++){
			((Button)vecButton.elementAt(i)).pointerReleased(releaseX, releaseY);
		}
	}
}
