/*
 * Shows a five-category leaderboard in a centered info plate that fetches each page from the
 * server. The constructor registers a reply handler and sends the first request. Every request
 * raises a waiting overlay and clears the finish flag. The reply handler parses the rows, rebuilds
 * the plate's list and sets the flag. The next paint drops the overlay, and pointer input is
 * ignored until then. Paging buttons cycle the selected category and send a new request, and end()
 * unregisters the handler.
 */
package HD.screen.newtype;

import HD.messagebox.Later;
import HD.messagebox.MessageBox;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.tool.CString;
import HD.tool.Config;
import HD.ui.object.number.NumberC;
import HD.ui.rankarea.FightingRank;
import HD.ui.rankarea.GuildRank;
import HD.ui.rankarea.LevelRank;
import HD.ui.rankarea.PrestigeRank;
import HD.ui.rankarea.RichRank;
import HD.ui.rankarea.component.RankFighting;
import HD.ui.rankarea.component.RankGuild;
import HD.ui.rankarea.component.RankLevel;
import HD.ui.rankarea.component.RankPrestige;
import HD.ui.rankarea.component.RankRich;

import JObject.ImageObject;
import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

import ui.OutMedia;

public class GameRankScreen extends engineModule.Module {
	/**
	 * Server category codes; rankSelect indexes this array and is kept in 0..4 by the paging
	 * buttons, so the codes sent are always 1 to 5.
	 */
	private final byte[] RANK_TYPE = { 1, 2, 3, 4, 5 };
	private int rankSelect;
	private boolean finish;
	private Plate plate;
	private Later later;

	public GameRankScreen() {
		plate = new Plate(GameCanvas.width >> 1, GameCanvas.height >> 1,
				Graphics.VCENTER | Graphics.HCENTER);
		later = new Later();
		// The handler is registered before the first request so the reply to it has somewhere to
		// go.
		GameManage.net.addReply(new RankReply());
		sendRank();
	}

	@Override
	public void paint(Graphics g) {
		Config.renderBackGround(g);
		plate.paint(g);
		if (later != null) {
			later.paint(g);
		}
		// The overlay check runs after drawing, so the frame that sees finish still draws the
		// overlay once.
		logic();
	}

	private void logic() {
		// finish is set by the reply handler, so the overlay is dropped on the first paint after a
		// reply is read, whether or not it parsed.
		if (later != null && finish) {
			later = null;
		}
	}

	/**
	 * Called before each send so the overlay blocks input until the matching reply has been read.
	 */
	private void reload() {
		finish = false;
		later = new Later();
	}

	// **************SEND***********
	private void sendRank() {
		reload();
		try {
			// Sends message 127 with the category code; the reply comes back under the same key
			// that RankReply and end() use.
			GameManage.net.sendData((byte) 127, RANK_TYPE[rankSelect]);
		} catch (Exception er) {
			er.printStackTrace();
		}
	}

	private void exit() {
		GameManage.remove(this);
	}

	@Override
	public void end() {
		if (plate != null) {
			plate.clear();
		}
		// Unregisters by the same key RankReply.getKey returns, so no reply reaches this screen
		// after it is removed.
		GameManage.net.removeReply(String.valueOf(127));
	}

	// pointer
	public void pointerPressed(int x, int y) {
		if (later != null)
			return;
		// Presses outside the plate are dropped, but releases and drags below always reach the
		// plate.
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (later != null)
			return;
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (later != null)
			return;
		plate.pointerDragged(x, y);
	}

	// *******Class*********
	private class Plate extends InfoPlate {

		public Plate(int x, int y, int style) {
			super(x, y, 480, style);
			super.addFunctionBtn(new CloseBtn());
			super.addFunctionBtn(new PageDownBtn());
			super.addFunctionBtn(new PageUpBtn());
		}

		/**
		 * Builds one list for the category: rows are numbered i + 1 in the order the server sent
		 * them, each row is 24 high and matches the list's width. Type 5 rows show guild, member
		 * count, station count and leader instead of player fields. An unknown type matches no
		 * case, so content and title stay as they were.
		 */
		public void create(int rankType, Vector vector, int rank) {
			switch (rankType) {
			case 1:
				FightingRank FR = new FightingRank(344);
				for (int i = 0; i < vector.size(); i++) {
					RankFighting RF = new RankFighting(FR.getWidth(), 24);
					RankData rd = ((RankData) vector.elementAt(i));
					RF.create(i + 1, rd.name, rd.job, rd.value, rd.online);
					RF.setSide(FR.getSide());
					FR.add(RF);
				}
				super.setContext(FR);
				super.setTitle(new ImageObject(FR.getRankName()));
				break;
			case 2:
				LevelRank LR = new LevelRank(344);
				for (int i = 0; i < vector.size(); i++) {
					RankLevel RL = new RankLevel(LR.getWidth(), 24);
					RankData rd = ((RankData) vector.elementAt(i));
					RL.create(i + 1, rd.name, rd.job, rd.value, rd.online);
					RL.setSide(LR.getSide());
					LR.add(RL);
				}
				super.setContext(LR);
				super.setTitle(new ImageObject(LR.getRankName()));
				break;
			case 3:
				RichRank RR = new RichRank(344);
				for (int i = 0; i < vector.size(); i++) {
					RankRich RL = new RankRich(RR.getWidth(), 24);
					RankData rd = ((RankData) vector.elementAt(i));
					RL.create(i + 1, rd.name, rd.job, rd.value, rd.online);
					RL.setSide(RR.getSide());
					RR.add(RL);
				}
				super.setContext(RR);
				super.setTitle(new ImageObject(RR.getRankName()));
				break;
			case 4:
				PrestigeRank PR = new PrestigeRank(344);
				for (int i = 0; i < vector.size(); i++) {
					RankPrestige RP = new RankPrestige(PR.getWidth(), 24);
					RankData rd = ((RankData) vector.elementAt(i));
					RP.create(i + 1, rd.name, rd.job, rd.value, rd.online);
					RP.setSide(PR.getSide());
					PR.add(RP);
				}
				super.setContext(PR);
				super.setTitle(new ImageObject(PR.getRankName()));
				break;
			case 5:
				GuildRank GR = new GuildRank(344);
				for (int i = 0; i < vector.size(); i++) {
					RankGuild RG = new RankGuild(GR.getWidth(), 24);
					RankData rd = ((RankData) vector.elementAt(i));
					RG.create(i + 1, rd.guild,
							rd.memberAmount, rd.stationAmount, rd.leader);
					RG.setSide(GR.getSide());
					GR.add(RG);
				}
				super.setContext(GR);
				super.setTitle(new ImageObject(GR.getRankName()));
				break;
			}
			// -1 is both the parser's default and the no-ranking signal, so a bottom text replaces
			// the player's own position.
			if (rank == -1) {
				CString cs = new CString(Config.FONT_22, "暂无排名");
				cs.setInsideColor(0xFFFFFF);
				super.setBottomContext(cs);
			} else
				super.setBottomContext(new MyRank(rank));
		}

		// ******Btn*****
		private class CloseBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				exit();
			}

		}

		private class PageDownBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_pagedown.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Wraps forward: from the last index 4 the selection returns to 0.
				if (rankSelect < RANK_TYPE.length - 1) {
					rankSelect++;
				} else {
					rankSelect = 0;
				}
				sendRank();
			}

		}

		private class PageUpBtn extends GlassButton {

			@Override
			public Image getWordImage() {
				return getImage("word_pageup.png", 7);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				// Wraps backward: from index 0 the selection goes to 4, the last category.
				if (rankSelect > 0) {
					rankSelect--;
				} else {
					rankSelect = RANK_TYPE.length - 1;
				}
				sendRank();
			}

		}

		private class MyRank extends JObject {
			private ImageObject word;
			private NumberC rank;

			public MyRank(int r) {
				word = new ImageObject(getImage("word_myrank.png", 7));
				rank = new NumberC(String.valueOf(r));
				// The box is 184 wide and as tall as the label image, so the label is drawn at its
				// left edge and the number at its right edge.
				super.initialization(x, y, 184, word.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				word.position(getLeft(), getMiddleY(), 6);
				word.paint(g);
				rank.position(getRight(), getMiddleY(), 10);
				rank.paint(g);
			}
		}
	}

	/**
	 * One reply row. Types 1 to 4 fill the player fields and guild, and type 5 fills only guild,
	 * leader, memberAmount and stationAmount.
	 */
	private class RankData {
		public String guild, leader, name;
		public int value, memberAmount, body, cloth, hair, weapon;
		public boolean online;
		public int job;
		public int stationAmount;
		public int level;
	}

	private class RankReply implements NetReply {

		public String getKey() {
			return String.valueOf(127);
		}

		public void readData(ByteArrayInputStream is) {
			try {
				GameDataInputStream dis = new GameDataInputStream(is);
				byte result = dis.readByte();
				// A result byte of 0 means success; any other value shows an error message and
				// leaves the plate unchanged.
				if (result == 0) {
					Vector vector = new Vector();
					byte type = dis.readByte();
					int rank = -1;
					int amount;
					switch (type) {
					case 1:
					case 2:
					case 3:
					case 4:
						amount = dis.readInt();
						for (int i = 0; i < amount; i++) {
							RankData rd = new RankData();
							// Player record layout in read order: online byte, name, level short,
							// body, cloth, hair and weapon ints, the ranked value int, job byte,
							// guild name.
							rd.online = dis.readByte() == 1 ? true : false;
							rd.name = dis.readUTF();
							rd.level = dis.readShort();
							rd.body = dis.readInt();
							rd.cloth = dis.readInt();
							rd.hair = dis.readInt();
							rd.weapon = dis.readInt();
							rd.value = dis.readInt();
							rd.job = dis.readByte();
							rd.guild = dis.readUTF();
							vector.addElement(rd);
						}
						// The player's own rank follows the rows in both layouts.
						rank = dis.readInt();
						break;
					case 5:
						amount = dis.readInt();
						for (int i = 0; i < amount; i++) {
							RankData rd = new RankData();
							rd.guild = dis.readUTF();
							rd.leader = dis.readUTF();
							rd.memberAmount = dis.readInt();
							rd.stationAmount = dis.readByte();
							vector.addElement(rd);
						}
						rank = dis.readInt();
						break;
					}
					// For an unknown type nothing more is read, so the vector stays empty and the
					// rank stays -1.
					plate.create(type, vector, rank);
				} else {
					MessageBox.getInstance().sendMessage("排行榜异常");
				}
				dis.close();
				finish = true;
			} catch (Exception er) {
				er.printStackTrace();
				// finish is also set on a read error so the overlay does not block input forever.
				finish = true;
			}
		}
	}
}
