/*
 * Shows the role-selection screen of the start flow and loads its roles from the server. The
 * constructor builds the top button bar. The first run() sends command 13 once, and COM_PREVIEW
 * parses the reply into Role, RData2 and CardData arrays, which it hands to Center. Center shows
 * role cards side by side and pages through them with sliding arrow animations. run() is called
 * each frame and switches on state: 1 slides the screen in, 2 moves it, 3 runs the PushModule
 * exit. Pointer input reaches Center only while keyLocked is false. Unlocking an old-server role
 * sends command -90, and MergeReply handles the answer, sometimes asking for a new name first.
 */
package A.begin.module.enter;

import A.begin.Begin;
import A.begin.card.Card;
import A.begin.card.CardData;
import A.begin.module.BeginModule;
import A.begin.module.enter.newenter.RoleCard;
import A.begin.upBar.Account;
import A.begin.upBar.Back;
import A.begin.upBar.Help;
import A.begin.upBar.Merge;
import A.others.PushModule;
import A.others.RData2;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.connect.EventConnect;
import HD.messagebox.MessageBox;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.object.button.JButton;

import JObject.JObject;

import android.content.DialogInterface;
import android.widget.EditText;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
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

import ysj.main.GameActivity;

public class ModuleEnter implements BeginModule {
	/**
	 * Frame state read by run(): 0 idle, 1 sliding in, 2 moving, 3 exiting through pushModule.
	 */
	private byte state;
	/**
	 * Slide offset; paint() places Center at GameCanvas.width - x, so as runEnter waves x up to
	 * the screen width the panel's horizontal position moves with it.
	 */
	private int x;
	private BeginModule previous;
	/**
	 * Top edge computed in the constructor; for example, height 720 with no bottom bar gives
	 * (720-88-449)/2 = 91, so initY is 179, and any negative result falls back to 88.
	 */
	private int initY;
	private Begin begin;
	private PushModule pushModule;
	/**
	 * Set while entering or exiting so that press, release and drag are ignored mid-animation.
	 */
	private boolean keyLocked;
	private Center center;
	/**
	 * Makes Config.specialUnlock() run only on the first run() of this instance.
	 */
	private boolean once;

	public ModuleEnter(Begin begin) {
		this.begin = begin;

		int y = (GameCanvas.height - 88 - (Begin.isShowBottom ? 45 : 0) - 449) / 2;
		initY = (y > 0 ? (y + 88) : 88);

		begin.getButtonBar().delButtonAll();
		Back back = new Back();
		back.setEvent(new Event1(this, begin));

		
		// With an SDK login on a non-zero channel, the Account button is left out and the three
		// remaining buttons sit 133 pixels apart from width-455; otherwise four buttons start at
		// width-588.
		if(GameActivity.getSDK().isSDKLogin() && GameActivity.getSDK().getChannelID()!= 0){
			Merge merge = new Merge();
			merge.setEvent(new Event22(begin));
			begin.getButtonBar().addButton(back, GameCanvas.width - 455, 3);
			begin.getButtonBar().addButton(merge, GameCanvas.width - 322, 3);
			begin.getButtonBar().addButton(new Help(), GameCanvas.width - 189, 3);
		}else{
			Account account = new Account();
			account.setEvent(new Event10(begin));
			Merge merge = new Merge();
			merge.setEvent(new Event22(begin));
			begin.getButtonBar().addButton(back, GameCanvas.width - 588, 3);
			begin.getButtonBar().addButton(account, GameCanvas.width - 455, 3);
			begin.getButtonBar().addButton(merge, GameCanvas.width - 322, 3);
			begin.getButtonBar().addButton(new Help(), GameCanvas.width - 189, 3);
		}
		// Called after all buttons are added so the bar lays out the final set.
		begin.getButtonBar().resetSite();

		pushModule = new PushModule(begin, this);
		center = new Center();

		// Drops any queue screen still registered with GameManage before this screen takes over.
		if (GameManage.queueScreen != null) {
			GameManage.remove(GameManage.queueScreen);
			GameManage.queueScreen = null;
		}
	}

	public void setCard(Card card, int y) {

	}

	public void setCard(Card[] card) {

	}

	public void run() {
		if(!once){
			once = true;
			
			Config.specialUnlock();
		}
		
		
		// isGetData (declared below) keeps the preview request to one send per instance, even
		// though run() is called every frame.
		if (!isGetData) {
			isGetData = true;
			new COM_PREVIEW(this).sendPreview();
		}

		// State 0 falls through with no work, leaving the screen idle.
		switch (state) {
		case 1:
			runEnter();
			break;
		case 2:
			runMove();
			break;
		case 3:
			runExit();
			break;
		}
	}

	public void paint(Graphics g) {
		center.position(GameCanvas.width - x, (GameCanvas.height >> 1) + 40, 6);
		center.paint(g);
	}

	/**
	 * Only presses inside Center are forwarded, but release and drag below are forwarded wherever
	 * they land so that card and arrow press states can be settled.
	 */
	public void pointerPressed(int x, int y) {
		if (keyLocked) {
			return;
		}

		if (center.collideWish(x, y)) {
			center.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (keyLocked) {
			return;
		}

		center.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (keyLocked) {
			return;
		}

		center.pointerDragged(x, y);
	}

	public void moveCardX(int Width) {

	}

	public int getX() {
		return x;
	}

	/**
	 * Accumulates the offset; a module entering after this one calls it with the negated step of
	 * its own slide.
	 */
	public void moveX(int x) {
		this.x += x;
		moveCardX(x);
	}

	public void setSite(int x, int y) {

	}

	private void runMove() {
		int moveWidth = 0;
		// The step is the distance from x to Center's left edge, capped at 80 either way; for
		// example, with left 50, x=200 gives 80 and x=90 gives 40.
		moveWidth = (x > center.getLeft()) ? ((x > center.getLeft() + 80) ? (80) : (x - center.getLeft()))
				: ((x < center.getLeft()) ? ((x < center.getLeft() - 80) ? (-80)
						: (x - center.getLeft())) : (0));

		moveCardX(moveWidth);

		// Once x equals the panel's left edge, the move ends and input is unlocked.
		if (x == center.getLeft()) {
			state = 0;
			keyLocked = false;
		}
	}

	/**
	 * Tool.wave moves x toward the screen width; the difference from the old x is pushed onto the
	 * previous module as a negative move so both slide together.
	 */
	private void runEnter() {
		int step = x;
		x = Tool.wave(GameCanvas.width, x, 2);
		step = x - step;

		if (previous != null) {
			previous.moveX(-step);
		}

		// When the slide completes, the previous module is removed from begin and both the local
		// and the global pointer locks are released.
		if (x == GameCanvas.width) {
			begin.delModule(previous);
			keyLocked = false;
			Begin.setPointerLocked(false);
			state = 0;
		}
	}

	private void runExit() {
		if (pushModule != null) {
			pushModule.run();
		}
	}

	/**
	 * Remembers the module being replaced, starts the slide-in with input locked locally and
	 * through Begin, registers with begin, and makes itself begin's previous so the next screen
	 * can slide from it.
	 */
	public void enter(BeginModule previous) {
		Begin.removeInfo();

		this.previous = previous;
		if (previous != null) {
			previous.getX();
			previous.getWidth();
			setSite(previous.getX() + previous.getWidth() + (GameCanvas.width / 3), initY);
		} else {
			setSite(GameCanvas.width, initY);
		}
		state = 1;
		keyLocked = true;
		Begin.setPointerLocked(true);
		begin.addModule(this);
		begin.setPrevious(this);
	}

	public int getWidth() {
		return GameCanvas.width;
	}

	/**
	 * Locks input, places pushModule at the screen width and switches to state 3, so run() drives
	 * pushModule each frame.
	 */
	public void exit() {
		keyLocked = true;
		pushModule.setX(GameCanvas.width);
		state = 3;
	}

	/**
	 * Card panel: data holds every role, index is the data position of the first visible card, and
	 * cards holds the visible RoleCards, normally two and three while a slide runs.
	 */
	private class Center extends JObject {
		private CardData[] data;
		private int index;
		private final byte NORMAL = 0;
		private final byte LEFT = 1;
		private final byte RIGHT = 2;
		private int state;
		/**
		 * True from an arrow action until paint() finishes the slide; it blocks pointer input so a
		 * second page cannot start mid-animation.
		 */
		private boolean lock;
		private LeftArrow leftArrow;
		private RightArrow rightArrow;
		private Vector cards;

		public Center() {
			initialization(x, y, GameCanvas.width, 440, anchor);

			leftArrow = new LeftArrow();
			rightArrow = new RightArrow();

			cards = new Vector();
			// Two empty cards are shown until the role list arrives; each carries only the create
			// event.
			for (int i = 0; i < 2; i++) {
				cards.addElement(createRoleCard(null));
			}
		}

		/**
		 * With null data the card gets only the create event; with data it also gets a delete
		 * event and, for old-server roles, an unlock event, each keyed by the role name.
		 */
		private RoleCard createRoleCard(CardData data) {
			RoleCard roleCard = new RoleCard((GameCanvas.width >> 1), getHeight());
			roleCard.setCreateEvent(new CreateEvent());

			if (data != null) {
				roleCard.setData(data);
				roleCard.setDeleteEvent(new DeleteEvent(roleCard.getData().getName()));

				if (data.isOldServer()) {
					roleCard.setUnlockEvent(new UnlockEvent(roleCard.getData().getName()));
				}
			}

			return roleCard;
		}

		/**
		 * Fills at most as many cards as exist, so one role fills the first card and leaves the
		 * second as an empty create slot, while an empty array fills none.
		 */
		public void create(CardData[] data) {
			this.data = data;

			for (int i = 0; i < Math.min(cards.size(), data.length); i++) {
				RoleCard roleCard = (RoleCard) cards.elementAt(i);
				roleCard.setData(data[i]);
				roleCard.setCreateEvent(new CreateEvent());
				roleCard.setDeleteEvent(new DeleteEvent(roleCard.getData().getName()));

				if (data[i].isOldServer()) {
					roleCard.setUnlockEvent(new UnlockEvent(roleCard.getData().getName()));
				}
			}
		}

		public void paint(Graphics g) {
			if (cards.isEmpty()) {
				return;
			}

			// Only the first card is animated; every other card is chained to the right edge of
			// the card before it.
			RoleCard roleCard = ((RoleCard) cards.firstElement());

			switch (state) {
			case NORMAL:
				roleCard.position(getLeft() + (getWidth() / 4), getMiddleY(), 3);
				break;
			case LEFT:
				// The inserted card waves from off the left edge toward the panel's left; when it
				// arrives, the surplus last card is dropped.
				roleCard.setLeft(Tool.wave(getLeft(), roleCard.getLeft(), 2));

				if (roleCard.getLeft() == getLeft()) {
					cards.remove(cards.size() - 1);
					lock = false;
					state = NORMAL;
				}
				break;
			case RIGHT:
				// The first card waves left until it sits one card-width past the panel's left
				// edge; it is then removed and the next card is set at the resting position.
				roleCard.setLeft(Tool.wave(getLeft() - roleCard.getWidth(), roleCard.getLeft(), 2));

				if (getLeft() - roleCard.getWidth() == roleCard.getLeft()) {
					cards.remove(roleCard);
					roleCard = (RoleCard) cards.firstElement();
					roleCard.position(getLeft() + (getWidth() / 4), getMiddleY(), 3);
					lock = false;
					state = NORMAL;
				}
				break;
			}

			roleCard.paint(g);

			for (int i = 1; i < cards.size(); i++) {
				RoleCard card = (RoleCard) cards.elementAt(i);
				card.position(((RoleCard) cards.elementAt(i - 1)).getRight(), getMiddleY(), 6);
				card.paint(g);
			}

			if (data != null) {
				if (index > 0) {
					leftArrow.position(getLeft() + 4, getMiddleY(), 6);
					leftArrow.paint(g);
				}
				// The right arrow appears only while data lies beyond the two visible cards; for
				// example, 5 roles at index 3 gives 5 < 5, so it is hidden.
				if (index + 2 < data.length) {
					rightArrow.position(getRight() - 4, getMiddleY(), 10);
					rightArrow.paint(g);
				}
			}
		}

		public void pointerPressed(int x, int y) {
			if (lock) {
				return;
			}

			// Arrows are checked before cards, and only the first card under the pointer receives
			// the press.
			if (leftArrow.collideWish(x, y)) {
				leftArrow.push(true);
			} else if (rightArrow.collideWish(x, y)) {
				rightArrow.push(true);
			} else {
				for (int i = 0; i < cards.size(); i++) {
					RoleCard roleCard = (RoleCard) cards.elementAt(i);

					if (roleCard.collideWish(x, y)) {
						roleCard.pointerPressed(x, y);
						break;
					}
				}
			}
		}

		public void pointerReleased(int x, int y) {
			if (lock) {
				return;
			}

			// An arrow fires only if it was pressed and the release lands on it; otherwise every
			// card gets the release. Both push flags are cleared afterwards.
			if (leftArrow.ispush() && leftArrow.collideWish(x, y)) {
				leftArrow.action();
			} else if (rightArrow.ispush() && rightArrow.collideWish(x, y)) {
				rightArrow.action();
			} else {
				for (int i = 0; i < cards.size(); i++) {
					RoleCard roleCard = (RoleCard) cards.elementAt(i);
					roleCard.pointerReleased(x, y);
				}
			}

			leftArrow.push(false);
			rightArrow.push(false);
		}

		private class RightArrow extends JButton {
			private Image img;

			public RightArrow() {
				img = getImage("big_arrow_right.png", 47);
				// The hit box is 16 pixels wider than the image, making the arrow easier to tap.
				initialization(x, y, img.getWidth() + 16, img.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				// While pressed, the image is nudged 3 pixels in its own direction.
				if (ispush()) {
					g.drawImage(img, getMiddleX() + 3, getMiddleY(), 3);
				} else {
					g.drawImage(img, getMiddleX(), getMiddleY(), 3);
				}
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Appends data[index + 2] after the last card and advances index; for example,
				// index 0 with 4 roles adds data[2] and leaves index at 1.
				if (index + 2 < data.length) {
					lock = true;
					RoleCard roleCard = createRoleCard(data[index + 2]);
					RoleCard temp = (RoleCard) cards.lastElement();
					roleCard.position(temp.getRight(), temp.getMiddleY(), 6);
					cards.addElement(roleCard);
					index++;
					state = Center.this.RIGHT;
				}
			}
		}

		private class LeftArrow extends JButton {
			private Image img;

			public LeftArrow() {
				img = ImageReader.getImage("big_arrow_left.png", 47);
				initialization(x, y, img.getWidth() + 16, img.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				if (ispush()) {
					g.drawImage(img, getMiddleX() - 3, getMiddleY(), 3);
				} else {
					g.drawImage(img, getMiddleX(), getMiddleY(), 3);
				}
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Inserts data[index - 1] at the front, anchored so it starts left of the panel,
				// and steps index back.
				if (index > 0) {
					lock = true;
					RoleCard roleCard = createRoleCard(data[index - 1]);
					roleCard.position(Center.this.getLeft(), Center.this.getMiddleY(), 10);
					cards.insertElementAt(roleCard, 0);
					state = Center.this.LEFT;
					index--;
				}
			}
		}

		/**
		 * Forwards the card's create action to an Event3 built on begin.
		 */
		private class CreateEvent implements EventConnect {
			private Event3 event;

			public CreateEvent() {
				event = new Event3(begin);
			}

			public void action() {
				event.event();
			}
		}

		/**
		 * Forwards the card's delete action to an Event6 built with the role name.
		 */
		private class DeleteEvent implements EventConnect {
			private Event6 event;

			public DeleteEvent(String name) {
				event = new Event6(name, begin, 0, 0);
			}

			public void action() {
				event.event();
			}
		}

		/**
		 * Unlocking starts with a check request; MergeReply decides from the answer whether to
		 * merge at once or ask for a new name.
		 */
		private class UnlockEvent implements EventConnect {
			private String name;

			public UnlockEvent(String name) {
				this.name = name;
			}

			public void action() {
				sendCheckOld();
			}

			/**
			 * The screen is locked and the reply registered before sending so the answer cannot be
			 * missed. The body is byte 0 plus the role name, sent as command -90, and any failure
			 * unlocks the screen again.
			 */
			private void sendCheckOld() {
				try {
					Config.lockScreen();
					GameManage.net.addReply(new MergeReply());

					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(bos);
					dos.writeByte(0);
					dos.writeUTF(name);
					byte[] data = bos.toByteArray();
					bos.close();
					dos.close();

					GameManage.net.sendData((byte) -90, data);
				} catch (Exception e) {
					e.printStackTrace();
					Config.UnlockScreen();
				}
			}

			/**
			 * Merge request, byte 1, that keeps the current name by sending it twice.
			 */
			private void sendMerge() {
				try {
					Config.lockScreen();
					GameManage.net.addReply(new MergeReply());

					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(bos);
					dos.writeByte(1);
					dos.writeUTF(name);
					dos.writeUTF(name);
					byte[] data = bos.toByteArray();
					bos.close();
					dos.close();

					GameManage.net.sendData((byte) -90, data);
				} catch (Exception e) {
					e.printStackTrace();
					Config.UnlockScreen();
				}
			}

			/**
			 * Merge request, byte 1, carrying the role name followed by the chosen new name.
			 */
			private void sendMerge(String nickname) {
				try {
					Config.lockScreen();
					GameManage.net.addReply(new MergeReply());

					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					GameDataOutputStream dos = new GameDataOutputStream(bos);
					dos.writeByte(1);
					dos.writeUTF(name);
					dos.writeUTF(nickname);
					byte[] data = bos.toByteArray();
					bos.close();
					dos.close();

					GameManage.net.sendData((byte) -90, data);
				} catch (Exception e) {
					e.printStackTrace();
					Config.UnlockScreen();
				}
			}

			private class MergeReply implements NetReply {

				public MergeReply() {
				}

				public String getKey() {
					// The key 166 is the unsigned value of the command byte -90 (-90 + 256), so it
					// matches that command's answer.
					return String.valueOf(166);
				}

				/**
				 * The first byte is the request type (0 check, 1 merge) and the second is the
				 * result. A check result of 0 merges immediately and 1 asks for a name. A merge
				 * result of 0 rebuilds this screen from begin's previous and shows success, while
				 * 1 reports the name as taken.
				 */
				public void readData(ByteArrayInputStream dis) {
					GameManage.net.removeReply(getKey());
					Config.UnlockScreen();
					try {
						GameDataInputStream gdi = new GameDataInputStream(dis);
						byte i = gdi.readByte();
						switch (i) {
						case 0:
							i = gdi.readByte();
							switch (i) {
							case 0:
								sendMerge();
								break;
							case 1:
								GameManage.loadModule(new InputName());
								break;
							default:
								MessageBox.getInstance().sendMessage("未知异常，请重新登陆或联系客服");
								break;
							}
							break;
						case 1:
							i = gdi.readByte();
							switch (i) {
							case 0:
								new ModuleEnter(begin).enter(begin.getPrevious());
								MessageBox.getInstance().sendMessage("解锁成功");
								break;
							case 1:
								MessageBox.getInstance().sendMessage("角色名称已存在");
								break;
							default:
								MessageBox.getInstance().sendMessage("未知异常，请重新登陆或联系客服");
								break;
							}
							break;
						}
						gdi.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			/**
			 * Module that opens the Android name dialog on its first paint and removes itself on
			 * confirm, cancel or button click.
			 */
			private class InputName extends engineModule.Module {
				private boolean once;

				public InputName() {

				}

				public void paint(Graphics g) {
					// Paint repeats every frame, so the flag keeps it to one dialog.
					if (!once) {
						once = true;
						GameActivity.activity.runOnUiThread(new Runnable() {//输入框在界面线程上创建
							public void run() {
						new AndroidInput("请输入新的名称", 100, new InputAction() {

							public void action(EditText et) {
								GameManage.remove(InputName.this);
								// The name is trimmed before checking; an empty name sends nothing
								// and the module is already removed.
								String nickname = et.getText().toString().trim();

								// A name rejected by Shield shows a message only, so the user must
								// start the unlock again.
								if (Shield.hasWord(nickname)) {
									MessageBox.getInstance().sendMessage("内容非法，请重新输入");
								} else if (!nickname.equals("")) {
									sendMerge(nickname);
								}
							}
						}, new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								GameActivity.print("onCancel");
								GameManage.remove(InputName.this);
							}
						}, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								GameActivity.print("onCancelonClick");
								GameManage.remove(InputName.this);
							}
						});
							}
						});
					}
				}
			}
		}
	}

	/**
	 * Set by run() before the preview request so it is sent once.
	 */
	private boolean isGetData;

	/**
	 * Reply handler for command 13; the same object sends the request and parses the role list.
	 */
	public class COM_PREVIEW implements NetReply {
		ModuleEnter moduleEnter;

		public COM_PREVIEW(ModuleEnter moduleEnter) {
			this.moduleEnter = moduleEnter;
		}

		public String getKey() {
			return String.valueOf(13);
		}

		/**
		 * Unlocks the screen first, then reads a role count followed by one byte-array block per
		 * role. Field order must match the server exactly or every later value is misread.
		 */
		public void readData(ByteArrayInputStream dis) {
			GameActivity.print("Module");
			Begin.realIntoGame = true;
			isLocked = false;
			Config.UnlockScreen();


			// Receives the oldStuff dimensions as the array is allocated.
			int[] key = new int[2];

			Role[] role = null;
			RData2[] roleData = null;
			Object[][] oldStuff = null;
			GameDataInputStream gdi = new GameDataInputStream(dis);
			try {


				
				int roleSize = gdi.readInt();
				role = new Role[roleSize];
				roleData = new RData2[roleSize];
				GameActivity.print("长度：" + roleSize);
				oldStuff = new Object[key[0] = roleSize][key[1] = 2];
				
				
				for (int a = 0; a < roleSize; a++) {
					// Each role sits in its own block, so a separate stream reads that block's
					// fields.
					byte[] data = gdi.readByteArray();
					ByteArrayInputStream bais = new ByteArrayInputStream(data);
					GameDataInputStream gdis = new GameDataInputStream(bais);

					String name = gdis.readUTF();
					GameActivity.print("名字：" + name);
					int reincarnationLevel = gdis.readByte();
					GameActivity.print("转生等级：" + reincarnationLevel);
					int job = gdis.readByte();
					GameActivity.print("职业：" + job);
					int level = gdis.readByte();
					GameActivity.print("等级：" + level);
					byte vip = gdis.readByte();
					GameActivity.print("vip权限：" + vip);
					int exp = gdis.readInt();
					GameActivity.print("经验：" + exp);
					int nextLevel = gdis.readInt();
					GameActivity.print("下级经验：" + nextLevel);
					int prestige = gdis.readInt();
					GameActivity.print("声望：" + prestige);
					int pkValue = gdis.readInt();
					GameActivity.print("pk值：" + pkValue);
					String rank = gdis.readUTF();
					GameActivity.print("爵位名字：" + rank);
					int active = gdis.readInt();
					GameActivity.print("活跃度：" + active);
					int loginTime = gdis.readInt();
					GameActivity.print("登录次数：" + loginTime);

					// Appearance data is a nested block: constellation, titles, job, race, then
					// avatar component ids.
					byte[] data2 = gdis.readByteArray();
					ByteArrayInputStream bais2 = new ByteArrayInputStream(data2);
					GameDataInputStream gdis2 = new GameDataInputStream(bais2);

					int star = gdis2.readByte();
					GameActivity.print("星座：" + star);

					int arr = gdis2.readByte();
					GameActivity.print("称号数量：" + arr);
					// Titles are read only to advance the stream; their values are only printed.
					for (int i = 0; i < arr; i++) {
						int temp = gdis2.readByte();
						GameActivity.print("称号：" + temp);
					}

					int job2 = gdis2.readByte();
					GameActivity.print("职业：" + job2);

					int nation = gdis2.readByte();
					GameActivity.print("种族：" + nation);

					int len = gdis2.readByte();
					int[] avatart = new int[len];
					GameActivity.print("人物形象组件数量：" + len);
					for (int i = 0; i < len; i++) {
						avatart[i] = gdis2.readInt();
						GameActivity.print("组件" + i + "：" + avatart[i]);
					}

					// The old-server flag and name come from the outer role block, after the
					// nested appearance block.
					boolean oldStuffBOO = gdis.readBoolean();
					String oldStuffName = gdis.readUTF();

					role[a] = new Role(avatart, (byte) 5);
					role[a].name = name;
					role[a].reincarnationLevel = (byte) reincarnationLevel;
					role[a].level = (byte) level;
					role[a].star = (byte) star;
					role[a].job = (byte) job;
					role[a].loginTime = loginTime;
					role[a].pkValue = pkValue;

					roleData[a] = new RData2();
					roleData[a].prestige = prestige;
					roleData[a].pk = pkValue;
					roleData[a].rank = rank;
					roleData[a].active = active;
					roleData[a].exp = exp;
					roleData[a].nextExp = nextLevel;

					oldStuff[a][0] = new Boolean(oldStuffBOO);
					oldStuff[a][1] = oldStuffName;

					bais.close();
					gdis.close();
				}
				
				begin.setRole(role);

				CardData[] cardData = new CardData[roleSize];
				for (int i = 0; i < roleSize; i++) {
					cardData[i] = new CardData();
				}

				for (int i = 0; i < roleSize; i++) {
					cardData[i].setActionData(role[i].getActionData());

					cardData[i].setName(role[i].name);
					cardData[i].setReincarnationLevel(role[i].reincarnationLevel);
					cardData[i].setLevel(role[i].level);
					// The card shows experience still needed; for example, nextExp 1000 and exp
					// 400 give 600.
					cardData[i].setExp(roleData[i].nextExp - roleData[i].exp);
					cardData[i].setProfess(role[i].job);
					cardData[i].setConstellation(role[i].star);
					cardData[i].setKnighthood(roleData[i].rank);
					cardData[i].setPrestige(roleData[i].prestige);
					cardData[i].setPK(roleData[i].pk);
					cardData[i].setActive(roleData[i].active);
					cardData[i].setOldServer(((Boolean) oldStuff[i][0]).booleanValue());
					cardData[i].setOldServerName(((String) oldStuff[i][1]));
					cardData[i].setRole(role[i]);
				}
				begin.getPreviewScreen().setRoleData(role, roleData);

				// The cards are filled only if every role parsed; an exception skips this but
				// still reaches the removal below.
				center.create(cardData);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The handler unregisters itself once parsing ends, whether or not parsing succeeded.
			GameManage.net.removeReply(getKey());
		}

		private boolean isLocked;

		/**
		 * Locks the screen with a loading message and registers before sending; on an IOException
		 * it unregisters and unlocks, and isLocked is set only after a successful send.
		 */
		public void sendPreview() {
			try {
				Config.lockScreen("加载人物数据");
				GameManage.net.addReply(this);
				GameManage.net.sendData((byte) 13);
				isLocked = true;
			} catch (IOException iO) {
				iO.printStackTrace();
				GameManage.net.removeReply(getKey());
				Config.UnlockScreen();
			}
		}
	}
}
