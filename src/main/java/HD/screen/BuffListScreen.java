/*
 * A buff overview panel fills itself from server replies. The constructor registers a reply
 * handler under key 55, then requests four buff categories and sends one more message. Each reply
 * is parsed into BuffData items, which are passed through Plate and Center into a touch-selectable
 * list of BuffComponent rows. A row's remaining time counts down while it is shown. end
 * unregisters the handler, so replies arriving after the module ends are not routed here.
 */
package HD.screen;

import HD.connect.EventConnect;
import HD.data.BuffData;
import HD.layout.Component;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;
import JObject.RgbObject;

import android.util.Log;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

/**
 * 增益效果查询展示
 *
 */
public class BuffListScreen extends engineModule.Module{
	private Plate plate;
	
	public BuffListScreen() {
		plate=new Plate();
		
		try {
			// Categories are requested in the order 0, 2, 1, 3; rows are added as each reply
			// arrives, not in request order.
			final byte[] category={0,2,1,3};
			// The handler is registered before any request is sent, so no early reply is lost.
			GameManage.net.addReply(new BuffListReply());
			for(int i=0;i<category.length;i++){
				//请求BUFF
				GameManage.net.sendData((byte) 55, category[i]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// In its own try block, so this message is still sent if a category request throws.
		try {
			SendStream send=new SendStream();
			GameDataOutputStream gdos = send.getGdos();
			gdos.writeByte(1);
			gdos.writeShort(40);
			send.send((byte)-52);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void paint(Graphics g) {
		plate.paint(g);
	}
	
	@Override
	public void pointerPressed(int x, int y) {
		if(plate.collideWish(x, y)){
			plate.pointerPressed(x, y);
		}
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}
	
	private void exit(){
		GameManage.remove(this);
	}

	@Override
	public void end() {
		// Removes the handler by the same key that BuffListReply.getKey returns.
		GameManage.net.removeReply(String.valueOf(55));
	}
	
	private class Plate extends InfoPlate{
		private Center center;
		
		public Plate() {
			// The plate sits 8 pixels from the left edge, vertically centred, 480 wide and 72
			// pixels shorter than the screen.
			super(8, GameCanvas.height>>1, 480, GameCanvas.height-72, Graphics.LEFT|Graphics.VCENTER);
			center=new Center(getWidth()-64, getHeight()-92);
			super.setContext(center);
			CString title=new CString(Config.FONT_22BLODIT, "当前增益状态一览表");
			title.setInsideColor(0xffffff);
			setTitle(title);
			
			super.setOnCloseListener(new EventConnect() {
				@Override
				public void action() {
					BuffListScreen.this.exit();
				}
			});
		}
		
		public void add(BuffData data){
			center.add(data);
		}
		
		private class Center extends JObject{
			private Image bg;
			private List list;
			private CString tip;
			
			public Center(int width,int height){
				super.initialization(x, y, width, height, anchor);
				// One 64-pixel-high frame is built at the body width and shared by every row.
				bg=new ViewFrame(getImage("rect3.png", 5), getWidth(), 64).getImage();
				list=new List(width, height);
				tip=new CString(Config.FONT_14, "暂无任何增益效果");
				tip.setInsideColor(0xc0c0c0);
			}
			
			public void add(BuffData data){
				BuffComponent component=new BuffComponent(bg, data);
				list.addOption(component);
			}
			
			public void paint(Graphics g){
				list.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
				list.paint(g);
				if(list.isEmpty()){
					tip.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
					tip.paint(g);
				}
			}
			
			public void pointerPressed(int x, int y) {
				if(list.collideWish(x, y)){
					list.pointerPressed(x, y);
				}
			}
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}
			
			private class List extends PreciseList{
				private JSlipC slip;
				private BuffComponent selected;
				
				public List(int width,int height){
					super(width,height);
					// The scrollbar track is 24 pixels shorter than the list.
					slip=new JSlipC(getHeight()-24);
				}
				
				public void paint(Graphics g){
					super.paint(g);
					if(!isEmpty()){
						slip.position(getRight()+8, getMiddleY(), Graphics.VCENTER|Graphics.LEFT);
						slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
						slip.paint(g);
					}
				}
				
				public BuffComponent getSelected() {
					return selected;
				}
				
				/**
				 * The option under the pointer is pushed and remembered only when the base list
				 * reports isDragged after the press.
				 */
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					if(isDragged()){
						BuffComponent option=(BuffComponent) getObject(x, y);
						if(option!=null){
							option.push(true);
							selected=option;
						}
					}
				}
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					// A release within the drag threshold that lands on the still-pushed option
					// calls getData on it; the option is un-pushed either way, and selected keeps
					// its reference.
					if(!overDraggedHeight(y)){
						if(selected!=null){
							if(selected.ispush()){
								if(selected.collideWish(x, y)){
									selected.getData();
								}
							}
							selected.push(false);
						}
					}
				}
				
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Dragging past the threshold cancels the pushed look, so the following
					// release cannot count as a tap.
					if(overDraggedHeight(y)){
						if(selected!=null){
							selected.push(false);
						}
					}
					if(isDragged()){
						slip.startTime();
					}
				}
			}
		}
	}
	
	private class BuffListReply implements NetReply{

		public String getKey() {
			return String.valueOf(55);
		}

		/**
		 * The first byte picks the category, and the rest of the packet is read in that category's
		 * layout; an unknown category adds nothing.
		 */
		public void readData(ByteArrayInputStream in) {
			try {
				GameDataInputStream dis=new GameDataInputStream(in);
				byte replyCategory=dis.readByte();
				Log.i("telderen", "replyType:"+replyCategory);
				switch (replyCategory) {
					case 0:
						// Two ints follow; each positive one becomes its own category-0 row, typed
						// 1 or 2.
						int cultivationExp=dis.readInt();
						int carnageExp=dis.readInt();
						if(cultivationExp>0){
							BuffData data=new BuffData();
							data.setCategory((byte) 0);
							data.setType((byte) 1);
							data.setValue(cultivationExp);
							plate.add(data);
						}
						if(carnageExp>0){
							BuffData data=new BuffData();
							data.setCategory((byte) 0);
							data.setType((byte) 2);
							data.setValue(carnageExp);
							plate.add(data);
						}
						break;
						
					case 1:
						// A count byte precedes pairs of an id byte and a long time; only pairs
						// with a positive time become rows, stored as category 2.
						byte propNumber=dis.readByte();
						for (int i = 0; i < propNumber; i++) {
							byte propID=dis.readByte();
							long lasttime=dis.readLong();
							if(lasttime>0){
								BuffData data=new BuffData();
								data.setCategory((byte) 2);
								data.setType(propID);
								data.setLasttime(lasttime);
								plate.add(data);
							}
						}
						break;
						
					case 2:
						// Carries a single area byte and a time, stored as category 3 when the
						// time is positive.
						byte area=dis.readByte();
						long aLasttime=dis.readLong();
						if(aLasttime>0){
							BuffData data=new BuffData();
							data.setCategory((byte) 3);
							data.setValue(area);
							data.setLasttime(aLasttime);
							plate.add(data);
						}
						break;
						
					case 3:
						// Same layout as case 1, but the id goes into the value field and the rows
						// are stored as category 1.
						byte activeNumber=dis.readByte();
						for (int i = 0; i < activeNumber; i++) {
							byte activeID=dis.readByte();
							long lasttime=dis.readLong();
							if(lasttime>0){
								BuffData data=new BuffData();
								data.setCategory((byte) 1);
								data.setValue(activeID);
								data.setLasttime(lasttime);
								plate.add(data);
							}
						}
						break;
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private class BuffComponent extends Component{
		private BuffData data;
		private ImageObject bg;
		private RgbObject iconBg;
		private ImageObject icon;
		private CString name;
		private CString explain;
		private CString lasttime;
		private long time;
		
		public BuffComponent(Image bg,BuffData data) {
			this.data=data;
			this.bg=new ImageObject(bg);
			// The 50 by 50 translucent black square behind the icon.
			iconBg=new RgbObject(50, 50, 0xbf000000);
			iconBg.setStyle((byte) 1);
			icon=new ImageObject(data.getIcon());
			name=new CString(Config.FONT_BLOD_ITALIC_20, data.getName());
			name.setInsideColor(0xffffff);
			explain=new CString(Config.FONT_16, data.getState());
			explain.setInsideColor(0xffffff);
			
			// The first text uses the full stored time; paint recomputes it from elapsed time.
			lasttime=new CString(Config.FONT_16BLODIT, Tool.getLastTimeSM(data.getLasttime()));
			lasttime.setInsideColor(0xffffff);
			
			// The creation time is the starting point for the countdown in paint.
			time=System.currentTimeMillis();
			// The row is 8 pixels wider and 3 taller than its background, which leaves room for
			// the 1-pixel press shift.
			initialization(x, y, bg.getWidth()+8, bg.getHeight()+3, anchor);
		}
		
		public void paint(Graphics g) {
			// A pushed row's background moves 1 pixel right and 1 down compared with its resting
			// place.
			if(ispush()){
				this.bg.position(getMiddleX()+1, getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			}else{
				this.bg.position(getMiddleX(), getMiddleY()-1, Graphics.VCENTER|Graphics.HCENTER);
			}
			this.bg.paint(g);
			iconBg.position(getLeft()+16, this.bg.getMiddleY()-2, Graphics.VCENTER|Graphics.LEFT);
			iconBg.paint(g);
			this.icon.position(iconBg.getMiddleX(), iconBg.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			this.icon.paint(g);
			name.position(iconBg.getRight()+16, iconBg.getMiddleY()-2, Graphics.BOTTOM|Graphics.LEFT);
			name.paint(g);
			explain.position(iconBg.getRight()+16, iconBg.getMiddleY()+6, Graphics.TOP|Graphics.LEFT);
			explain.paint(g);
			
			// The remaining time is the stored time minus the milliseconds since creation, e.g.
			// 60000 after 15000 ms shows 45000; rows without a positive stored time show no
			// countdown.
			long t=System.currentTimeMillis()-time;
			long lt=data.getLasttime()-t;
			if(data.getLasttime()>0){
				lasttime.setString(Tool.getLastTimeSM(lt));
				lasttime.position(getRight()-20, iconBg.getMiddleY()-2, Graphics.BOTTOM|Graphics.RIGHT);
				lasttime.paint(g);
			}
		}
		
		public BuffData getData(){
			return data;
		}
	}
}
