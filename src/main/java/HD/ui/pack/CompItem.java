/*
 * Paints one item as a 64 by 64 tile, with the prop's icon in the centre. Optional overlays add
 * grade stars, a lock, a level or stack-count badge, a socket count, a name, and a light effect
 * for legend equipment. The constructor loads the prop-dependent images once, and the show methods
 * switch overlays on or off between paints. Equipment gets the level and socket badges, while
 * other props get the stack count and name. The selection methods required by PropShellConnect do
 * nothing, so the tile never reports itself selected.
 */
package HD.ui.pack;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.effect.EquipColorful;
import HD.effect.ReincarnationLightEffect;
import HD.layout.Component;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.Tool;
import HD.ui.fitting.PropIcon;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberM;

import JObject.ImageObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CompItem extends Component implements PropShellConnect {
	private Prop prop;
	
	private PropIcon itemicon;
	private Image star;
	private boolean show=true;
	private Image titleShadow;
	private ImageObject lock;
	private NumberM number;
	private EquipColorful colorful;
	private ImageObject slotRect;
	private boolean showAmount=true;
	private NumberC slot;
	private CString name;
	private CString level;
	private ReincarnationLightEffect effect;
	
	public CompItem(Prop prop) {
		this.prop=prop;
		number=new NumberM();
		
		itemicon=new PropIcon(prop);
		// Grades with fewer than 6 stars use a star image repeated once per star. Grades with 6 or
		// more use a single crown image, matching the branch in paint.
		if(ItemData.getGradeStar(prop.getGrade())<6)
			star=getImage("star.png",5);
		else
			star=getImage("icon_imperialcrown.png",6);
		
		titleShadow=getImage("title_shadow.png",5);
		if(prop.isBinging()){
			lock=new ImageObject(getImage("lock.png",5));
		}
		colorful=new EquipColorful();
		if(prop instanceof Equipment){
			Equipment equ=(Equipment)prop;
			// A socket badge appears only when the equipment has at least one slot, and paint
			// checks both fields before drawing it.
			if(equ.getSlot()>0){
				slotRect=new ImageObject(getImage("rect10.png",5));
				slot=new NumberC(String.valueOf(equ.getSlot()));
			}
			level=new CString(Config.FONT_14, "lv."+(int)equ.getEquiplevel());
			level.setInsideColor(0xFFFFFF);
			// Only legend equipment gets the light effect. For other props it stays null and paint
			// skips it.
			if(ItemData.isLegend(equ))
				effect=new ReincarnationLightEffect(4);
		}
		initialization(x, y, 64, 64, anchor);
	}
	
	public void showStar(boolean show){
		this.show=show;
	}
	
	public void showAmount(boolean show){
		this.showAmount=show;
	}
	
	/**
	 * Each true call creates a fresh lock image, and false removes the lock whatever the prop's
	 * binding.
	 */
	public void showLock(boolean show){
		if(show)
			lock=new ImageObject(getImage("lock.png",5));
		else
			lock=null;
	}
	
	public void showName(boolean show){
		if(prop==null)
			return ;
		if(show){
			// Names shorter than 10 by Tool.getLength use the 14 font and longer ones the 12 font.
			// The colour is then set from the prop's type and grade.
			if(Tool.getLength(prop.getName())<10)
				name=new CString(Config.FONT_14, prop.getName());
			else
				name=new CString(Config.FONT_12, prop.getName());
			name.setInsideColor(ItemData.getLevelColorInt(prop.getType(), prop.getGrade()));
		}else
			name=null;
	}
	
	public void paint(Graphics g) {
		itemicon.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
		itemicon.paint(g);
		
		if(prop instanceof Equipment){
			if(level!=null){
				g.drawImage(titleShadow, getLeft()+1, getTop() + 4, Graphics.LEFT|Graphics.TOP);
				level.position(getRight()-4,getTop()+4+2, Graphics.TOP|Graphics.RIGHT);
				level.paint(g);
			}
		}else if(showAmount){
			// Stack counts show only above 1. When a name is shown, the badge moves to the
			// top-right, because the name takes the bottom edge.
			if(prop.getAmounts()>1){
				if(name!=null){
					GameCanvas.flipConnect.drawImage(g, titleShadow, getRight()-titleShadow.getWidth(), getTop() + 4, 1);
					number.setNumber("x"+prop.getAmounts(),getRight()-4, getTop()+4+2, Graphics.TOP|Graphics.RIGHT);
				}else{
					GameCanvas.flipConnect.drawImage(g, titleShadow, getRight()-titleShadow.getWidth(), getBottom()-titleShadow.getHeight()-2, 1);
					number.setNumber("x"+prop.getAmounts(), getRight()-4, getBottom()-4-2, Graphics.BOTTOM|Graphics.RIGHT);
				}
				number.paint(g);
			}
		}
		
		// This local star count shadows the star image field, hence this.star below. With 3 stars
		// and an image w wide, they sit at left+3, left+3+w and left+3+2w.
		int star=ItemData.getGradeStar(prop.getGrade());
		if(show && star>0){
			if(star<6){
				for(byte i=0;i<star;i++)
					g.drawImage(this.star, getLeft()+3+i*this.star.getWidth(), getTop() + 10, Graphics.LEFT|Graphics.VCENTER);
			}else
				g.drawImage(this.star, getLeft()+3, getTop() + 10, Graphics.LEFT|Graphics.VCENTER);
		}
		if(lock!=null){
			// When the prop has stars, the lock drops 20 pixels to clear the star row, even if the
			// stars are hidden.
			if(star>0){
				lock.position(getLeft()+4, getTop()+4+20, Graphics.TOP|Graphics.LEFT);
			}else
				lock.position(getLeft() + 4, getTop() + 4, Graphics.TOP|Graphics.LEFT);
			lock.paint(g);
		}
		
		if(prop instanceof Equipment){
			if(slot!=null && slotRect!=null){
				slotRect.position(getRight()-2, getBottom()-4, Graphics.BOTTOM|Graphics.RIGHT);
				slotRect.paint(g);
				slot.position(slotRect.getMiddleX(), slotRect.getMiddleY(),Graphics.HCENTER|Graphics.VCENTER);
				slot.paint(g);
			}
		}else if(name!=null){
			// Legend props take their name colour from EquipColorful on every paint, replacing the
			// grade colour set in showName.
			if(ItemData.isLegend(prop))
				name.setInsideColor(colorful.getColorful());
			name.position(getMiddleX(), getBottom(),Graphics.BOTTOM|Graphics.HCENTER);
			name.paint(g);
		}
		
		if(effect!=null){
			effect.position(getMiddleX(), getMiddleY()-8, Graphics.HCENTER|Graphics.VCENTER);
			effect.paint(g);
		}
	}

	public Prop getProp() {
		return prop;
	}

	private Image getFrame(int sprite) {
		switch (sprite) {
		case 0:
			return getImage("block_white.png",6);
		case 1:
			return getImage("block_green.png",6);
		case 2:
			return getImage("block_blue.png",6);
		case 3:
			return getImage("block_purple.png",6);
		case 4:
			return getImage("block_orange.png",6);
		case 5:
			return getImage("block_red.png",6);
		}
		return null;
	}

	/**
	 * PropShellConnect hooks with no selection behaviour in this tile.
	 */
	public void choiceClear() {
	}

	public void choiceInit() {
	}

	public void select(boolean select) {
	}

	public boolean hasSelected() {
		return false;
	}
}
