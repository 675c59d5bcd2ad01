/*
 * Shows the guild's member roster as a scrollable list inside an info plate, with column headings
 * and an online count. The constructor copies GuildData's members into a Vector that fills the
 * list. Tapping a row looks up both the viewer (by the map role's name) and the tapped member in
 * GuildData, then opens GuildMemberFunctionListScreen for them. That popup reports edits and kicks
 * back through the inner Event, which updates rows by name and, on removal, GuildData too. Closing
 * the plate returns to GuildScreen.
 */
package HD.screen.guild.screen;

import HD.connect.EventConnect;
import HD.screen.component.InfoPlate;
import HD.screen.guild.GuildData;
import HD.screen.guild.GuildMember;
import HD.screen.guild.GuildMemberEventConnect;
import HD.screen.guild.MemberComponent;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.viewframe.LinearFrame;

import JObject.ImageObject;
import JObject.JList;
import JObject.JObject;

import engineModule.GameCanvas;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import other.JSlipC;

import ui.OutMedia;

public class GuildMemberScreen extends engineModule.Module {

	private GuildData guildData;

	private Plate plate;

	public GuildMemberScreen(GuildData guildData) {

		this.guildData = guildData;

		plate = new Plate(GameCanvas.width >> 1, GameCanvas.height >> 1,
				3);

		// Members are copied in the order their enumeration yields, and that order becomes the
		// list order.
		Vector vector = new Vector();

		Enumeration elements = this.guildData.getGuildMember().elements();

		while (elements.hasMoreElements()) {
			vector.addElement(elements.nextElement());
		}

		plate.create(vector);
	}

	public void paint(Graphics g) {

		plate.paint(g);
	}

	public void pointerPressed(int x, int y) {

		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {

		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {

		plate.pointerDragged(x, y);
	}

	private void exit() {

		GameManage.remove(this);
	}

	/**
	 * Clears the plate when the module ends.
	 */
	@Override
	public void end() {

		if (plate != null) {
			plate.clear();
		}
	}

	private class Plate extends InfoPlate {

		private Center center;

		public Plate(int x, int y, int anchor) {
			super(x, y, 480, anchor);

			// The list area is 344 px high inside a plate whose content height is 480.
			center = new Center(344);

			// Closing the plate removes this screen and loads a new GuildScreen in its place.
			setOnCloseListener(new EventConnect() {

				@Override
				public void action() {

					exit();

					GameManage.loadModule(new GuildScreen());
				}
			});

			setTitle(new Title());

			setBottomContext(new LeftBottom());

			setContext(center);
		}

		public void create(Vector vector) {

			center.init(vector);
		}

		private class Center extends JObject {

			/**
			 * Holds the row pressed most recently. Release acts only on this row, and a long drag
			 * clears it.
			 */
			private MemberComponent selected;

			private final String[] SOURCE = { "word_rank_2.png",
					"word_rank_7.png", "word_rank_3.png",
					"word_title_position.png", "word_rank_4.png" };

			/**
			 * These are the x offsets of each heading's centre from the left of the header bar,
			 * one per SOURCE image. The two arrays share an index, so they must stay the same
			 * length.
			 */
			private final int[] SIDE = { 48, 160, 274, 388, 502 };

			private LinearFrame titleBg;

			private ImageObject line;

			private ImageObject[] titleWord;

			private JList list;

			private JSlipC slip;

			public Center(int height) {

				this.initialization(x, y, 560, height, anchor);

				this.titleBg = new LinearFrame(getImage("rect9.png", 5),
						this.getWidth());

				this.line = new ImageObject(getImage("line9.png", 5));

				this.titleWord = new ImageObject[SOURCE.length];

				for (int index = 0; index < this.titleWord.length; index++) {
					this.titleWord[index] = new ImageObject(getImage(
							SOURCE[index], 7));
				}

				// The list gives up 40 px for the header, so 344 becomes 304.
				this.list = new JList(this.getWidth(), this.getHeight() - 40);
				this.list.setDelay(4);
				// The slider is 6/7 of the list height: 304 * 6 / 7 = 260 in integer arithmetic.
				this.slip = new JSlipC((this.list.getHeight() * 6) / 7);

			}

			public void init(Vector vector) {

				for (int index = 0; index < vector.size(); index++) {

					MemberComponent component = new MemberComponent();

					component.create((GuildMember) vector.elementAt(index));

					this.list.addOption(component);
				}

			}

			/**
			 * Removes the first row whose member name equals the given name. Rows with no data are
			 * skipped, and nothing changes if no row matches.
			 */
			public void remove(String name) {

				for (int index = 0; index < this.list.size(); index++) {

					MemberComponent component = (MemberComponent) this.list
							.elementAt(index);

					if (component.getData() != null
							&& component.getData().getName().equals(name)) {
						this.list.removeOption(component);
						break;
					}
				}
			}

			/**
			 * Rebuilds the matching row in place with the new member data, keeping its position in
			 * the list.
			 */
			public void editor(GuildMember member) {

				for (int index = 0; index < this.list.size(); index++) {

					MemberComponent component = (MemberComponent) this.list
							.elementAt(index);

					if (component.getData() != null
							&& component.getData().getName().equals(
									member.getName())) {
						component.create(member);
						break;
					}
				}
			}

			public void paint(Graphics g) {

				this.titleBg.position(this.getMiddleX(), this.getTop(),
						Graphics.HCENTER | Graphics.TOP);

				this.titleBg.paint(g);

				this.line.position(this.titleBg.getMiddleX(), this.titleBg
						.getBottom(), Graphics.HCENTER | Graphics.BOTTOM);

				this.line.paint(g);

				for (int index = 0; index < this.titleWord.length; index++) {

					this.titleWord[index].position(this.titleBg.getLeft()
							+ SIDE[index], this.titleBg.getMiddleY(),
							Graphics.HCENTER | Graphics.VCENTER);

					this.titleWord[index].paint(g);
				}

				this.list.position(this.getMiddleX(), this.titleBg.getBottom()
						+ 8, Graphics.HCENTER | Graphics.TOP);

				this.list.paint(g);

				// The slider is drawn only when the list has rows, because its ratio reads
				// firstElement's top.
				if (!this.list.isEmpty()) {

					this.slip.position(this.list.getRight() + 8, this.list
							.getMiddleY(), Graphics.VCENTER | Graphics.LEFT);

					this.slip.updataradio(this.list.getTop(), this.list
							.firstElement().getTop(),
							this.list.getTotalHeight(), this.list.getHeight(),
							this.list.getMoveHeight());

					this.slip.paint(g);
				}
			}

			public void pointerPressed(int x, int y) {

				if (this.list.collideWish(x, y)) {

					// The list gets the press first so it can scroll. Then the first row under the
					// point is pushed and remembered.
					this.list.pointerPressed(x, y);

					for (int index = 0; index < this.list.size(); index++) {

						MemberComponent component = (MemberComponent) this.list
								.elementAt(index);

						if (component.collideWish(x, y)) {
							component.push(true);

							this.selected = component;

							break;
						}
					}
				}
			}

			public void pointerReleased(int x, int y) {

				this.list.pointerReleased(x, y);

				if (this.selected != null) {

					// The popup opens only if the row is still pushed and the release is inside
					// that same row.
					if (this.selected.ispush()) {

						if (this.selected.collideWish(x, y)) {

							OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

							GuildMember own = guildData
									.getMemberInfo(MapManage.role.getName());

							GuildMember member = this.selected.getData() == null ? null
									: guildData.getMemberInfo(this.selected
											.getData().getName());

							// Nothing opens when the viewer isn't found, when the member is gone,
							// or when both lookups return the same object.
							if (own != null && member != null && own != member) {

								GuildMemberFunctionListScreen screen = new GuildMemberFunctionListScreen(
										own, member);

								screen.setEvent(new Event());

								GameManage.loadModule(screen);
							}
						}
					}

					// The row is always unpushed on release; selected itself is left set until the
					// next press or drag.
					this.selected.push(false);
				}

			}

			public void pointerDragged(int x, int y) {

				this.list.pointerDragged(x, y);

				if (this.list.isDragged()) {
					this.slip.startTime();
				}

				// Once a drag passes overDraggedHeight, the pressed row is released and forgotten,
				// so a scroll does not open the popup.
				if (this.list.overDraggedHeight(y)) {

					if (this.selected != null) {

						this.selected.push(false);

						this.selected = null;
					}
				}
			}
		}

		private class Title extends JObject {
			private CString word = new CString(Config.FONT_28, " ● 公会成员列表");

			public Title() {

				word.setInsideColor(0xFFFFFF);

				initialization(x, y, 240, 32, anchor);
			}

			public void paint(Graphics g) {

				word.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);

				word.paint(g);
			}
		}

		private class LeftBottom extends JObject {
			private CString context;

			public LeftBottom() {

				// The online count is taken once, at construction. With 12 online out of 30 the
				// text reads "公会成员：12/30", and it is not recomputed after a kick.
				int count = 0;

				Enumeration elements = guildData.getGuildMember().elements();

				while (elements.hasMoreElements()) {
					if (((GuildMember) elements.nextElement()).getOnline()) {
						count++;
					}
				}

				context = new CString(Config.FONT_20, "公会成员：" + count + "/"
						+ guildData.getGuildMember().size());

				context.setInsideColor(0xFFFFFF);

				initialization(x, y, context.getWidth(), context.getHeight(),
						anchor);
			}

			public void paint(Graphics g) {

				context.position(getMiddleX(), getMiddleY(),
						Graphics.HCENTER | Graphics.VCENTER);

				context.paint(g);
			}

		}
	}

	private class Event implements GuildMemberEventConnect {

		@Override
		public void editorMember(GuildMember member) {

			plate.center.editor(member);
		}

		@Override
		public void removeMember(String memberName) {

			// Removal updates GuildData first and then the row, whereas editorMember only rebuilds
			// the row.
			guildData.removeMember(memberName);

			plate.center.remove(memberName);
		}
	}
}
