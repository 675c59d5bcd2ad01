/*
 * A slot that shows a fusion prop's picture centred on a block background. It shifts 1 pixel
 * down-right while pressed and shows a flash frame while lit. add stores the prop and builds its
 * icon, remove clears both, and hasItem reflects the stored prop.
 */
package HD.ui.pack;

import HD.effect.FlashRectEffect;
import HD.layout.Component;
import HD.screen.fashionshop.FashionProp;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;

public class FusionItemBlock extends Component{
	private FlashRectEffect effect;
	private ImageObject bg;
	private ImageObject itemicon;
	private FashionProp fusion;
	
	public FusionItemBlock(){
		bg=new ImageObject(getImage("block.png",5));
		// The flash frame is 2 pixels narrower and 6 taller than the block, so it hangs over the
		// top and bottom edges.
		effect=new FlashRectEffect(bg.getWidth()-2, bg.getHeight()+6);
		initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
	}
	
	public void paint(Graphics g) {
		if(ispush()){
			bg.position(getLeft()+1, getTop()+1, Graphics.TOP|Graphics.LEFT);
		}else
			bg.position(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
		bg.paint(g);
		if(itemicon!=null){
			itemicon.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			itemicon.paint(g);
		}
		if(islight()){
			effect.position(bg.getMiddleX(), bg.getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			effect.paint(g);
		}
	}
	
	public void add(FashionProp fusion){
		this.fusion=fusion;
		itemicon=new ImageObject(fusion.createImage());
	}
	
	public void remove(){
		fusion=null;
		itemicon=null;
	}
	
	public boolean hasItem(){
		return fusion!=null;
	}
	
	public FashionProp getFusion(){
		return fusion;
	}
}
