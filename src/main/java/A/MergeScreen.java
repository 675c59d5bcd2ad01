/*
 * Shows a screen for moving a character onto a merged server: the left list pages through server
 * names, and the right panel pages through that server's characters and offers an unlock button.
 * Every request goes out with command byte -90 and a leading sub-type byte. Replies come back
 * through one handler keyed 166, which dispatches on the reply's first byte: 2 fills the server
 * list, 3 fills the character cards, 0 answers an unlock check, and 1 or 4 report the merge
 * result. Each request arms later (the constructor for the first, reload() for the rest); paint()
 * clears it once the handler sets finish, and while it is set the character panel ignores touches.
 */
package A;

import A.begin.Begin;
import A.begin.card.CardData;
import A.begin.module.enter.ModuleEnter;
import A.others.RData2;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;
import ysj.main.GameActivity;

import HD.ActRole;
import HD.data.ConstellationData;
import HD.data.JobData;
import HD.effect.connect.WordJumpEffect;
import HD.layout.Component;
import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.object.button.JButton;
import HD.ui.object.number.NumberF;
import HD.ui.object.viewframe.ViewFrame;

import JObject.ImageObject;
import JObject.JObject;

import android.content.DialogInterface;
import android.widget.EditText;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;
import main.Shield;

import torveRo.NetReply;

import npc.Role;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class MergeScreen extends Module {
	/**
	 * Blocking overlay shown while an unlock or merge request is pending; the reply handler
	 * removes it whenever it reports an outcome, and InputName loads it again after sending a
	 * renamed merge.
	 */
	private WaitScreen waitscreen;
	private Begin begin;
	private Plate plate;
	private Data data;
	/**
	 * Non-null while a reply is awaited; RoleInfo drops presses and releases until logic() clears
	 * it.
	 */
	private Later later;

	/**
	 * Plate is built before Data because Data's constructor already registers the handler and
	 * sends the server-list request, and the handler writes into plate.center.
	 */
	public MergeScreen(Begin begin) {
		this.begin = begin;
		plate = new Plate();
		data = new Data();
		later = new Later();
	}

	private void exit() {
		GameManage.remove(this);
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);

		plate.position(GameCanvas.width>>1, GameCanvas.height>>1, Graphics.HCENTER | Graphics.VCENTER);
		plate.paint(g);

		// Runs after drawing, once per frame, to notice a finished reply.
		logic();
	}
	private void logic(){
		// finish is set by the reply handler; seeing it drops later, which unlocks the character
		// panel, and resets finish for the next round.
		if(later != null && data != null && data.finish){
			later = null;
			data.finish = false;
		}
	}
	/**
	 * Called just before a request is sent: clears any leftover finish and arms a fresh later, so
	 * the panel stays locked until a reply has been handled.
	 */
	private void reload(){
		data.finish = false;
		later = new Later();
	}
	/**
	 * Presses reach the plate only when they land on it, while releases and drags are forwarded
	 * without a hit test.
	 */
	public void pointerPressed(int x, int y) {
		if (plate.collideWish(x, y))
			plate.pointerPressed(x, y);
	}
	
	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}
	public void pointerDragged(int x, int y){
		plate.pointerDragged(x, y);
	}
	/**
	 * Merge under the current name: sub-type 4, server key, then the role name twice, filling both
	 * the old-name and new-name slots of the three-string layout used by the overload below.
	 */
	private void sendMerge(String serverKey, String roleName){
		try {
			reload();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bos);
			out.writeByte(4);
			out.writeUTF(serverKey);
			out.writeUTF(roleName);
			out.writeUTF(roleName);
			byte[] data = bos.toByteArray();
			bos.close();
			out.close();
			GameManage.net.sendData((byte) -90, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Merge with a new name, used by InputName after an unlock-check reply of type 0 with result
	 * 1.
	 */
	private void sendMerge(String serverKey, String roleName , String newRoleName) {
		try {
			reload();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bos);
			out.writeByte(4);
			out.writeUTF(serverKey);
			out.writeUTF(roleName);
			out.writeUTF(newRoleName);
			byte[] data = bos.toByteArray();
			bos.close();
			out.close();
			GameManage.net.sendData((byte) -90, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Holds the reply handler. finish is set after every reply of any kind, even when reading it
	 * throws, except an unlock reply that sends the merge request.
	 */
	private class Data {
		public boolean finish;
		public Data() {
			try {
				// The handler is registered before the first send, so the server-list reply has
				// somewhere to go. Its key 166 is the byte -90 read as unsigned (256 - 90).
				GameManage.net.addReply(new MergeReply());
				// Sub-type 2 asks for the server names; the type 2 reply fills labelList.
				GameManage.net.sendData((byte) -90, (byte) 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		private class MergeReply implements NetReply {
			public MergeReply() {

			}
			public String getKey() {
				return String.valueOf(166);
			}

			public void readData(ByteArrayInputStream datas) {
				GameDataInputStream replyIn = new GameDataInputStream(datas);
				try {
					// The first byte selects the reply type; any unlisted type is read no further
					// but still sets finish below.
					byte type = replyIn.readByte();
					switch (type) {
					// Type 0: result 0 goes straight on to a merge under the current name, 1 opens
					// InputName for a new name, and anything else shows a generic error asking the
					// player to log in again or contact support.
					case 0: {
						byte result = replyIn.readByte();
						switch (result) {
						case 0: {
							// Reads the selected server label and the shown card's name; both
							// selected and card.data must be non-null at this point.
							String serverKey = plate.center.labelList.selected.getContext();
							String roleName = plate.center.roleInfo.card.data.getName();
							sendMerge(serverKey, roleName);
							// finish is left unset, so input stays blocked until the merge reply.
							replyIn.close();
							return;
						}
						case 1: {
							// The overlay is removed before the name dialog opens; InputName loads
							// it again once a name is sent.
							if(waitscreen != null)GameManage.remove(waitscreen);
							GameManage.loadModule(new InputName());
						}
							break;
							default:{
								if(waitscreen != null)GameManage.remove(waitscreen);
								MessageBox.getInstance().sendMessage("未知异常，请重新登陆或联系客服");
							}
							break;
						}
					}
						break;
					// Types 1 and 4 are handled the same way: 0 leaves this screen, enters begin's
					// previous module and reports success, 1 reports that the role name already
					// exists, and anything else shows the generic error.
					case 1: {
						byte index = replyIn.readByte();
						switch (index) {
						case 0: {
							if(waitscreen != null)GameManage.remove(waitscreen);
							exit();
							new ModuleEnter(begin).enter(begin.getPrevious());
							MessageBox.getInstance().sendMessage("解锁成功"); 
						}
							break;
						case 1: {
							if(waitscreen != null)GameManage.remove(waitscreen);
							MessageBox.getInstance().sendMessage("角色名称已存在"); 
						}
							break;
							default:{
								if(waitscreen != null)GameManage.remove(waitscreen);
								MessageBox.getInstance().sendMessage("未知异常，请重新登陆或联系客服"); 
							}
							break;
						}
					}
						break;
					case 2: {
						// Server list: an int count followed by that many UTF names, which
						// labelList appends and paginates.
						int count = replyIn.readInt();
						
						String[] servers = new String[count];
						for (int i = 0; i < count; i++) {
							servers[i] = replyIn.readUTF();
						}
						plate.center.labelList.init(servers);
					}
						break;
					case 3: {
						// Character list: each entry is its own length-prefixed byte block read
						// through a nested stream, so its fields must be read in exactly this
						// order.
						int count = replyIn.readInt();
						Role[] roles = new Role[count];
						RData2[] rdate = new RData2[count];
						Object[][] otherData = new Object[count][2];
						for (int i = 0; i < count; i++) {
							byte[] roleByte = replyIn.readByteArray();
							ByteArrayInputStream b = new ByteArrayInputStream(
									roleByte);
							GameDataInputStream in = new GameDataInputStream(b);
							String name = in.readUTF();
							byte partner = in.readByte();
							byte job = in.readByte();
							byte level = in.readByte();
							byte sex = in.readByte();
							int experence = in.readInt();
							int maxExperence = in.readInt();
							int prestige = in.readInt();
							int pkValue = in.readInt();
							String rank = in.readUTF();
							int activity = in.readInt();
							int loginTime = in.readInt();
							
							// Inner block: star byte, a counted run of bytes that are skipped, two
							// reserved bytes, then a byte count of int attributes used to build
							// the Role.
							byte[] roleByte2 = in.readByteArray();
							ByteArrayInputStream b2 = new ByteArrayInputStream(roleByte2);
							GameDataInputStream in2 = new GameDataInputStream(b2);
							byte star = in2.readByte(); 
							byte contestSize = in2.readByte();
							for (int k = 0; k < contestSize; k++) {
								in2.readByte();
							}
							
							in2.readByte();//reserve
							in2.readByte();//reserve
							byte length = in2.readByte();
							int[] attributes = new int[length];
							for (int j = 0; j < attributes.length; j++) {
								attributes[j] = in2.readInt();
							}
							
							// After the inner block, the outer block ends with the old-server flag
							// and that server's name.
							boolean oldServer = in.readBoolean();
							String oldServerName = in.readUTF();
							
							
							roles[i] = new Role(attributes, (byte) 5);
							roles[i].name = name;roles[i].level = level;roles[i].star = star;
							roles[i].job = job;roles[i].loginTime = loginTime;roles[i].pkValue = pkValue;
							rdate[i] = new RData2();
							rdate[i].prestige = prestige;rdate[i].pk = pkValue;
							rdate[i].rank = rank;rdate[i].active = activity;
							rdate[i].exp = experence;rdate[i].nextExp = maxExperence;
							
							// The old-server flag and name sit in a side array until the CardData
							// pass below.
							otherData[i][0] = new Boolean(oldServer);
							otherData[i][1] = oldServerName;
							
							b.close();in.close();
						}
						// All cards are created first, then filled from the parallel roles, rdate
						// and otherData arrays at the same index.
						CardData[] datas2 = new CardData[count];
						for (int j = 0; j < datas2.length; j++) {
							datas2[j] = new CardData();
						}
						for (int j = 0; j < datas2.length; j++) {
							datas2[j].setActionData(roles[j].getActionData());
							datas2[j].setName(roles[j].name);
							datas2[j].setLevel(roles[j].level);
							// The card shows the experience still needed, e.g. exp 300 and
							// maxExperence 1000 give 700.
							datas2[j].setExp(rdate[j].nextExp - rdate[j].exp);
							datas2[j].setProfess(roles[j].job);
							datas2[j].setConstellation(roles[j].star);
							datas2[j].setKnighthood(rdate[j].rank);
							datas2[j].setPrestige(rdate[j].prestige);
							datas2[j].setPK(rdate[j].pk);
							datas2[j].setActive(rdate[j].active);
							datas2[j].setOldServer((Boolean) otherData[j][0]);
							datas2[j].setOldServerName((String) otherData[j][1]);
							datas2[j].setRole(roles[j]);
						}
						// A count of 0 makes init leave state at 0, so the panel shows its "no
						// role to transfer" text.
						plate.center.roleInfo.init(datas2);
					}
						break;
					case 4: {
						byte index = replyIn.readByte();
						switch (index) {
						case 0: {
							if(waitscreen != null)GameManage.remove(waitscreen);
							exit();
							new ModuleEnter(begin).enter(begin.getPrevious());
							MessageBox.getInstance().sendMessage("解锁成功"); 
						}
						break;
						case 1:{
							if(waitscreen != null)GameManage.remove(waitscreen);
							MessageBox.getInstance().sendMessage("角色名称已存在"); 
						}
							break;
							default:{
								if(waitscreen != null)GameManage.remove(waitscreen);
								MessageBox.getInstance().sendMessage("未知异常，请重新登陆或联系客服"); 
							}
						break;
						}
					}
						break;
					}
					replyIn.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Reached after a normal return from the switch or after a caught exception.
				Data.this.finish = true;
			}
		}
	}

	private class Plate extends InfoPlate {
		public Center center;

		/**
		 * Center reads the plate's width and height, so it is built after super(480) and before
		 * being handed to setContext.
		 */
		public Plate() {
			super(480);
			center = new Center();

			setTitle(new Title());
			setContext(center);

			addFunctionBtn(new CloseBtn());
		}

		private class Title extends JObject {
			private CString context;
			public Title() {
				context = new CString(Config.FONT_28, " ● 合服角色信息");
				context.setInsideColor(0xffffff);
				initialization(x, y, context.getWidth(), context.getHeight(),
						anchor);
			}

			public void paint(Graphics g) {
				context.position(getMiddleX(), getMiddleY(),Graphics.HCENTER | Graphics.VCENTER);
				context.paint(g);
			}
		}

		private class Center extends JObject {
			public LabelList labelList;
			public RoleInfo roleInfo;
			
			private Image line;
			
			public Center() {
				// Center is 48 px narrower and 80 px shorter than the plate.
				initialization(x, y, Plate.this.getWidth() - 48, Plate.this.getHeight() - 80, anchor);
				
				// The server list is 200 px wide and 24 px shorter than Center; the role panel
				// fills the right side.
				labelList = new LabelList(200, getHeight() - 24);
				roleInfo = new RoleInfo();
				
				line = getImage("line2.png", 5);
			}
			public void paint(Graphics g) {
				labelList.position(getLeft(),getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
				labelList.paint(g);

				roleInfo.position(getRight(), getMiddleY(),Graphics.RIGHT | Graphics.VCENTER);
				roleInfo.paint(g);
				
				// Separator drawn 4 px right of the server list.
				GameCanvas.flipConnect.drawImage(g, line, labelList.getRight() + 4, getMiddleY() - 206, 2);
			}
			/**
			 * A press goes to the list or the panel, whichever is hit first; releases and drags go
			 * to both so each can clear its own pushed buttons.
			 */
			public void pointerPressed(int x, int y) {
				if (labelList.collideWish(x, y))
					labelList.pointerPressed(x, y);

				else if (roleInfo.collideWish(x, y))
					roleInfo.pointerPressed(x, y);
			}

			public void pointerReleased(int x, int y) {
				labelList.pointerReleased(x, y);
				roleInfo.pointerReleased(x, y);
			}
			public void pointerDragged(int x, int y){
				labelList.pointerDragged(x, y);
				roleInfo.pointerDragged(x, y);
			}
		}
		private class CloseBtn extends GlassButton {
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Closing removes only this screen; the registered reply handler is not removed
				// here.
				exit();
			}
		}
	}

	/**
	 * Right-hand panel: total holds every CardData of the chosen server, page is the index of the
	 * one shown, and Up, Down and the unlock button act on that card.
	 */
	private class RoleInfo extends JObject {
		private RoleCard card;
		private JButton upBtn;
		private JButton downBtn;
		private NumberF n;
		private UnlockBtn unlockBtn;
		
		/**
		 * Set to 1 by LabelList.action, to 2 by a non-empty init, and back to 0 by reset or an
		 * empty init.
		 */
		private byte state;//0:null;1:查找名称;2:ok
		private int page;
		private Vector total;
		
		/**
		 * Previous-role arrow; the image is drawn into a shaded buffer with transform argument 2,
		 * while Down draws the same image with 8.
		 */
		class Up extends JButton {
			private ImageObject img;
			public Up() {
				try {
					Image image = getImage("arrowbtn.png", 5);
					Image darkImage = GameManage.shadeImage(
							image.getWidth(), image.getHeight());
					GameCanvas.flipConnect.drawImage(darkImage.getGraphics(),
							image, 0, 0, 2);
					img = new ImageObject(darkImage);
				} catch (Exception e) {
					e.printStackTrace();
				}

				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				// A pushed arrow is drawn 2 px higher as press feedback.
				if (ispush())
					img.position(getLeft(), getTop() - 2, Graphics.LEFT | Graphics.TOP);
				else
					img.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
				img.paint(g);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Stops at the first role. A fresh RoleCard is built, so an options[7] swapped for
				// a negative PK on the previous card starts again from its default before setData.
				if (page > 0) {
					--page;

					card = new RoleCard();
					card.setData((CardData) total.elementAt(page));
				}
			}
		}

		class Down extends JButton {
			private ImageObject img;
			public Down() {
				try {
					Image image = getImage("arrowbtn.png", 5);
					Image darkImage = GameManage.shadeImage(
							image.getWidth(), image.getHeight());
					GameCanvas.flipConnect.drawImage(darkImage.getGraphics(),
							image, 0, 0, 8);
					img = new ImageObject(darkImage);
				} catch (Exception e) {
					e.printStackTrace();
				}

				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				if (ispush())
					img.position(getLeft(), getTop() + 2, Graphics.LEFT | Graphics.TOP);
				else
					img.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
				img.paint(g);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Stops at the last role; with an empty total, size() - 1 is -1 and nothing
				// happens.
				if (page < total.size() - 1) {
					++page;
					card = new RoleCard();
					card.setData((CardData) total.elementAt(page));
				}
			}
		}
		public RoleInfo() {
			state = 0;
			total = new Vector();
			page = 0;
			card = new RoleCard();
			upBtn = new Up();
			downBtn = new Down();
			n = new NumberF();
			unlockBtn = new UnlockBtn();
			// The panel takes the fixed 415 x 369 size of a RoleCard.
			initialization(x, y, card.getWidth(), card.getHeight(), anchor);
		}

		/**
		 * Called when another server is picked: drops the old cards and shows a blank card until
		 * the new list arrives.
		 */
		public void reset() {
			total.removeAllElements();
			card = new RoleCard();
			page = 0;
			state = 0;
		}
		public void init(CardData[] data) {
			// Null or empty input only sets state 0; total and card are left as they were.
			if(data == null || data.length <= 0){
				state = 0;
				return;
			}
			page = 0;
			total.removeAllElements();
			for (int i = 0; i < data.length; i++) {
				total.addElement(data[i]);
			}
			// The existing card is reused for the first role instead of building a new one.
			card.setData(data[page]);
			state = 2;
		}
		
		public RoleCard getCard() {
			return card;
		}
		
		public void paint(Graphics g) {
			if(this.state != 2){
				// Chooses the text: no server selected gives "choose a server first", state 1
				// gives "searching for roles", otherwise "no role to transfer".
				String s = plate.center.labelList.selected == null?"请先选择需要合入的服务器":(state == 1?"正在检索角色中...":"没有可转服的角色");
				g.setColor(0xffffff);
				g.setFont(Config.FONT_20);
				// Shifting up by half the font height centres the top-anchored text vertically.
				g.drawString(s, getMiddleX(), getMiddleY() - (Config.FONT_20.getHeight()>>1), Graphics.HCENTER |Graphics.TOP);
				// Restores the canvas default font for later drawing.
				g.setFont(GameCanvas.font);
				return;
			}
			card.position(getMiddleX(), getMiddleY(),Graphics.HCENTER | Graphics.VCENTER);
			card.paint(g);

			unlockBtn.position(getRight(), getBottom() - 8,Graphics.RIGHT | Graphics.BOTTOM);
			unlockBtn.paint(g);

			// Up sits right-anchored at left + 88 and Down left-anchored at left + 192, leaving
			// the counter centred at left + 136 between them.
			upBtn.position(getLeft() + 88, unlockBtn.getMiddleY(),Graphics.RIGHT | Graphics.VCENTER);
			upBtn.paint(g);

			downBtn.position(getLeft() + 192, unlockBtn.getMiddleY(),Graphics.LEFT | Graphics.VCENTER);
			downBtn.paint(g);

			// Shows position as "page+1/size", e.g. page 0 of 3 cards gives "1/3"; max(1, ...)
			// keeps an empty list from reading "1/0".
			n.setNumber(page + 1 + "/" + Math.max(1, total.size()),getLeft() + 136, upBtn.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			n.paint(g);
		}
		public void pointerPressed(int x, int y) {
			// Touches are dropped while a reply is awaited, so no second request can start.
			if(later != null)return;
			if (upBtn.collideWish(x, y))
				upBtn.push(true);

			else if (downBtn.collideWish(x, y))
				downBtn.push(true);

			else if (unlockBtn.collideWish(x, y))
				unlockBtn.push(true);
		}

		public void pointerReleased(int x, int y) {
			// While waiting, the release returns before the push flags below are cleared.
			if(later != null)return;
			if (upBtn.ispush() && upBtn.collideWish(x, y))
				upBtn.action();

			else if (downBtn.ispush() && downBtn.collideWish(x, y))
				downBtn.action();

			else if (unlockBtn.ispush() && unlockBtn.collideWish(x, y))
				unlockBtn.action();

			// Every push flag is cleared after a release, so a press that ends off its button
			// never fires.
			unlockBtn.push(false);
			upBtn.push(false);
			downBtn.push(false);
		}
		private class RoleCard extends JObject {
			private CardData data;
			private RoleRect act;
			private Option[] options;

			/**
			 * Offsets from the card's top-left, one row per options index: the first three to the
			 * right of the figure, then two columns of three.
			 */
			private final int[][] OPTION_POSITION = { { 160, 16 }, { 160, 50 },
					{ 160, 84 }, { 50, 136 }, { 50, 190 }, { 50, 244 },
					{ 228, 136 }, { 228, 190 }, { 228, 244 } };

			public RoleCard() {
				initialization(x, y, 415, 369, anchor);

				act = new RoleRect();

				// Entries 0-2 use the two-image constructor, so their values follow the title; the
				// rest use the one-image form, with values right-aligned on line2.
				options = new Option[9];
				options[0] = new Option(getImage("name.png", 36),
						getImage("line1.png", 36));
				options[1] = new Option(getImage("level.png", 36),
						getImage("line1.png", 36));
				options[2] = new Option(getImage("next.png", 36),
						getImage("line1.png", 36));

				options[3] = new Option(getImage(
						"profess2.png", 36));
				options[4] = new Option(getImage(
						"constellation2.png", 36));
				options[5] = new Option(getImage("knighthood.png", 36));

				options[6] = new Option(getImage("prestige.png", 36));

				options[7] = new Option(getImage("xe.png", 36));

				options[8] = new Option(getImage("active.png", 36));
			}

			public CardData getData() {
				return data;
			}

			/**
			 * data must be non-null; its clothing and hair rebuild the figure with weapon 0.
			 */
			public void setData(CardData data) {
				this.data = data;
				act.reset(data.getClothing(), data.getHair(), 0);
				// A negative PK swaps options[7] for another title image and shows the absolute
				// value, e.g. PK -12 is shown as 12 under sl.png.
				if(data.getPK() < 0)
					options[7] = new Option(getImage("sl.png", 36),
							getImage("line2.png", 36));
				options[0].setContext(data.getName());
				options[1].setContext(String.valueOf(data.getLevel()));
				options[2].setContext(String.valueOf(data.getExp()));
				options[3].setContext(JobData.getName(data.getProfess()));
				options[4].setContext(ConstellationData.getConstellation(data.getConstellation()));
				options[5].setContext(data.getKnighthood());
				options[6].setContext(String.valueOf(data.getPrestige()));
				options[7].setContext(String.valueOf(Math.abs(data.getPK())));
				options[8].setContext(String.valueOf(data.getActive()));
			}

			public void paint(Graphics g) {
				act.position(getLeft() + 50, getTop() + 24,Graphics.LEFT | Graphics.TOP);
				act.paint(g);

				for (int i = 0; i < options.length; i++) {
					options[i].position(
							getLeft() + OPTION_POSITION[i][0],
							getTop() + OPTION_POSITION[i][1],Graphics.LEFT | Graphics.TOP);
					options[i].paint(g);
				}
			}

			public void pointerPressed(int x, int y) {
			}

			public void pointerReleased(int x, int y) {
			}

			private class Option extends JObject {
				private ImageObject title;
				private ImageObject line;
				private CString context;

				/**
				 * True only through the two-image constructor; chooses between placing the value
				 * after the title and right-aligning it on the line.
				 */
				private boolean left;

				public Option(Image t, Image l) {
					title = new ImageObject(t);
					line = new ImageObject(l);
					left = true;

					// Width is title plus line plus a 4 px gap; height is fixed at 32.
					initialization(x, y, title.getWidth() + l.getWidth() + 4, 32,anchor);
				}

				public Option(Image t) {
					title = new ImageObject(t);
					line = new ImageObject(getImage("line2.png", 36));
					initialization(x, y, title.getWidth() + line.getWidth() + 4, 32,anchor);
				}

				public void setContext(String c) {
					context = new CString(Config.FONT_20, c);
					context.setInsideColor(0xffffff);
				}

				public void paint(Graphics g) {
					title.position(getLeft(), getBottom() - 2,Graphics.LEFT | Graphics.BOTTOM);
					title.paint(g);

					line.position(getRight(), getBottom(),Graphics.RIGHT | Graphics.BOTTOM);
					line.paint(g);

					// Nothing is drawn for the value until setContext has been called.
					if (context != null) {
						if (left)
							context.position(title.getRight() + 24,title.getMiddleY(), Graphics.LEFT |Graphics.VCENTER);
						else
							context.position(line.getRight() - 8,title.getMiddleY(),Graphics.RIGHT | Graphics.VCENTER);
						context.paint(g);
					}
				}
			}

			/**
			 * Framed preview of the role's figure with a shadow; the figure animates by calling
			 * movement() once per paint.
			 */
			private class RoleRect extends JObject {
				private ImageObject actBg;
				private ImageObject shadow;
				private ActRole act;

				public RoleRect() {
					actBg = new ImageObject(
							new ViewFrame(
									ImageReader.getImage("r.png", 5),
									89, 112).getImage());
					shadow = new ImageObject(getImage("shadow.png", 5));
					// Placeholder figure until reset() is called from setData.
					act = new ActRole(0, 0, 0);

					initialization(x, y, actBg.getWidth(), actBg.getHeight(),
							anchor);
				}

				public void reset(int dress, int hair, int weapon) {
					act = new ActRole(dress, hair, weapon);
				}

				public void paint(Graphics g) {
					actBg.position(getMiddleX(), getMiddleY(),Graphics.HCENTER | Graphics.VCENTER);
					actBg.paint(g);

					act.position(actBg.getMiddleX(), actBg.getMiddleY(),Graphics.HCENTER | Graphics.VCENTER);
					// The shadow is placed 2 px above the figure's bottom and painted before the
					// figure, so it sits behind it.
					shadow.position(act.getMiddleX(), act.getBottom() - 2,Graphics.HCENTER | Graphics.VCENTER);
					shadow.paint(g);

					act.paint(g);
					act.movement();
				}
			}
		}
		private class UnlockBtn extends LagerGlassButton {
			public Image getWordImage() {
				return getImage("unlock.png", 36);
			}
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// card.data stays null for a card made by the constructor or reset() until setData
				// runs, so the button does nothing before a role list arrives.
				if(plate.center.roleInfo == null)return;
				if(plate.center.roleInfo.card == null)return;
				if(plate.center.roleInfo.card.data == null)return;
				// The overlay is loaded before sending and is removed by whichever reply outcome
				// arrives.
				waitscreen = new WaitScreen();
				GameManage.loadModule(waitscreen);
				
				try {
					reload();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					GameDataOutputStream out = new GameDataOutputStream(bos);
					// Sub-type 0 with the role name asks whether the role can be unlocked; the
					// type 0 reply decides what follows.
					out.writeByte(0);
					out.writeUTF(plate.center.roleInfo.card.data.getName());
					byte[] data = bos.toByteArray();
					bos.close();
					out.close();
					GameManage.net.sendData((byte) -90, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}
		}
	}

	/**
	 * Left-hand server list: total holds every name, render holds the Label objects of the current
	 * page, at most PAGE_LIMIT of them.
	 */
	private class LabelList extends JObject {
		private JButton upBtn;
		private JButton downBtn;

		/**
		 * Compared by identity, so Labels rebuilt by paging never equal it even when they carry
		 * the same name.
		 */
		private Label selected;

		private final byte PAGE_LIMIT = 7;
		private Vector total;
		private Vector render;

		private int page;

		public LabelList(int width, int height) {
			initialization(x, y, width, height, anchor);
			total = new Vector();
			render = new Vector();

			upBtn = new Up();
			downBtn = new Down();

		}

		/**
		 * Picking a server clears the role panel, sends sub-type 3 with the label text and marks
		 * the panel as searching; the type 3 reply fills it.
		 */
		public void action(Label label) {
			reload();
			plate.center.roleInfo.reset();
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GameDataOutputStream out = new GameDataOutputStream(bos);
				out.writeByte(3);
				out.writeUTF(label.getContext());
				byte[] data = bos.toByteArray();
				bos.close();
				out.close();
				GameManage.net.sendData((byte) -90, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			plate.center.roleInfo.state = 1;
		}

		/**
		 * Appends to total without clearing it, then rebuilds the current page.
		 */
		public void init(String[] labels) {
			for (int i = 0; i < labels.length; i++)
				total.addElement(labels[i]);

			refresh();
		}

		public void paint(Graphics g) {
			for (int i = 0; i < render.size(); i++) {
				Label label = (Label) render.elementAt(i);
				// Rows are 44 px apart, the height of a Label.
				label.position(getLeft(), getTop() + i * 44,Graphics.LEFT | Graphics.TOP);
				label.paint(g);
			}

			upBtn.position(getMiddleX() - 16,getBottom(),Graphics.RIGHT | Graphics.BOTTOM);
			upBtn.paint(g);

			downBtn.position(getMiddleX() + 16,getBottom(),Graphics.LEFT | Graphics.BOTTOM);
			downBtn.paint(g);
			// Rebuilds the page when names exist beyond it but fewer than seven are shown, e.g.
			// page 0 with 10 names and only 3 rendered.
			if (((page + 1) * PAGE_LIMIT) < total.size()
					&& render.size() < PAGE_LIMIT)
				refresh();
		}

		/**
		 * Buttons take the press first; otherwise only the first label hit is pushed.
		 */
		public void pointerPressed(int x, int y) {
			if (upBtn.collideWish(x, y))
				upBtn.push(true);

			else if (downBtn.collideWish(x, y))
				downBtn.push(true);

			else
				for (int i = 0; i < render.size(); i++)
					if (((Label) render.elementAt(i)).collideWish(x, y)) {
						((Label) render.elementAt(i)).push(true);
						return;
					}

		}

		public void pointerReleased(int x, int y) {
			if (upBtn.ispush() && upBtn.collideWish(x, y))
				upBtn.action();

			else if (downBtn.ispush() && downBtn.collideWish(x, y))
				downBtn.action();

			else
				for (int i = 0; i < render.size(); i++) {
					Label label = (Label) render.elementAt(i);

					// Only a label pressed and released on, and not already selected, sends a
					// request; releasing on the selected label does nothing.
					if (label.ispush() && label.collideWish(x, y)
							&& label != selected) {
						if (selected != null)
							selected.light(false);

						selected = label;
						selected.light(true);

						action(selected);
						break;
					}
				}

			upBtn.push(false);
			downBtn.push(false);
			if (selected != null)
				selected.push(false);
			for (int i = 0; i < render.size(); i++)
				((Label) render.elementAt(i)).push(false);
		}

		/**
		 * Builds the labels for the current page, e.g. 10 names on page 1 gives indices 7 to 9; if
		 * the page starts past the end, render stays empty.
		 */
		private void refresh() {
			render.removeAllElements();
			if (page * PAGE_LIMIT < total.size()) {
				for (int i = page * PAGE_LIMIT; i < (page * PAGE_LIMIT)	+ Math.min(PAGE_LIMIT, total.size() - (page * PAGE_LIMIT)); i++)
					render.addElement(new Label((String) total.elementAt(i)));
			}
		}

		/**
		 * Moves back one page and rebuilds fresh Labels, so none of them is lit.
		 */
		public void pageUp() {
			if (page > 0) {
				--page;

				render.removeAllElements();
				for (int i = page * PAGE_LIMIT; i < (page * PAGE_LIMIT)	+ Math.min(PAGE_LIMIT, total.size() - (page * PAGE_LIMIT)); i++)
					render.addElement(new Label((String) total.elementAt(i)));
			}
		}

		public void pageDown() {
			// Moves only when the next page has names, e.g. 14 names on page 1: 2 * 7 = 14 is not
			// below 14, so it stays.
			if ((page + 1) * PAGE_LIMIT < total.size()) {
				render.removeAllElements();
				++page;
				for (int i = page * PAGE_LIMIT; i < (page * PAGE_LIMIT)	+ Math.min(PAGE_LIMIT, total.size() - (page * PAGE_LIMIT)); i++)
					render.addElement(new Label((String) total.elementAt(i)));
			}
		}

		public int getPage() {
			return page;
		}

		/** 获取总的截页数 **/
		public int getPageLimit() {
			// Rounds up, e.g. 15 names give 2 + 1 = 3 and 0 names give 0.
			return (total.size() / PAGE_LIMIT)
					+ ((total.size() % PAGE_LIMIT) == 0 ? 0 : 1);
		}

		/**
		 * Fixed at 200 x 44 whatever the text length.
		 */
		private class Label extends Component {
			private ImageObject bg;
			private CString context;

			public Label(String labelName) {
				bg = new ImageObject(getImage("title_bottom.png", 5));
				context = new CString(Config.FONT_22BLODIT, labelName);

				initialization(x, y, 200, 44, anchor);
			}

			public String getContext() {
				return context.getString();
			}

			public void paint(Graphics g) {
				bg.position(getLeft(), getBottom(),Graphics.LEFT | Graphics.BOTTOM);
				bg.paint(g);

				// The selected label's text is drawn in a highlight colour, the others in white.
				if (islight()){
					context.setInsideColor(0xffcc33);
				}
				else
					context.setInsideColor(0xffffff);

				// Text starts 40 px into the background, bottom-anchored 8 px below its top.
				context.position(bg.getLeft() + 40, bg.getTop() + 8,Graphics.LEFT | Graphics.BOTTOM);
				context.paint(g);
			}
		}

		/**
		 * Page-back arrow; the press feedback and image building match the panel's arrows.
		 */
		private class Up extends JButton {
			private ImageObject img;

			public Up() {
				try {
					Image image = getImage("arrowbtn.png", 5);
					Image darkImage = GameManage.shadeImage(
							image.getWidth(), image.getHeight());
					GameCanvas.flipConnect.drawImage(darkImage.getGraphics(),
							image, 0, 0, 2);
					img = new ImageObject(darkImage);
				} catch (Exception e) {
					e.printStackTrace();
				}

				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				if (ispush())
					img.position(getLeft(), getTop() - 2,Graphics.LEFT | Graphics.TOP);
				else
					img.position(getLeft(), getTop(),Graphics.LEFT | Graphics.TOP);

				img.paint(g);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				pageUp();
			}
		}

		private class Down extends JButton {
			private ImageObject img;

			public Down() {
				try {
					Image image = getImage("arrowbtn.png", 5);
					Image darkImage = GameManage.shadeImage(
							image.getWidth(), image.getHeight());
					GameCanvas.flipConnect.drawImage(darkImage.getGraphics(),
							image, 0, 0, 8);
					img = new ImageObject(darkImage);
				} catch (Exception e) {
					e.printStackTrace();
				}

				initialization(x, y, img.getWidth(), img.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				if (ispush())
					img.position(getLeft(), getTop() + 2,Graphics.LEFT | Graphics.TOP);
				else
					img.position(getLeft(), getTop(),Graphics.LEFT | Graphics.TOP);

				img.paint(g);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				pageDown();
			}
		}
	}
	/**
	 * Overlay module with a centred frame and bouncing "transferring, please wait" text; it is
	 * added with loadModule and removed by the reply handler.
	 */
	private class WaitScreen extends Module {
		private ImageObject bg;
		private WordJumpEffect tip;

		public WaitScreen() {
			bg = new ImageObject(ImageReader.getImage("frame2.png", 36));
			tip = new WordJumpEffect(Config.FONT_24, "转移中，请稍后...", 0xffffff);
			// The text effect starts at construction, before the overlay is first painted.
			tip.start();
		}
		public void paint(Graphics g) {
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1,Graphics.HCENTER | Graphics.VCENTER);
			bg.paint(g);

			tip.position(bg.getMiddleX(), bg.getMiddleY(),Graphics.HCENTER | Graphics.VCENTER);
			tip.paint(g);
		}
	}
	private  class InputName extends Module{
		/**
		 * paint runs every frame; once makes sure only one dialog is opened.
		 */
		private boolean once;
		public void paint(Graphics g) {
			if (!once) {
				once = true;
				// The dialog is built inside a Runnable posted to the activity, not in paint
				// itself.
				GameActivity.activity.runOnUiThread(new Runnable() {//输入框在界面线程上创建
					public void run() {
				new AndroidInput("请输入新的名称", 100, new InputAction() {

							@Override
							public void action(EditText editText) {
								// The module removes itself first, whatever the outcome.
								GameManage.remove(InputName.this);
								String s = editText.getText().toString().trim();
								
								// A name containing a blocked word gets an "invalid content"
								// message and nothing is sent; an empty trimmed name also sends
								// nothing.
								if (Shield.hasWord(s))
									MessageBox.getInstance().sendMessage("内容非法，请重新输入"); 
								else {
									if(!s.equals("")){
										String serverKey = plate.center.labelList.selected.getContext();
										String roleName = plate.center.roleInfo.card.data.getName();
										sendMerge(serverKey, roleName, s);
										// An existing overlay is removed and then loaded again;
										// otherwise a new one is created.
										if(waitscreen == null)waitscreen = new WaitScreen();
										else GameManage.remove(waitscreen);
										GameManage.loadModule(waitscreen);
									}
								}
							}
						}, new DialogInterface.OnCancelListener(){
	    							@Override
	    							public void onCancel(DialogInterface dialog) {
	    								System.out.println("onCancel");
	    								// Cancelling the dialog closes this module without sending
	    								// anything.
	    								GameManage.remove(InputName.this);
	    							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								System.out.println("onCancelonClick");
								// The dialog button likewise only closes this module.
								GameManage.remove(InputName.this);
								
							}}

				);
					}
				});
			}
		}
	}
}
