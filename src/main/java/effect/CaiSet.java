/*
 * Chains several effects into one CaishowConnect so CaiManage handles them as one entry. Positions
 * go to every member, while the tile position comes from the first. The first member is drawn, the
 * second joins it once the first reports canup, and finished first members are dropped, so the set
 * finishes only when its last member does.
 */
package effect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CaiSet implements CaishowConnect{
	private Vector vec = new Vector();
	public void add(CaishowConnect cai){
		vec.addElement(cai);
	}
	public void setsx(int sx){
		if(!vec.isEmpty()){
			for(int i=0;i<vec.size();i++){
				((CaishowConnect)vec.elementAt(i)).setsx(sx);
			}
		}
	}
	public void setsy(int sy){
		if(!vec.isEmpty()){
			for(int i=0;i<vec.size();i++){
				((CaishowConnect)vec.elementAt(i)).setsy(sy);
			}
		}
	}
	/**
	 * The set must hold at least one effect; firstElement throws on an empty Vector, which also
	 * applies to isfinish and clean.
	 */
	public int getObjCol(){
		return ((CaishowConnect)vec.firstElement()).getObjCol();
	}
	public int getObjRow(){
		return ((CaishowConnect)vec.firstElement()).getObjRow();
	}
	public void paint(Graphics g){
		if(!vec.isEmpty()){
			if(vec.size() > 1){
				CaishowConnect cai = (CaishowConnect)vec.firstElement();
				cai.paint(g);
				if(cai.canup()){
					((CaishowConnect)vec.elementAt(1)).paint(g);
				}
				if(cai.isfinish()){
					cai.clean();
					vec.removeElement(cai);
				}
			}else{
				((CaishowConnect)vec.firstElement()).paint(g);
			}
		}
	}
	public boolean isfinish(){
		if(vec.size() > 1){
			return false;
		}
		return ((CaishowConnect)vec.firstElement()).isfinish();
	}
	public boolean canup(){
		// Always false, so while a set is in CaiManage's queue, effects added after it are not
		// drawn.
		return false;
	}
	public void clean() {
		((CaishowConnect)vec.firstElement()).clean();
	}
}
