/*
 * One side of an item exchange view: a scrolling grid of props above a status strip with a name, a
 * money amount and a confirmed or unconfirmed label. The isleft flag mirrors the layout, with the
 * left plate aligned to its left edge and the right plate to its right edge. Props are added one
 * per PropBlock, and tapping a block passes its prop to the PropEventConnect. The plate forwards
 * pointer events to the list only.
 */
package HD.screen.itemswitch;

import HD.connect.PropEventConnect;
import HD.data.prop.Prop;
import HD.screen.component.propcomponent.PropBlock;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.number.NumberC;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import other.JSlipC;

import ui.OutMedia;

public class ItemSwitchPlate extends JObject {
	private PropList list;
	private StateArea stateArea;
	private PropEventConnect event;
	private boolean isleft;
	
	public ItemSwitchPlate(boolean isleft){
		this.isleft = isleft;
		// The list is 280 by 288 px; its isleft flag decides which side its scroll indicator sits
		// on.
		list = new PropList(280, 288, isleft);
		stateArea = new StateArea(isleft);
		// The plate takes the status strip's 420 px width, and its height is the list height plus
		// the strip height minus 8, so the two overlap by 8 px (288 + 72 - 8 = 352).
		this.initialization(x, y, stateArea.getWidth(),
				list.getHeight() + stateArea.getHeight() - 8, anchor);
	}
	
	public void add(Prop p){
		PropBlock pb = new PropBlock();
		pb.add(p);
		list.addOption(pb);
	}
	
	public void remove(int key){
		// Removes only the first block whose prop code equals the key; nothing changes if none
		// matches.
		for (int i = 0; i < list.size(); i++) {
			PropBlock b = (PropBlock)list.elementAt(i);
			if(b.getProp().getCode() == key){
				list.removeOption(b);
				break;
			}
		}
	}
	
	public Vector getOptions(){
		return list.getOptions();
	}
	
	public void setName(String s){
		stateArea.setName(s);
	}
	
	public void setMoney(int money){
		stateArea.setMoney(money);
	}
	
	public void setState(boolean b){
		stateArea.setState(b);
	}
	
	public boolean getState(){
		return stateArea.getState();
	}
	
	public void setEvent(PropEventConnect event){
		this.event = event;
	}
	
	public void paint(Graphics g){
		if(isleft){
			// The list is pinned to the plate's top corner on the isleft side, and the strip is
			// centred along the bottom, so both are repositioned on every frame.
			list.position(getLeft(), getTop(), Graphics.TOP|Graphics.LEFT);
		}else{
			list.position(getRight(), getTop(), Graphics.TOP|Graphics.RIGHT);
		}
		list.paint(g);
		stateArea.position(getMiddleX(), getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
		stateArea.paint(g);
	}
	
	public void pointerPressed(int x,int y){
		// Presses outside the list are ignored, so the status strip never receives input.
		if(list.collideWish(x, y))
			list.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x,int y){
		list.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x,int y){
		list.pointerDragged(x, y);
	}
	
	public boolean collideWish(int x, int y) {
		return list.collideWish(x, y)||stateArea.collideWish(x, y);
	}
	
	private class PropList extends ComponentList{
		private JSlipC slip;
		private PropBlock selected;
		private boolean isleft;
		
		public PropList(int w,int h,boolean isleft){
			super(w, h);
			this.isleft = isleft;
			super.setRowDes(4);
			super.setColDes(12);
			// The scroll indicator is 24 px shorter than the list, 264 px for a 288 px list.
			this.slip = new JSlipC(getHeight() - 24);
		}
		
		public void paint(Graphics g){
			super.paint(g);
			if(!isEmpty()){
				if(isleft){
					// The indicator is centred 2 px outside the list's edge, on the left for the
					// left plate and on the right for the other.
					slip.position(getLeft() - 2, getMiddleY(), Graphics.HCENTER
							| Graphics.VCENTER);
				}else{
					slip.position(getRight() + 2, getMiddleY(), Graphics.HCENTER
							| Graphics.VCENTER);
				}
				// Scroll ratio comes from the list top, the first element's current top, the total
				// content height, the visible height and the move height.
				slip.updataradio(getTop(), firstElement().getTop(),
						getTotalHeight(), getHeight(), getMoveHeight());
				slip.paint(g);
			}
		}
		
		//on action
		public void action(Prop prop){
			if(event != null)event.action(prop);
		}
		
		public void pointerPressed(int x,int y){
			super.pointerPressed(x, y);
			// A block is marked pushed only when isDragged() reports true after the base class
			// handled the press.
			if (isDragged()){
				selected = (PropBlock)getObject(x,y);
				if (selected != null){
					selected.push(true);
				}
			}
		}
		
		public void pointerReleased(int x,int y){
			super.pointerReleased(x, y);
			if (selected != null) {
				// A tap counts only if the block is still pushed and the release lies over it; it
				// then plays the sound and passes the prop to the plate's event.
				if (selected.ispush() && selected.collideWish(x, y)) {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					selected.push(false);
					action(selected.getProp());
					selected = null;
				}
				// Otherwise the pushed state is cleared, but selected is kept until the next press
				// or a long drag.
				if (selected != null)
					selected.push(false);
			}
		}
		
		public void pointerDragged(int x, int y) {
			super.pointerDragged(x, y);
			// Dragging beyond the list's drag threshold cancels the pending tap, so a scroll never
			// fires an action.
			if(overDraggedHeight(y)){
				if (selected != null) {
					selected.push(false);
					selected = null;
				}
			}
			if(isDragged()){
				slip.startTime();
			}
		}
		
	}
	
	private class StateArea extends JObject{
		private ImageObject line;
		private ImageObject goldIcon;
		private NumberC number;
		private CString name;
		private CString state;
		private boolean isOK, isleft;
		private int money;
		
		public StateArea(boolean isleft){
			this.isleft = isleft;
			// The strip is 420 by 72 px with a separator line at its centre; the money row sits
			// above the line and the name and state labels sit below it.
			this.line = new ImageObject(getImage("line11.png", 5));
			this.goldIcon = new ImageObject(getImage("icon_money.png", 6));
			this.number = new NumberC("0");
			this.state = new CString(Config.FONT_22, "未确认");
			this.state.setInsideColor(0xffffff);
			this.name = new CString(Config.FONT_22, "");
			this.name.setInsideColor(0xffffff);
			this.initialization(x, y, 420, 72, anchor);
		}
		
		public void setName(String s){
			name.setString(s);
		}
		
		public void setState(boolean b){
			isOK = b;
			if(isOK){
				state.setString("已确认");
				// Confirmed shows in colour 0xff00 and unconfirmed in white, with the label text
				// switched to match.
				state.setInsideColor(0xff00);
			}else{
				state.setString("未确认");
				state.setInsideColor(0xffffff);
			}
		}
		
		public boolean getState(){
			return isOK;
		}
		
		public void setMoney(int money){
			this.money = money;
		}
		
		public void paint(Graphics g){
			line.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
			line.paint(g);
			if(isleft){
				// Left layout: the gold icon's right edge is 16 px in from the right, the amount
				// ends 16 px left of the icon, and the state label is 24 px in from the right. The
				// name is centred 128 px from the left edge.
				goldIcon.position(getRight()-16, line.getTop()-2, Graphics.RIGHT|Graphics.BOTTOM);
				goldIcon.paint(g);
				number.setNumber(String.valueOf(money), goldIcon.getLeft()-16, goldIcon.getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
				number.paint(g);
				state.position(getRight()-24, line.getBottom()+4, Graphics.RIGHT|Graphics.TOP);
				state.paint(g);
				name.position(getLeft()+128, line.getBottom()+4, Graphics.HCENTER|Graphics.TOP);
				name.paint(g);
			}else{
				// Right layout mirrors the left one across the strip.
				goldIcon.position(getLeft()+16, line.getTop()-2, Graphics.LEFT|Graphics.BOTTOM);
				goldIcon.paint(g);
				number.setNumber(String.valueOf(money), goldIcon.getRight()+16, goldIcon.getMiddleY(), Graphics.LEFT|Graphics.VCENTER);
				number.paint(g);
				state.position(getLeft()+24, line.getBottom()+4, Graphics.LEFT|Graphics.TOP);
				state.paint(g);
				name.position(getRight()-128, line.getBottom()+4, Graphics.HCENTER|Graphics.TOP);
				name.paint(g);
			}
		}
		
		/**
		 * Clears the number display when the strip is released; the null check covers a strip
		 * released before construction finished.
		 */
		protected void released() {
			if(number != null)number.clear();
		}
		
	}
	
}
