/*
 * Draws a queue of CaishowConnect effects at their map tile positions once setshow(true) is
 * called. New effects are inserted at the front, and paint walks from the back, so the oldest is
 * always drawn and each newer one only when the one before it reports canup. Finished effects are
 * cleaned and dropped during the walk.
 */
package effect;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import map.Map;

public class CaiManage{
	private Vector vec = new Vector();
	private boolean isshow;
	private Map map;
	private long current;
	private int delay = 400;
	public CaiManage(Map map){
		this.map = map;
	}
	public void setMap(Map map){
		this.map = map;
	}
	public void paint(Graphics g){
		if(!isshow){
			return;
		}
		CaishowConnect con = null;
		for(int i=vec.size()-1;i>=0;i--){
			CaishowConnect caiconnect = (CaishowConnect)vec.elementAt(i);
			if(con == null){
				// Tiles are 48 pixels: col 10 with map x 5 and buffer 2 gives (10-5-2)*48 = 144
				// plus offsetx; the row formula adds one extra row.
				caiconnect.setsx((caiconnect.getObjCol() - map.getx()
						- map.getBufBlock()) * 48 + map.offsetx);
				caiconnect.setsy((caiconnect.getObjRow() - map.gety() + 1
						- map.getBufBlock()) * 48 + map.offsety);
				caiconnect.paint(g);
			}else{
				if(con.canup()){
					caiconnect.setsx((caiconnect.getObjCol() - map.getx()
							- map.getBufBlock()) * 48 + map.offsetx);
					caiconnect.setsy((caiconnect.getObjRow() - map.gety() + 1
							- map.getBufBlock()) * 48 + map.offsety);
					caiconnect.paint(g);
				}
			}
			if(caiconnect.isfinish()){
				caiconnect.clean();
				// Removing index i while walking down leaves indices below i unchanged, so the
				// loop stays valid.
				vec.removeElement(caiconnect);
			}
			// con is set even for a removed effect, so its canup still controls the next one
			// drawn.
			con = caiconnect;
		}
	}
	public void add(CaishowConnect cai){
		vec.insertElementAt(cai, 0);
	}
	public void adddelay(CaishowConnect cai){
		vec.insertElementAt(cai, 0);
	}
	public void setshow(boolean show){
		this.isshow = show;
	}
	public void clean(){
		if(vec != null){
			vec.removeAllElements();
		}
	}
}
