/*
 * Shows a guild's pending join applications in a centred, paged panel and lets the viewer accept
 * or refuse each one. Building the screen creates Data, which asks the server for the list at
 * once. The Later loading overlay stays up until that reply sets Data.finish, and then the parsed
 * ApplyData rows are handed to the List a single time. List keeps every row in all and the visible
 * page of up to six in render, and NextPage turns those pages. Pressing agree or refuse locks the
 * screen, registers an ApplyReportReply and sends the row's name; that reply removes the row on
 * success and unlocks the screen whatever the outcome.
 */
package HD.screen.guild.screen.list;

import HD.data.JobData;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class GuildApplyListScreen extends engineModule.Module {
	
	/**
	 * Offsets are measured from the left edge of the header bar or of a row, and both Center's
	 * header images and ApplyComponent's cells use them, so changing one value moves a header and
	 * its column together. Only the first four have a header image; the fifth is used by the time
	 * cell alone.
	 */
	private final int SIDE[] = new int[]{86, 206, 294, 406, 522};//每项内容的起始位置

	private Plate plate;
	/**
	 * Painted over the panel while the list loads. It is set to null once the list reply has been
	 * handled, and that null is also what stops logic from repeating its hand-off.
	 */
	private Later later;
	
	private Data data;
	
	public GuildApplyListScreen() {
		plate = new Plate();
		later = new Later();
		data = new Data();
	}
	
	public void paint(Graphics g) {
		// Positioned every frame, so the panel stays centred on the current canvas size.
		plate.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER|Graphics.VCENTER);
		plate.paint(g);
		// Runs after the panel is painted, so rows handed over here first appear on the next
		// frame.
		logic();
		if(later!=null) {
			later.paint(g);
		}
	}

	/**
	 * Runs every frame but does its work only once: on the first frame where finish is true it
	 * drops the overlay and fills the list. applyDatas stays null when the request failed or the
	 * server answered with an error code, so the list stays empty and shows its "no applicants"
	 * text.
	 */
	private void logic() {
		if(later!=null&&data.finish) {
			later = null;
			if(data.applyDatas!=null) {
				plate.center.init(data.applyDatas);
			}
		}
	}
	
	public void pointerPressed(int x, int y) {
		plate.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}
	
	/**装饰外框*/
	private class Plate extends InfoPlate{
		private Center center;

		public Plate() {
			super(828, 480);
			CString title = new CString(Config.FONT_BLOD_ITALIC_28, " ● 申请列表");
			title.setInsideColor(0xffffff);
			setTitle(title);
			
			addFunctionBtn(new CloseBtn());

			center = new Center();
			setContext(center);
		}
		
		/**关闭按钮*/
		private class CloseBtn extends GlassButton{

			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// Removing this module from GameManage closes the screen.
				GameManage.remove(GuildApplyListScreen.this);
			}
			
		}
		
		private class Center extends JObject{
			private final String SOURCE[] = new String[]{
					"word_rank_2.png",
					"word_rank_7.png",
					"word_rank_3.png",
					"word_rank_6.png",
			};
			
			private LinearFrame titleBg;
			private ImageObject line;
			private ImageObject titleWord[];
			private List list;
			private NextPage nextPage;
			
			public Center() {
				initialization(x, y, 800, 392, anchor);
				
				titleBg = new LinearFrame(getImage("rect9.png", 5), getWidth());
				line = new ImageObject(getImage("line9.png", 5));
				titleWord = new ImageObject[SOURCE.length];
				for(int a=0; a<titleWord.length; a++) {
					titleWord[a] = new ImageObject(getImage(SOURCE[a], 7));
				}
				
				// The list is 48 narrower and 96 shorter than the 800x392 centre, so it is 296
				// high; six 48-pixel rows take 288 of that.
				list = new List(getWidth()-48, getHeight()-96);
				nextPage = new NextPage(list);
			}

			public void remove(ApplyComponent c) {
				list.remove(c);
			}
			
			public void init(ApplyData datas[]) {
				list.init(datas);
			}
			
			public void paint(Graphics g) {
				titleBg.position(getMiddleX(), getTop(), Graphics.TOP|Graphics.HCENTER);
				titleBg.paint(g);
				
				line.position(titleBg.getMiddleX(), titleBg.getBottom(), Graphics.BOTTOM|Graphics.HCENTER);
				line.paint(g);
				
				for(int a=0; a<titleWord.length; a++) {
					// Each header image is centred on its SIDE offset, and rows centre their cells
					// on the same offsets.
					titleWord[a].position(titleBg.getLeft()+SIDE[a], titleBg.getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
					titleWord[a].paint(g);
				}
				
				list.position(getMiddleX(), line.getBottom()+8, Graphics.TOP|Graphics.HCENTER);
				list.paint(g);
				
				nextPage.position(list.getMiddleX(), getBottom()-8, Graphics.BOTTOM|Graphics.HCENTER);
				nextPage.paint(g);
			}
			
			public void pointerPressed(int x, int y) {
				list.pointerPressed(x, y);
				// Both children get every press; the list passes it only to the row under the
				// pointer.
				nextPage.pointerPressed(x, y);
			}
			
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
				nextPage.pointerReleased(x, y);
			}
			
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}
			
			private class List extends JObject{
				private Vector all, render;
				/**
				 * Rows per page; paging and the refill in paint both count in steps of this value.
				 */
				private final int PAGE_PROP_LIMIT = 6;

				private CString info;
				private int page;
				
				public List(int w, int h) {
					initialization(x, y, w, h, anchor);
					
					all = new Vector();
					render = new Vector();
					
					info = new CString(Config.FONT_20, "暂时无人申请入会");
					info.setInsideColor(0xc0c0c0);
				}
				
				/**
				 * Appends to all and leaves page and render alone; the first paint afterwards
				 * fills render, because it is still empty.
				 */
				public void init(ApplyData datas[]) {
					for(int a=0; a<datas.length; a++) {
						ApplyComponent c = new ApplyComponent();
						c.init(datas[a]);
						all.addElement(c);
					}
				}
				
				public void removeAllElements() {
					page = 0;
					render.removeAllElements();
					all.removeAllElements();
				}
				
				public void remove(ApplyComponent c) {
					// Removing from both vectors means the row vanishes at once, and the next
					// paint pulls a following row up into the freed slot.
					all.remove(c);
					render.remove(c);
				}
				
				public void paint(Graphics g) {
					// Refills the page when it has fewer than six rows but items remain, so after
					// an accepted row is removed the next item moves up into its place. A page left
					// with no rows steps back to the one before it.
					if(page>0&&page*PAGE_PROP_LIMIT>=all.size()) {
						// Example: with 7 rows the second page holds one; accepting it leaves 6,
						// and since 1*6 >= 6 the view drops back to page 0.
						page--;
					}
					if(page*PAGE_PROP_LIMIT<all.size()&&render.size()<PAGE_PROP_LIMIT) {
						refresh();
					}
					// An empty list shows only the grey "no applicants" text, because render is
					// also empty.
					if(all.isEmpty()) {
						info.position(getMiddleX(), getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
						info.paint(g);
					}
					for(int a=0; a<render.size(); a++) {
						ApplyComponent c = (ApplyComponent)render.elementAt(a);
						// Rows are stacked 48 pixels apart from the list's top, matching each
						// row's height.
						c.position(getMiddleX(), getTop()+a*48, Graphics.TOP|Graphics.HCENTER);
						c.paint(g);
					}
				}
				
				public void pointerPressed(int x, int y) {
					Enumeration e = render.elements();
					while(e.hasMoreElements()) {
						JObject c = (JObject)e.nextElement();
						// Only the first row hit receives the press.
						if(c.collideWish(x, y)) {
							c.pointerPressed(x, y);
							break;
						}
					}
				}

				public void pointerReleased(int x, int y) {
					Enumeration e = render.elements();
					// Every visible row gets the release, so each can clear its buttons' pressed
					// state even when the pointer was lifted elsewhere.
					while(e.hasMoreElements()) {
						((JObject)e.nextElement()).pointerReleased(x, y);
					}
				}
				
				private void refresh() {
					render.removeAllElements();
					if(page*PAGE_PROP_LIMIT<all.size()) {
						// Example: page 2 with 13 rows gives end = 12 + min(6, 1) = 13, showing
						// row index 12 alone.
						int end = page*PAGE_PROP_LIMIT+Math.min(PAGE_PROP_LIMIT, all.size()-page*PAGE_PROP_LIMIT);
						for(int a=page*PAGE_PROP_LIMIT; a<end; a++) {
							JObject c = (JObject)all.elementAt(a);
							render.addElement(c);
						}
					}
				}
				
				public void pageUp() {
					if(page>0) {//不是第一页 ,继续向上
						page--;
					}else {//已经是第一页,到达最底
						// Wraps to the last page: 13 rows give (13-1)/6 = 2. With no rows, -1/6
						// truncates to 0 in Java and the loop below adds nothing.
						page = (all.size()-1)/PAGE_PROP_LIMIT;
					}
					render.removeAllElements();
					int end = page*PAGE_PROP_LIMIT+Math.min(PAGE_PROP_LIMIT, all.size()-page*PAGE_PROP_LIMIT);
					for(int a=page*PAGE_PROP_LIMIT; a<end; a++) {
						JObject c = (JObject)all.elementAt(a);
						render.addElement(c);
					}
				}
				
				public void pageDown() {
					// Moves on only if rows exist past this page; otherwise it wraps back to page
					// 0.
					if((page+1)*PAGE_PROP_LIMIT<all.size()) {//不是最后一页,继续向下
						page++;
					}else {//已经是最后一页,到达顶部
						page = 0;
					}
					render.removeAllElements();
					int end = page*PAGE_PROP_LIMIT+Math.min(PAGE_PROP_LIMIT, all.size()-page*PAGE_PROP_LIMIT);
					for(int a=page*PAGE_PROP_LIMIT; a<end; a++) {
						JObject c = (JObject)all.elementAt(a);
						render.addElement(c);
					}
				}
				
				public int getPage() {
					return page;
				}
				
				public int getPageLimit() {
					// Ceiling division: 13 rows give 2+1 = 3 pages, 12 give 2, and none give 0.
					return all.size()/PAGE_PROP_LIMIT+(all.size()%PAGE_PROP_LIMIT==0?0:1);
				}
			}
			
			private class NextPage extends NextPageShell{
				private List list;

				public NextPage(List list) {
					super(400);
					this.list = list;
				}

				protected void pageUp() {
					// Each method falls back to page 0 of 1 page when no list is attached.
					if(list==null) {
						return;
					}
					list.pageUp();
				}

				protected void pageDown() {
					if(list==null) {
						return;
					}
					list.pageDown();
				}

				protected int getPage() {
					if(list==null) {
						return 0;
					}
					return list.getPage();
				}

				protected int getPageLimit() {
					if(list==null) {
						return 1;
					}
					return list.getPageLimit();
				}
			}
		}
	}
	
	/**申请列表中每项内容的实体对象*/
	private class ApplyComponent extends JObject{
		private CString name, level, job, fightpoint, applytime;
		private JButton agreeBtn, refuseBtn;
		public ApplyData data;

		public ApplyComponent() {
			// Rows share the centre's 800-pixel width, and their 48-pixel height matches the row
			// spacing in List.paint.
			initialization(x, y, 800, 48, anchor);
			name = new CString(Config.FONT_22, "");
			name.setInsideColor(0xffffff);
			
			level = new CString(Config.FONT_22, "");
			level.setInsideColor(0xffffff);
			
			job = new CString(Config.FONT_22, "");
			job.setInsideColor(0xffffff);
			
			fightpoint = new CString(Config.FONT_22, "");
			fightpoint.setInsideColor(0xffffff);
			
			applytime = new CString(Config.FONT_22, "");
			applytime.setInsideColor(0xffffff);
			
			agreeBtn = new AgreeBtn();
			refuseBtn = new RefuseBtn();
		}
		
		public void init(ApplyData data) {
			this.data = data;
			name.setString(data.name);
			// Example: level "80" with reincarnation "2" reads "80[2转]", and with "0" just "80". A
			// reincarnation or job that is not an integer makes parseInt throw
			// NumberFormatException out of init.
			level.setString(data.level+(Integer.parseInt(data.reincarnation)>0?"["+data.reincarnation+"转]":""));
			job.setString(JobData.getName(Integer.parseInt(data.job)));
			fightpoint.setString(data.fightpoint);
			// The time string is parsed as a long and formatted by Tool.getTime.
			applytime.setString(Tool.getTime(Long.parseLong(data.time)));
		}
		
		public void paint(Graphics g) {
			name.position(getLeft()+SIDE[0], getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			name.paint(g);
			
			level.position(getLeft()+SIDE[1], getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			level.paint(g);
			
			job.position(getLeft()+SIDE[2], getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			job.paint(g);
			
			fightpoint.position(getLeft()+SIDE[3], getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			fightpoint.paint(g);
			
			applytime.position(getLeft()+SIDE[4], getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			applytime.paint(g);
			
			// Both buttons are placed from the row's right edge: refuse 64 pixels in and agree
			// 148.
			refuseBtn.position(getRight()-64, getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			refuseBtn.paint(g);
			
			agreeBtn.position(getRight()-148, getMiddleY(), Graphics.VCENTER|Graphics.HCENTER);
			agreeBtn.paint(g);
		}
		
		public void pointerPressed(int x, int y) {
			// Agree is checked first, so if both buttons overlap the pointer only agree is
			// pressed.
			if(agreeBtn.collideWish(x, y)) {
				agreeBtn.push(true);
			}else if(refuseBtn.collideWish(x, y)) {
				refuseBtn.push(true);
			}
		}

		public void pointerReleased(int x, int y) {
			// An action fires only when the press began on that button and the release lands
			// inside it.
			if(agreeBtn.ispush()&&agreeBtn.collideWish(x, y)) {
				agreeBtn.action();
			}else if(refuseBtn.ispush()&&refuseBtn.collideWish(x, y)) {
				refuseBtn.action();
			}
			// Both buttons are reset after every release, whether or not an action ran.
			agreeBtn.push(false);
			refuseBtn.push(false);
		}
		
		/**同意*/
		private class AgreeBtn extends GlassButton{

			public Image getWordImage() {
				return getImage("word_agree.png", 7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				if(ApplyComponent.this.data!=null) {
					Config.lockScreen();
					// Decision byte 0 means accept.
					send(ApplyComponent.this, 0);
				}
			}
			
		}
		
		/**拒绝*/
		private class RefuseBtn extends GlassButton{

			public Image getWordImage() {
				return getImage("word_refuse.png", 7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				if(ApplyComponent.this.data!=null) {
					Config.lockScreen();
					// Decision byte 1 means refuse.
					send(ApplyComponent.this, 1);
				}
			}
			
		}
		
		/**
		 * Registers the reply before sending so it is in place when the answer comes back. The
		 * message carries sub-command 6, the applicant's name and the decision byte, sent with
		 * command byte -77. On any exception the screen is unlocked here, since otherwise only the
		 * reply's readData unlocks it.
		 */
		private void send(ApplyComponent c, int type) {
			try {
				Config.lockScreen();
				//申请回放
				GameManage.net.addReply(new ApplyReportReply(c));
				
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(6);
				gdos.writeUTF(c.data.name);
				gdos.writeByte((byte)type);
				ss.send((byte) -77);
			} catch (Exception e) {
				e.printStackTrace();
				Config.UnlockScreen();
			}
		}
	}
	
	/**申请列表中每项内容的数据结构*/
	private class ApplyData{
		/**
		 * Every field is kept as the string read from the stream; ApplyComponent.init parses job,
		 * reincarnation and time.
		 */
		public String name, time, job, level, reincarnation, fightpoint;
	}
	
	private class Data{
		public ApplyData applyDatas[];
		/**
		 * Set once the list reply has been handled or the request could not be sent; logic polls
		 * it each frame.
		 */
		public boolean finish;
		
		public Data() {
			// The reply is registered before the request (command -77, sub-command 5) goes out. If
			// sending throws IOException, finish is set so the overlay is dropped and the list
			// stays empty.
			try {
				//申请列表回放
				GameManage.net.addReply(new ApplyListReply());
				
				//发送申请详细内容
				GameManage.net.sendData((byte) -77, (byte) 5);
			} catch (IOException e) {
				e.printStackTrace();
				finish = true;
			}
		}
		
		/**申请列表回放*/
		private class ApplyListReply implements NetReply{

			public String getKey() {
				// 179 is the unsigned value of the byte -77 used when sending; both reply classes
				// use this same key.
				return String.valueOf(179);
			}

			public void readData(ByteArrayInputStream bais) {
				// Unregisters itself first, so each instance handles only one reply.
				GameManage.net.removeReply(getKey());
				try {
					GameDataInputStream gdis = new GameDataInputStream(bais);
					int type = gdis.readByte();
					switch(type) {
					case 5:{
						byte info = gdis.readByte();
						switch(info) {
						case 0:
							// An int count comes first, then six UTF strings per applicant in a
							// fixed order: name, time, job, level, reincarnation, fight points.
							applyDatas = new ApplyData[gdis.readInt()];
							for(int a=0; a<applyDatas.length; a++) {
								ApplyData ad = new ApplyData();
								ad.name = gdis.readUTF();
								ad.time = gdis.readUTF();
								ad.job = gdis.readUTF();
								ad.level = gdis.readUTF();
								ad.reincarnation = gdis.readUTF();
								ad.fightpoint = gdis.readUTF();
							
								applyDatas[a] = ad;
							}
							break;
							
						case 2:
							MessageBox mb2 = MessageBox.getInstance();
							mb2.sendMessage("公会不存在");
							break;
							
						case 1:
							MessageBox mb21 = MessageBox.getInstance();
							mb21.sendMessage("获取列表失败");
							break;
						}
						break;
					}
					}
					gdis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Set after every outcome, including unknown codes and exceptions, so the loading
				// overlay is always dismissed.
				finish = true;
			}
			
		}
		
	}
	
	/**同意或者拒绝对象申请的回放*/
	private class ApplyReportReply implements NetReply{
		private ApplyComponent component;

		public ApplyReportReply(ApplyComponent component) {
			this.component = component;
		}

		public String getKey() {
			return String.valueOf(179);
		}

		public void readData(ByteArrayInputStream bais) {
			// Unregisters itself first, so each instance handles a single decision.
			GameManage.net.removeReply(getKey());
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				int type = gdis.readByte();
				switch(type) {
				case 6:{
					byte info = gdis.readByte();
					switch(info) {
					case 0:
						// On success the row is removed, and List.paint then refills the page.
						plate.center.remove(component);
						break;
					
					case 2:
						MessageBox mb2 = MessageBox.getInstance();
						mb2.sendMessage("公会不存在");
						break;
						
					case 1:
						MessageBox mb21 = MessageBox.getInstance();
						mb21.sendMessage("获取列表失败");
						break;
						
					case 3:
						MessageBox mb3 = MessageBox.getInstance();
						mb3.sendMessage("你的权限不足");
						break;
						
					case 4:
						MessageBox mb4 = MessageBox.getInstance();
						mb4.sendMessage("公会成员已满");
						break;
					}
					break;
				}
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after every outcome, including exceptions, and releases the lock taken when the
			// button was pressed.
			Config.UnlockScreen();
		}
		
	}
	
}
