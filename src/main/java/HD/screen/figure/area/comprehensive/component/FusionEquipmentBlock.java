/*
 * A slot tile for a FashionProp. Each frame it draws the background, the prop icon, the prop name
 * and a title image into an offscreen image, then draws that image at 90% scale at the component's
 * top-left. The tile draws 1 px down-right while pushed. add fills the slot and remove empties it.
 * The side passed to the constructor is replaced by the prop's own side on add and is kept after
 * remove.
 */
package HD.screen.figure.area.comprehensive.component;

import HD.layout.Component;
import HD.screen.fashionshop.FashionProp;
import HD.tool.CString;
import HD.tool.Config;

import JObject.ImageObject;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class FusionEquipmentBlock  extends Component{
	
	private FashionProp fusion;
	private byte side;
	
	private ImageObject bg;
	private ImageObject title;
	private ImageObject icon;
	private CString name;
	
	private Image render;
	private Graphics gBuff;
	private Matrix matrix;
	
	private final float SCALE_WIDTH = 0.9f,SCALE_HEIGHT = 0.9f;
	
	public FusionEquipmentBlock(Image title,byte side){
		this.side = side;
		bg = new ImageObject(getImage("prop_block.png", 5));
		this.title = new ImageObject(title);
		
		// The buffer is 24 px larger than the background in each direction, and the background is
		// centred in it. This leaves a 12 px margin for the title, which sits on the background's
		// top edge.
		render = GameManage.shadeImage(bg.getWidth()+24, bg.getHeight()+24);
		gBuff = render.getGraphics();
		matrix=new Matrix();
		matrix.setScale(SCALE_WIDTH,SCALE_HEIGHT);
		// The component size matches the scaled background; for example, a 100x120 background
		// gives 90x108.
		initialization(x, y, (int)(bg.getWidth()*SCALE_WIDTH),(int)(bg.getHeight()*SCALE_HEIGHT), anchor);
	}
	
	public void add(FashionProp fusion){
		this.fusion = fusion;
		this.side = fusion.getSide();
		
		icon = new ImageObject(fusion.createImage());
		
		// Names shorter than 5 characters use the 18 px font and longer ones the 14 px font.
		if(fusion.getName().length() < 5){
			name = new CString(Config.FONT_18, fusion.getName());
		}else{
			name = new CString(Config.FONT_14, fusion.getName());
		}
		
		name.setStyle(3);
		
		name.setColor(0xff6103, 0xC0C0C0);
	}
	
	public void remove(){
		fusion = null;
		icon = null;
		name = null;
	}
	
	public boolean hasItem(){
		return fusion != null;
	}
	
	
	public FashionProp getFusion() {
		return fusion;
	}

	public byte getSide(){
		return side;
	}
	
	public void paint(Graphics g){
		
		// The buffer is redrawn on every paint, so changes made by add or remove show on the next
		// frame.
		drawBuff(gBuff);
		if(this.ispush()){
			int x=getLeft()+1;
			int y=getTop()+1;
			// Translating first lets the matrix draw land at the tile's corner. The translation is
			// undone so later drawing is not shifted.
			g.translate(x, y);
			g.drawImage(render, matrix);
			g.translate(-x, -y);
		}else{
			g.translate(getLeft(), getTop());
			g.drawImage(render, matrix);
			g.translate(-getLeft(), -getTop());
		}
		gBuff.createBitmap();
	}
	private void drawBuff(Graphics g){
		bg.position(render.getWidth()>>1, render.getHeight()>>1, VCENTER|HCENTER);
		bg.paint(g);
		
		if(icon != null){
			icon.position(bg.getMiddleX()-1, bg.getMiddleY()-1, VCENTER|HCENTER);
			icon.paint(g);
		}
		
		if(name != null){
			name.position(bg.getMiddleX()-1, bg.getBottom()-12, BOTTOM|HCENTER);
			name.paint(g);
		}
		
		title.position(bg.getLeft()+4, bg.getTop()-4, LEFT|VCENTER);
		title.paint(g);
	}
}
