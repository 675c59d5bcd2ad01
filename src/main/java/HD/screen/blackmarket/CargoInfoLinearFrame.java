/*
 * Draws one horizontal row for a market Cargo: the item icon inside a block image, then four
 * columns for name, time left, seller and price. Each column has a title image in the upper half
 * and its value right-anchored in the lower half. create(Cargo) must run before the first paint,
 * because paint reads cargo, name and the other texts without checking for null. When the cargo is
 * sold, the row greys the name, shows a sold label and replaces the three values with dashes.
 */
package HD.screen.blackmarket;

import HD.data.ItemData;
import HD.data.instance.Cargo;
import HD.data.prop.Equipment;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.fitting.price.GemPrice;
import HD.ui.pack.CompItem;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 货物信息
 *
 */
public class CargoInfoLinearFrame
	extends Component{
	
	private ImageObject bg;
	private Rect rect;							//矩形
	private CompItem ci;						//物品组件
	private ImageObject titleName;
	private CString name;						//名称
	private ImageObject titleTimeLeft;
	private CString timeLeft;				//剩余时间
	private ImageObject titleSeller;
	private CString seller;					//委托者
	private ImageObject titleCargoPrice;
	private JObject price;							//委托价格
	private Cargo cargo;
	
	public CargoInfoLinearFrame(){
		bg = new ImageObject(getImage("block.png", 5));
		titleName = new ImageObject(getImage("word_name.png", 7));
		titleTimeLeft = new ImageObject(getImage("word_timeleft.png", 7));
		titleSeller = new ImageObject(getImage("word_seller.png", 7));
		titleCargoPrice = new ImageObject(getImage("word_cargoprice.png", 7));
		// Row width is fixed at 664, and the height follows the block image.
		rect = new Rect(664, bg.getHeight());
		initialization(x, y, rect.getWidth(), rect.getHeight(), anchor);
	}
	
	/**
	 * Builds all text and price objects from the cargo. Calling it again replaces them for a new
	 * cargo.
	 */
	public void create(Cargo cargo){
		this.cargo = cargo;
		//物品组件
		ci = new CompItem(cargo.getProp());
		
		Font font;
		//货物名称
		if(Tool.getLength(cargo.getName()) < 13){
			font = Config.FONT_22;
		}else{
			font =Config.FONT_18;
		}
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(cargo.getName());
		//类型7为装备，孔数大于1时显示
		if(cargo.getProp().getType() == 7){
			Equipment equip = (Equipment)cargo.getProp();
			if(equip.getSlot()>1){
				strBuf.append("\u00a4c0c0c0");
				strBuf.append("["+(int)equip.getSlot()+"]");
			}
		}
		name = new CString(font, strBuf.toString());
		//装备名字颜色
		name.setInsideColor(ItemData.getLevelColorInt(cargo.getType(), cargo.getGrade()));
		//剩余时间
		timeLeft = new CString(Config.FONT_22, cargo.getTimeleftToString());
		timeLeft.setInsideColor(16777215);
		seller = new CString(Config.FONT_22, cargo.getSeller());
		seller.setInsideColor(16777215);
		price = new GemPrice(cargo.getPrice());
		((GemPrice)price).changeSide();
	}
	
	public void paint(Graphics g){
		if(ispush()){
			// A pushed row is drawn 1 pixel right and down to give press feedback.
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
		
		// Column titles sit at fixed offsets of 16, 184, 312 and 464 pixels from the block's right
		// edge, bottom-anchored on the row's middle line.
		titleName.position(bg.getRight()+16, rect.getMiddleY(), Graphics.BOTTOM|Graphics.LEFT);
		titleName.paint(g);
		titleTimeLeft.position(bg.getRight()+184, rect.getMiddleY(), Graphics.BOTTOM|Graphics.LEFT);
		titleTimeLeft.paint(g);
		titleSeller.position(bg.getRight()+312, rect.getMiddleY(), Graphics.BOTTOM|Graphics.LEFT);
		titleSeller.paint(g);
		titleCargoPrice.position(bg.getRight()+464, rect.getMiddleY(), Graphics.BOTTOM|Graphics.LEFT);
		titleCargoPrice.paint(g);
		// The sold branch changes the Graphics font and then sets it back to GameCanvas.font, so
		// later painting is not left in FONT_22.
		if(cargo.hasSelled()){
			name.setInsideColor(12632256);
			g.setFont(Config.FONT_18);
			g.setColor(12632256);
			g.drawString("（已出售）", titleName.getRight()+8, titleName.getMiddleY()-(Config.FONT_18.getHeight()>>1)-4, 20);
			g.setFont(Config.FONT_22);
			g.setColor(16777215);
			g.drawString("--", titleTimeLeft.getLeft()+96, rect.getBottom()-8, Graphics.BOTTOM|Graphics.RIGHT);
			g.drawString("--", titleSeller.getLeft()+112, rect.getBottom()-8, Graphics.BOTTOM|Graphics.RIGHT);
			g.drawString("--", rect.getRight(), rect.getBottom()-8, Graphics.BOTTOM|Graphics.RIGHT);
			g.setFont(GameCanvas.font);
		}else{
			// The grade colour is reapplied on every paint, which undoes the grey if the cargo is
			// no longer marked sold.
			name.setInsideColor(ItemData.getLevelColorInt(cargo.getType(), cargo.getGrade()));
			timeLeft.position(titleTimeLeft.getLeft()+96, rect.getBottom()-8, Graphics.BOTTOM|Graphics.RIGHT);
			timeLeft.paint(g);
			seller.position(titleSeller.getLeft()+112, rect.getBottom()-8, Graphics.BOTTOM|Graphics.RIGHT);
			seller.paint(g);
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
	 * An invisible box used only to position the row and take measurements from; its paint draws
	 * nothing.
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
