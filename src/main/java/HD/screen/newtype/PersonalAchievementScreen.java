/*
 * Shows a player's achievements, grouped under labels, and lets the player claim rewards or view
 * reward lists. On construction, LocalInfo parses a bundled achievement.dat into labelled groups,
 * then asks the server through GameManage.net for claim flags and progress values, which it writes
 * into the shared AchievementInfo objects. Its finish flag tells paint to build the UI once, and a
 * Later is drawn until then. Picking a label loads that group's achievements, sorted by id, into a
 * five-per-page list whose rows show progress, a claim button or status text, and a reward box.
 * All three requests here go out with the same command byte and are answered by replies registered
 * under one key, told apart by their first byte: 0 for the list, 1 for a reward list and 2 for a
 * claim.
 */
package HD.screen.newtype;

import HD.connect.PropShellConnect;
import HD.data.prop.Equipment;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.JLabel;
import HD.screen.component.PropComponentList;
import HD.screen.component.propcomponent.PropBlock;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.PersonalAchievementItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.viewframe.LinearFrame;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;
import JObject.PreciseList;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class PersonalAchievementScreen extends Module {
	/**
	 * Built once and shared by every AchievementComponent, which takes its own width and height
	 * from this image.
	 */
	private Image bg = new LinearFrame(ImageReader.getImage(
			"rect5.png", 5), 608).getImage();
	private Plate plate;
	/**
	 * Drawn over the plate until the server's progress reply arrives, then set to null once the
	 * plate has been filled.
	 */
	private Later later;
	private LocalInfo info;
	
	public PersonalAchievementScreen() {
		plate = new Plate();
		info = new LocalInfo();
		later = new Later();
	}
	
	private void init() {
		this.plate.init(this.info.list);
	}
	
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		// Re-centred every frame, so the plate follows the current canvas size.
		this.plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		this.plate.paint(g);
		if(this.later != null) {
			this.later.paint(g);
		}
		// Runs after drawing, so the frame in which the reply is noticed still shows the Later,
		// and the next frame shows the filled plate.
		this.logic();
	}
	
	private void logic() {
		// Because later is cleared right after init, this runs only once, and the labels are never
		// added twice.
		if(this.later != null && this.info != null && this.info.finish) {
			this.init();
			this.later = null;
		}
	}
	
	public void pointerPressed(int x,int y) {
		// A press only starts inside the plate, while releases and drags are passed on
		// unconditionally, so pushed states are cleared even when the pointer has left the plate.
		if(this.plate.collideWish(x, y)) {
			this.plate.pointerPressed(x, y);
		}
	}
	
	public void pointerReleased(int x,int y) {
		this.plate.pointerReleased(x, y);
	}
	
	public void pointerDragged(int x,int y) {
		this.plate.pointerDragged(x, y);
	}
	
	/**
	 * Main panel with a title, a close button and the Context body; init passes the parsed groups
	 * down to the body.
	 */
	private class Plate extends InfoPlate {
		private Context context;
		
		public Plate() {
			super(904, 480);
			this.setLine(this.getImage("line8.png", 5));
			this.addFunctionBtn(new CloseBtn());
			this.context = new Context();
			this.setTitle(new Title());
			this.setContext(this.context);
		}
		
		public void init(Vector list) {
			this.context.init(list);
		}
	}
	
	/**
	 * Title text measured once in the constructor, so its bounds fit the string exactly.
	 */
	private class Title extends JObject {
		private CString context;
		
		public Title() {
			this.context = new CString(Config.FONT_BLOD_ITALIC_28, "\u25cf  \u4e2a\u4eba\u6210\u5c31");
			this.context.setInsideColor(0xfafff0);
			this.initialization(x, y, this.context.getWidth(), this.context.getHeight(), anchor);
		}
		
		public void paint(Graphics g) {
			this.context.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			this.context.paint(g);
		}
	}
	
	/**
	 * Body area of 880 by 376, with labels on the left, the current page of achievements on the
	 * right and a page control below the labels.
	 */
	private class Context extends JObject {
		private LabelList labelList;
		private AchievementList list;
		private NextPage nextPage;
		
		public Context() {
			this.initialization(x, y, 880, 376, anchor);
			// The label list is 240 wide and leaves 64 pixels at the bottom for the page control.
			this.labelList = new LabelList(240, this.getHeight() - 64);
			this.list = new AchievementList();
			this.nextPage = new NextPage();
		}
		
		/**
		 * index is a position in info.list, and it matches the label order because init builds the
		 * labels from the same Vector in the same order, so label 2 shows the third group's
		 * achievements.
		 */
		private void select(int index) {
			Vector list = ((Info) PersonalAchievementScreen.this.info.list
					.elementAt(index)).getSortAchievement();
			this.list.init(list);
		}
		
		/**
		 * Only labels are taken here; the achievement rows are filled through LabelList.init,
		 * which selects the first label.
		 */
		public void init(Vector list) {
			Vector labelList = new Vector();
			for(int i = 0; i < list.size();i ++) {
				labelList.addElement(((Info) list.elementAt(i)).label);
			}
			this.labelList.init(labelList);
		}
		
		public void paint(Graphics g) {
			this.labelList.position(this.getLeft(), this.getTop(),
					Graphics.LEFT | Graphics.TOP);
			this.labelList.paint(g);
			this.list.position(this.getRight(), this.getTop(),
					Graphics.RIGHT | Graphics.TOP);
			this.list.paint(g);
			this.nextPage.position(this.labelList.getMiddleX(), this.getBottom() - 16,
					Graphics.HCENTER | Graphics.BOTTOM);
			this.nextPage.paint(g);
		}
		
		/**
		 * Checks run in the order label list, achievement list, page control, so only the first
		 * one hit receives the press.
		 */
		public void pointerPressed(int x,int y) {
			if(this.labelList.collideWish(x, y)) {
				this.labelList.pointerPressed(x, y);
			} else if(this.list.collideWish(x, y)) {
				this.list.pointerPressed(x, y);
			} else if(this.nextPage.collideWish(x, y)) {
				this.nextPage.pointerPressed(x, y);
			}
		}
		
		public void pointerReleased(int x,int y) {
			this.labelList.pointerReleased(x, y);
			this.list.pointerReleased(x, y);
			this.nextPage.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x,int y) {
			this.labelList.pointerDragged(x, y);
			this.list.pointerDragged(x, y);
			this.nextPage.pointerDragged(x, y);
		}
		
		/**
		 * Scrollable list of group labels that tracks one selected Label and tells Context which
		 * group to show.
		 */
		private class LabelList extends PreciseList {
			private Label selected;
			
			public LabelList(int width, int height) {
				super(width, height);
			}
			
			public void init(Vector list) {
				for(int i = 0; i < list.size();i ++) {
					String label = (String) list.elementAt(i);
					this.addOption(new Label(label));
				}
				// On the first fill the first label is marked selected and its group is shown at
				// once, so the right side has content whenever labels exist.
				if(this.selected == null && !this.isEmpty()) {
					this.selected = (Label) this.firstElement();
					this.selected.selected(true);
				}
				if(!this.isEmpty()) {
					Context.this.select(0);
				}
			}
			
			public void pointerPressed(int x, int y) {
				super.pointerPressed(x, y);
				// The label under the pointer is marked pushed only when isDragged reports true,
				// and that push mark is what pointerReleased needs before it will change the
				// selection.
				if(this.isDragged()) {
					Label object = (Label) this.getObject(x, y);
					if(object != null) {
						object.push(true);
					}
				}
			}
			
			public void pointerReleased(int x, int y) {
				super.pointerReleased(x, y);
				// A release counts as a tap only when overDraggedHeight rejects y, and the
				// selection changes only when the released-on label was pushed and differs from
				// the current one, so tapping the selected label reloads nothing.
				if(!this.overDraggedHeight(y)) {
					Label object = (Label) this.getObject(x, y);
					if(object != null && object.ispush()) {
						if(this.selected != object) {
							if(this.selected != null) {
								this.selected.push(false);
								this.selected.selected(false);
							}
							object.selected(true);
							this.selected = object;
							Context.this.select(this.indexOf(object));
						}
					}
				}
				// Every label's push mark is cleared after each release, whether or not the
				// selection changed.
				Vector options = this.getOptions();
				for(int i = 0,size = options.size();i < size;i ++) {
					((Label) options.elementAt(i)).push(false);
				}
			}
			
			public void pointerDragged(int x, int y) {
				super.pointerDragged(x, y);
				// Once the drag passes the threshold, the push mark of the selected label is
				// dropped.
				if(this.overDraggedHeight(y)) {
					if(this.selected != null) {
						this.selected.push(false);
					}
				}
			}
			
			private class Label extends JLabel {
				public Label(String context) {
					super(Config.FONT_22BLODIT, context);
				}
			}
		}
		
		/**
		 * Holds the current group's entries in data and builds components for the visible page
		 * only into render; page is zero-based and LIMIT rows fit on a page.
		 */
		private class AchievementList extends JObject {
			private Vector data,render;
			private int page;
			private final byte LIMIT = 5;
			
			public AchievementList() {
				this.initialization(x, y, 624, 376, anchor);
				this.render = new Vector();
			}
			
			public void init(Vector list) {
				// Keeps the given Vector itself, which is the cached one from
				// Info.getSortAchievement, and always restarts at the first page.
				this.data = list;
				this.page = 0;
				this.create();
			}
			
			private void create() {
				this.render.removeAllElements();
				// The end index caps the last page: with 12 entries on page 2, start is 10 and end
				// is 10 + min(5, 2) = 12, giving two rows.
				int end = this.page * this.LIMIT
						+ Math.min(this.LIMIT, this.data.size() - this.page * this.LIMIT);
				for(int i = this.page * this.LIMIT;i < end;i ++) {
					// New components are created on every page change, so pushed states do not
					// survive paging.
					AchievementComponent object = new AchievementComponent(
							PersonalAchievementScreen.this.bg);
					object.init((AchievementInfo) this.data.elementAt(i));
					this.render.addElement(object);
				}
			}
			
			public int getPage() {
				return this.page;
			}
			
			/**
			 * Returns the page count rounded up: 12 entries give 12 / 5 + 1 = 3, 10 entries give
			 * exactly 2 and an empty list gives 0; before init it reports 1.
			 */
			public int getLIMIT() {
				if(this.data == null) {
					return 1;
				}
				return this.data.size() % LIMIT == 0
						? this.data.size() / LIMIT : this.data.size() / LIMIT + 1;
			}
			
			public void pageUp() {
				// From the first page it wraps to the last, which for 12 entries is (12 - 1) / 5 =
				// 2.
				if(this.page > 0) {
					this.page --;
				} else {
					this.page = (this.data.size() - 1) / this.LIMIT;
				}
				this.create();
			}
			
			public void pageDown() {
				// Advances only if the next page would start inside the data; with 12 entries on
				// page 2, 3 * 5 = 15 is not below 12, so it wraps back to page 0.
				if((this.page + 1) * this.LIMIT < this.data.size()) {
					this.page ++;
				} else {
					this.page = 0;
				}
				this.create();
			}
			
			public void paint(Graphics g) {
				for(int i = 0;i < this.render.size();i ++) {
					AchievementComponent object = (AchievementComponent) this.render.elementAt(i);
					// Rows are stacked at a fixed 76-pixel pitch and centred horizontally, so the
					// top of row i is top + 76 * i.
					object.position(this.getMiddleX(), this.getTop() + i * 76,
							Graphics.HCENTER | Graphics.TOP);
					object.paint(g);
				}
			}
			
			public void pointerPressed(int x,int y) {
				// Only rows containing the point get the press, while releases go to every row so
				// that each can clear its push marks.
				for(int i = 0;i < this.render.size();i ++) {
					AchievementComponent object = (AchievementComponent) this.render.elementAt(i);
					if(object.collideWish(x, y)) {
						object.pointerPressed(x, y);
					}
				}
			}
			
			public void pointerReleased(int x, int y) {
				for(int i = 0;i < this.render.size();i ++) {
					AchievementComponent object = (AchievementComponent) this.render.elementAt(i);
					object.pointerReleased(x, y);
				}
			}
			
		}
		
		/**
		 * One achievement row drawn over the shared background: the description at the top left,
		 * the progress value, a reward box, and a state slot on the right holding either a claim
		 * button or status text.
		 */
		private class AchievementComponent extends Component {
			private AchievementInfo ai;
			private CString context;
			private JObject state;
			private CString value;
			private ImageObject bg;
			private RewardBlock rewardBlock;
			
			public AchievementComponent(Image bg) {
				super();
				this.bg = new ImageObject(bg);
				this.rewardBlock = new RewardBlock();
				this.initialization(x, y, this.bg.getWidth(), this.bg.getHeight(),
						anchor);
			}
			
			public void init(AchievementInfo ai) {
				this.ai = ai;
				StringBuffer buffer = new StringBuffer();
				// The value gets one leading marker below the limit and another once the limit is
				// reached, then a fixed marker, '/' and the limit; value 3 with limit 10 gives the
				// below-limit marker, "3", the fixed marker, then "/10".
				if(ai.value < ai.limit) {
					buffer.append("\u00a4cccccc");
				} else {
					buffer.append("\u00a4ffff00");
				}
				buffer.append(ai.value);
				buffer.append("\u00a4ffffff");
				buffer.append("/");
				buffer.append(ai.limit);
				this.value = new CString(Config.FONT_18, buffer.toString());
				this.value.setInsideColor(0xffffff);
				this.context = new CString(Config.FONT_ITALIC_22,
						"\u00b7 " + ai.explain);
				this.context.setInsideColor(0xfafff0);
				// A row counts as complete only with a positive limit, the same rule as
				// AchievementInfo.finish, so a limit of 0 always shows the in-progress text; a
				// complete row shows the claim button until hasGet is true, then the green status
				// text.
				if(ai.limit > 0 && ai.value >= ai.limit) {
					if(!ai.hasGet) {
						this.state = new GetBtn();
					} else {
						this.state = new CString(Config.FONT_20, "\u6210\u5c31\u8fbe\u6210");
						((CString) this.state).setInsideColor(0x00ff00);
					}
				} else {
					this.state = new CString(Config.FONT_20, "\u8fdb\u884c\u4e2d");
					((CString) this.state).setInsideColor(0xffff00);
				}
			}
			
			/**
			 * Called after a successful claim to replace the button with the same green status
			 * text that init uses for claimed rows; only this row's state slot changes.
			 */
			private void finish() {
				this.state = new CString(Config.FONT_20, "\u6210\u5c31\u8fbe\u6210");
				((CString) this.state).setInsideColor(0x00ff00);
			}
			
			public void paint(Graphics g) {
				this.bg.position(this.getMiddleX(), this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
				this.bg.paint(g);
				// value and context stay null until init runs, hence the checks.
				if(this.value != null) {
					this.value.position(this.getRight() - 212, this.getBottom() - 16,
							Graphics.RIGHT | Graphics.BOTTOM);
					this.value.paint(g);
				}
				if(this.context != null) {
					this.context.position(this.getLeft() + 24, this.getTop() + 14,
							Graphics.LEFT | Graphics.TOP);
					this.context.paint(g);
				}
				this.rewardBlock.position(this.bg.getRight() - 120, this.bg.getMiddleY() - 2,
						Graphics.RIGHT | Graphics.VCENTER);
				this.rewardBlock.paint(g);
				if(this.state != null) {
					this.state.position(this.getRight() - 64, this.getMiddleY() - 2, Graphics.HCENTER | Graphics.VCENTER);
					this.state.paint(g);
				}
			}
			
			public void pointerPressed(int x, int y) {
				// A press marks the claim button or the reward box pushed only when it lies under
				// the point; when the state slot holds plain text it takes no input.
				if(this.state != null && this.state instanceof GetBtn) {
					GetBtn btn = (GetBtn) this.state;
					if(btn.collideWish(x, y)) {
						btn.push(true);
					}
				}
				if(this.rewardBlock.collideWish(x, y)) {
					this.rewardBlock.push(true);
				}
			}
			
			public void pointerReleased(int x,int y) {
				if(this.state != null && this.state instanceof GetBtn) {
					GetBtn btn = (GetBtn) this.state;
					// The action fires only when both press and release land on the same control,
					// and the push mark is cleared afterwards in every case.
					if(btn.ispush() && btn.collideWish(x, y)) {
						btn.action();
					} btn.push(false);
				}
				if(this.rewardBlock.ispush()
						&& this.rewardBlock.collideWish(x, y)) {
					this.rewardBlock.action();
				} this.rewardBlock.push(false);
			}
			
			/**
			 * Button showing a box icon on a base plate; tapping it opens the reward list for this
			 * row's achievement.
			 */
			private class RewardBlock extends JButton {
				/** 底板 **/
				private ImageObject bg;
				/** 圖標 **/
				private ImageObject icon;
				
				public RewardBlock() {
					super();
					this.bg = new ImageObject(this.getImage("block.png", 5));
					this.icon = new ImageObject(this.getImage("box_gold.png", 6));
					this.initialization(x, y, this.bg.getWidth(), this.bg.getHeight(),
							anchor);
				}
				
				public void paint(Graphics g) {
					// The base shifts one pixel right and down while pushed, and the icon follows
					// because it is centred on the base.
					if(this.ispush()) {
						this.bg.position(this.getMiddleX() + 1, this.getMiddleY() + 1,
								Graphics.HCENTER | Graphics.VCENTER);
					} else {
						this.bg.position(this.getMiddleX(), this.getMiddleY(),
								Graphics.HCENTER | Graphics.VCENTER);
					}
					this.bg.paint(g);
					this.icon.position(this.bg.getMiddleX(), this.bg.getMiddleY(),
							Graphics.HCENTER | Graphics.VCENTER);
					this.icon.paint(g);
				}
				
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					if(AchievementComponent.this.ai != null) {
						// RewardListScreen sends its own request in its constructor, so loading
						// the module is all that is needed here.
						GameManage.loadModule(new RewardListScreen(AchievementComponent.this.ai.id));
					}
				}
			}
			
			private class GetBtn extends GlassButton {
				public Image getWordImage() {
					return this.getImage("word_getreward.png", 7);
				}
				
				/**
				 * Locks the screen and registers the reply before the data is sent, so the answer
				 * cannot arrive unhandled; GetRewardRepley releases the lock.
				 */
				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					try {
						Config.lockScreen();
						GameManage.net.addReply(new GetRewardRepley());
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						GameDataOutputStream dataout = new GameDataOutputStream(out);
						// The payload is the claim marker 2 followed by the achievement id, or 0
						// when no info is bound; id 1001 gives the byte 2 and then 1001 as an int.
						dataout.writeByte(2);
						if(AchievementComponent.this.ai != null) {
							dataout.writeInt(AchievementComponent.this.ai.id);
						} else {
							dataout.writeInt(0);
						}
						byte [] data = out.toByteArray();
						out.close();
						dataout.close();
						GameManage.net.sendData(
								(byte) -46, data);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				private class GetRewardRepley implements NetReply {

					public String getKey() {
						return String.valueOf(210);
					}

					public void readData(ByteArrayInputStream data) {
						// The reply deregisters itself first, so later messages under the same key
						// go to whichever reply registers next.
						GameManage.net.removeReply(this.getKey());
						try {
							GameDataInputStream buffer = new GameDataInputStream(data);
							// Only a reply starting with 2 is handled; the next byte is a result
							// code where only 0 marks the row claimed, 1 to 4 pick specific
							// messages and any other value picks a general one.
							if(buffer.readByte() == 2) {
								String message = null;
								switch(buffer.readByte()) {
									case 0: {
										AchievementComponent.this.finish();
										message = "\u9886\u53d6\u6210\u529f\uff01";
									} break;
									case 1: message = "\u6210\u5c31\u4fe1\u606f\u9519\u8bef"; break;
									case 2: message = "\u6ca1\u6709\u53ef\u9886\u53d6\u7684\u5956\u52b1"; break;
									case 3: message = "\u5956\u52b1\u5df2\u9886\u53d6"; break;
									case 4: message = "\u8be5\u6210\u5c31\u5c1a\u672a\u5b8c\u6210"; break;
									default: message = "\u9886\u53d6\u5931\u8d25\uff01"; break;
								}
								MessageBox.getInstance().sendMessage(message);
							}
							buffer.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs after the try block even if reading failed or the first byte was
						// not 2, releasing the lock taken in action.
						Config.UnlockScreen();
					}
				}
			}
		}
		
		/**
		 * Page control under the label list that reads and changes the AchievementList page and
		 * takes its page count from getLIMIT.
		 */
		private class NextPage extends NextPageShell {

			public NextPage() {
				super(208);
			}
			
			protected int getPage() {
				return Context.this.list.getPage();
			}

			protected int getPageLimit() {
				return Context.this.list.getLIMIT();
			}

			protected void pageUp() {
				Context.this.list.pageUp();
			}

			protected void pageDown() {
				Context.this.list.pageDown();
			}
			
		}
	}
	
	private class CloseBtn extends GlassButton {
		public Image getWordImage() {
			return this.getImage("word_close.png", 7);
		}

		/**
		 * Plays the back sound and removes this screen module.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			GameManage.remove(PersonalAchievementScreen.this);
		}
		
	}
	
	/**
	 * One label group from achievement.dat; achievement maps Integer ids to AchievementInfo
	 * entries.
	 */
	private class Info {
		public String label;
		public Hashtable achievement;
		private Vector sort;
		
		public Info() {
			this.label = new String();
			this.achievement = new Hashtable();
		}
		
		/**
		 * Builds a Vector of the group's achievements once, in ascending id order, so ids 30, 10,
		 * 20 give the entries for 10, 20, 30. The result is cached in sort, so entries put into
		 * achievement afterwards are not included.
		 */
		private Vector getSortAchievement() {
			if(this.sort != null) {
				return this.sort;
			}
			int size = this.achievement.size();
			int [] data = new int [size];
			Enumeration key = this.achievement.keys();
			for(int i = 0;key.hasMoreElements();i ++) {
				// Keys are the Integer objects put by LocalInfo, unboxed here for sorting.
				data[i] = (Integer) key.nextElement();
			}
			Arrays.sort(data);
			this.sort = new Vector();
			for(int i = 0; i < size;i ++) {
				this.sort.addElement(this.achievement.get(data[i]));
			}
			return this.sort;
		}
	}
	
	/**
	 * Loads the achievement definitions and their progress; total maps an achievement id to its
	 * info, and event maps a serial to every info sharing it, both filled while parsing.
	 */
	private class LocalInfo {
		public boolean finish;
		public Vector list;
		public Hashtable total,
						 event;
		
		public LocalInfo() {
			this.total = new Hashtable();
			this.event = new Hashtable();
			this.list = new Vector();
			try {
				Vector group = new Vector();
				// Lines have the form serial@id=explain&limit, so "3@1001=Win&10" gives serial 3,
				// id 1001, explain "Win" and limit 10; a '#' line starts a new group named by the
				// rest of the line, and ';' lines and empty lines are skipped.
				InputStream inputStream = GameManage.getLocalResourceAsStream("achievement.dat");
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				String label = null;
				while(true) {
					String line = reader.readLine();
					// At end of file the group under the last label is flushed the same way a
					// following '#' line would flush it.
					if(line == null) {
						Info object = new Info();
						object.label = new String(label);
						for(int i = 0;i < group.size();i ++) {
							AchievementInfo entry = (AchievementInfo) group.elementAt(i);
							Integer code = new Integer(entry.id);
							object.achievement.put(code, entry);
							this.addTotalHash(entry);
							this.addEventHash(entry);
						}
						this.list.addElement(object);
						break;
					}
					else if(line.length() == 0) {
						continue;
					} else if(line.charAt(0) == ';') {
						continue;
					} else if(line.charAt(0) == '#') {
						// Entries read before the first '#' line stay in group and end up in the
						// first labelled group, since nothing is flushed while label is null.
						if(label != null) {
							Info object = new Info();
							object.label = new String(label);
							for(int i = 0;i < group.size();i ++) {
								AchievementInfo entry = (AchievementInfo) group.elementAt(i);
								Integer code = new Integer(entry.id);
								object.achievement.put(code, entry);
								this.addTotalHash(entry);
								this.addEventHash(entry);
							}
							this.list.addElement(object);
							group.removeAllElements();
						}
						label = line.substring(1);
						continue;
					}
					int index = line.indexOf('@');
					// Lines missing '@', '=' or '&' are skipped; a non-numeric serial, id or limit
					// throws and ends parsing in the catch below, keeping only the groups already
					// added.
					if(index == -1) {
						continue;
					}
					AchievementInfo achievement = new AchievementInfo();
					achievement.serial = Integer.parseInt(
							line.substring(0, index));
					String subline = line.substring(index + 1);
					index = subline.indexOf('=');
					if(index == -1) {
						continue;
					}
					achievement.id = Integer.parseInt(
							subline.substring(0, index));
					subline = subline.substring(index + 1);
					index = subline.indexOf('&');
					if(index == -1) {
						continue;
					}
					achievement.explain = subline.substring(0, index);
					achievement.limit = Integer.parseInt(subline.substring(index + 1));
					group.addElement(achievement);
				}
				inputStream.close();
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Sent after parsing so that total and event are filled before the reply can
				// update them, and the reply is registered before the request goes out.
				GameManage.net.addReply(new ListReply());
				// The list request is the single byte 0.
				GameManage.net.sendData((byte) -46,
						(byte) 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * A later entry with the same id replaces the earlier one in total.
		 */
		private void addTotalHash(AchievementInfo achievement) {
			this.total.put(new Integer(achievement.id), achievement);
		}
		
		/**
		 * Achievements sharing a serial collect in one Vector, so one progress value from the
		 * server updates all of them.
		 */
		private void addEventHash(AchievementInfo achievement) {
			Integer code = new Integer(achievement.serial);
			Vector v = (Vector) this.event.get(code);
			if(v != null) {
				v.addElement(achievement);
			} else {
				v = new Vector();
				v.addElement(achievement);
				this.event.put(code, v);
			}
		}
		
		private class ListReply implements NetReply {

			public String getKey() {
				return String.valueOf(210);
			}

			public void readData(ByteArrayInputStream data) {
				GameManage.net.removeReply(this.getKey());
				try {
					GameDataInputStream buffer = new GameDataInputStream(data);
					// Reply layout: the byte 0, then a count of (id int, claimed boolean) pairs,
					// then a count of (serial int, value int) pairs; unknown ids and serials are
					// ignored.
					if(buffer.readByte() == 0) {
						int count = buffer.readInt();
						for(int i = 0;i < count;i ++) {
							Integer aid = new Integer(buffer.readInt());
							boolean hasget = buffer.readBoolean();
							AchievementInfo achievement = (AchievementInfo)
									LocalInfo.this.total.get(aid);
							if(achievement != null) {
								achievement.hasGet = hasget;
							}
						}
						count = buffer.readInt();
						for(int i = 0;i < count;i ++) {
							Integer type = new Integer(buffer.readInt());
							int value = buffer.readInt();
							Vector eventV = (Vector)
									LocalInfo.this.event.get(type);
							if(eventV != null) {
								for(int j = 0;j < eventV.size();j ++) {
									AchievementInfo achievement = (AchievementInfo)
											eventV.elementAt(j);
									if(achievement != null) {
										// setValue clamps to each achievement's own limit, so one
										// value can complete some entries and leave others partly
										// done: 7 gives 5/5 for limit 5 and 7/10 for limit 10.
										achievement.setValue(value);
									}
								}
							}
						}
					}
					// Set even when the first byte is not 0, so the screen still builds from the
					// file with default progress.
					LocalInfo.this.finish = true;
					buffer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	
	/**
	 * Separate module listing the reward props of one achievement, filled from the server before
	 * it accepts input.
	 */
	private class RewardListScreen extends Module {
		private int id;
		private RewardPlate plate;
		private Later later;
		
		/**
		 * Requests the reward list as the byte 1 followed by the achievement id; the reply is
		 * registered before sending, and the Later created afterwards blocks input until
		 * RewardListReply clears it.
		 */
		public RewardListScreen(int id) {
			this.id = id;
			this.plate = new RewardPlate();
			GameManage.net.addReply(new RewardListReply());
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				GameDataOutputStream dataout = new GameDataOutputStream(out);
				dataout.writeByte(1);
				dataout.writeInt(id);
				byte [] data = out.toByteArray();
				out.close();
				dataout.close();
				GameManage.net.sendData((byte) -46, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.later = new Later();
		}

		public void paint(Graphics g) {
			this.plate.paint(g);
			if(this.later != null) {
				this.later.paint(g);
			}
		}
		
		public void pointerPressed(int x, int y) {
			// Input is ignored while later is shown, so the plate cannot be used before its props
			// arrive.
			if(this.later != null) { return; }
			if(this.plate.collideWish(x, y)) {
				this.plate.pointerPressed(x, y);
			}
		}
		
		public void pointerReleased(int x, int y) {
			if(this.later != null) { return; }
			this.plate.pointerReleased(x, y);
		}
		
		public void pointerDragged(int x, int y) {
			if(this.later != null) { return; }
			this.plate.pointerDragged(x, y);
		}
		
		private class RewardPlate extends InfoPlate {
			private Center center;
			
			public RewardPlate() {
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, 224, Graphics.HCENTER | Graphics.VCENTER);
				super.setBgImage(this.getImage("rect12.png", 5));
				super.addFunctionBtn(new CloseBtn());
				CString title = new CString(Config.FONT_BLOD_ITALIC_28, " \u25cf \u5956\u52b1\u4e00\u89c8\u8868");
				title.setInsideColor(0xffffff);
				super.setTitle(title);
				this.center = new Center(super.getWidth() - 48, super.getHeight() - 96);
				super.setContext(this.center);
			}
			
			/**
			 * Each reward prop becomes its own PropBlock, and a second call appends rather than
			 * replaces.
			 */
			public void init(Vector data) {
				for(int i = 0;i < data.size();i ++) {
					PropBlock option = new PropBlock();
					option.add((Prop) data.elementAt(i));
					this.center.addOption(option);
				}
			}
			
			private class CloseBtn extends GlassButton {
				public Image getWordImage() {
					return this.getImage("word_close.png", 7);
				}

				public void action() {
					OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
					GameManage.remove(RewardListScreen.this);
				}
			}
			
			private class Center extends PropComponentList {
				public Center(int width, int height) {
					super(width, height);
					super.setRowDes(10);
					super.setColDes(24);
				}
				
				/**
				 * Opens the item detail screen for the tapped prop, centred on the canvas, passing
				 * the achievement id and the prop code.
				 */
				protected void action(PropShellConnect shell) {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
					Prop prop = shell.getProp();
					ItemInfoScreenData data = new ItemInfoScreenData(
							new PersonalAchievementItemInfo(RewardListScreen.this.id, prop.getCode()));
					data.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
					GameManage.loadModule(data);
				}
			}
		}
		
		private class RewardListReply implements NetReply {

			public String getKey() {
				return String.valueOf(210);
			}

			/**
			 * Parses a list of prop records when the first byte is 1; later is cleared in every
			 * case, so the screen accepts input even when no list could be read.
			 */
			public void readData(ByteArrayInputStream data) {
				GameManage.net.removeReply(this.getKey());
				GameDataInputStream buffer = new GameDataInputStream(data);
				try {
					byte type = buffer.readByte();
					if(type == 1) {
						Vector propList = new Vector();
						int count = buffer.readInt();
						for(int i = 0;i < count;i ++) {
							int code = buffer.readInt();
							String name = buffer.readUTF();
							String explain = buffer.readUTF();
							byte propType = buffer.readByte();
							// id and level are sent as bytes and masked to 0..255, so a byte of -1
							// becomes 255.
							int id = buffer.readByte() & 0xff;
							int value = buffer.readInt();
							short amounts = buffer.readShort();
							int iconCode = buffer.readInt();
							byte function = buffer.readByte();
							byte grade = buffer.readByte();
							short sellPrice = buffer.readShort();
							int level = buffer.readByte() & 0xff;
							byte createWayType = buffer.readByte();
							String createFrom = buffer.readUTF();
							byte binding = buffer.readByte();
							
							Equipment equip = null;
							// type 7 carries extra equipment attributes
							if(propType == 7) {
								equip = new Equipment();
								equip.setEquiplevel(buffer.readByte());
								equip.setSlot(buffer.readByte());
								equip.setAtk(buffer.readShort());
								equip.setMag(buffer.readShort());
								equip.setDef(buffer.readShort());
								equip.setInv(buffer.readShort());
								equip.setCri(buffer.readShort());
								equip.setHit(buffer.readShort());
								equip.setAvo(buffer.readShort());
								equip.setRat(buffer.readShort());
								equip.setStr(buffer.readShort());
								equip.setCon(buffer.readShort());
								equip.setSpi(buffer.readShort());
								equip.setWis(buffer.readShort());
								equip.setAgi(buffer.readShort());
								equip.setLuk(buffer.readShort());
								equip.setCate(buffer.readByte());
								equip.setDurable(buffer.readShort());
								equip.setMaxDurable(buffer.readShort());
							}
							// A type-7 record yields an Equipment holding its extra fields, every
							// other type gets a plain Prop, and the common fields are set on
							// either one afterwards.
							Prop prop = equip;
							if(prop == null) {
								prop = new Prop();
							}
							
							prop.setCode(code);
							prop.setName(name);
							prop.setExplain(explain);
							prop.setType(propType);
							prop.setId(id);
							prop.setValue(value);
							prop.setAmounts(amounts);
							prop.setIconCode(iconCode);
							prop.setFunction(function);
							prop.setGrade(grade);
							prop.setSellPrice(sellPrice);
							prop.setLevel(level);
							prop.setCreateWayType(createWayType);
							prop.setCreateFrom(createFrom);
							prop.setBinging(binding);
							// Called after all setters, so it sees the complete record.
							prop.create();
							propList.addElement(prop);
						}
						plate.init(propList);
					}
					buffer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				later = null;
			}
		}
	}
	
	/**
	 * serial is the key into LocalInfo.event, matched against the type values in the server's
	 * progress reply.
	 */
	private class AchievementInfo {
		public int serial;
		/** 成就代碼 **/
		public int id;
		/** 成就描述 **/
		public String explain;
		/** 成就限制 **/
		public int limit;
		/** 是否獲得 **/
		public boolean hasGet;
		/** 目前成就達成量 **/
		public int value;
		
		public AchievementInfo() {
			this.explain = new String();
		}
		
		/**
		 * Same rule as the row's state slot: limit 3 with value 3 is finished, and a limit of 0
		 * never is.
		 */
		public boolean finish() {
			return this.limit > 0 && this.value >= this.limit;
		}
		
		public void setValue(int value) {
			// Caps progress at limit, so a server value of 15 with limit 10 stores 10 and the row
			// shows 10/10.
			this.value = Math.min(this.limit, value);
		}
	}
}
