/*
 * Lays out a row of FunctionMenu buttons built from the images a subclass supplies, each slot
 * DELAY pixels wide, with null images leaving empty slots. Only one button is lit at a time. A
 * button's action runs only when both the press and the release land on it.
 */
package HD.screen.component.bottombtn;

import HD.screen.component.FunctionMenu;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class FunctionBar extends JObject {
	public FunctionMenu[] fm;
	protected FunctionMenu selected;
	private final int DELAY=124;
	public FunctionBar(){
		Image[] source=getSource();
		fm=new FunctionMenu[source.length];
		// The first non-null image becomes the starting selection and is lit. The bar is
		// fm.length*DELAY wide, counting empty slots, so 3 images give 372 pixels.
		for(int i=0;i<fm.length;i++){
			if(source[i]!=null){
				fm[i]=new FunctionMenu(source[i]);
				if(selected==null){
					selected=fm[i];
					selected.light(true);
				}
			}
		}				
		initialization(x,y,fm.length*DELAY,54, anchor);
	}
	public void light(int index){
		for(int i=0;i<fm.length;i++){
			if(fm[i]!=null)
				fm[i].light(false);
		}
		selected=fm[index];
		selected.light(true);
	}
	protected abstract Image[] getSource();
	public void paint(Graphics g){
		for(int i=0;i<fm.length;i++){
			if(fm[i]!=null){
				fm[i].position(getLeft()+62+i*DELAY, getMiddleY(), 3);
				fm[i].paint(g);
			}
		}
	}
	public void pointerPressed(int x,int y){
		int a=0;
		for(;a<fm.length;a++){
			if(fm[a]==null)
				continue;
			if(fm[a].collideWish(x, y))
				break;
		}
		// The loop ran past the end, so no button was hit and the selection does not change.
		if(a>=fm.length)
			return;
		fm[a].push(true);
		selected=fm[a];
	}
	public void pointerReleased(int x,int y){
		if(selected!=null){
			if(selected.ispush()){
				if(selected.collideWish(x, y)){
					for(int i=0;i<fm.length;i++){
						if(fm[i]!=null)
							fm[i].light(false);
					}
					selected.light(true);
					selected.action();
				}
			}
			selected.push(false);
		}
	}
	public void released(){
		if(fm==null)
			return;
		for(int i=0;i<fm.length;i++){
			if(fm[i]!=null)
				fm[i].clear();
		}
	}
	
}
