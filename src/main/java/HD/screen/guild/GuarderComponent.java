/*
 * Tile showing a team of five member slots over a background image with a bottom strip. add puts a
 * Mercenary into the first empty slot and does nothing when all five are filled. paint shifts the
 * background 1 px when pushed and places the strip and members relative to it. released clears the
 * members.
 */
package HD.screen.guild;

import HD.data.instance.Mercenary;
import HD.layout.Component;
import HD.screen.sports.Member;
import HD.screen.sports.Members;

import JObject.ImageObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GuarderComponent extends Component {
	/**
	 * 底板
	 */
	private ImageObject bg;
	/**
	 * 下底線
	 */
	private ImageObject strip;
	/**
	 * 隊伍
	 */
	private Members members;
	
	public GuarderComponent(Image bg){
		this.bg = new ImageObject(bg);
		strip = new ImageObject(getImage("strip10.png",5));
		
		members = new Members();
		for(int i=0; i<5; i++)
			members.addMember(new Member());
		
		// The component is 16 px wider and 5 px taller than the background image.
		initialization(x,y,bg.getWidth()+16,bg.getHeight()+5,anchor);
	}
	/**
	 * 新增衛兵
	 */
	public void add(Mercenary data){
		Vector memlist = members.getMembers();
		Member mem;
		for(int i=0; i<memlist.size(); i++){
			mem = (Member)memlist.elementAt(i);
			// Only a slot whose getData() is null is filled; the loop stops at the first one.
			if(mem.getData()==null){
				mem.setData(data);
				break;
			}
		}
	}

	public void paint(Graphics g) {
		if(ispush()){
			bg.position(getMiddleX()+1,getBottom()+1,Graphics.HCENTER|Graphics.BOTTOM);
		}else{
			bg.position(getMiddleX(),getBottom(),Graphics.HCENTER|Graphics.BOTTOM);
		}
		bg.paint(g);
		
		strip.position(bg.getLeft(),bg.getBottom()-18,Graphics.BOTTOM|Graphics.LEFT);
		strip.paint(g);
		
		// Members are right-aligned 16 px inside the background's right edge and centred 5 px
		// above its middle.
		members.position(bg.getRight()-16,bg.getMiddleY()-5,Graphics.RIGHT|Graphics.VCENTER);
		members.paint(g);
		
		drawRect(g, 0x00ff00);
	}
	
	protected void released(){
		if(members!=null)
			members.clear();
	}
}
