/*
 * Draws a narrower cargo row with icon, name, time left and price, and no seller column.
 * create(Cargo) must be called before paint, since paint reads cargo, name and timeLeft directly.
 * A sold cargo gets a grey name, a sold label and dashes in place of time and price.
 */
package HD.screen.blackmarket;

import HD.data.ItemData;
import HD.data.instance.Cargo;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.fitting.price.GemPrice;
import HD.ui.pack.CompItem;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 货物信息
 *
 */
public class CargoInfoLinearShortFrame
	extends Component{
	
	private ImageObject bg;
	private Rect rect;							//矩形
	private CompItem ci;						//物品组件
	private ImageObject titleName;
	private CString name;						//名称
	private ImageObject titleTimeLeft;
	private CString timeLeft;				//剩余时间
	private ImageObject titleCargoPrice;
	private JObject price;							//委托价格
	private Cargo cargo;
	
	public CargoInfoLinearShortFrame(){
		bg = new ImageObject(getImage("block.png", 5));
		titleName = new ImageObject(getImage("word_name.png", 7));
		titleTimeLeft = new ImageObject(getImage("word_timeleft.png", 7));
		titleCargoPrice = new ImageObject(getImage("word_cargoprice.png", 7));
		// Fixed 520-pixel width: the price title moves to offset 312, where the wider row places
		// the seller title.
		rect = new Rect(520, bg.getHeight());
		initialization(x, y, rect.getWidth(), rect.getHeight(), anchor);
	}
	
	public void create(Cargo cargo){
		this.cargo = cargo;
		//物品组件
		ci = new CompItem(cargo.getProp());
		//货物名称
		if(Tool.getLength(cargo.getName()) < 13){
			name = new CString(Config.FONT_22, cargo.getName());
		}else{
			name = new CString(Config.FONT_18, cargo.getName());
		}
		//装备名字颜色
		name.setInsideColor(ItemData.getLevelColorInt(cargo.getType(), cargo.getGrade()));
		//剩余时间
		timeLeft = new CString(Config.FONT_22, cargo.getTimeleftToString());
		timeLeft.setInsideColor(16777215);
		price = new GemPrice(cargo.getPrice());
		((GemPrice)price).changeSide();
	}
	
	public void paint(Graphics g){
		// A pushed row shifts 1 pixel right and down.
		if(ispush()){
			rect.position(getMiddleX()+1, getMiddleY()+1, Graphics.VCENTER|Graphics.HCENTER);
		}else{
			rect.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
		}
		bg.position(rect.getLeft()+40, rect.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
		bg.paint(g);
		if(ci!=null){
			ci.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			ci.paint(g);
		}
		
		titleName.position(bg.getRight()+16, rect.getMiddleY(), Graphics.BOTTOM|Graphics.LEFT);
		titleName.paint(g);
		titleTimeLeft.position(bg.getRight()+184, rect.getMiddleY(), Graphics.BOTTOM|Graphics.LEFT);
		titleTimeLeft.paint(g);
		titleCargoPrice.position(bg.getRight()+312, rect.getMiddleY(), Graphics.BOTTOM|Graphics.LEFT);
		titleCargoPrice.paint(g);
		// Sold state draws dashes for the time and price values only. The font is restored to
		// GameCanvas.font afterwards.
		if(cargo.hasSelled()){
			name.setInsideColor(12632256);
			g.setFont(Config.FONT_18);
			g.setColor(12632256);
			// The sold label is centred on the name title's middle line without the extra 4-pixel
			// lift used in the wider row.
			g.drawString("（已出售）", titleName.getRight()+8, titleName.getMiddleY()-(Config.FONT_18.getHeight()>>1), 20);
			g.setFont(Config.FONT_22);
			g.setColor(16777215);
			g.drawString("--", titleTimeLeft.getLeft()+96, rect.getBottom()-8, Graphics.BOTTOM|Graphics.RIGHT);
			g.drawString("--", rect.getRight(), rect.getBottom()-8, Graphics.BOTTOM|Graphics.RIGHT);
			g.setFont(GameCanvas.font);
		}else{
			// Reset on every paint, so a row that stops being sold gets its grade colour back.
			name.setInsideColor(ItemData.getLevelColorInt(cargo.getType(), cargo.getGrade()));
			timeLeft.position(titleTimeLeft.getLeft()+96, rect.getBottom()-8, Graphics.BOTTOM|Graphics.RIGHT);
			timeLeft.paint(g);
			price.position(rect.getRight(), rect.getBottom()-8, Graphics.BOTTOM|Graphics.RIGHT);
			price.paint(g);
		}
		name.position(titleName.getMiddleX()+4, rect.getBottom()-8, Graphics.BOTTOM|Graphics.LEFT);
		name.paint(g);
	}

	public Cargo getCargo() {
		return cargo;
	}

	/**
	 * A layout-only box whose paint draws nothing.
	 */
	private class Rect
    	extends JObject{
		
		public Rect(int width, int height){
			initialization(x, y, width, height, anchor);
		}
		
		public void paint(Graphics g){
			
		}
	}
}
