/*
 * Builds the GM command dialog and a panel that lists online players. The dialog shows the lines
 * of a MasterScreen's context as scrollable help text, passes typed commands to that MasterScreen,
 * and offers buttons for broadcast, player count and equipment. Asking for the count registers a
 * GMOrder reply keyed "16" and sends command 16. When the reply arrives it parses one PeopleData
 * per player, sorts them by level, and either loads a new OnlineScreen or refills the one already
 * shown. The onlineScreen field links these steps; it is cleared when the panel closes, so the
 * next reply builds a fresh panel.
 */
package ysj.gm_screen;

import HD.data.JobData;
import HD.layout.Component;
import HD.screen.component.Background;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.ui.object.button.JButton;

import JObject.JList;
import JObject.JObject;
import JObject.RgbObject;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.Mapclass;

import master.MasterScreen;
import master.RedBagScreen;
import master.order.MasterOrder15;
import master.order.MasterOrder20;

import torveRo.NetReply;

import other.JSlipC;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ysj.main.GameActivity;

/**
 * 玩家游戏外GM命令操作面板
 */
public class GMOrderScreen{
	private Activity activity;
	private AlertDialog.Builder builder;
	private EditText e;
	private MasterScreen masterScreen;
	private LinearLayout layout;
	private OnlineScreen onlineScreen;
	
	public GMOrderScreen(Activity activity) {
		this(activity, null);
	}
	
	/**
	 * Shows the dialog at once; a non-null name is prefilled into the command field, as each
	 * player row's 指令 button does with that row's player name.
	 */
	public GMOrderScreen(Activity activity, String name) {
		this.activity = activity;
		
		masterScreen = new MasterScreen();
		
		layout = new LinearLayout(this.activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		TextView textView = new TextView(this.activity);
		textView.setWidth(640);
		textView.setHeight(240);
		textView.setMovementMethod(new ScrollingMovementMethod());
		String[] ms = masterScreen.context;
		StringBuffer sb = new StringBuffer();
		// Every context line gets a trailing newline, so the help text shows one entry per line.
		for(int i = 0; i < ms.length; i++){
			sb.append(ms[i]);
			sb.append("\n");
		}
		textView.setText(sb.toString());
		layout.addView(textView);
		
		e = new EditText(this.activity);
		e.setSingleLine();
		e.setWidth(640);
		if(name != null){
			e.setText(name);
		}
		
		this.builder = new AlertDialog.Builder(this.activity);
		builder.setTitle("GM指令集");
		// AlertDialog buttons dismiss the dialog when tapped; these three then open the broadcast
		// dialog, request the player count, or create a MasterOrder20.
		builder.setPositiveButton("广播", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new GM_Screen(GMOrderScreen.this.activity);
			}
		});
		builder.setNeutralButton("人数", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendOnline();
			}
		});
		builder.setNegativeButton("装备", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new MasterOrder20();
			}
		});
		
		layout.addView(e);
		
		// This confirm button is a plain view inside the layout, not a dialog button, so tapping
		// it leaves the dialog open and several commands can be entered in a row.
		Button b = new Button(GameActivity.activity);
		b.setText("确定");
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed and blank input is ignored, so only non-empty text reaches
				// readString.
				String s = e.getText().toString().trim();
				if(!s.equals(""))
					masterScreen.readString(s);
			}
		});
		layout.addView(b);
		
		builder.setView(layout);
		builder.show();
	}
	/**
	 * Leaves the dialog fields and masterScreen unset; sendOnline still works from such an
	 * instance because it touches none of them.
	 */
	public GMOrderScreen() {
		
	}
	
	// 请求查看在线
	public void sendOnline() {
		// The handler is registered before sending so the answer to command 16 finds a handler
		// keyed "16"; send failures are only printed.
		GameManage.net.addReply(new GMOrder());
		try {
			GameManage.net.sendData((byte) 16);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/** 读取在线人数信息数据 */
	private class GMOrder implements NetReply{
		@Override
		public String getKey() {
			return (16)+"";
		}
		@Override
		public void readData(ByteArrayInputStream bais) {
			// Unregisters itself first, so each registration handles one reply; sendOnline and the
			// refresh button register a new handler every time.
			GameManage.net.removeReply(getKey());
			GameDataInputStream dis = new GameDataInputStream(bais);
			Vector vector = new Vector();
			try {
				// Per player, in order: UTF name, short level, byte reincarnation, int map id
				// turned into a name, short x and y, byte job id turned into a name, short
				// bosstime, UTF ip, then eight ints from gold to consumeTotal; the reads must keep
				// exactly this order.
				int length = dis.readInt();
				for (int i = 0; i < length; i++) {
					PeopleData data = new PeopleData();
					data.name = dis.readUTF();
					data.lv = dis.readShort();
					data.reincarnation = dis.readByte();
					data.map = Mapclass.getMapName(dis.readInt());
					data.x = dis.readShort();
					data.y = dis.readShort();
					data.job = JobData.getName(dis.readByte());
					data.bosstime = dis.readShort();
					data.ip = dis.readUTF();
					data.gold = dis.readInt();
					data.gem = dis.readInt();
					data.honor = dis.readInt();
					data.prestige = dis.readInt();
					data.adpoint = dis.readInt();// 广告点
					
					data.rechargeTotal = dis.readInt();// 总累计充值MB
					data.rechargeTotalInActive = dis.readInt();// 活动累计充值MB
					data.consumeTotal = dis.readInt();// 活动累计消耗MB
					
					vector.addElement(data);
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The first reply loads a new panel; later replies while the panel is open replace its
			// rows in place.
			if (onlineScreen == null) {
				onlineScreen = new OnlineScreen(vector);
				GameManage.loadModule(onlineScreen);
			} else {
				onlineScreen.create(vector);
			}
		}
	}
	
	/**
	 * Holds one player's values as read from the reply; map and job already hold display names
	 * rather than ids.
	 */
	private class PeopleData {
		public String name;
		public int lv;
		public int reincarnation;
		public String map;
		public int x;
		public int y;
		public String job;
		public short bosstime;
		public String ip;
		/** 金币 */
		public int gold;
		/** 宝石 */
		public int gem;
		/** 荣誉点 */
		public int honor;
		/** 声望点 */
		public int prestige;
		/** 广告点点数 */
		public int adpoint;
		/** 总累计充值MB */
		public int rechargeTotal;
		/** 活动累计充值MB */
		public int rechargeTotalInActive;
		/** 活动累计消耗MB */
		public int consumeTotal;
	}
	
	/** 在线人数界面 */
	private class OnlineScreen extends engineModule.Module{
		private Background bg;
		private JList list;
		private Btn closeBtn;
		private Btn refreshBtn;
		private Btn redBagBtn;
		private JSlipC slip;
		private CString amounts;
		
		public OnlineScreen(Vector vector) {
			// The panel is centred and 96 by 72 pixels smaller than the canvas; the list hangs
			// top-centred 48 pixels below its top and is 64 pixels narrower and shorter.
			this.bg = new Background(GameCanvas.width - 96, GameCanvas.height - 72);
			bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1,
				1 | 2);
			list = new JList(bg.getMiddleX(), bg.getTop() + 48,
				bg.getWidth() - 64, bg.getHeight() - 64, 16 | 1);
			list.setDelay(4);

			// The count comes from the unsorted vector; sort keeps every element, so it matches
			// the number of rows.
			amounts = new CString(Config.FONT_24, "当前在线人数：" + vector.size());
			amounts.setInsideColor(0xffffff);
			
			vector = sort(vector);
			for (int i = 0; i < vector.size(); i++) {
				list.addOption(new Line((PeopleData) vector.elementAt(i)));
			}
			slip = new JSlipC(list.getHeight() - 24);
			
			// Repeats sendOnline's request; since onlineScreen is still set, the reply refills
			// this panel through create.
			refreshBtn = new Btn("刷新", 96, 24) {
				@Override
				public void action() {
					GameManage.net.addReply(new GMOrder());
					try {
						GameManage.net.sendData((byte) 16);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			};
			
			// Clearing onlineScreen after removal makes the next reply build a new panel instead
			// of refilling a removed one.
			closeBtn = new Btn("关闭", 96, 24) {
				@Override
				public void action() {
					GameManage.remove(onlineScreen);
					onlineScreen = null;
				}
			};
			redBagBtn = new Btn("红包", 96, 24) {
				@Override
				public void action() {
					GameManage.remove(onlineScreen);
					onlineScreen = null;
					GameManage.loadModule(new RedBagScreen());
				}
			};
		}
		
		public void create(Vector vector) {
			// Old rows are cleared first so repeated refreshes do not stack duplicates.
			list.removeAllElements();
			vector = sort(vector);
			for (int i = 0; i < vector.size(); i++) {
				list.addOption(new Line((PeopleData) vector.elementAt(i)));
			}
			amounts.setString("当前在线人数：" + vector.size());
		}
		
		@Override
		public void paint(Graphics g) {
			Config.renderBackGround(g);
			bg.paint(g);
			// Positions are recomputed each frame: the three buttons chain leftwards from the
			// panel's right edge along the count's middle line, each 16 pixels left of the one
			// before.
			amounts.position(bg.getMiddleX(), bg.getTop() + 16, 16 | 1);
			amounts.paint(g);
			
			closeBtn.position(bg.getRight() - 24,
					amounts.getMiddleY(), 2 | 8);
			closeBtn.paint(g);
			refreshBtn.position(closeBtn.getLeft() - 16,
					closeBtn.getMiddleY(), 2 | 8);
			refreshBtn.paint(g);
			redBagBtn.position(refreshBtn.getLeft() - 16,
					refreshBtn.getMiddleY(), 2 | 8);
			redBagBtn.paint(g);

			list.paint(g);
			// The scroll bar needs the first row's top, so it is drawn only when the list has
			// rows.
			if (!list.isEmpty()) {
				slip.position(list.getRight() + 16,
					list.getMiddleY(), 1 | 2);
				slip.updataradio(list.getTop(), list.firstElement().getTop()
					, list.getTotalHeight(), list.getHeight(),
					list.getMoveHeight());
				slip.paint(g);
			}
		}

		@Override
		public void pointerPressed(int x, int y) {
			// The list always receives the touch so it can scroll; at most one panel button is
			// marked pressed.
			list.pointerPressed(x, y);
			 if (closeBtn.collideWish(x, y)) {
				closeBtn.push(true);
			} else if (refreshBtn.collideWish(x, y)) {
				refreshBtn.push(true);
			} else if (redBagBtn.collideWish(x, y)) {
				redBagBtn.push(true);
			}
		}

		@Override
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			// A button acts only when it was pressed and the release also lands on it; all press
			// states are then cleared so a cancelled press does not carry over.
			if (closeBtn.ispush() && closeBtn.collideWish(x, y)) {
				closeBtn.action();
			} else if (refreshBtn.ispush() && refreshBtn.collideWish(x, y)) {
				refreshBtn.action();
			} else if (redBagBtn.ispush() && redBagBtn.collideWish(x, y)) {
				redBagBtn.action();
			}
			closeBtn.push(false);
			refreshBtn.push(false);
			redBagBtn.push(false);
		}

		@Override
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
			if(list.isDragged()){
				slip.startTime();
			}
		}
		
		/**
		 * One 96-pixel-high row per player, as wide as the list, showing name, job, reincarnation
		 * and level, map position, ip, eight counters and three buttons that capture pd.
		 */
		private class Line extends JObject{
			private Font f;
			private RgbObject background;
			private Vector<Status> status;
			private Vector<JButton> btns;
			private CString base;
			private CString place;
			private CString ip;
			
			public Line(final PeopleData pd) {
				super();
				f = Config.FONT_BLOD_ITALIC_20;
				
				initialization(x, y, bg.getWidth() - 64, 96, anchor);
				
				background = new RgbObject(getWidth(), getHeight(), 0x26c0c0c0);
				
				btns = new Vector<JButton>();
				status = new Vector<Status>();
				base = new CString(f, pd.name + " [" + pd.job + " "
					+ pd.reincarnation + "转 Lv." + pd.lv + "]");
				base.setInsideColor(0xffff00);
				place = new CString(f, pd.map + "[" + pd.x + "," + pd.y + "]");
				place.setInsideColor(0xffffff);
				ip = new CString(f, "ip:" + pd.ip);
				ip.setInsideColor(0xffffff);
				status.add(new Status("金币：", pd.gold));
				status.add(new Status("荣誉：", pd.honor));
				status.add(new Status("声望：", pd.prestige));
				status.add(new Status("广告点：", pd.adpoint));
				status.add(new Status("宝石：", pd.gem));
				status.add(new Status("累计充值：", pd.rechargeTotal));
				status.add(new Status("活动累充：", pd.rechargeTotalInActive));
				status.add(new Status("活动累消：", pd.consumeTotal));
				// Sends MasterOrder15 with this row's player name.
				btns.add(new Btn("强制下线",80, 24) {
					@Override
					public void action() {
						new MasterOrder15().send(pd.name);
					}
				});
				btns.add(new Btn("重置按钮",80, 24) {
					@Override
					public void action() {
						try {
							// Writes byte 43 and the player name, then sends them as command -111;
							// errors are only printed.
							SendStream ss = new SendStream();
							GameDataOutputStream dos = ss.getGdos();
							dos.writeByte((43));
							dos.writeUTF(pd.name);
							ss.send((byte) (-111));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				btns.add(new Btn("指令",80, 24) {
					@Override
					public void action() {
						new GMOrderScreen(GameActivity.activity, pd.name);
					}
				});
			}

			@Override
			public void paint(Graphics g) {
				background.position(getMiddleX(), getMiddleY(), 1 | 2);
				background.paint(g);
				
				base.position(getLeft() + 16, getTop() + 6, 16 | 4);
				base.paint(g);
				place.position(base.getLeft() + 280, base.getMiddleY(), 4 | 2);
				place.paint(g);
				ip.position(getRight() - 16, base.getMiddleY(), 2 | 8);
				ip.paint(g);
				
				// Counters form a grid of four columns 256 pixels apart and rows 30 apart below
				// the name line; for example index 5 lands in column 1 of row 1.
				for (int i = 0; i < status.size(); i++) {
					Status s = status.elementAt(i);
					s.position(base.getLeft() + (i % 4) * 256, base.getBottom()
					+ 8 + (i / 4) * 30, 16 | 4);
					s.paint(g);
				}
				// Buttons fill two per row from the bottom-right corner leftwards, rows 32 pixels
				// apart: index 0 bottom-right, index 1 88 pixels to its left, index 2 above index
				// 0.
				for (int i = 0; i < btns.size(); i++) {
					JButton btn = btns.elementAt(i);
					btn.position(getRight() - 16 - (i % 2) * (80 + 8),
					getBottom() - (i / 2) * 32 - 6, 32 | 8);
					btn.paint(g);
				}
			}

			@Override
			public void pointerPressed(int x, int y) {
				for (JButton btn : btns) {
					if (btn.collideWish(x, y)) {
						btn.push(true);
					}
				}
			}

			@Override
			public void pointerReleased(int x, int y) {
				// Same rule as the panel buttons: act only on press and release over the same
				// button, then reset every button.
				for (JButton btn : btns) {
					if (btn.ispush()) {
						if (btn.collideWish(x, y)) {
							btn.action();
						}
					}
					btn.push(false);
				}
			}
		}
		
		/**
		 * Grey text button whose subclasses supply action(); it only draws the press state, while
		 * the pointer handlers decide when to act.
		 */
		private abstract class Btn extends JButton{
			private CString cs;
			
			public Btn(String str, int width, int height) {
				cs = new CString(Config.FONT_16, str);
				cs.setInsideColor(0);
				initialization(x, y, width, height, anchor);
			}
			@Override
			public void paint(Graphics g) {
				// When pressed, the fill and label shift one pixel right and down in a darker
				// grey, giving a pushed-in look.
				if (ispush()) {
					g.setColor(0xc0c0c0);
					g.fillRect(getLeft() + 1, getTop() + 1, getWidth(), getHeight());
					cs.position(getMiddleX() + 1, getMiddleY() + 1, 3);
				} else {
					g.setColor(0xcccccc);
					g.fillRect(getLeft(), getTop(), getWidth(), getHeight());
					cs.position(getMiddleX(), getMiddleY(), 3);
				}
				cs.paint(g);
			}
		}

		/**
		 * Fixed 240 by 28 tile with the label left-aligned and the number right-aligned, each 4
		 * pixels inside a tinted backdrop.
		 */
		private class Status extends Component{
			private RgbObject bg;
			private CString title;
			private CString point;
			
			public Status(String str, int point) {
				initialization(x, y, 240, 28, anchor);
				
				bg = new RgbObject(getWidth(), getHeight(), 0x190000ff);
				
				this.title = new CString(Config.FONT_18, str);
				title.setInsideColor(0xffffff);
				this.point = new CString(Config.FONT_18, String.valueOf(point));
				this.point.setInsideColor(0xffffff);
			}

			@Override
			public void paint(Graphics g) {
				bg.position(getLeft(), getTop(), Graphics.LEFT | Graphics.TOP);
				bg.paint(g);

				title.position(bg.getLeft() + 4, bg.getMiddleY(), Graphics.LEFT | 2);
				title.paint(g);
				point.position(bg.getRight() - 4, bg.getMiddleY(), Graphics.RIGHT | 2);
				point.paint(g);
			}
		}
	}
	
	/**
	 * Binary insertion sort by descending level. Each player is placed by binary search in the
	 * growing result; an equal level moves the search right, so ties keep their arrival order.
	 * Example: inserting 40 into [50, 30] probes 50 (not greater, head=1), then 30 (greater,
	 * end=0), ending with te=1 and isL true, giving [50, 40, 30]. Inserting 30 into [50, 30] lands
	 * after the existing 30. An empty input gives an empty vector.
	 */
	private Vector sort(Vector list) {
		Vector newlist = new Vector();
		if (list.isEmpty() == false) {
			newlist.addElement(list.firstElement());
		}
		for (int i = 1; i < list.size(); i++) {
			PeopleData newdata = (PeopleData) list.elementAt(i);
			int head = 0;
			int end = newlist.size() - 1;
			int te = 0;
			boolean isL = false;
			while (head <= end) {
				te = (head + end) >> 1;
				PeopleData data = (PeopleData) newlist.elementAt(te);
				if (newdata.lv > data.lv) {
					isL = true;
					end = te - 1;
				} else {
					isL = false;
					head = te + 1;
				}
			}
			// te is the last probed index: if the new level beat that element, insert before it,
			// otherwise after it.
			if (isL == true) {
				newlist.insertElementAt(list.elementAt(i), te);
			}else{
				newlist.insertElementAt(list.elementAt(i), te + 1);
			}
		}
		return newlist;
	}

}
