/*
 * A slot in an item grid: a frame that holds at most one CompItem, plus an optional selection
 * tick, a flash when lit, and a list of extra effects drawn on top. Adding an item clears earlier
 * effects and attaches a scaled light effect for legend props, and removing the item clears them
 * too. Selection calls reach the ChoiceBlock only after choiceInit has created it; before that,
 * hasSelected reports false.
 */
package HD.ui.pack;

import HD.connect.PropShellConnect;
import HD.data.ItemData;
import HD.data.prop.Prop;
import HD.effect.FlashRectEffect;
import HD.effect.connect.EffectConnect;
import HD.layout.Component;
import HD.ui.object.ChoiceBlock;

import JObject.ImageObject;

import effect.ItemBlockLightEffect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ItemBlock extends Component implements PropShellConnect{
	protected ImageObject frame;
	protected CompItem item;
	private ChoiceBlock cb;
	private Vector<EffectConnect> effects;
	private FlashRectEffect effect;
	private ImageObject shadow;
	
	public ItemBlock(){
		frame=new ImageObject(getImage("block.png",5));
		effect = new FlashRectEffect(frame.getWidth() - 2, frame.getHeight() + 6);
		shadow = new ImageObject(getImage("prop_shadow.png",5));
		initialization(x, y, frame.getWidth(), frame.getHeight(), anchor);
	}
	
	public void createFrame(){
		frame=new ImageObject(getImage("block.png",5));
	}
	
	public ImageObject getFrame(){
		return frame;
	}

	public void choiceInit() {
		cb=new ChoiceBlock(16, 16, 16, 16);
	}

	public void choiceClear() {
		cb=null;
	}

	public void paint(Graphics g) {
		// A pressed frame shifts 1 pixel down-right. The item, tick and flash are placed relative
		// to the frame, so they move with it.
		if(ispush()){
			frame.position(getLeft()+1, getTop()+1, Graphics.TOP|Graphics.LEFT);
		}else
			frame.position(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
		frame.paint(g);
		
		if(item!=null){
			// The shadow sits 14 pixels below the centre and is drawn first, so the item covers
			// it.
			shadow.position(frame.getMiddleX(), frame.getMiddleY() + 14, Graphics.HCENTER | Graphics.VCENTER);
			shadow.paint(g);
			item.position(frame.getMiddleX(), frame.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			item.paint(g);
		}
		if(cb!=null){
			cb.position(frame.getRight()-2, frame.getTop()+2, Graphics.TOP|Graphics.RIGHT);
			cb.paint(g);
		}
		if(islight()){
			effect.position(frame.getMiddleX(), frame.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			effect.paint(g);
		}
		// Extra effects are centred on the block's own bounds, not on the shifted frame, so they
		// stay still when pressed.
		if(effects!=null && !effects.isEmpty()){
			for(EffectConnect ec:effects){
				ec.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				ec.paint(g);
			}
		}
	}
	
	public CompItem getItem(){
		return item;
	}
	
	public void add(CompItem item){
		// Effects from the previous item are cleared before the new item can add its own.
		if(effects!=null)
			effects.removeAllElements();
		this.item=item;
		if(ItemData.isLegend(item.getProp())){
			ItemBlockLightEffect ief=new ItemBlockLightEffect();
			// The legend light is scaled to 0.72 of its size to fit inside the slot.
			ief.setScale(0.72f,0.72f);
			addEffect(ief);
		}
	}
	
	public void remove(){
		item=null;
		if(effects!=null)
			effects.removeAllElements();
	}
	
	public boolean hasItem(){
		return item!=null;
	}
	
	public void select(boolean select){
		if(cb!=null)
			cb.select(select);
	}
	
	public boolean hasSelected(){
		if(cb!=null)
			return cb.hasSelected();
		return false;
	}

	public Prop getProp() {
		if(item!=null)
			return item.getProp();
		return null;
	}
	
	public void addEffect(EffectConnect ec){
		if(effects==null)
			effects=new Vector<EffectConnect>();
		effects.addElement(ec);
	}
	
	public void removeAllEffect(){
		if(effects!=null)
			effects.removeAllElements();
	}
}
