/*
 * Draws the map HUD head area: the local player's frame with its reincarnation effect, a two-tab
 * menu that shows either the team member frames or the task tracking plate, and an arrow button
 * that folds the panel away. Touch input flows through pointerPressed, pointerDragged and
 * pointerReleased, which share a Selected drag state: a frame pressed and dropped below the area's
 * bottom opens a team-exit confirmation that sends command 81, and any other drop is passed to the
 * HeadAreaEventConnect. The static pullback and selectedTeam flags are shared by every instance,
 * so a rebuilt head area keeps the folded state and the chosen tab. addElement and removeElement
 * grow and shrink the hit bounds through collideHeight.
 */
package HD.ui.map;

import HD.battle.connect.RoleConnect;
import HD.connect.EventConnect;
import HD.connect.HeadAreaEventConnect;
import HD.effect.ReincarnationEffect;
import HD.screen.RequestScreen;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.map.player.HeadFrameInterface;
import HD.ui.map.player.MemberFrame;
import HD.ui.map.player.PlayerFrame;
import HD.ui.map.uiinterface.UIConnect;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;

import npc.Npc;

import streamPack.GameDataOutputStream;

public class HeadArea extends JObject implements UIConnect {

	/**
	 * True while the panel is folded: paint and collideWish then cover only the local frame and,
	 * unless noList is set, the arrow button.
	 */
	public static boolean pullback;

	/**
	 * Tab choice kept across instances; Menu copies it into its buttons when constructed, so a new
	 * head area opens on the same tab.
	 */
	public static boolean selectedTeam;

	/**
	 * Sum of (frame height + 2) for every member frame, added to the local frame height when
	 * bounds are rebuilt; two 56 px frames give 116.
	 */
	private int collideHeight;

	private HeadAreaEventConnect event;

	private boolean noList;

	private final byte DELAY = 2;

	private PlayerFrame local;

	private Selected select;

	private ReincarnationEffect effect;

	/**
	 * MemberFrame objects in insertion order; paint and pointerPressed cast elements to
	 * MemberFrame.
	 */
	private Vector v;

	private Vector tmp;

	private Menu menu;

	private PullBackBtn backBtn;

	private TraceTaskPlate traceTaskPlate;

	/**
	 * local is created before initialization, so its first position comes from unset bounds; it is
	 * moved to the real top-left (anchor 20, Graphics TOP|LEFT) once the bounds exist, and the
	 * trace plate is then placed 52 px below it.
	 */
	public HeadArea(RoleConnect e, int x, int y, int anchor) {
		local = new PlayerFrame(e, getLeft(), getMiddleY(), 6);
		select = new Selected();
		effect = new ReincarnationEffect(e.getReincarnationLevel() - 1);
		effect.play(false);
		v = new Vector();
		tmp = new Vector();
		menu = new Menu();
		backBtn = new PullBackBtn();
		initialization(x, y, local.getWidth(), local.getHeight(), anchor);
		local.position(getLeft(), getTop(), 20);
		traceTaskPlate = new TraceTaskPlate(12, local.getBottom() + 52, 20);
	}

	public void setEvent(HeadAreaEventConnect e) {
		event = e;
	}

	public PlayerFrame getLocal() {
		return local;
	}

	/**
	 * Also forces pullback to the same value, so turning the list off folds the panel and hides
	 * the arrow.
	 */
	public void noList(boolean b) {
		noList = b;
		pullback = noList;
	}

	public int getsize() {
		return v != null ? v.size() : 0;
	}

	@Override
	public boolean collideWish(int x, int y) {
		if (pullback) {
			if (backBtn.collideWish(x, y) && !noList) {
				return true;
			} else if (local.collideWish(x, y)) {
				return true;
			}
		} else {
			if (backBtn.collideWish(x, y)) {
				return true;
			} else if (local.collideWish(x, y)) {
				return true;
			} else if (menu.collideWish(x, y) && (v.size() > 0 || traceTaskPlate.size() > 0)) {
				return true;
			} else if (menu.teamBtn.selected) {
				for (int i = 0; i < v.size(); i++) {
					HeadFrameInterface frame = (HeadFrameInterface) v.elementAt(i);
					if (frame.collideWish(x, y)) {
						return true;
					}
				}
			} else if (traceTaskPlate.collideWish(x, y)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void paint(Graphics g) {
		local.paint(g);
		// The effect is anchored bottom-left 28 px to the left of the local frame; the menu sits
		// at a fixed point (108, 88), anchored top-centre.
		effect.position(local.getLeft() - 28, local.getBottom(), 36);
		effect.paint(g);
		menu.position(108, 88, 17);
		if (pullback) {
			if (!noList) {
				backBtn.position(menu.getLeft() - 4, menu.getMiddleY(), 10);
				backBtn.paint(g);
			}
		} else {
			if (menu.teamBtn.selected) {
				for (int i = 0; i < v.size(); i++) {
					MemberFrame frame = (MemberFrame) v.elementAt(i);
					// While a drag is in progress no frame is re-laid out, so the dragged frame
					// stays under the pointer; otherwise frames stack 58 px apart starting 12 px
					// below the menu.
					if (!select.hasElement()) {
						frame.position(local.getLeft() - 4, menu.getBottom() + 12 + i * 58, 20);
					}
					frame.paint(g);
				}
			} else {
				traceTaskPlate.paint(g);
			}
			if (v.size() > 0 || traceTaskPlate.size() > 0) {
				menu.paint(g);
				backBtn.position(menu.getLeft() - 4, menu.getMiddleY(), 10);
				backBtn.paint(g);
			}
		}
	}

	/**
	 * Widens the hit bounds to include the member frames; close shrinks them back to the local
	 * frame. Neither changes pullback.
	 */
	public void open() {
		int x = this.x;
		int y = this.y;
		int w = local.getWidth();
		int h = local.getHeight() + collideHeight;
		initialization(x, y, w, h, anchor);
	}

	public void close() {
		initialization(this.x, this.y, local.getWidth(), local.getHeight(), anchor);
	}

	/**
	 * Resetting collideHeight to 0 first makes the rebuilt bounds equal to the local frame alone.
	 */
	public void removeAllElement() {
		this.collideHeight = 0;
		this.v.removeAllElements();
		tmp.removeAllElements();
		initialization(x, y, local.getWidth(), local.getHeight() + collideHeight, anchor);
	}

	public void addElement(RoleConnect role) {
		MemberFrame e = new MemberFrame(role);
		v.addElement(e);
		this.collideHeight += e.getHeight() + 2;
		initialization(x, y, local.getWidth(), local.getHeight() + collideHeight, anchor);
	}

	/**
	 * Removes only the first frame whose role code matches; if none matches, collideHeight is
	 * unchanged but the bounds are still rebuilt.
	 */
	public void removeElement(int code) {
		for (int i = 0; i < v.size(); i++) {
			MemberFrame frame = (MemberFrame) v.elementAt(i);
			if (frame.getRole().getCode() == code) {
				v.removeElement(frame);
				this.collideHeight -= frame.getHeight() + 2;
				break;
			}
		}
		initialization(x, y, local.getWidth(), local.getHeight() + collideHeight, anchor);
	}

	/**
	 * Press priority: arrow, local frame (its VIP spot sends a VIP time request, anywhere else
	 * starts a drag), menu, then member frames on the team tab or the trace plate on the task tab.
	 * The tab events keep missionBtn.selected the opposite of teamBtn.selected.
	 */
	public void pointerPressed(int x, int y) {
		if (backBtn.collideWish(x, y)) {
			backBtn.push(true);
		} else if (local.collideWish(x, y)) {
			if (local.vipCollide(x, y)) {
				Config.sendVipTime();
			} else {
				select.set(local);
				select.start(x, y);
			}
		} else if (menu.collideWish(x, y)) {
			menu.pointerPressed(x, y);
		} else if (!menu.missionBtn.selected) {
			for (int i = 0; i < v.size(); i++) {
				MemberFrame frame = (MemberFrame) v.elementAt(i);
				if (frame.collideWish(x, y)) {
					select.set(frame);
					select.start(x, y);
					return;
				}
			}
		} else {
			if (traceTaskPlate.collideWish(x, y)) {
				traceTaskPlate.pointerPressed(x, y);
			}
		}
	}

	public void pointerReleased(int x, int y) {
		if (select.hasElement()) {
			// A drop counts as dragging the frame out when its top lies below the area's bottom,
			// which itself grows with collideHeight.
			if (select.getElement().getTop() > getBottom()) {
				if (MapManage.role.team != null) {
					// When isTeamC() holds, dropping one's own frame asks to leave the team and
					// dropping another member asks to remove them. The member's name and key come
					// from the team NPC looked up by the code as a string, falling back to "" and
					// 0. Otherwise only one's own frame is acted on.
					if (MapManage.role.isTeamC()) {
						Npc npc = MapManage.role.team.getTeamNpc(String.valueOf(select.getElement().getRole().getCode()));
						String npcName = "";
						int npcKey = 0;
						if (npc != null) {
							npcName = npc.name;
							npcKey = npc.key;
						}
						if (select.getElement().getRole().getCode() == MapManage.role.getCode()) {
							GameManage.loadModule(new TeamExitRequest());
						} else {
							GameManage.loadModule(new TeamPlayerExitRequest(npcName, npcKey));
						}
					} else {
						if (select.getElement().getRole().getCode() == MapManage.role.getCode()) {
							GameManage.loadModule(new TeamExitRequest());
						}
					}
				}
			} else {
				if (event != null) {
					event.action(select.getElement());
				}
			}
			// Moves the frame back to where the drag started, whatever the outcome.
			select.reset();
		} else {
			menu.pointerReleased(x, y);
			// The arrow fires only when both the press and the release landed on it; its pushed
			// state is cleared after every release.
			if (backBtn.ispush() && backBtn.collideWish(x, y)) {
				backBtn.action();
			}
		}
		backBtn.push(false);

		traceTaskPlate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (select.hasElement()) {
			select.move(x, y);
		}
		if (menu.missionBtn.selected) {
			traceTaskPlate.pointerDragged(x, y);
		}
	}

	/**
	 * Payload for command 81: one type byte (0 = leave the team, 1 = remove a member), then the
	 * 4-byte key.
	 */
	private byte[] transOrder(int key, byte type) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GameDataOutputStream dos = new GameDataOutputStream(bos);
		try {
			dos.writeByte(type);
			dos.writeInt(key);
		} catch (Exception e) {
		}
		return bos.toByteArray();
	}

	/**
	 * Folds or unfolds the panel; the extra 4 px of width leaves room for the 2 px press nudge.
	 */
	private class PullBackBtn extends JButton {

		private ImageObject left;

		private ImageObject right;

		public PullBackBtn() {

			Image img = ImageReader.getImage("arrow.png", 53);
			Image tmp = GameManage.shadeImage(img.getWidth(), img.getHeight());
			// mirrored copy of the arrow
			tmp.getGraphics().drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 2, 0, 0, 20);

			this.left = new ImageObject(img);
			this.right = new ImageObject(tmp);

			initialization(x, y, left.getWidth() + 4, left.getHeight(), anchor);
		}

		public void action() {
			pullback = !pullback;
		}

		public void paint(Graphics g) {
			// Folded shows the right-pointing copy, expanded the left one; pressing shifts the
			// arrow 2 px in the direction it points.
			if (pullback) {
				if (ispush()) {
					right.position(getMiddleX() + 2, getMiddleY(), 3);
				} else {
					right.position(getMiddleX(), getMiddleY(), 3);
				}
				right.paint(g);
			} else {
				if (ispush()) {
					left.position(getMiddleX() - 2, getMiddleY(), 3);
				} else {
					left.position(getMiddleX(), getMiddleY(), 3);
				}
				left.paint(g);
			}
		}
	}

	/**
	 * Background plate with two tab buttons: team anchored right of centre (anchor 10), task left
	 * of centre (anchor 6). Each tab's event writes selectedTeam and sets the two selected flags
	 * to opposite values.
	 */
	private class Menu extends JObject {

		private ImageObject bg;

		private TitleBtn teamBtn;

		private TitleBtn missionBtn;

		public Menu() {
			bg = new ImageObject(getImage("ui_button_back.png", 5));
			teamBtn = new TitleBtn(getImage("ui_word_team_on.png", 5), getImage("ui_word_team_off.png", 5));
			teamBtn.selected = selectedTeam;
			teamBtn.addEvent(new EventConnect() {

				@Override
				public void action() {
					selectedTeam = true;
					teamBtn.selected = selectedTeam;
					missionBtn.selected = !selectedTeam;
				}
			});
			missionBtn = new TitleBtn(getImage("ui_word_task_on.png", 5), getImage("ui_word_task_off.png", 5));
			missionBtn.selected = !selectedTeam;
			missionBtn.addEvent(new EventConnect() {

				@Override
				public void action() {
					selectedTeam = false;
					teamBtn.selected = selectedTeam;
					missionBtn.selected = !selectedTeam;
				}
			});

			initialization(x, y, bg.getWidth(), bg.getHeight(), anchor);
		}

		public void paint(Graphics g) {
			bg.position(getMiddleX(), getMiddleY(), 3);
			bg.paint(g);
			teamBtn.position(bg.getMiddleX(), bg.getMiddleY(), 10);
			teamBtn.paint(g);
			missionBtn.position(bg.getMiddleX(), bg.getMiddleY(), 6);
			missionBtn.paint(g);
		}

		public void pointerPressed(int x, int y) {
			if (teamBtn.collideWish(x, y)) {
				teamBtn.push(true);
			} else if (missionBtn.collideWish(x, y)) {
				missionBtn.push(true);
			}
		}

		/**
		 * The action fires only on the button that was pressed and released under the pointer;
		 * both pushed flags are then cleared.
		 */
		public void pointerReleased(int x, int y) {
			if (teamBtn.ispush() && teamBtn.collideWish(x, y)) {
				teamBtn.action();
			} else if (missionBtn.ispush() && missionBtn.collideWish(x, y)) {
				missionBtn.action();
			}
			missionBtn.push(false);
			teamBtn.push(false);
		}

		/**
		 * selected chooses the on or off background and word image; the word is drawn 2 px below
		 * centre.
		 */
		private class TitleBtn extends JButton {

			private boolean selected;

			private ImageObject on;

			private ImageObject off;

			private ImageObject word_on;

			private ImageObject word_off;

			private EventConnect even;

			public TitleBtn(Image word_on, Image word_off) {
				on = new ImageObject(getImage("ui_button_on.png", 5));
				off = new ImageObject(getImage("ui_button_off.png", 5));
				this.word_on = new ImageObject(word_on);
				this.word_off = new ImageObject(word_off);

				initialization(x, y, on.getWidth(), on.getHeight(), anchor);
			}

			public void addEvent(EventConnect event) {
				even = event;
			}

			public void paint(Graphics g) {
				if (selected) {
					on.position(getMiddleX(), getMiddleY(), 3);
					on.paint(g);
					word_on.position(getMiddleX(), getMiddleY() + 2, 3);
					word_on.paint(g);
				} else {
					off.position(getMiddleX(), getMiddleY(), 3);
					off.paint(g);
					word_off.position(getMiddleX(), getMiddleY() + 2, 3);
					word_off.paint(g);
				}

			}

			@Override
			public void action() {
				if (even != null) {
					even.action();
				}
			}
		}
	}

	/**
	 * Drag state for one frame: x, y keep its top-left at pickup so reset can restore it, and
	 * startX, startY keep the last pointer position.
	 */
	private class Selected {

		private HeadFrameInterface select;

		private int startX, startY;

		private int x, y;

		private int anchor;

		public void set(HeadFrameInterface obj) {
			select = obj;
			x = select.getLeft();
			y = select.getTop();
			anchor = 20;
		}

		public void start(int x, int y) {
			startX = x;
			startY = y;
		}

		public boolean hasElement() {
			return select != null ? true : false;
		}

		/**
		 * Must follow a successful hasElement check, because it dereferences select.
		 */
		public void reset() {
			select.position(x, y, anchor);
			select = null;
		}

		/**
		 * Moves by the delta since the last pointer event; a pointer going from (100, 50) to (110,
		 * 45) moves the frame by (+10, -5) and stores (110, 45).
		 */
		public void move(int x, int y) {
			select.position(select.getLeft() + x - startX, select.getTop() + y - startY, 20);
			startX = x;
			startY = y;
		}

		public HeadFrameInterface getElement() {
			return select;
		}
	}

	/**
	 * 52 x 52 switcher that cycles through limit images named skip_N.png, with two pieces that
	 * ease between the corners when the image changes.
	 */
	public class Label extends JObject {

		private Piece[] piece;

		private boolean change;

		private int number;

		private byte state;

		private int limit;

		public Label(int x, int y, int anchor) {
			initialization(x, y, 52, 52, anchor);
			piece = new Piece[2];
			piece[0] = new Piece(getRight(), getTop(), 24);
			piece[0].updata(getImage("skip_2.png", 6));
			piece[1] = new Piece(getLeft(), getBottom(), 36);
			piece[1].updata(getImage("skip_1.png", 6));
		}

		public void paint(Graphics g) {
			for (int i = 0; i < piece.length; i++) {
				piece[i].paint(g);
			}
		}

		/**
		 * Runs only after updata sets change. State 0 eases the piece centres onto the top-right
		 * and bottom-left corner points, then swaps the pieces; state 1 eases their edges back
		 * inside those corners, then clears change. Each step goes through Tool.wave until the
		 * coordinates equal their targets.
		 */
		public void movement() {
			if (change) {

				switch (state) {
				default:
					break;
				case 0:

					if (piece[0].getMiddleX() == getRight() && piece[0].getMiddleY() == getTop() && piece[1].getMiddleX() == getLeft() && piece[1].getMiddleY() == getBottom()) {

						state = 1;
						Piece temp = piece[0];
						piece[0] = piece[1];
						piece[1] = temp;
					} else {
						piece[0].setMiddleX(Tool.wave(getRight(), piece[0].getMiddleX()));
						piece[0].setMiddleY(Tool.wave(getTop(), piece[0].getMiddleY()));
						piece[1].setMiddleX(Tool.wave(getLeft(), piece[1].getMiddleX()));
						piece[1].setMiddleY(Tool.wave(getBottom(), piece[1].getMiddleY()));
					}
					break;
				case 1:
					if (piece[0].getRight() == getRight() && piece[0].getTop() == getTop() && piece[1].getLeft() == getLeft() && piece[1].getBottom() == getBottom()) {
						change = false;
						state = 0;
					} else {
						piece[0].setRight(Tool.wave(getRight(), piece[0].getRight()));
						piece[0].setTop(Tool.wave(getTop(), piece[0].getTop()));
						piece[1].setLeft(Tool.wave(getLeft(), piece[1].getLeft()));
						piece[1].setBottom(Tool.wave(getBottom(), piece[1].getBottom()));
					}
					break;
				}
			}
		}

		public int getNumber() {
			return number;
		}

		public void setLimit(int limit) {
			this.limit = limit;
		}

		public int getLimit() {
			return limit;
		}

		/**
		 * Does nothing unless limit > 1. Otherwise it advances number with wraparound (limit 3
		 * gives 0, 1, 2, 0), shows skip_(number+1) on piece 0 and the next image on piece 1
		 * (number 2 shows skip_3 and skip_1), and starts the animation.
		 */
		public void updata() {
			if (limit > 1) {
				state = 0;
				piece[0].setRight(getRight());
				piece[0].setTop(getTop());
				piece[1].setLeft(getLeft());
				piece[1].setBottom(getBottom());
				if (number < limit - 1) {
					number++;
				} else {
					number = 0;
				}
				piece[0].updata(getImage("skip_" + (number + 1) + ".png", 6));
				piece[1].updata(getImage("skip_" + ((number < limit - 1 ? number + 1 : 0) + 1) + ".png", 6));
				change = true;
			}
		}

		private class Piece extends JObject {

			private Image img;

			public Piece(int x, int y, int anchor) {
				// Bounds start from the inherited w and h; updata later sets them from the image
				// size without re-anchoring.
				initialization(x, y, w, h, anchor);
			}

			public void paint(Graphics g) {
				if (img != null) {
					g.drawImage(img, getMiddleX(), getMiddleY(), 3);
				}
			}

			public void updata(Image img) {
				this.img = img;
				this.w = img.getWidth();
				this.h = img.getHeight();
			}
		}
	}

	/**
	 * Centred yes/no dialog for leaving the team; confirm closes the module and then sends type 0
	 * with the player's own key.
	 */
	private class TeamExitRequest extends RequestScreen {

		public TeamExitRequest() {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		protected String getContext() {
			return "是否退出队伍？";
		}

		protected void confirm() {
			GameManage.loadModule(null);

			try {
				byte[] buf = transOrder(MapManage.role.key, (byte) 0);
				GameManage.net.sendData((byte) 81, buf);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		protected void cancel() {
			GameManage.loadModule(null);
		}

	}

	/**
	 * Centred dialog for removing another member; it removes itself with GameManage.remove and
	 * sends type 1 with that member's key.
	 */
	private class TeamPlayerExitRequest extends RequestScreen {

		private int exitkey;

		private String name;

		public TeamPlayerExitRequest(String name, int k) {
			this.name = name;
			exitkey = k;
			init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		protected String getContext() {
			// An empty name, as when no team NPC matched, gives the generic prompt without a name.
			if (name.length() == 0) {
				return "是否让此队员离开队伍？";
			}
			return "是否让 " + name + " 离开队伍？";
		}

		protected void confirm() {
			GameManage.remove(this);
			try {
				byte[] buf = transOrder(exitkey, (byte) 1);
				GameManage.net.sendData((byte) 81, buf);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		protected void cancel() {
			GameManage.remove(this);
		}
	}
}
