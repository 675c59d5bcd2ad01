/*
 * Runs the screen where one mercenary is attached to the player's character, its eighteen
 * attribute rates are raised for gold, and its trait slots are unlocked and filled, with every
 * action sent to the server through one reply handler. Building the screen sends a lock check. The
 * reply either shows a lock overlay or requests full info, and the info reply fills the left area
 * (mercenary plate and trait slots) and the right area (attribute plate). Every send locks the
 * screen and readData unlocks it before parsing. Most successful replies request info again, so
 * the display is rebuilt from server data rather than edited locally.
 */
package HD.screen.figure.screen;

import HD.OnLongClick;
import HD.UnitAction;
import HD.connect.EventConnect;
import HD.connect.JObjectEventConnect;
import HD.connect.MercenaryRuleConnect;
import HD.data.instance.Mercenary;
import HD.data.instance.Skill;
import HD.layout.Component;
import HD.messagebox.MessageBox;
import HD.order.ORDER_MERCENARY_INFO;
import HD.screen.MercenarySelectScreen;
import HD.screen.RequestScreen;
import HD.screen.component.ButtonArea;
import HD.screen.component.InfoPlate;
import HD.screen.component.LagerGlassButton;
import HD.screen.connect.Screen;
import HD.screen.figure.area.comprehensive.component.ItemInfoButton;
import HD.screen.newtype.NotEnoughGemScreen;
import HD.service.ASSETS;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.tool.SkillLibrary;
import HD.tool.TxtConfigReader;
import HD.ui.ExplainInfoScreen;
import HD.ui.ExplainScreen;
import HD.ui.fitting.price.GoldPrice;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.rolerect.RoleDataRect;

import JObject.ComponentList;
import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

/**
 * Serves as a Screen whose finish always returns true; the network handler registered while the
 * screen is built is unregistered in released().
 */
public class AppendageScreen extends JObject implements Screen {

	/**
	 * Set when a press lands outside the right area during edit mode and cleared after every
	 * release, so edit mode ends only when both the press and the release fall outside it.
	 */
	private boolean cancelEdit;
	/**
	 * True while the attribute plate is in strengthen mode. The edit button toggles it; while set,
	 * the left area and button area get no input and paint dims everything outside rightArea.
	 */
	private boolean isEdit;
	/**
	 * Non-null while the feature is locked; it then receives all pointer input. The deblocking
	 * success reply sets it back to null.
	 */
	private AppendageLockScrean lockScreen;
	/**
	 * Created when a filled or unlocked slot is tapped, before the skill list request goes out.
	 * The list reply fills and shows it only if it is still non-null, and its end() clears it.
	 */
	private SelectSkillScreen selectSkillScreen;

	/**
	 * Order codes are written as the first payload byte of each request and read back as the
	 * second byte of a successful reply, where readData switches on them.
	 */
	private final byte ORDER_INFO = 0;
	private final byte ORDER_APPENDAGE = 1;
	private final byte ORDER_UNAPPENDAGE = 2;
	private final byte ORDER_LEVELUP = 3;
	private final byte ORDER_UP_VALUE = 4;
	private final byte ORDER_UNLOCK_SKILLBAR_PRICE = 5;
	private final byte ORDER_UNLOCK_SKILLBAR = 6;
	private final byte ORDER_SKILL_LIST = 7;
	private final byte ORDER_UPLOAD_SKILL = 8;
	private final byte ORDER_CHECK_LEVELUP = 97;
	private final byte ORDER_DEBLOCKING = 98;
	private final byte ORDER_CHECK_LOCK = 99;

	/**
	 * State codes form the first byte of every reply: STATE_SUCCESS leads to order dispatch, and
	 * each other code maps to a message or a shortage screen.
	 */
	private final byte STATE_SUCCESS = 0;
	private final byte STATE_ERROR = 1;
	private final byte STATE_NO_PLAYER = 2;
	private final byte STATE_NO_MERCENARY = 3;
	private final byte STATE_NO_SOUL = 4;
	private final byte STATE_NO_APPENDAGE_MERCENARY = 5;

	private final byte STATE_NO_PRESTIGE = 6;
	private final byte STATE_LEVEL_MAX = 7;
	private final byte STATE_NO_MONEY = 8;
	private final byte STATE_HAVE_EQUIP = 9;
	private final byte STATE_HAVE_FASHION = 10;
	private final byte STATE_UNLOCK_SKILL_CLEAR = 11;
	private final byte STATE_NO_GEM = 12;
	private final byte STATE_NO_SKILL_IN_MERCENARY = 13;
	private final byte STATE_NO_UNLOCK_SKILLBAR = 14;
	private final byte STATE_HAS_SKILL_IN_BAR = 15;
	private final byte STATE_MASTER_HAS_THIS_SKILL = 16;
	private final byte STATE_UNLOCK_SKILL_NOLEVEL = 17;
	private final byte STATE_NO_ROOKIE = 18;

	private FigureScreen fs;
	private Image title;

	private LeftArea leftArea;
	private RightArea rightArea;
	private ButtonArea btnArea;

	/**
	 * The single handler that both sends requests and parses replies for every part of this
	 * screen.
	 */
	private AppendageReply reply;

	/**
	 * The areas are built before the reply handler, because the handler sends the lock check at
	 * once and its replies write into leftArea and rightArea.
	 */
	public AppendageScreen(FigureScreen fs, int x, int y, int width, int height, int anchor) {
		initialization(x, y, width, height, anchor);
		this.fs = fs;
		title = getImage("screen_title_appendage_larger.png", 5);
		leftArea = new LeftArea();
		rightArea = new RightArea();
		btnArea = new ButtonArea();
		btnArea.addButton(new ExplainBtn());
		reply = new AppendageReply();
		reply.sendCheckLock();
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, Graphics.VCENTER | Graphics.HCENTER);
		leftArea.position(getLeft() + 8, getTop() + 112, Graphics.TOP | Graphics.LEFT);
		leftArea.paint(g);
		rightArea.position(getRight() - 8, getTop() + 112, Graphics.TOP | Graphics.RIGHT);
		rightArea.paint(g);
		btnArea.position(getRight() - 16, getTop() + 96, Graphics.BOTTOM | Graphics.RIGHT);
		btnArea.paint(g);
		if (lockScreen != null) {
			lockScreen.position(getMiddleX(), getTop() + 96, Graphics.TOP | Graphics.HCENTER);
			lockScreen.paint(g);
		}
		// The four translucent rectangles surround rightArea's bounds and leave it undimmed: a top
		// band, a band below it, a left band and a right band. Widths and heights of the full
		// canvas size run past the screen edge.
		if (isEdit) {
			g.setAlphaColor(0xbf000000);
			g.fillRect(0, 0, rightArea.getRight(), rightArea.getTop());
			g.fillRect(rightArea.getLeft(), rightArea.getBottom(), GameCanvas.width, GameCanvas.height);
			g.fillRect(0, rightArea.getTop(), rightArea.getLeft(), GameCanvas.height);
			g.fillRect(rightArea.getRight(), 0, GameCanvas.width, rightArea.getBottom());
			// Restores a fully opaque alpha so later drawing is not translucent.
			g.setAlphaColor(0xffffffff);
		}
	}

	/**
	 * Sends the attached mercenary to the left plate (figure, name, level) and to the right plate
	 * (the maximum stat values).
	 */
	private void set(Mercenary m) {
		leftArea.set(m);
		rightArea.set(m);
	}

	/**
	 * Used when the info reply reports no attached mercenary.
	 */
	private void reset() {
		leftArea.reset();
		rightArea.reset();
	}

	@Override
	public void pointerPressed(int px, int py) {
		if (lockScreen != null) {
			lockScreen.pointerPressed(px, py);
		} else {
			if (!isEdit) {
				leftArea.pointerPressed(px, py);
				btnArea.pointerPressed(px, py);
			} else if (!rightArea.collideWish(px, py)) {
				cancelEdit = true;
			}
			rightArea.pointerPressed(px, py);
		}
	}

	@Override
	public void pointerReleased(int px, int py) {
		if (lockScreen != null) {
			lockScreen.pointerReleased(px, py);
		} else {
			if (!isEdit) {
				leftArea.pointerReleased(px, py);
				btnArea.pointerReleased(px, py);
			} else if (cancelEdit && !rightArea.collideWish(px, py)) {
				isEdit = false;
				rightArea.attributePlate.release();
			}
			rightArea.pointerReleased(px, py);
			// Cleared after every release so each new press starts unarmed.
			cancelEdit = false;
		}
	}

	@Override
	public boolean finish() {
		return true;
	}

	/**
	 * Full-width, 360-tall overlay with a text line. lock() shows a required level with no button;
	 * unlock() shows a prestige cost and creates the button that starts unlocking.
	 */
	private class AppendageLockScrean extends JObject {

		private DeblockingBtn btn;
		private CString context;

		public AppendageLockScrean() {
			initialization(x, y, AppendageScreen.this.getWidth(), 360, anchor);
			context = new CString(Config.FONT_18, "");
			context.setInsideColor(0xffffff);
		}

		/**
		 * playerlevel comes from the second byte of the lock-check reply when the lock state is 2.
		 */
		public void lock(int playerlevel) {
			StringBuffer buffer = new StringBuffer("您的等级未达\u00a4FFFF00");
			buffer.append(playerlevel + "级");
			buffer.append("\u00a4FFFFFF该功能尚未可解锁");
			context.setString(buffer.toString());
		}

		/**
		 * consume is the prestige cost from the lock-check reply. Creating btn here is what
		 * enables the press and release handling below, which skip everything while btn is null.
		 */
		public void unlock(int consume) {
			StringBuffer buffer = new StringBuffer("解锁该功能需要[\u00a4FFFF00");
			buffer.append(consume + "声望");
			buffer.append("\u00a4FFFFFF]，点击下方按钮即可解锁");
			context.setString(buffer.toString());
			btn = new DeblockingBtn();
		}

		@Override
		public void paint(Graphics g) {
			g.setAlphaColor(0xe5000000);
			g.fillRect(getLeft(), getTop(), getWidth(), getHeight());
			g.setAlphaColor(0xffffffff);
			context.position(getMiddleX(), getMiddleY(), Graphics.BOTTOM | Graphics.HCENTER);
			context.paint(g);
			if (btn != null) {
				btn.position(getMiddleX(), getMiddleY() + 24, Graphics.TOP | Graphics.HCENTER);
				btn.paint(g);
			}
		}

		@Override
		public void pointerPressed(int px, int py) {
			if (btn != null) {
				if (btn.collideWish(px, py)) {
					btn.push(true);
				}
			}
		}

		@Override
		public void pointerReleased(int px, int py) {
			if (btn != null) {
				if (btn.ispush() && btn.collideWish(px, py)) {
					btn.action();
				}
				btn.push(false);
			}
		}

		/**
		 * Opens a confirmation dialog; the server is contacted only when the dialog's confirm
		 * runs.
		 */
		private class DeblockingBtn extends LagerGlassButton {

			@Override
			public Image getWordImage() {
				return getImage("function_icon_deblocking.png", 5);
			}

			@Override
			public void action() {
				GameManage.loadModule(new RequestModule());
			}

		}

		/**
		 * Centered confirmation dialog; both choices remove it, and only confirm sends the
		 * deblocking request.
		 */
		private class RequestModule extends RequestScreen {

			public RequestModule() {
				super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
			}

			@Override
			protected void confirm() {
				reply.sendDeblocking();
				GameManage.remove(this);
			}

			@Override
			protected void cancel() {
				GameManage.remove(this);
			}

			@Override
			protected String getContext() {
				return "是否确认解锁该功能？";
			}

		}

	}

	/**
	 * 376 by 340 column: the mercenary plate is anchored at its top and the trait slot plate 12
	 * pixels above its bottom.
	 */
	private class LeftArea extends JObject {

		private MercenaryPlate mercenaryPlate;
		private AppendageSkillPlate appendageSkillPlate;

		public LeftArea() {
			initialization(x, y, 376, 340, anchor);
			mercenaryPlate = new MercenaryPlate();
			appendageSkillPlate = new AppendageSkillPlate();
		}

		public void set(Mercenary m) {
			mercenaryPlate.set(m);
		}

		public void reset() {
			mercenaryPlate.reset();
			appendageSkillPlate.reset();
		}

		@Override
		public void paint(Graphics g) {
			mercenaryPlate.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
			mercenaryPlate.paint(g);
			appendageSkillPlate.position(getLeft(), getBottom() - 12, Graphics.BOTTOM | Graphics.LEFT);
			appendageSkillPlate.paint(g);
		}

		@Override
		public void pointerPressed(int px, int py) {
			mercenaryPlate.pointerPressed(px, py);
			appendageSkillPlate.pointerPressed(px, py);
		}

		@Override
		public void pointerReleased(int px, int py) {
			mercenaryPlate.pointerReleased(px, py);
			appendageSkillPlate.pointerReleased(px, py);
		}

		/**
		 * Shows the trait slots from the info reply. Each slot value is -1 for locked, 0 for
		 * unlocked but empty, or a positive skill id for an equipped trait.
		 */
		private class AppendageSkillPlate extends Component {

			private SkillComponent[] skillComponents;
			/**
			 * Last slot array from the server; reset reuses it, so set must have run before reset.
			 */
			private int[] skills;

			private RgbObject bg;
			private CString title;

			private ImageObject line;

			public AppendageSkillPlate() {
				initialization(x, y, LeftArea.this.getWidth(), 120, anchor);
				bg = new RgbObject(getWidth(), getHeight(), 0xbf000000);
				title = new CString(Config.FONT_16BLODIT, "● 附灵特性");
				title.setInsideColor(0xffffff);
				line = new ImageObject(getImage("line7.png", 5));
			}

			/**
			 * Rebuilds all slot components on each info reply, so the slot count follows the
			 * server's count byte.
			 */
			public void set(int[] skills) {
				this.skills = skills;
				skillComponents = new SkillComponent[skills.length];
				for (int i = 0; i < skillComponents.length; i++) {
					skillComponents[i] = new SkillComponent();
					skillComponents[i].set(skills[i]);
				}
			}

			/**
			 * Keeps the unlock state but clears equipped traits: positive ids become 0, while -1
			 * and 0 stay. For example {-1, 0, 57} becomes {-1, 0, 0}. In readData the info branch
			 * calls set before reset, so skills is filled.
			 */
			public void reset() {
				skillComponents = new SkillComponent[skills.length];
				for (int i = 0; i < skillComponents.length; i++) {
					skillComponents[i] = new SkillComponent();
					skillComponents[i].set(skills[i] > 0 ? 0 : skills[i]);
				}
			}

			@Override
			public void paint(Graphics g) {
				bg.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
				bg.paint(g);
				title.position(bg.getLeft() + 16, bg.getTop() + 16, Graphics.TOP | Graphics.LEFT);
				title.paint(g);
				line.position(bg.getLeft() + 8, title.getBottom() + 4, Graphics.TOP | Graphics.LEFT);
				line.paint(g);
				if (skillComponents != null) {
					for (int i = 0; i < skillComponents.length; i++) {
						// Two columns 180 apart and rows 36 apart; slot 3 lands at column 1, row
						// 1, which is 180 right and 84 below the plate top.
						skillComponents[i].position(bg.getLeft() + 16 + (i % 2) * 180, bg.getTop() + 48 + (i / 2) * 36, Graphics.TOP | Graphics.LEFT);
						skillComponents[i].paint(g);
					}
				}
			}

			@Override
			public void pointerPressed(int px, int py) {
				int i = 0;
				for (; i < skillComponents.length && !skillComponents[i].collideWish(px, py); i++)
					;
				if (i >= skillComponents.length) {
					return;
				}
				skillComponents[i].push(true);
				// Copied to a final local so the anonymous callback can read it. If the lookup
				// yields no skill (as for -1 or 0 slots), the long press shows nothing.
				final int serial = skillComponents[i].state;
				OnLongClick.getInstance().start(new EventConnect() {
					@Override
					public void action() {
						Skill skill = SkillLibrary.getSkill(serial);
						if (skill != null) {
							GameManage.loadModule(new ExplainInfoScreen(skill.getName(), skill.getExplain()));
							// Disarms every slot after the explanation opens, so the following
							// release does not also run the slot's tap action.
							for (int i = 0; i < skillComponents.length; i++) {
								skillComponents[i].push(false);
							}
						}
					}
				});
			}

			@Override
			public void pointerReleased(int px, int py) {
				for (int i = 0; i < skillComponents.length; i++) {
					if (skillComponents[i].ispush() && skillComponents[i].collideWish(px, py)) {
						if (skillComponents[i].state != -1) {
							selectSkillScreen = new SelectSkillScreen(i);
							reply.sendSkillList();
						} else {
							if ((i == 0) || (i > 0 && skillComponents[i - 1].state != -1)) {
								reply.sendUnlockSkillBarPrice();
							}
						}
					}
					skillComponents[i].push(false);
				}
				// Cancels any pending long press once the pointer lifts.
				OnLongClick.getInstance().reset();
			}

			/**
			 * One slot label; state holds the raw slot value, and pressing swaps the label's
			 * background.
			 */
			private class SkillComponent extends Component {

				private Skill skill;

				public int state;

				private StringComponet sc;

				public SkillComponent() {
					initialization(x, y, 168, 28, anchor);
					sc = new StringComponet(getWidth(), getHeight());
				}

				/**
				 * For a positive id that the library does not know, the label text is left
				 * unchanged.
				 */
				public void set(int serial) {
					state = serial;
					if (serial == -1) {
						sc.set("未解锁", 0xC0C0C0);
					} else if (serial == 0) {
						sc.set("已解锁", 0x00FF00);
					} else {
						skill = SkillLibrary.getSkill(serial);
						if (skill != null) {
							sc.set(skill.getName(), 0xffd700);
						}
					}
				}

				@Override
				public void paint(Graphics g) {
					sc.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					sc.paint(g);
				}

				@Override
				public void push(boolean push) {
					sc.push(push);
				}

				@Override
				public boolean ispush() {
					return sc.ispush();
				}

			}

		}

		/**
		 * Shows the attach level with its level-up button, the mercenary's figure, name and level,
		 * and the attach and detach buttons.
		 */
		private class MercenaryPlate extends Component {

			/**
			 * level and maxlevel come from the first two shorts of the info reply. A level of 0
			 * hides the level text and the level-up button.
			 */
			private int level;
			private int maxlevel;
			private Mercenary m;

			private RgbObject bg;

			private RgbObject titleBg;
			private RgbObject actBg;

			private UnitAction act;

			private StringComponet[] statusComponents;

			private CString cs_level;

			private ItemInfoButton levelupBtn;
			private ItemInfoButton addBtn;
			private ItemInfoButton removeBtn;

			public MercenaryPlate() {
				initialization(x, y, LeftArea.this.getWidth(), 200, anchor);
				bg = new RgbObject(getWidth(), getHeight(), 0xbf000000);
				titleBg = new RgbObject(getWidth() - 128, 32, 0x4c082e54);
				actBg = new RgbObject(128, 142, 0x2603a89e);
				act = new UnitAction(actBg.getWidth(), actBg.getHeight());
				act.setScale(2f);
				statusComponents = new StringComponet[2];
				for (int i = 0; i < statusComponents.length; i++) {
					statusComponents[i] = new StringComponet(200, 31);
					statusComponents[i].setSide(StringComponet.LEFT, 24);
				}
				cs_level = new CString(Config.FONT_BLOD_18, "");
				cs_level.setInsideColor(0xffffff);

				levelupBtn = new LevelUpBtn();
				addBtn = new AppendageBtn();
				removeBtn = new UnAppendageBtn();
			}

			/**
			 * Clearing m makes paint show only a centered attach button. The figure and the status
			 * rows are rebuilt rather than cleared.
			 */
			public void reset() {
				m = null;
				act = new UnitAction(actBg.getWidth(), actBg.getHeight());
				act.setScale(2f);
				statusComponents = new StringComponet[2];
				for (int i = 0; i < statusComponents.length; i++) {
					statusComponents[i] = new StringComponet(200, 31);
					statusComponents[i].setSide(StringComponet.LEFT, 24);
				}
			}

			/**
			 * Calls reset first so a fresh figure and fresh status rows receive the new mercenary.
			 */
			public void set(Mercenary m) {
				reset();
				this.m = m;
				act.set(m);
				statusComponents[0].set("名称：" + m.getName(), 0xFFFFFF);
				statusComponents[1].set("等级：" + m.getLevel(), 0xFFFFFF);
			}

			/**
			 * At or above the maximum, the level-up button is set to null. It is assigned only in
			 * the constructor, so it stays hidden for the rest of this screen's life.
			 */
			public void setLevel(int level, int maxlevel) {
				this.level = level;
				this.maxlevel = maxlevel;
				if (level >= maxlevel) {
					levelupBtn = null;
				}
			}

			@Override
			public void paint(Graphics g) {
				bg.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
				bg.paint(g);
				titleBg.position(bg.getLeft() + 16, bg.getTop() + 8, Graphics.TOP | Graphics.LEFT);
				titleBg.paint(g);
				// Without a positive attach level, neither the level text nor the level-up button
				// is drawn.
				if (level > 0) {
					cs_level.position(titleBg.getMiddleX(), titleBg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
					cs_level.setString("附灵等级：" + level);
					cs_level.paint(g);
					if (levelupBtn != null) {
						levelupBtn.position(bg.getRight() - 16, titleBg.getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
						levelupBtn.paint(g);
					}
				}
				actBg.position(titleBg.getLeft(), titleBg.getBottom() + 8, Graphics.TOP | Graphics.LEFT);
				actBg.paint(g);
				act.position(actBg.getMiddleX(), actBg.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				act.paint(g);
				for (int i = 0; i < statusComponents.length; i++) {
					statusComponents[i].position(bg.getRight() - 16, act.getTop() + i * 37, Graphics.TOP | Graphics.RIGHT);
					statusComponents[i].paint(g);
				}
				// avg is the horizontal middle of the second status row and con is the bottom of
				// the figure background. With a mercenary, the two buttons sit 8 pixels to either
				// side of avg; without one, the attach button is centered on it.
				int avg = statusComponents[statusComponents.length - 1].getMiddleX();
				int con = actBg.getBottom();
				if (m != null) {
					addBtn.position(avg - 8, con, Graphics.BOTTOM | Graphics.RIGHT);
					addBtn.paint(g);
					removeBtn.position(avg + 8, con, Graphics.BOTTOM | Graphics.LEFT);
					removeBtn.paint(g);
				} else {
					addBtn.position(avg, con, Graphics.BOTTOM | Graphics.HCENTER);
					addBtn.paint(g);
				}
			}

			@Override
			public void pointerPressed(int px, int py) {
				if (addBtn.collideWish(px, py)) {
					addBtn.push(true);
				} else if (m != null && removeBtn.collideWish(px, py)) {
					removeBtn.push(true);
				} else if (levelupBtn != null) {
					if (levelupBtn.collideWish(px, py)) {
						levelupBtn.push(true);
					}
				}
			}

			@Override
			public void pointerReleased(int px, int py) {
				// Detach can fire without checking m here, because it can only have been armed
				// while m was set. Every button is disarmed at the end.
				if (addBtn.ispush() && addBtn.collideWish(px, py)) {
					addBtn.action();
				} else if (removeBtn.ispush() && removeBtn.collideWish(px, py)) {
					removeBtn.action();
				}
				if (levelupBtn != null) {
					if (levelupBtn.ispush() && levelupBtn.collideWish(px, py)) {
						levelupBtn.action();
					}
					levelupBtn.push(false);
				}
				addBtn.push(false);
				removeBtn.push(false);
			}

			private class LevelUpBtn extends ItemInfoButton {

				@Override
				public Image getWordImage() {
					return getImage("ui_word_levelup.png", 5);
				}

				@Override
				public void action() {
					reply.sendCheckLevelUp();
				}

			}

			/**
			 * Opens a mercenary selector limited by two rules (not in battle, type equal to 3) and
			 * sends the chosen mercenary's code as an attach request.
			 */
			private class AppendageBtn extends ItemInfoButton {

				@Override
				public Image getWordImage() {
					return getImage("ui_word_appendage.png", 5);
				}

				@Override
				public void action() {
					MercenarySelectScreen ms = new MercenarySelectScreen();
					ms.addRule(new MercenaryRuleConnect() {
						@Override
						public boolean rule(Mercenary m) {
							return !m.isBattle();
						}
					});
					ms.addRule(new MercenaryRuleConnect() {
						@Override
						public boolean rule(Mercenary m) {
							return m.getType() == 3;
						}
					});
					ms.setEvent(new JObjectEventConnect() {
						@Override
						public void action(JObject jo) {
							RoleDataRect rect = (RoleDataRect) jo;
							reply.sendAppendage(rect.getData().getCode());
						}
					});
					GameManage.loadModule(ms);
				}

			}

			/**
			 * Asks for confirmation before sending the detach request; the dialog text says the
			 * mercenary returns to the mercenary list.
			 */
			private class UnAppendageBtn extends ItemInfoButton {

				@Override
				public Image getWordImage() {
					return getImage("ui_word_deappendage.png", 5);
				}

				@Override
				public void action() {
					GameManage.loadModule(new UnAppendageRequestScreen());
				}

				private class UnAppendageRequestScreen extends RequestScreen {

					public UnAppendageRequestScreen() {
						super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
					}

					@Override
					protected void confirm() {
						reply.sendUnAppendage();
						GameManage.remove(this);
					}

					@Override
					protected void cancel() {
						GameManage.remove(this);
					}

					@Override
					protected String getContext() {
						return "是否将附灵的佣兵除灵？$\u00a4C0C0C0（除灵是将附灵的佣兵加入回佣兵列表，佣兵不会消失）";
					}

				}

			}

		}

	}

	/**
	 * 560 by 340 column holding only the attribute plate.
	 */
	private class RightArea extends JObject {

		private AttributePlate attributePlate;

		public RightArea() {
			initialization(x, y, 560, 340, anchor);
			attributePlate = new AttributePlate();
		}

		public void set(Mercenary m) {
			attributePlate.setMaxValue(m);
		}

		public void reset() {
			attributePlate.reset();
		}

		@Override
		public void paint(Graphics g) {
			attributePlate.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
			attributePlate.paint(g);
		}

		@Override
		public void pointerPressed(int px, int py) {
			attributePlate.pointerPressed(px, py);
		}

		@Override
		public void pointerReleased(int px, int py) {
			attributePlate.pointerReleased(px, py);
		}

		/**
		 * Eighteen attribute rows. Row index i matches _TITLE[i], the i-th getter in setMaxValue,
		 * the i-th rate short in the info reply, and the i-th short written by sendUpValue.
		 */
		private class AttributePlate extends Component {

			private final String[] _TITLE = { "生命", "魔力", "攻击", "防御", "魔攻", "魔防", "命中", "回避", "格挡", "反击", "迅捷", "专注", "冥想", "强运", "统率",
					"连携", "暴击", "绝闪" };

			private RgbObject bg;

			private CString title;

			private ImageObject line;

			private ValueComponent[] array_valueComponent;

			private EditButton editButton;

			private GoldPrice price;

			/**
			 * Gold price for one added rate point, taken from the info reply.
			 */
			private int upPrice;

			public AttributePlate() {
				initialization(x, y, RightArea.this.getWidth(), 328, anchor);
				bg = new RgbObject(getWidth(), getHeight(), 0xbf000000);
				title = new CString(Config.FONT_16BLODIT, "● 附灵属性");
				title.setInsideColor(0xffffff);
				line = new ImageObject(getImage("line7.png", 5));
				// Odd-indexed rows get a background, which stripes every second row.
				array_valueComponent = new ValueComponent[18];
				for (int i = 0; i < array_valueComponent.length; i++) {
					array_valueComponent[i] = new ValueComponent(_TITLE[i]);
					if (i % 2 != 0) {
						array_valueComponent[i].createBackground();
					}
				}
				editButton = new EditButton();
				price = new GoldPrice(0);
			}

			public void reset() {
				for (int i = 0; i < array_valueComponent.length; i++) {
					array_valueComponent[i].reset();
				}
			}

			/**
			 * Discards every pending add and relabels the edit button to match the current isEdit,
			 * so callers set isEdit first.
			 */
			public void release() {
				editButton.change();
				for (int i = 0; i < array_valueComponent.length; i++) {
					array_valueComponent[i].release();
				}
			}

			public void setMaxValue(Mercenary m) {
				array_valueComponent[0].setMaxVale(m.getMaxhp());
				array_valueComponent[1].setMaxVale(m.getMaxmp());
				array_valueComponent[2].setMaxVale(m.getAtk());
				array_valueComponent[3].setMaxVale(m.getDef());
				array_valueComponent[4].setMaxVale(m.getMag());
				array_valueComponent[5].setMaxVale(m.getInv());
				array_valueComponent[6].setMaxVale(m.getHit());
				array_valueComponent[7].setMaxVale(m.getAvo());
				array_valueComponent[8].setMaxVale(m.getPar());
				array_valueComponent[9].setMaxVale(m.getCtk());
				array_valueComponent[10].setMaxVale(m.getSwi());
				array_valueComponent[11].setMaxVale(m.getFoc());
				array_valueComponent[12].setMaxVale(m.getMed());
				array_valueComponent[13].setMaxVale(m.getSna());
				array_valueComponent[14].setMaxVale(m.getCom());
				array_valueComponent[15].setMaxVale(m.getEve());
				array_valueComponent[16].setMaxVale(m.getCri());
				array_valueComponent[17].setMaxVale(m.getAbs());
			}

			public void setUpPrice(int price) {
				upPrice = price;
			}

			/**
			 * Stores each row's current rate and gives all rows the same cap; the info reply
			 * passes 18 values.
			 */
			public void setRateValue(short[] array, short max) {
				for (int i = 0; i < array.length; i++) {
					array_valueComponent[i].setRateVale(array[i]);
					array_valueComponent[i].setMaxRate(max);
				}
			}

			/**
			 * Total price is the sum of each row's pending points times upPrice; for example, 2
			 * points on one row and 1 on another at upPrice 500 cost 1500.
			 */
			private int getAddPrice() {
				int price = 0;
				for (int i = 0; i < array_valueComponent.length; i++) {
					price += array_valueComponent[i].getAddValue() * upPrice;
				}
				return price;
			}

			@Override
			public void paint(Graphics g) {
				bg.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
				bg.paint(g);
				// While any points are pending, the price takes the heading's place; otherwise the
				// heading is drawn.
				int addPrice = getAddPrice();
				if (addPrice > 0) {
					price.setPrice(addPrice);
					price.position(bg.getLeft() + 16, bg.getTop() + 24, Graphics.VCENTER | Graphics.LEFT);
					price.paint(g);
				} else {
					title.position(bg.getLeft() + 16, bg.getTop() + 16, Graphics.TOP | Graphics.LEFT);
					title.paint(g);
				}
				line.position(bg.getLeft() + 8, title.getBottom() + 4, Graphics.TOP | Graphics.LEFT);
				line.paint(g);
				for (int i = 0; i < array_valueComponent.length; i++) {
					// Nine rows per column: index 10 goes to column 1 (280 right) and row 1 (40 +
					// 32 below the top).
					final int x = getLeft() + (i / 9) * 280;
					final int y = getTop() + 40 + (i % 9) * 32;
					array_valueComponent[i].position(x, y, Graphics.TOP | Graphics.LEFT);
					array_valueComponent[i].paint(g);
				}
				editButton.position(bg.getRight() - 16, bg.getTop() + 4, Graphics.TOP | Graphics.RIGHT);
				editButton.paint(g);
			}

			/**
			 * Returns a new array of pending points in row order, which becomes the payload of the
			 * strengthen request.
			 */
			public short[] getAddValues() {
				short[] values = new short[array_valueComponent.length];
				for (int i = 0; i < values.length; i++) {
					values[i] = array_valueComponent[i].getAddValue();
				}
				return values;
			}

			@Override
			public void pointerPressed(int px, int py) {
				if (isEdit) {
					for (int i = 0; i < array_valueComponent.length; i++) {
						array_valueComponent[i].pointerPressed(px, py);
					}
				}
				if (editButton.collideWish(px, py)) {
					editButton.push(true);
				}
			}

			@Override
			public void pointerReleased(int px, int py) {
				if (isEdit) {
					for (int i = 0; i < array_valueComponent.length; i++) {
						array_valueComponent[i].pointerReleased(px, py);
					}
				}
				if (editButton.ispush() && editButton.collideWish(px, py)) {
					editButton.action();
				}
				editButton.push(false);
			}

			/**
			 * Toggles edit mode. Its label reads "强化" outside edit mode and "确定" inside it.
			 */
			private class EditButton extends BlackButton {

				public EditButton() {
					setContext("强化");
				}

				public void change() {
					setContext(isEdit ? "确定" : "强化");
				}

				@Override
				public void action() {
					if (isEdit) {
						short[] addValues = rightArea.attributePlate.getAddValues();
						// This local only records whether any row has a positive add; the
						// screen-wide flag is reached through AppendageScreen.this below.
						boolean isEdit = false;
						for (int i = 0; i < addValues.length; i++) {
							if (addValues[i] > 0) {
								isEdit = true;
							}
						}
						if (isEdit) {
							GameManage.loadModule(new UpValueRequestScreen(addValues));
						}
					}
					AppendageScreen.this.isEdit = !AppendageScreen.this.isEdit;
					change();
				}

			}

			/**
			 * One attribute row. rate_value is the current percent, max_rate the shared cap,
			 * max_value the mercenary's full stat, and add the points chosen in this edit.
			 */
			private class ValueComponent extends Component {

				private RgbObject bg;

				private CString title;
				private CString rate;
				private CString context;

				private int rate_value;
				private int max_rate;
				private int max_value;
				private short add;

				private ImageObject add_button;

				public ValueComponent(String t) {
					initialization(x, y, 280, 32, anchor);
					title = new CString(Config.FONT_16BLODIT, t);
					title.setInsideColor(0x86AEAE);
					rate = new CString(Config.FONT_16, "");
					rate.setInsideColor(0xFFFF00);
					context = new CString(Config.FONT_16, "");
					context.setInsideColor(0xFFFFFF);
					add_button = new ImageObject(ImageReader.getImage("amount_plus_small.png", 5));
				}

				public void createBackground() {
					bg = new RgbObject(getWidth(), getHeight(), 0x4c082e54);
				}

				/**
				 * Depends only on the stored rate, not on pending points.
				 */
				private boolean canUp() {
					return rate_value < max_rate;
				}

				public void setRateVale(int value) {
					rate_value = value;
				}

				public void setMaxRate(int max) {
					max_rate = max;
				}

				public void setMaxVale(int value) {
					max_value = value;
				}

				/**
				 * Zeroes only the stat maximum, so the row shows "-/-" while its rate stays
				 * visible.
				 */
				public void reset() {
					max_value = 0;
				}

				public void release() {
					add = 0;
				}

				public short getAddValue() {
					return add;
				}

				@Override
				public void paint(Graphics g) {
					if (bg != null) {
						bg.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
						bg.paint(g);
					}
					title.position(getLeft() + 8, getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
					title.paint(g);
					// Numbers are drawn only once the row has some data. Otherwise rate and
					// context keep whatever strings they already hold.
					if (rate_value != 0 || max_value != 0 || max_rate > 0) {
						StringBuffer buffer = new StringBuffer("\u00a4FFFFFF");
						buffer.append("[\u00a4FFFF00").append(rate_value);
						if (add > 0) {
							buffer.append("\u00a400FF00+").append((int) add);
						}
						buffer.append("\u00a4FFFF00%").append("\u00a4FFFFFF]");
						rate.setString(buffer.toString());
						if (max_value == 0) {
							context.setString("-/-");
						} else {
							buffer = new StringBuffer("\u00a4");
							if (canUp()) {
								buffer.append("C0C0C0");
							} else {
								buffer.append("FFD700");
							}
							// The current value is max_value times the rate as a fraction,
							// truncated: 1200 at 35 gives 420, shown as 420/1200. The number takes
							// one color while below the cap and another once the cap is reached.
							buffer.append((int) (max_value * (rate_value / 100f))).append("\u00a4FFFFFF").append("/").append(max_value);
							context.setString(buffer.toString());
						}
						if (canUp() && isEdit) {
							// Shifted one pixel right and down while pressed as press feedback.
							if (add_button.ispush()) {
								add_button.position(title.getRight() + 9, title.getMiddleY() + 1, Graphics.VCENTER | Graphics.LEFT);
							} else {
								add_button.position(title.getRight() + 8, title.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
							}
							add_button.paint(g);
						}
					}
					context.position(getRight() - 80, getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
					context.paint(g);
					rate.position(getRight() - 8, getMiddleY(), Graphics.VCENTER | Graphics.RIGHT);
					rate.paint(g);
				}

				@Override
				public void pointerPressed(int px, int py) {
					if (canUp() && isEdit) {
						if (add_button.collideWish(px, py)) {
							add_button.push(true);
						}
					}
				}

				@Override
				public void pointerReleased(int px, int py) {
					if (canUp() && isEdit) {
						if (add_button.ispush() && add_button.collideWish(px, py)) {
							if (rate_value + add < max_rate) {
								add += 1;
							}
						}
						add_button.push(false);
					}
				}

			}

		}

	}

	/**
	 * Holds the snapshot of adds that confirm sends. The shown price is recomputed from the live
	 * plate each time the text is requested.
	 */
	private class UpValueRequestScreen extends RequestScreen {

		private short[] add;

		public UpValueRequestScreen(short[] add) {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
			this.add = add;
		}

		@Override
		protected String getContext() {
			StringBuffer buffer = new StringBuffer("本次强化属性需要\u00a4FFFF00");
			buffer.append("[" + rightArea.attributePlate.getAddPrice() + "金币]");
			buffer.append("$\u00a4FFFFFF").append("是否进行强化？");
			return buffer.toString();
		}

		@Override
		protected void confirm() {
			reply.sendUpValue(add);
			GameManage.remove(this);
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}

	}

	/**
	 * Sends every request for this screen under KEY and parses the replies that the network layer
	 * routes to it by getKey.
	 */
	private class AppendageReply implements NetReply {

		/**
		 * Stored as a signed byte; getKey turns it into its unsigned form, -113 & 0xff = 143, so
		 * the registry key is "143".
		 */
		private final byte KEY = -113;

		/**
		 * Registers itself as soon as it is built; AppendageScreen.released removes it by the same
		 * key.
		 */
		public AppendageReply() {
			GameManage.net.addReply(this);
		}

		/**
		 * Simple orders send only KEY and the order byte. Each send first locks the screen, and
		 * readData unlocks it when any reply arrives.
		 */
		public void sendCheckLock() {
			Config.lockScreen();
			try {
				GameManage.net.sendData(KEY, ORDER_CHECK_LOCK);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void sendCheckLevelUp() {
			Config.lockScreen();
			try {
				GameManage.net.sendData(KEY, ORDER_CHECK_LEVELUP);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void sendUnAppendage() {
			Config.lockScreen();
			try {
				GameManage.net.sendData(KEY, ORDER_UNAPPENDAGE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void sendDeblocking() {
			Config.lockScreen();
			try {
				GameManage.net.sendData(KEY, ORDER_DEBLOCKING);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void sendLevelup() {
			Config.lockScreen();
			try {
				GameManage.net.sendData(KEY, ORDER_LEVELUP);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * The payload is the order byte followed by one short per attribute row. Pending adds are
		 * cleared after the attempt, whether or not the send threw.
		 */
		public void sendUpValue(short[] add) {
			Config.lockScreen();
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(ORDER_UP_VALUE);
				for (int i = 0; i < add.length; i++) {
					gdos.writeShort(add[i]);
				}
				ss.send(KEY);
			} catch (Exception e) {
				e.printStackTrace();
			}
			rightArea.attributePlate.release();
		}

		public void sendInfo() {
			Config.lockScreen();
			try {
				GameManage.net.sendData(KEY, ORDER_INFO);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * The payload is the order byte followed by the chosen mercenary's code as an int.
		 */
		public void sendAppendage(int code) {
			Config.lockScreen();
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(ORDER_APPENDAGE);
				gdos.writeInt(code);
				ss.send(KEY);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void sendSkillList() {
			Config.lockScreen();
			try {
				GameManage.net.sendData(KEY, ORDER_SKILL_LIST);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void sendUnlockSkillBarPrice() {
			Config.lockScreen();
			try {
				GameManage.net.sendData(KEY, ORDER_UNLOCK_SKILLBAR_PRICE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * The payload is the order byte, the slot index as a byte, and the skill id as a short.
		 */
		public void sendUploadSkill(int skillIndex, int skillId) {
			Config.lockScreen();
			try {
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(ORDER_UPLOAD_SKILL);
				gdos.writeByte(skillIndex);
				gdos.writeShort(skillId);
				ss.send(KEY);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		public void sendUnlockSkillBar() {
			Config.lockScreen();
			try {
				GameManage.net.sendData(KEY, ORDER_UNLOCK_SKILLBAR);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public String getKey() {
			return String.valueOf(KEY & 0xff);
		}

		@Override
		public void readData(ByteArrayInputStream bais) {
			Config.UnlockScreen();
			try {
				GameDataInputStream gdis = new GameDataInputStream(bais);
				byte state = gdis.readByte();
				if (state == STATE_SUCCESS) {
					byte result = gdis.readByte();
					switch (result) {
					case ORDER_INFO:
						// Info layout: current and maximum attach level as shorts, 18 rate shorts,
						// the cap as a short, the per-point price as an int, the slot count as a
						// byte, one short per slot, then a flag followed by the mercenary data
						// when it is true.
						short annex = gdis.readShort();
						short level = gdis.readShort();
						leftArea.mercenaryPlate.setLevel(annex, level);
						short[] maxValues = new short[] { gdis.readShort(), gdis.readShort(), gdis.readShort(), gdis.readShort(), gdis.readShort(),
								gdis.readShort(), gdis.readShort(), gdis.readShort(), gdis.readShort(), gdis.readShort(), gdis.readShort(), gdis.readShort(),
								gdis.readShort(), gdis.readShort(), gdis.readShort(), gdis.readShort(), gdis.readShort(), gdis.readShort(), };
						short max = gdis.readShort();
						int upPrice = gdis.readInt();
						rightArea.attributePlate.setRateValue(maxValues, max);
						rightArea.attributePlate.setUpPrice(upPrice);
						// The count is read as a signed byte, and each slot short is widened to
						// int, so -1 for a locked slot is kept.
						int index = gdis.readByte();
						int[] ids = new int[index];
						for (int i = 0; i < ids.length; i++) {
							ids[i] = gdis.readShort();
						}
						leftArea.appendageSkillPlate.set(ids);
						// Without an attached mercenary, both areas are reset; the slot plate's
						// reset depends on the set call just above.
						boolean isHireMerce = gdis.readBoolean();
						if (isHireMerce) {
							Mercenary m = ORDER_MERCENARY_INFO.createMercenary(gdis);
							if (m != null) {
								set(m);
							}
						} else {
							reset();
						}
						break;
					case ORDER_APPENDAGE:
						// Clears any pending adds before refreshing, so old points do not carry
						// over to the newly attached mercenary.
						rightArea.attributePlate.release();
						sendInfo();
						MessageBox.getInstance().sendMessage("附灵成功");
						break;
					case ORDER_UNAPPENDAGE:
						sendInfo();
						MessageBox.getInstance().sendMessage("除灵成功");
						break;
					case ORDER_LEVELUP:
						sendInfo();
						MessageBox.getInstance().sendMessage("附灵等级提升");
						break;
					case ORDER_UP_VALUE:
						// Refreshes the player's assets after an action that spends currency, then
						// reloads info.
						ASSETS.REFRESH();
						sendInfo();
						MessageBox.getInstance().sendMessage("强化成功");
						break;
					case ORDER_UNLOCK_SKILLBAR_PRICE:
						int price = gdis.readInt();
						GameManage.loadModule(new UnlockSkillBarRequestScreen(price));
						break;
					case ORDER_UNLOCK_SKILLBAR:
						ASSETS.REFRESH();
						sendInfo();
						MessageBox.getInstance().sendMessage("解锁成功");
						break;
					case ORDER_SKILL_LIST:
						// Each entry holds an int id and two booleans. Unknown ids are skipped
						// after their bytes have been read, so the stream stays aligned for the
						// next entry.
						Vector<SkillData> dataList = new Vector<SkillData>();
						int size = gdis.readInt();
						for (int i = 0; i < size; i++) {
							int id = gdis.readInt();
							boolean only = gdis.readBoolean();
							boolean islock = gdis.readBoolean();
							Skill skill = SkillLibrary.getSkill(id);
							if (skill == null) {
								continue;
							}
							skill.only(only);
							SkillData data = new SkillData();
							data.skill = skill;
							data.isLock = islock;
							dataList.add(data);
						}
						// If the chooser was closed before this reply arrived, the field is null
						// and the list is dropped.
						if (selectSkillScreen != null) {
							selectSkillScreen.init(dataList);
							GameManage.loadModule(selectSkillScreen);
						}
						break;
					case ORDER_UPLOAD_SKILL:
						// Closes the chooser after a trait is equipped and reloads info so the
						// slot shows the new trait.
						if (selectSkillScreen != null) {
							GameManage.remove(selectSkillScreen);
						}
						sendInfo();
						break;
					case ORDER_CHECK_LEVELUP:
						int price_unlock = gdis.readInt();
						GameManage.loadModule(new LevelUpRequestScreen(price_unlock));
						break;
					case ORDER_DEBLOCKING:
						lockScreen = null;
						sendInfo();
						MessageBox.getInstance().sendMessage("解锁成功，附灵功能已开启！");
						break;
					case ORDER_CHECK_LOCK:
						// Reads the lock state byte, the level byte and the prestige int in every
						// case. State 0 requests info, 1 shows the unlock cost, and 2 shows the
						// level requirement; any other value changes nothing.
						byte lock_state = gdis.readByte();
						byte more = gdis.readByte();
						int consume = gdis.readInt();
						switch (lock_state) {
						case 0:
							sendInfo();
							break;
						case 1:
							lockScreen = new AppendageLockScrean();
							lockScreen.unlock(consume);
							break;
						case 2:
							lockScreen = new AppendageLockScrean();
							lockScreen.lock(more);
							break;
						}

						break;
					}
				} else {
					// Failure codes show a message, or a shortage screen for the two currency
					// cases.
					switch (state) {
					case STATE_ERROR:
						MessageBox.getInstance().sendMessage("数据异常");
						break;
					case STATE_NO_PLAYER:
						MessageBox.getInstance().sendMessage("附灵失败，角色数据异常");
						break;
					case STATE_NO_MERCENARY:
						MessageBox.getInstance().sendMessage("");
						break;
					case STATE_NO_SOUL:
						MessageBox.getInstance().sendMessage("附灵失败，佣兵不是魂体");
						break;
					case STATE_NO_APPENDAGE_MERCENARY:
						MessageBox.getInstance().sendMessage("该角色未附灵佣兵");
						break;
					case STATE_NO_PRESTIGE:
						MessageBox.getInstance().sendMessage("声望不足");
						break;
					case STATE_LEVEL_MAX:
						MessageBox.getInstance().sendMessage("已经是最大等级了");
						break;
					case STATE_NO_MONEY:
						GameManage.loadModule(new NotEnoughGemScreen(0));
						break;
					case STATE_HAVE_EQUIP:
						MessageBox.getInstance().sendMessage("请卸下所有装备再进行该操作");
						break;
					case STATE_HAVE_FASHION:
						MessageBox.getInstance().sendMessage("请卸下所有时装再进行该操作");
						break;
					case STATE_UNLOCK_SKILL_CLEAR:
						MessageBox.getInstance().sendMessage("已解锁全部技能栏");
						break;
					case STATE_NO_GEM:
						GameManage.loadModule(new NotEnoughGemScreen(1));
						break;
					case STATE_NO_SKILL_IN_MERCENARY:
						MessageBox.getInstance().sendMessage("该特性不存在");
						break;
					case STATE_NO_UNLOCK_SKILLBAR:
						MessageBox.getInstance().sendMessage("该特性栏尚未解锁");
						break;
					case STATE_HAS_SKILL_IN_BAR:
						MessageBox.getInstance().sendMessage("不可装配同种特性");
						break;
					case STATE_MASTER_HAS_THIS_SKILL:
						MessageBox.getInstance().sendMessage("主角已拥有该特性，该特性只可装配一个");
						break;
					case STATE_UNLOCK_SKILL_NOLEVEL:
						MessageBox.getInstance().sendMessage("附灵等级不足，无法解锁该项功能");
						break;
					case STATE_NO_ROOKIE:
						MessageBox.getInstance().sendMessage("新人教官不可作为附灵");
						break;
					}
				}
				// Reached after both branches. Any exception, including reading past the end of
				// the data, is printed.
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Loads the "附灵" paragraph from explain.dat and replaces its line breaks with '$', the same
	 * separator the dialog texts in this class embed.
	 */
	private class ExplainBtn extends BlackButton {

		public ExplainBtn() {
			setContext("说明");
		}

		@Override
		public void action() {
			try {
				TxtConfigReader reader = new TxtConfigReader(GameManage.getLocalResourceAsStream("explain.dat"));
				String s = reader.replaceWrap(reader.getParagraph("附灵"), String.valueOf('$'));
				GameManage.loadModule(new ExplainScreen(s, 480, 320));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Shows the slot unlock price from the price reply; confirm sends the unlock request.
	 */
	private class UnlockSkillBarRequestScreen extends RequestScreen {

		private int price;

		public UnlockSkillBarRequestScreen(int price) {
			this.price = price;
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
		}

		@Override
		protected String getContext() {
			StringBuffer buffer = new StringBuffer("解锁当前技能栏需\u00a46666CC");
			buffer.append("[" + price + "宝石]");
			buffer.append("\u00a4FFFFFF").append("$是否解锁？");
			return buffer.toString();
		}

		@Override
		protected void confirm() {
			reply.sendUnlockSkillBar();
			GameManage.remove(this);
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}

	}

	/**
	 * Shows the prestige cost from the level-up check reply; confirm sends the actual level-up
	 * request.
	 */
	private class LevelUpRequestScreen extends RequestScreen {

		private int price;

		public LevelUpRequestScreen(int price) {
			this.price = price;
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
		}

		@Override
		protected String getContext() {
			StringBuffer buffer = new StringBuffer("本次等级提升需消耗[\u00a4FFFF00");
			buffer.append(price + "声望");
			buffer.append("\u00a4FFFFFF").append("]，是否升级？");
			return buffer.toString();
		}

		@Override
		protected void confirm() {
			reply.sendLevelup();
			GameManage.remove(this);
		}

		@Override
		protected void cancel() {
			GameManage.remove(this);
		}

	}

	/**
	 * One chooser entry: the skill found in the library and whether the server marked it locked.
	 */
	private class SkillData {

		public Skill skill;
		public boolean isLock;

	}

	@Override
	protected void released() {
		GameManage.net.removeReply(reply.getKey());
	}

	/**
	 * Lets the player pick a trait for slot side; entries come from the skill list reply, and
	 * tapping one sends the equip request.
	 */
	private class SelectSkillScreen extends Module {

		private int side;

		private InfoPlate plate;

		private Context context;

		public SelectSkillScreen(int side) {
			this.side = side;
			plate = new InfoPlate(480);
			plate.setOnCloseListener(new EventConnect() {
				@Override
				public void action() {
					GameManage.remove(SelectSkillScreen.this);
				}
			});
			context = new Context();
			plate.setContext(context);
			CString s = new CString(Config.FONT_24BLODIT, "● 选择需要装配的特性");
			s.setInsideColor(0xffffff);
			plate.setTitle(s);
		}

		/**
		 * Appends one entry per skill, so it is meant to run once per chooser instance.
		 */
		public void init(Vector<SkillData> v) {
			for (int i = 0; i < v.size(); i++) {
				SkillData data = v.elementAt(i);
				SkillComponent sc = new SkillComponent(data);
				context.list.addOption(sc);
			}
		}

		@Override
		public void paint(Graphics g) {
			Config.renderBackGround(g);
			plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.VCENTER | Graphics.HCENTER);
			plate.paint(g);
		}

		@Override
		public void pointerPressed(int px, int py) {
			plate.pointerPressed(px, py);
		}

		@Override
		public void pointerReleased(int px, int py) {
			plate.pointerReleased(px, py);
		}

		@Override
		public void pointerDragged(int px, int py) {
			plate.pointerDragged(px, py);
		}

		@Override
		public void end() {
			selectSkillScreen = null;
		}

		private class Context extends JObject {

			private SkillComponent selected;

			public ComponentList list;
			private JSlipC slip;

			public Context() {
				list = new ComponentList(624, plate.getHeight() - 96);
				list.setColDes(8);
				list.setRowDes(8);
				// The scroll indicator is six sevenths of the list's height.
				slip = new JSlipC(list.getHeight() * 6 / 7);
				initialization(x, y, list.getWidth(), list.getHeight(), anchor);
			}

			@Override
			public void paint(Graphics g) {
				list.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				list.paint(g);
				if (!list.isEmpty()) {
					slip.position(list.getRight() + 8, list.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
					// The scroll indicator's position is recomputed on every paint from the list's
					// current geometry and offset.
					slip.updataradio(list.getTop(), list.firstElement().getTop(), list.getTotalHeight(), list.getHeight(), list.getMoveHeight());
					slip.paint(g);
				}
			}

			@Override
			public void pointerPressed(int px, int py) {
				if (list.collideWish(px, py)) {
					list.pointerPressed(px, py);
					selected = (SkillComponent) list.getObject(px, py);
					if (selected != null) {
						selected.push(true);
					}
				}
			}

			@Override
			public void pointerReleased(int px, int py) {
				list.pointerReleased(px, py);
				if (selected != null) {
					if (selected.ispush() && selected.collideWish(px, py)) {
						// Sends the slot index and skill id. The chooser stays open until the
						// equip success reply removes it.
						reply.sendUploadSkill(side, selected.getData().skill.getId());
					}
					selected.push(false);
				}
			}

			@Override
			public void pointerDragged(int px, int py) {
				list.pointerDragged(px, py);
				// Starts the scroll indicator's timer only once the list counts the motion as a
				// drag.
				if (list.isDragged()) {
					slip.startTime();
				}
			}

		}

		/**
		 * Entry showing the skill name, a lock icon when the server marked it locked, and a tag
		 * when the skill is flagged unique.
		 */
		private class SkillComponent extends Component {

			private SkillData sd;

			private StringComponet info;

			private CString text;

			private ImageObject imgLock;
			private CString only;

			public SkillComponent(SkillData sd) {
				this.sd = sd;
				info = new StringComponet(192, 40);
				text = new CString(Config.FONT_16BLODIT, sd.skill.getName());
				text.setInsideColor(0xffd700);
				if (sd.isLock) {
					imgLock = new ImageObject(getImage("lock.png", 5));
				}
				if (sd.skill.isOnly()) {
					only = new CString(Config.FONT_14, "唯一");
					only.setInsideColor(0xCC99FF);
				}
				initialization(x, y, info.getWidth(), info.getHeight(), anchor);
			}

			public SkillData getData() {
				return sd;
			}

			@Override
			public void paint(Graphics g) {
				info.position(getMiddleX(), getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				info.paint(g);
				text.position(info.getMiddleX(), info.getMiddleY(), Graphics.VCENTER | Graphics.HCENTER);
				text.paint(g);
				if (imgLock != null) {
					imgLock.position(info.getLeft() + 8, info.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);
					imgLock.paint(g);
				}
				if (only != null) {
					only.position(info.getRight() - 8, info.getMiddleY() + 2, Graphics.VCENTER | Graphics.RIGHT);
					only.paint(g);
				}
			}

			@Override
			public void push(boolean push) {
				super.push(push);
				info.push(push);
			}

			@Override
			public boolean ispush() {
				return info.ispush();
			}

		}

	}

	/**
	 * Text on a tinted background that swaps to a second tint while pressed. setSide chooses left
	 * or right alignment with an indent; otherwise the text is centered.
	 */
	private class StringComponet extends Component {

		public static final byte LEFT = 1;
		public static final byte RIGHT = 2;

		private RgbObject bgOff;
		private RgbObject bgOn;

		private CString context;

		private int indentation;

		private JObject bg;

		private int side;

		/**
		 * side starts at 0, which the paint switch treats as centered.
		 */
		public StringComponet(int width, int height) {
			initialization(x, y, width, height, anchor);
			bgOff = new RgbObject(getWidth(), getHeight(), 0x4c082e54);
			bgOn = new RgbObject(getWidth(), getHeight(), 0x4c082ef4);
			context = new CString(Config.FONT_16, "");
			bg = bgOff;
		}

		public void setSide(int side, int indentation) {
			this.side = side;
			this.indentation = indentation;
		}

		public void set(String c, int color) {
			context.setString(c);
			context.setInsideColor(color);
		}

		@Override
		public void paint(Graphics g) {
			bg.position(getLeft(), getTop(), Graphics.TOP | Graphics.LEFT);
			bg.paint(g);
			switch (side) {
			case LEFT:
				context.position(bg.getLeft() + indentation, bg.getMiddleY() + 1, Graphics.VCENTER | Graphics.LEFT);
				break;
			case RIGHT:
				context.position(bg.getRight() - indentation, bg.getMiddleY() + 1, Graphics.VCENTER | Graphics.RIGHT);
				break;
			default:
				context.position(bg.getMiddleX(), bg.getMiddleY() + 1, Graphics.VCENTER | Graphics.HCENTER);
				break;
			}
			context.paint(g);
		}

		@Override
		public void push(boolean push) {
			super.push(push);
			// The swapped background is the pressed highlight, and every label built on this class
			// uses it.
			bg = push ? bgOn : bgOff;
		}

	}

}
