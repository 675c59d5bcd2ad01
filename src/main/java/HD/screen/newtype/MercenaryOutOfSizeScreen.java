/*
 * Parses a byte payload holding a mercenary limit and a list of mercenary records, then shows them
 * in a centred, scrollable panel with the count against the limit and two buttons. Construction
 * drives setup: Data reads the stream, wraps each record in a MercenaryShell and calls create,
 * which fills the Plate. Each paint recentres the plate, draws any Later overlay, then runs logic,
 * which drops the overlay once loading is finished. Touch input flows from the screen to the plate
 * and down to the list, but is ignored while an overlay is set. Give-up closes the screen; expand
 * opens the mercenary-pack shop and closes this screen when the shop calls back.
 */
package HD.screen.newtype;

import HD.connect.EventConnect;
import HD.data.JobData;
import HD.data.instance.Job;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.figure.playerstatus.JobTitle;
import HD.service.SKILL;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.Bust;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import other.JSlipC;

import streamPack.GameDataInputStream;

import ui.OutMedia;

public class MercenaryOutOfSizeScreen extends engineModule.Module {
	private Later later;
	/**
	 * Created in the field initialiser so it already exists when the Data constructor, running
	 * inside this constructor, reaches create and Plate.init.
	 */
	private Plate plate=new Plate();
	/**
	 * Also needed during parsing, because createMercenary looks up skills here while the
	 * constructor is still running.
	 */
	private SKILL skillLibrary=new SKILL();
	private Data data;
	public MercenaryOutOfSizeScreen(ByteArrayInputStream data) {
		// Parsing and panel setup both happen synchronously here; the field is assigned only after
		// readData returns, so create takes Data as a parameter instead of reading this field.
		this.data=new Data(data);
	}
	
	private void create(Data data) {
		plate.init(data);
	}
	
	/**绘制*/
	public void paint(Graphics g) {
		plate.position(GameCanvas.width>>1,GameCanvas.height>>1,Graphics.HCENTER|Graphics.VCENTER);
		plate.paint(g);
		if(later!=null) {
			later.paint(g);
		}
		// Runs after drawing, so an overlay is still painted on the frame in which loading is
		// found finished.
		logic();
	}
	
	/**逻辑*/
	private void logic() {
		// Both must be present; once data.finish is true the overlay is cleared and input is
		// handled again.
		if(later!=null&&data!=null) {
			if(data.finish) {
				later=null;
			}
		}
	}
	
	/**按压*/
	public void pointerPressed(int x, int y) {
		// While an overlay is set, presses, releases and drags are all ignored.
		if(later!=null) {
			return;
		}
		// Only a press inside the plate is passed on; releases and drags below are forwarded
		// wherever they land, so a press that moves outside can still end.
		if(plate.collideWish(x, y)) {
			plate.pointerPressed(x,y);
		}
	}
	
	/**抬起*/
	public void pointerReleased(int x, int y) {
		if(later!=null) {
			return;
		}
		plate.pointerReleased(x, y);
	}
	
	/**拖拽*/
	public void pointerDragged(int x, int y) {
		if(later!=null) {
			return;
		}
		plate.pointerDragged(x, y);
	}
	
	public void end() {
		if(plate!=null) {
			plate.clear();
		}
	}
	
	private void exit() {
		GameManage.remove(this);
	}
	
	private class Data {
		/**是否已经加载完成*/
		public boolean finish;
		/**MercenaryShell对象集合*/
		public Vector mVector;
		/**佣兵人数限制*/
		public int limit;
		/**佣兵人数*/
		public int amount;
		public Data(ByteArrayInputStream data) {
			mVector=new Vector();
			readData(data);
		}
		
		/**读取数据*/
		public void readData(ByteArrayInputStream data) {
			// Wire format: signed byte limit, signed byte count, then that many mercenary records
			// in createMercenary order.
			GameDataInputStream dataInput = null;
			try {
				dataInput = new GameDataInputStream(data);
				// 佣兵人数限制
				limit=dataInput.readByte();
				// 佣兵数量
				amount=dataInput.readByte();
				// A negative count skips the loop, leaving an empty list while finish still
				// becomes true.
				for (int i = 0; i < amount; i++) {
					mVector.addElement(new MercenaryShell(createMercenary(dataInput),false));
				}
				// 关闭数据
				dataInput.close();
				dataInput = null;
				// Reached only if every read succeeded; on any exception the trace is printed,
				// finish stays false and the plate never gets content.
				create(this);
				finish=true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		// 创建佣兵数据
		private Mercenary createMercenary(GameDataInputStream input ) throws IOException {
			Mercenary mercenary=new Mercenary();
			int len;
			
			// boss佣兵
			mercenary.boss(input.readByte()==1);
			
			// 佣兵id
			mercenary.setCode(input.readInt());
			
			// 佣兵名字
			mercenary.setName(input.readUTF());
			
			// 佣兵等级
			mercenary.setLevel(input.readByte());
			
			// 佣兵类型
			mercenary.setType(input.readByte());
			
			// 佣兵星座
			mercenary.setConstellation(input.readUTF());
			
			// 佣兵职业
			mercenary.setJob(JobData.getJobType(input.readUTF()));
			
			// 佣兵经验
			mercenary.setExp(input.readInt());
			
			// 佣兵下级经验
			mercenary.setNextexp(input.readInt());
			
			// 动作数据
			len=input.readByte();
			int[] actionData=new int[len];
			for(int j=0; j<len; j++) {
				actionData[j]=input.readInt();
			}
			mercenary.setActionData(actionData);
			
			// 血量
			mercenary.setHp(input.readShort());
			
			// 最大hp
			mercenary.setMaxhp(input.readShort());
			
			// 魔量
			mercenary.setMp(input.readShort());
			
			// 最大魔量
			mercenary.setMaxmp(input.readShort());
			
			// 力量
			mercenary.setStr(input.readShort());
			
			// 活力
			mercenary.setCon(input.readShort());
			
			// 精神
			mercenary.setSpi(input.readShort());
			
			// 智力
			mercenary.setWis(input.readShort());
			
			// 敏捷
			mercenary.setAgi(input.readShort());
			
			// 幸运
			mercenary.setLuk(input.readShort());
			
			// 攻击
			mercenary.setAtk(input.readShort());
			
			// 防御
			mercenary.setDef(input.readShort());
			
			// 法攻
			mercenary.setMag(input.readShort());
			
			// 法防
			mercenary.setInv(input.readShort());
			
			// 命中值
			mercenary.setHit(input.readShort());
			
			// 闪避值
			mercenary.setAvo(input.readShort());
			
			// 技能
			len=input.readByte();
			// Every skill entry (short id, UTF name, byte level) must be consumed so the growth
			// values that follow stay aligned in the stream.
			for (int j=0; j<len; j++) {
				Skill skill=skillLibrary.getSkill(input.readShort());
				skill.setName(input.readUTF());
				skill.setLevel(input.readByte());
			}
			
			// 力量成长值
			mercenary.setGrowthStr(input.readShort());
			
			// 活力成长值
			mercenary.setGrowthCon(input.readShort());
			
			// 精神成长值
			mercenary.setGrowthSpi(input.readShort());
			
			// 智力成长值
			mercenary.setGrowthWis(input.readShort());
			
			// 敏捷成长值
			mercenary.setGrowthAgi(input.readShort());
			
			// 幸运成长值
			mercenary.setGrowthLuk(input.readShort());
			
			return mercenary;
		}
	}
	
	/**主版面*/
	private class Plate extends InfoPlate {
		public Plate() {
			super(480);
			setTitle(new ImageObject(getImage("title_fullmercenary.png", 7)));
			addFunctionBtn(new GiveupBtn());
			addFunctionBtn(new ExpandBtn());
		}
		
		/**初始化*/
		public void init(Data data) {
			// The list area is 48 pixels narrower than the plate and 344 pixels tall.
			setContext(new Center(data, getWidth()-48, 344));
			StringBuffer sb=new StringBuffer("佣兵数量：");
			// Only a count strictly above the limit gets the ¤ markers around the amount: amount
			// 12 with limit 10 gives ¤ff0000, 12, ¤ffffff, /10, while 8 with limit 10 gives plain
			// 8/10 and 10 with limit 10 is also plain.
			if(data.amount>data.limit) {
				sb.append("¤ff0000");
				sb.append(data.amount);
				sb.append("¤ffffff");
				sb.append("/");
				sb.append(data.limit);
			} else {
				sb.append(data.amount+"/"+data.limit);
			}
			CString cstring=new CString(Config.FONT_20, sb.toString());
			cstring.setInsideColor(0xffffff);
			setBottomContext(cstring);
		}
		
		private class Center extends JObject {
			private TemporaryList list;
			public Center(Data data, int w, int h) {
				list=new TemporaryList(w, h);
				for(int i=0; i<data.mVector.size(); i++) {
					list.add((MercenaryShell)data.mVector.elementAt(i));
				}
				initialization(x, y, w, h, anchor);
			}

			/**绘制*/
			public void paint(Graphics g) {
				// The list is anchored to the bottom centre of this area each frame.
				list.position(getMiddleX(), getBottom(), Graphics.HCENTER|Graphics.BOTTOM);
				list.paint(g);
			}

			/**按压*/
			public void pointerPressed(int x, int y) {
				if(list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				}
			}

			/**抬起*/
			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			/**拖拽*/
			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}
			
			private class TemporaryList extends PreciseList {
				private MercenaryComponent selected;
				private Image bg=new LinearFrame(getImage("rect5.png", 5), getWidth()).getImage();
				private JSlipC slip=new JSlipC(getHeight()-24);
				public TemporaryList(int w, int h) {
					super(w, h);
				}

				/**添加*/
				public void add(MercenaryShell shell) {
					super.addOption(new MercenaryComponent(bg, shell));
				}
				
				/**绘制*/
				public void paint(Graphics g) {
					super.paint(g);
					// The scroll indicator reads the first element's top, so it is only updated
					// and drawn when the list has entries.
					if(!isEmpty()) {
						slip.position(getRight(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
						slip.updataradio(getTop(), firstElement().getTop(), getTotalHeight(), getHeight(), getMoveHeight());
						slip.paint(g);
					}
					g.setColor(0xff0000);
					g.drawRect(getLeft(), getTop(), getWidth(), getHeight());
				}
				
				/**按压*/
				public void pointerPressed(int x, int y) {
					super.pointerPressed(x, y);
					// A row is selected only when the base list reports isDragged after handling
					// the press; that row is then drawn pressed.
					if(isDragged()) {
						selected=(MercenaryComponent)getObject(x, y);
						if(selected!=null) {
							selected.push(true);
						}
					}
				}

				/**抬起*/
				public void pointerReleased(int x, int y) {
					super.pointerReleased(x, y);
					// The action fires only when the pressed row is still selected and pressed and
					// the release lands inside it; a release elsewhere leaves the row pressed
					// until a drag past the threshold clears it.
					if(selected!=null&&selected.ispush()) {
						if(selected.collideWish(x, y)) {
							OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
							selected.push(false);
							action(selected.getData());
							selected=null;
						}
					}
				}

				/**拖拽*/
				public void pointerDragged(int x, int y) {
					super.pointerDragged(x, y);
					// Dragging past the list's threshold cancels the pending selection, so a
					// scroll does not fire the row's action.
					if(overDraggedHeight(y)) {
						if(selected!=null) {
							selected.push(false);
							selected=null;
						}
					}
					if(isDragged()) {
						// Restarts the scroll indicator timer whenever the list reports dragging.
						slip.startTime();
					}
				}
				
				// 执行（暂无操作）
				private void action(Mercenary obj) {
				}
			}
			
			/**佣兵组件*/
			private class MercenaryComponent extends Component {
				private ImageObject bg;
				private Bust bust;
				private CString name;
				private CString job;
				private JobTitle lv;
				private Mercenary mercenary;
				public MercenaryComponent(Image bg, MercenaryShell shell) {
					mercenary=shell.getData();
					this.bg=new ImageObject(bg);
					bust=new Bust(mercenary.getHair());
					name=new CString(Config.FONT_20, mercenary.getName());
					name.setInsideColor(0xffffff);
					job=new CString(Config.FONT_20, JobData.getName(mercenary.getJob()));
					job.setInsideColor(0xffffff);
					lv=new JobTitle(288, 56);
					Job j=new Job();
					// Reads the same Mercenary as the mercenary field, since both come from the
					// shell, to build the job badge from job id, job level, experience and
					// next-level experience.
					j.setId(shell.mercenary.getJob());
					j.setLevel(shell.mercenary.getJoblevel());
					j.setExp(shell.mercenary.getExp());
					j.setNextexp(shell.mercenary.getNextexp());
					lv.create(j);
					// The row is 8 pixels taller than its background, leaving a gap between rows.
					initialization(x, y, bg.getWidth(), bg.getHeight()+8, anchor);
				}
				
				public Mercenary getData() {
					return mercenary;
				}
				
				/**绘制*/
				public void paint(Graphics g) {
					// A pressed row shifts its background 1 pixel right and down as press
					// feedback; the bust, texts and badge are placed relative to the background,
					// so they move with it.
					if(ispush()) {
						bg.position(getMiddleX()+1, getMiddleY()+1, Graphics.HCENTER|Graphics.VCENTER);
					} else {
						bg.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
					}
					bg.paint(g);
					bust.position(bg.getLeft()+48, bg.getMiddleY()+2, Graphics.HCENTER|Graphics.VCENTER);
					bust.paint(g);
					// Name sits above the bust's centre line and job below it, bottom and top
					// anchors 4 pixels off that line, giving an 8-pixel gap between them.
					name.position(bust.getRight()+16, bust.getMiddleY()-4, Graphics.LEFT|Graphics.BOTTOM);
					name.paint(g);
					job.position(bust.getRight()+16, bust.getMiddleY()+4, Graphics.LEFT|Graphics.TOP);
					job.paint(g);
					lv.position(bg.getRight()-16, bg.getMiddleY(), Graphics.RIGHT|Graphics.VCENTER);
					lv.paint(g);
				}
			}
		}
		
		/**放弃*/
		private class GiveupBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_giveup.png", 7);
			}

			/**执行*/
			public void action() {
				try {
					OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
					// Removes the whole screen from the game manager; the call is wrapped so any
					// exception is printed instead of propagating.
					MercenaryOutOfSizeScreen.this.exit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**扩充*/
		private class ExpandBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_expand.png", 7);
			}

			/**执行*/
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// The shop screen is loaded as a separate module, leaving this screen registered
				// underneath it.
				SpecialShopScreen module=new SpecialShopScreen(SpecialShopScreen.TYPE_MERCENARY_PACK);
				module.setEvent(new Event());
				GameManage.loadModule(module);
			}
			
			/**事件*/
			private class Event implements EventConnect{

				/**执行*/
				public void action() {
					// When the shop invokes this event, the screen removes itself.
					MercenaryOutOfSizeScreen.this.exit();
				}
				
			}
		}
	}
	
	private class MercenaryShell {
		private Mercenary mercenary;
		private boolean isNew;
		
		/**
		 * Records parsed in Data are always wrapped with isNew set to false.
		 */
		public MercenaryShell(Mercenary mercenary,boolean isNew) {
			this.mercenary=mercenary;
			this.isNew=isNew;
		}
		
		public boolean isNew() {
			return isNew;
		}
		
		public Mercenary getData() {
			return mercenary;
		}
	}
}
