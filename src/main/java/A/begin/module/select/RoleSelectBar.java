/*
 * Draws one candidate role as a bar image with an animated preview, the profession, the
 * constellation and six stat slots. Pressing the bar shifts it by 2 px and changes the text
 * colour. When ModuleSelect calls event on a release that falls inside the bar, it opens
 * ModuleCreate with a level-1 CardData built from the role.
 */
package A.begin.module.select;

import A.begin.Begin;
import A.begin.card.CardData;
import A.begin.module.inputName.ModuleCreate;
import A.others.ActionBrowse;
import A.others.Mapping;

import HD.data.JobData;

import JObject.JObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RoleSelectBar extends JObject {

	private Begin begin;
	
	private RoleSelectData roleSelectData;
	
	private Image bar;
	
	private ActionBrowse actionBrowse;
	
	private PartDataShow[] dataShow;
	
	private boolean isPressed;
	
	public RoleSelectBar(Begin begin,RoleSelectData roleSelectData)
	{
		this.begin=begin;
		this.roleSelectData=roleSelectData;
		bar = getImage("sel_role_bar.png", 36);
		w=bar.getWidth();
		h=bar.getHeight();
		actionBrowse=new ActionBrowse(roleSelectData);
		// Slot 0 is the profession name and slot 1 the constellation name. Slots 2 to 7 show
		// strength, physique, intellect, wisdom, agility and luck.
		dataShow = new PartDataShow[8];
		dataShow[0] = new PartDataShow(getImage("profess.png", 36),JobData.getName(roleSelectData.getProfess()));
		dataShow[1] = new PartDataShow(getImage("constellation.png", 36),
				Mapping.getConstellation(roleSelectData.getConstellation()));
		dataShow[2] = new PartDataShow(getImage("strength.png", 36),String.valueOf(roleSelectData.getStrength()));
		dataShow[3] = new PartDataShow(getImage("physique.png", 36),String.valueOf(roleSelectData.getPhysique()));
		dataShow[4] = new PartDataShow(getImage("intellect.png", 36),String.valueOf(roleSelectData.getIntellect()));
		dataShow[5] = new PartDataShow(getImage("wisdom.png", 36),String.valueOf(roleSelectData.getWisdom()));
		dataShow[6] = new PartDataShow(getImage("agility.png", 36),String.valueOf(roleSelectData.getAgility()));
		dataShow[7] = new PartDataShow(getImage("luck.png", 36),String.valueOf(roleSelectData.getLuck()));
	}
	
	@Override
	public void paint(Graphics g) {
		int x0=0,y0=0,color;
		// A pressed bar is drawn 2 px right and 2 px down, with its text in a colour other than
		// the white used otherwise.
		if(isPressed)
		{
			x0=2;
			y0=2;
			color=16763955;
		}
		else
		{
			x0=0;
			y0=0;
			color=0xffffff;
		}
		g.drawImage(bar, getLeft()+x0, getTop()+y0, 20);
		if(actionBrowse!=null)
			actionBrowse.paint(g, getLeft()+70+x0, getTop()+36+y0);
		// The profession sits at x + 119. The other slots start at x + 239 and are 90 px apart, so
		// slot 3 is drawn at 239 + 180 = 419.
		dataShow[0].paint(g, getLeft()+119+x0, getTop()+11+y0,color);
		for(int i=1;i<dataShow.length;i++)
			dataShow[i].paint(g, getLeft()+239+(i-1)*90+x0, getTop()+11+y0,color);
	}

	@Override
	public void pointerPressed(int x, int y) {
		if(collideWish(x, y))
		{
			isPressed=true;
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		// The press state is cleared on any release, wherever the pointer is.
		isPressed=false;
	}

	/**
	 * Opening the create screen happens here rather than in pointerReleased. The card's exp is set
	 * from the role's next-exp and its knighthood is fixed text.
	 */
	public void event(int x,int y){
		if(collideWish(x, y))
		{
			CardData cardData = new CardData();
			cardData.setActionData(roleSelectData.getActionData());
			cardData.setLevel((byte)1);
			cardData.setExp(roleSelectData.getNextExp());
			cardData.setProfess(roleSelectData.getProfess());
			cardData.setConstellation(roleSelectData.getConstellation());
			cardData.setKnighthood("平民");
			new ModuleCreate(begin,cardData).enter(begin.getPrevious());
		}
	}
	/**
	 * Rebuilds the preview and replaces the text of all eight slots. The icons stay the same.
	 */
	public void setValue(RoleSelectData roleSelectData){
		actionBrowse=new ActionBrowse(roleSelectData);
		dataShow[0].setValue(JobData.getName(roleSelectData.getProfess()));
		dataShow[1].setValue(Mapping.getConstellation(roleSelectData.getConstellation()));
		dataShow[2].setValue(String.valueOf(roleSelectData.getStrength()));
		dataShow[3].setValue(String.valueOf(roleSelectData.getPhysique()));
		dataShow[4].setValue(String.valueOf(roleSelectData.getIntellect()));
		dataShow[5].setValue(String.valueOf(roleSelectData.getWisdom()));
		dataShow[6].setValue(String.valueOf(roleSelectData.getAgility()));
		dataShow[7].setValue(String.valueOf(roleSelectData.getLuck()));
	}
}
