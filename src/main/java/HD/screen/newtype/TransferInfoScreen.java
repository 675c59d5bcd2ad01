/*
 * Shows a panel describing one job and lets the player ask the server to switch to it. Plate
 * builds the panel from a close button, a change-job button, a title, a scrollable list of three
 * paragraphs read from jobinfo.dat, and a job-specific image at the bottom. Pointer events pass
 * from the screen to the plate and on to the list. Pressing change-job registers a TransferReply
 * under key "78" and then sends request 78 with the job byte. The reply reads a status byte; on
 * success it updates the role's job, fires the optional event, shows a message and removes the
 * screen.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.JobData;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.TxtConfigReader;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;

import ui.OutMedia;

/**
 * 职业简介
 */
public class TransferInfoScreen extends engineModule.Module {

	/**
	 * Optional callback, fired only after a successful transfer; it stays null unless setEvent is
	 * called.
	 */
	private EventConnect event;
	
	private Plate plate;
	
	public TransferInfoScreen(int job) {
		this.plate = new Plate(job);
	}
	
	public void setEvent(EventConnect event) {
		this.event = event;
	}

	public void paint(Graphics g) {
		plate.paint(g);
	}

	/**
	 * A press is forwarded only when it lands inside the plate, but release and drag are forwarded
	 * unconditionally, so a gesture that starts inside still completes if the pointer leaves the
	 * plate.
	 */
	public void pointerPressed(int pX, int pY) {
		if(plate.collideWish(pX, pY))
			plate.pointerPressed(pX, pY);
	}

	public void pointerReleased(int pX, int pY) {
		plate.pointerReleased(pX, pY);
	}

	public void pointerDragged(int pX, int pY) {
		plate.pointerDragged(pX, pY);
	}
	
	/**
	 * Clears the plate's contents when the module ends; the null check guards an unbuilt plate.
	 */
	public void end() {
		if(plate != null)
			plate.clear();
	}
	
	private void exit() {
		GameManage.remove(this);
	}
	
	private class Plate extends InfoPlate {

		public Plate(int job) {
			// The plate is centred on the canvas using half the canvas width and height.
			super(GameCanvas.width>>1, GameCanvas.height>>1, 400, 3);
			
			setBgImage(getImage("rect13.png", 5));
			
			addFunctionBtn(new CloseBtn());
			addFunctionBtn(new ChangeBtn(job));
			
			setTitle(new Title());
			// The content area is 64 narrower and 136 shorter than the plate; for example, a plate
			// 480 wide gives a list 416 wide.
			setContext(new Center(job, getWidth()-64, getHeight()-136));
			setBottomContext(new RightBottom(job));
		}
		
		private class CloseBtn extends GlassButton {
			
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				TransferInfoScreen.this.exit();
			}
		}
		
		private class ChangeBtn extends GlassButton {
			
			private byte job;
			
			public ChangeBtn(int job) {
				// The job id is narrowed to a byte because the request sends it as a single byte.
				this.job = (byte)job;
			}
			
			public Image getWordImage() {
				return getImage("word_changejob.png", 7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				try {
					// The reply handler is registered before the request is sent, so it is already
					// listening when the response arrives.
					GameManage.net.addReply(new TransferReply(job));
					GameManage.net.sendData((byte)78, job);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		private class Title extends JObject {
			
			private ImageObject icon = new ImageObject( getImage("thumbtack.png", 6) );
			
			private CString context = new CString(Config.FONT_BLOD_ITALIC_28, "职业信息");
			
			public Title() {
				context.setInsideColor(0xffffff);
				// Width is the icon, a 16-pixel gap and the text; height follows the text alone.
				initialization(x, y, icon.getWidth()+16+context.getWidth(), context.getHeight(), anchor);
			}
			
			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY()+4, BOTTOM|LEFT);
				icon.paint(g);
				
				context.position(getRight(), getMiddleY(), RIGHT|VCENTER);
				context.paint(g);
			}
		}
		
		private class Center extends JObject {
			
			private JList list;
			private JSlipC slip;
			
			public Center(int job, int w, int h) {
				
				list = new JList(w, h);
				list.setDelay(8);
				
				try {
					// The job name prefixes the three paragraph keys. If any read throws, the
					// paragraphs added before it remain, and the list can end up empty.
					String m = JobData.getName(job);
					
					TxtConfigReader reader = new TxtConfigReader( GameManage.getLocalResourceAsStream("jobinfo.dat") );
					String context = reader.getParagraph(m+"职业说明");
					// Each '$' in the stored text is turned into a line break by replaceWrap.
					list.addOption(new Paragraph(m, reader.replaceWrap(context, String.valueOf('$')), list.getWidth()) );
					
					context = reader.getParagraph(m+"职业特性");
					list.addOption(new Paragraph("职业特性", reader.replaceWrap(context, String.valueOf('$')), list.getWidth()) );
					
					context = reader.getParagraph(m+"职业成长");
					list.addOption(new Paragraph("职业成长", reader.replaceWrap(context, String.valueOf('$')), list.getWidth()) );
					
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The scroll bar is 24 pixels shorter than the list.
				slip = new JSlipC(list.getHeight()-24);
				
				initialization(x, y, w, h, anchor);
			}
			
			public void paint(Graphics g) {
				list.position(getMiddleX(), getMiddleY(), HCENTER|VCENTER);
				list.paint(g);
				
				// The scroll bar is drawn only when the list has items, because its update reads
				// the first element's top.
				if(!list.isEmpty()) {
					slip.position(getRight()-30, getMiddleY(), LEFT|VCENTER);
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}

			public void pointerPressed(int pX, int pY) {
				if(list.collideWish(pX, pY))
					list.pointerPressed(pX, pY);
			}

			public void pointerReleased(int pX, int pY) {
				list.pointerReleased(pX, pY);
			}

			public void pointerDragged(int pX, int pY) {
				list.pointerDragged(pX, pY);
			}
			
			protected void released() {
				if(list != null)
					list.clear();
			}
			
			private class Paragraph extends JObject {
				
				private ImageObject bg = new ImageObject( getImage("name_strip.png", 5) );
				
				private CString title;
				private CString context;
				
				public Paragraph(String title, String text, int w) {
					this.title = new CString(Config.FONT_20, title);
					this.title.setInsideColor(0xfafff0);
					
					context = new CString(Config.FONT_18, text, w-64, 4);
					context.setInsideColor(0xffffff);
					
					// Height is the name strip, an 8-pixel gap and the wrapped text. The text is
					// anchored to the bottom, so the gap falls between the strip and the text.
					initialization(x, y, w, bg.getHeight()+8+context.getHeight(), anchor);
				}
				
				public void paint(Graphics g) {
					bg.position(getLeft(), getTop(), TOP|LEFT);
					bg.paint(g);
					
					title.position(bg.getLeft()+16, bg.getMiddleY(), LEFT|VCENTER);
					title.paint(g);
					
					context.position(getMiddleX(), getBottom(), HCENTER|BOTTOM);
					context.paint(g);
				}
			}
		}
		
		private class RightBottom extends JObject {
			
			private ImageObject context;
			
			public RightBottom(int job) {
				// The image name comes from the job number; job 3, for example, loads
				// word_title_job_3.png.
				this.context = new ImageObject( getImage("word_title_job_"+job+".png", 7) );
				initialization(x, y, context.getWidth()+32, context.getHeight(), anchor);
			}
			
			public void paint(Graphics g) {
				// With 32 extra pixels of width and a shift of 16 right of centre, the image's
				// right edge meets the box's right edge and the padding sits on the left.
				context.position(getMiddleX()+16, getMiddleY(), HCENTER|VCENTER);
				context.paint(g);
			}
		}
	}

	/**
	 * 转职请求
	 */
	private class TransferReply implements NetReply {

		private int job;
		
		public TransferReply(int job) {
			this.job = job;
		}
		
		public String getKey() {
			// The key matches the request code 78 that ChangeBtn sends.
			return String.valueOf(78);
		}
		
		public void readData(ByteArrayInputStream bais) {
			try {
				GameDataInputStream dis = new GameDataInputStream(bais);
				
				byte State = dis.readByte();
				// Any status other than 0, 1 or 2 shows nothing, and only status 0 changes the
				// role's job or closes the screen.
				switch(State) {
				case 0:	OutMedia.playVoice(OutMedia.VOICE_BUYSUCCESS, 1);
					MapManage.role.job = (byte)job;

					if(event != null)
						event.action();
					
					MessageBox.getInstance().sendMessage("转职成功");
					exit();
					break;
				case 1:	MessageBox.getInstance().sendMessage("不能转职该职业");
					break;
				case 2:	MessageBox.getInstance().sendMessage("激活职业数量已达上限");
					break;
				}
				
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The handler removes itself after every response, including one that threw, so it
			// handles one reply only.
			GameManage.net.removeReply( getKey() );
		}
	}
}
