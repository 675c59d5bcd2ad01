/*
 * Shows the black-market auction listing: a column of 14 category labels on the left, a paged grid
 * of cargo on the right, and search and page buttons above it. Picking a category or entering a
 * keyword drops the current query and builds a new Data, which registers a search listener with
 * BlackMarketManage and sends a request for one page of 20 items. When the reply arrives, the
 * listener fills the cargo grid and marks the query done, and paint() then sets the screen's
 * finish flag. Tapping an unsold item opens a detail module whose buy dialog sends a purchase,
 * then re-requests the page and removes the item. If feature 8 is closed, only a notice is drawn
 * and all input is ignored.
 */
package HD.screen.blackmarket.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.connect.EventConnect;
import HD.connect.EventVectorConnect;
import HD.data.ItemData;
import HD.data.instance.Cargo;
import HD.messagebox.MessageBox;
import HD.restrict.Request;
import HD.restrict.RestrictLogic;
import HD.screen.RequestScreen;
import HD.screen.blackmarket.BlackMarketManage;
import HD.screen.blackmarket.MarketCargo;
import HD.screen.component.ButtonArea;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.component.JLabel;
import HD.screen.component.LagerGlassButton;
import HD.screen.component.StarLevel;
import HD.screen.connect.Screen;
import HD.screen.connect.ScreenEventConnect;
import HD.screen.iteminfo.ItemInfoScreenData;
import HD.screen.iteminfo.connect.BlacMarketItemInfo;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.SendStream;
import HD.tool.Tool;
import HD.ui.fitting.PropIcon;
import HD.ui.fitting.price.GemPrice;
import HD.ui.object.button.JButton;
import HD.ui.object.button.menubtn.BlackButton;
import HD.ui.object.number.NumberC;
import HD.ui.object.number.NumberP;

import JObject.ImageObject;
import JObject.JObject;
import JObject.JPageList;
import JObject.PreciseList;
import JObject.RgbObject;

import android.widget.EditText;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ui.OutMedia;

/**
 * 拍卖
 */
public class AuctionScreen extends JObject implements Screen {
	/**
	 * Host connection; reload() and refresh() call sec.reload() before each new or repeated
	 * request.
	 */
	private ScreenEventConnect sec;
	private Image title;

	private ButtonArea btnArea;
	private BlackButton pageupBtn;
	private BlackButton pagedownBtn;

	private LabelList labelList;
	private CargoArea cargoArea;

	/**
	 * Tax notice, drawn only when Config reports the official channel.
	 */
	private CString tip ;
	/**
	 * Current query; replaced on each category or keyword change, and null only briefly inside
	 * reload() or when the feature is closed.
	 */
	private Data data;

	/**
	 * Non-null only when feature 8 is closed; paint and every pointer handler check it first,
	 * since the other components are then never created.
	 */
	private Request request;// 请求屏幕
	/**
	 * Cleared whenever a request goes out and set again by logic() once the current Data has
	 * received its reply.
	 */
	private boolean finish;// 结束标志

	/**
	 * The order of construction matters: the LabelList constructor already runs the first label's
	 * action, which creates Data(0) and sends the opening "all goods" request. The sold-item reply
	 * handler is registered before cargoArea is assigned, and it null-checks cargoArea for that
	 * reason.
	 */
	public AuctionScreen(ScreenEventConnect sec,int x,int y,int w,int h,int anchor) {
		initialization(x,y,w,h,anchor);
		this.sec = sec;
		title = getImage("screen_title_auction_larger.png", 5);

		if (RestrictLogic.isOpen(8)) {
			btnArea = new ButtonArea();
			pageupBtn = new PageUpBtn();
			pagedownBtn = new PageDownBtn();
			btnArea.addButton(new SearchBtn());
			btnArea.addButton(pagedownBtn);
			btnArea.addButton(pageupBtn);

			GameManage.net.addReply(new HasSelledReply());

			labelList = new LabelList(256, 320);
			cargoArea = new CargoArea(680, 340);
			tip = new CString(Config.FONT_14, "拍卖交易成功之后，将返还买家一半的交易税。¤E3170D（交易税费为商品价值的20%）");
			tip.setInsideColor(0xffff00);
		} else {
			request = new Request("该功能尚未开启！", RestrictLogic.getCloseText(8));
			finish = true;
		}
	}
	
	/**
	 * Drops the current query; every caller assigns a new Data right after, and that Data's send()
	 * runs refresh() again.
	 */
	private void reload(){
		
		sec.reload();
		
		finish = false;
		
		data = null;
	}
	
	/**
	 * Keeps the query but marks both it and the screen unfinished; Data.send() calls this before
	 * each request, so the screen counts as unfinished until the matching reply arrives.
	 */
	public void refresh() {
		finish = false;
		
		sec.reload();

		if(data != null) {
			data.finish = false;
		}
	}

	/**
	 * Anchors are the standard Graphics flags: 20 is top-left, 24 top-right, 40 bottom-right, 36
	 * bottom-left and 3 centred.
	 */
	public void paint(Graphics g) {
		g.drawImage(title, getLeft() + 128, getTop() + 54, 3);

		if (request == null) {
			btnArea.position(getRight() - 16, getTop() + 96, 40);
			btnArea.paint(g);
			labelList.position(getLeft(), getTop() + 104, 20);
			labelList.paint(g);
			cargoArea.position(getRight() - 16, getTop() + 104, 24);
			cargoArea.paint(g);
			if(Config.isOfficialChannel()) {
				// The notice sits bottom-left, 4 px above the button row's top-left corner.
				tip.position(btnArea.getLeft(), btnArea.getTop() - 4, 36);
				tip.paint(g);
			}
			
			// Runs every frame so the finish flag follows the reply without needing a callback.
			logic();
		} else {
			request.position(getMiddleX(), getMiddleY(), 3);
			request.paint(g);
		}	
	}

	/**
	 * A press goes only to the first component it hits, checked in the order buttons, cargo grid,
	 * labels.
	 */
	public void pointerPressed(int x, int y) {
		if (request != null) {
			return;
		}
		if (btnArea.collideWish(x, y)) {
			btnArea.pointerPressed(x, y);
		} else if (cargoArea.collideWish(x, y)) {
			cargoArea.pointerPressed(x, y);
		} else if (labelList.collideWish(x, y)) {
			labelList.pointerPressed(x, y);
		}
	}

	/**
	 * Every component gets the release, not only the one hit, so each can clear its pushed state
	 * even if the finger moved off it.
	 */
	public void pointerReleased(int x, int y) {
		if (request != null) {
			return;
		}
		btnArea.pointerReleased(x, y);
		cargoArea.pointerReleased(x, y);
		labelList.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		if (request != null) {
			return;
		}
		cargoArea.pointerDragged(x, y);
		labelList.pointerDragged(x, y);
	}
	
	/**
	 * Latches the screen flag once the current query's reply has come in; refresh() is the only
	 * place it is cleared again.
	 */
	private void logic() {
		if(!finish) {
			if(data != null && data.finish) {
				finish = true;
			}
		}
	}
	
	public void released() {
		
	}
	
	public boolean finish() {
		return finish;
	}

	/**
	 * Maps label indices 0 to 13 to category names; LabelList creates exactly those 14 labels, and
	 * any other value gives an empty string.
	 */
	private String getTypeName(int type) {
		switch (type) {
		case 0:
			return "所有商品";
		case 1:
			return "消耗品";
		case 2:
			return "材料";
		case 3:
			return "配方";
		case 4:
			return "特殊";
		case 5:
			return "剑";
		case 6:
			return "弓";
		case 7:
			return "杖";
		case 8:
			return "副手";
		case 9:
			return "头盔";
		case 10:
			return "铠甲";
		case 11:
			return "鞋子";
		case 12:
			return "饰品";
		case 13:
			return "其他";
		}
		return "";
	}

	private class SearchBtn extends BlackButton {
		public SearchBtn() {
			setContext("搜索");
		}

		public void action() {
			event();
		}

		/**
		 * Opens a text input of up to 16 characters. A trimmed, non-empty keyword starts a keyword
		 * query under label 14, so the grid title uses word_cargo_title_14.png; blank input leaves
		 * the current query unchanged.
		 */
		private void event() {
			AndroidInput input = new AndroidInput("请输入关键字", 16,
					new InputAction() {
						public void action(EditText input) {
							String keyword = input.getText().toString();
							if (keyword != null) {
								keyword = keyword.trim();
								if (!keyword.equals("")) {
									reload();
									data = new Data(14, keyword);
								}
							}
						}
					});
		}
	}
	
	/**
	 * Holds one Label per category. The first label is selected and its action is fired during
	 * construction, which starts the initial request.
	 */
	private class LabelList extends JObject {
		private PreciseList list;
		private Label selected;

		public LabelList(final int w,final int h) {
			initialization(x,y,w,h,anchor);
			list = new PreciseList(w, h);
			for (int i = 0; i < 14; ++i) {
				list.addOption(new Label(i));
			}
			if (!list.isEmpty()) {
				selected = (Label) list.firstElement();
				selected.selected(true);
				selected.action();
			}
		}

		public void paint(Graphics g) {
			list.position(getLeft(), getTop(), 20);
			list.paint(g);
		}
		
		/**
		 * Only the first label under the pointer is marked pushed.
		 */
		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
				int size = list.size();
				for(int i = 0;i < size;i++) {
					Label label = (Label) list.elementAt(i);
					if (label.collideWish(x,y)) {
						label.push(true);
						break;
					}
				}
			}
		}
		
		/**
		 * A pushed label still under the pointer on release becomes selected and fires its action,
		 * but only if it differs from the current selection, so tapping the active category again
		 * sends nothing. The second loop then clears every push and unhighlights every label
		 * except the selected one.
		 */
		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
			int size = list.size();
			for(int i = 0; i < size;i++) {
				Label label = (Label) list.elementAt(i);
				if (label.ispush()) {
					if (label.collideWish(x,y)) {
						if(selected != label) {
							selected = label;
							label.action();
						}
						break;
					}
				}
			}
			for(int i = 0; i < size;i++) {
				Label label = (Label) list.elementAt(i);
				label.push(false);
				if(label != selected) {
					label.selected(false);
				}
			}
		}
		
		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
		}
	}
	
	private class Label extends JLabel {
		private int label;
		
		public Label(int label) {
			super(Config.FONT_22, getTypeName(label));
			this.label = label;
		}
		
		/**
		 * Label 0 sends search type 1 with no criteria. Any other label sends a type 3 filter with
		 * type1 set to the label and the other two set to 0; for example, label 5 writes the bytes
		 * 3, 5, 0, 0.
		 */
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);// 声效
			reload();
			selected(true);
			if (label == 0) {
				data = new Data(label);
			} else {
				data = new Data(label, label, 0, 0);
			}
		}
	}
	
	/**
	 * The grid leaves 40 px at the bottom for the separator line, the page number and the category
	 * title image.
	 */
	private class CargoArea extends JObject {
		private List list;
		private ImageObject line;
		private ImageObject word;
		private Page page;

		public CargoArea(final int w,final int h) {
			initialization(x,y,w,h,anchor);
			list = new List(getWidth() - 8, getHeight() - 40);
			line = new ImageObject(getImage("line8.png", 5));
			page = new Page();
		}
		
		public Cargo getOption(long code) {
			return list.getOption(code);
		}
		
		public void remove(Cargo cargo) {
			list.removeCargo(cargo);
		}

		/**
		 * Called from the search listener with the reply's vector. It rebuilds the grid, then
		 * reads the page number from the screen's current Data and picks the title image by label.
		 */
		public void init(Vector data, int label) {
			list.removeAllElements();
			for (int i = 0; i < data.size(); i++) {
				Cargo d = (Cargo) data.elementAt(i);
				MarketCargo li = new MarketCargo(d);
				list.add(li);
			}
			list.refresh();

			page.setPage(AuctionScreen.this.data.getPage());

			word = new ImageObject(getImage(
					"word_cargo_title_" + label + ".png", 7));
		}

		public void paint(Graphics g) {
			list.position(getLeft(), getTop(), 20);
			list.paint(g);
			
			line.position(getMiddleX(), getBottom() - 32, 3);
			line.paint(g);
			page.position(line.getLeft() + 40, line.getBottom() + 4, 20);
			page.paint(g);

			if (word != null) {
				word.position(line.getRight() - 48, line.getBottom() + 4, 24);
				word.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			if (list.collideWish(x, y)) {
				list.pointerPressed(x, y);
			}
		}

		public void pointerReleased(int x, int y) {
			list.pointerReleased(x, y);
		}

		public void pointerDragged(int x, int y) {
			list.pointerDragged(x, y);
		}
	}

	private class List extends JPageList {
		private MarketCargo selected;

		public List(final int w,final int h) {
			super(w, h);
			setColDelay(8);
			setRowDelay(16);
		}
		
		/**
		 * Linear search by cargo code; returns null when the grid is empty or no entry matches.
		 */
		public Cargo getOption(long code) {
			if (!isEmpty()) {
				for (int i = 0; i < size(); ++i) {
					MarketCargo element = (MarketCargo) elementAt(i);
					if (element != null) {
						if (element.getCargo() != null && element.getCargo().getCode() == code) {
							return element.getCargo();
						}
					}
				}
			}
			return null;
		}
		
		/**
		 * Matches by object identity and removes only the first match.
		 */
		public void removeCargo(Cargo cargo) {
			if (!isEmpty()) {
				for (int i = 0; i < size(); ++i) {
					MarketCargo element = (MarketCargo) elementAt(i);
					if (element != null) {
						if(element.getCargo() != null && element.getCargo() == cargo) {
							super.remove(element);
							break;
						}
					}
				}
			}
		}

		/**
		 * Remembers the entry under the pointer so the release can act on it.
		 */
		public void pointerPressed(int x, int y) {
			super.pointerPressed(x, y);
			if (collideWish(x, y)) {
				MarketCargo option = (MarketCargo) getObject(x, y);
				if (option != null) {
					option.push(true);
					selected = option;
				}
			}
		}

		/**
		 * If the remembered entry is still pushed, a sold item only shows a message; otherwise the
		 * detail module for the item is loaded. The push is cleared in both cases.
		 */
		public void pointerReleased(int x, int y) {
			super.pointerReleased(x, y);

			if (selected != null) {
				if (selected.ispush()) {
					OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);// 声效

					Cargo cargo = selected.getCargo();
					if (cargo != null) {
						// 显示详细信息
						if (cargo.hasSelled()) {
							MessageBox.getInstance().sendMessage("该商品已出售");
						} else {
							GameManage.loadModule(new InfoRequestScreen(selected.getCargo()));
						}
					}
				}
				selected.push(false);
			}
		}
	}

	/**
	 * One query: its criteria, the paging offset and the last page received. Each constructor
	 * sends the first page at once.
	 */
	private class Data{
		private int label;
		private int type1;
		private int type2;
		private int type3;
		private String keyword;
		
		private Vector cargos;
		/**
		 * Offset of the first requested item; it starts at 0 and moves in steps of PAGE_SIZE.
		 */
		private int start;// 起始
		private final int PAGE_SIZE = 20;// 每页条目容量

		private int seachType;// 搜索类型（1：根据大类，2：关键字，3：过滤）

		/**
		 * Set by SeachEvent when this query's reply arrives and cleared by the screen's refresh().
		 */
		public boolean finish;
		
		public Data(int label) {
			this.label = label;
			
			seachType = 1;
			send(1);
		}

		public Data(int label,int type1, int type2, int type3) {
			this.label = label;
			
			seachType = 3;
			this.type1 = type1;
			this.type2 = type2;
			this.type3 = type3;
			send(3);
		}

		public Data(int label,String keyword) {
			this.label = label;

			seachType = 2;
			this.keyword = keyword;
			send(2);
		}

		/**
		 * The offset is clamped at 0. getPage() is at least 1 for any start of 0 or more, so the
		 * request is sent on every call, including on page 1, where it fetches the same page
		 * again.
		 */
		public void pageup() {
			start = Math.max(0, start - PAGE_SIZE);
			if (getPage() > 0)
				send(seachType);
		}

		/**
		 * The last page is inferred from the previous reply: 13 items, for example, is fewer than
		 * 20, so a message is shown and nothing is sent. Before the first reply cargos is null, so
		 * the offset advances. A final page of exactly 20 items lets the next request go out.
		 */
		public void pagedown() {
			if (cargos != null) {
				if (cargos.size() < PAGE_SIZE) {// 到达最后一页
					OutMedia.playVoice(OutMedia.VOICE_MISTAKE,1);// 声效
					MessageBox.getInstance().sendMessage("已经是最后一页了");
					return;
				}
			}
			start += PAGE_SIZE;
			send(seachType);
		}

		/**
		 * Converts the offset to a 1-based page number; for example, start 40 gives 40 / 20 + 1 =
		 * 3.
		 */
		public int getPage() {
			return start / PAGE_SIZE + 1;
		}

		/**
		 * 搜索
		 */
		private void send(int searchType) {
			AuctionScreen.this.refresh();
			try {
				BlackMarketManage.getInstance().addCargoListEvent(new SeachEvent());
				
				SendStream ss = new SendStream();
				GameDataOutputStream gdos = ss.getGdos();
				gdos.writeByte(0);// type
				gdos.writeByte(1);// 搜索
				gdos.writeByte(searchType);// 搜索方式1：搜索标签，2:搜索关键字，3：过滤
				switch (searchType) {
				case 2:
					gdos.writeUTF(keyword);// 关键字
					break;
				case 3:
					gdos.writeByte(type1);
					gdos.writeByte(type2);
					gdos.writeByte(type3);
					break;
				}
				gdos.writeInt(start);// 起始
				gdos.writeInt(PAGE_SIZE);// 条目容量
				BlackMarketManage.getInstance().send(ss);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Sends the same query and page again; the buy listener uses this after a purchase.
		 */
		public void refresh() {
			send(seachType);
		}
		
		/**
		 * Stores the page so pagedown() can check its size, then fills the grid. The finish
		 * assigned here is this Data's own flag, which the screen picks up in logic().
		 */
		private class SeachEvent implements EventVectorConnect {
			public void action(Vector cargos) {
				Data.this.cargos = cargos;
				cargoArea.init(Data.this.cargos, label);
				
				finish = true;
			}
		}
	}
	
	/**
	 * Handles replies keyed "199". It reads a long cargo code and marks the matching listed item
	 * as sold, so a later tap shows the sold message instead of the detail module.
	 */
	private class HasSelledReply implements NetReply {

		@Override
		public String getKey() {
			return String.valueOf(199);
		}

		@Override
		public void readData(ByteArrayInputStream is) {
			try {
				GameDataInputStream gdis = new GameDataInputStream(is);
				long code = gdis.readLong();
				if(cargoArea != null) {
					Cargo option = cargoArea.getOption(code);
					if(option != null) {
						option.setHasSelled(true);
					}
				}
				gdis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Module holding a centred info plate 368 px wide, with title, description, buttons, price,
	 * remaining time and a close button.
	 */
	private class InfoRequestScreen extends Module {
		private InfoPlate plate;

		public InfoRequestScreen(Cargo cargo) {
			plate = new InfoPlate(GameCanvas.width >> 1,GameCanvas.height >> 1, 368, 3);
			plate.setTitle(new Title(cargo));
			plate.setContext(new Context(cargo));
			plate.setBottomContext(new RightBottom(cargo));
			plate.setLeftBottomContext(new LeftBottom(cargo));
			plate.addFunctionBtn(new CloseBtn());
		}
		
		public void paint(Graphics g) {
			Config.renderBackGround(g);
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
		
		/**
		 * Clears the plate's contents when the module ends.
		 */
		public void end() {
			if (plate != null) {
				plate.clear();
			}
		}

		private void exit() {
			GameManage.remove(this);
		}

		private class CloseBtn extends GlassButton {

			public Image getWordImage() {
				return getImage("word_close.png", 7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);// 声效
				InfoRequestScreen.this.exit();
			}
		}// class end;

		private class Title extends JObject {
			private PropIcon icon;
			private CString context;
			private StarLevel level;

			/**
			 * The name is prefixed with a colour code from ItemData for the item's type and grade;
			 * the quantity is added for any type except 7, and stars only for grades above 0. The
			 * width is icon plus text plus 8.
			 */
			public Title(Cargo cargo) {
				icon = new PropIcon(cargo.getProp());

				StringBuffer sb = new StringBuffer();
				sb.append("¤" + ItemData.getLevelColor(cargo.getType(),cargo.getGrade()) + cargo.getName());
				if (cargo.getType() != 7)
					sb.append("¤ffffff x" + cargo.getAmounts());
				context = new CString(Font.getFont(Font.FACE_SYSTEM,
						Font.STYLE_BOLD | Font.STYLE_ITALIC, 28), sb.toString());
				context.setInsideColor(0xffffff);

				if (cargo.getGrade() > 0) {
					level = new StarLevel(ItemData.getGradeStar(cargo.getGrade()));
				}
				
				initialization(x,y,icon.getWidth() + context.getWidth() + 8,context.getHeight(),anchor);
			}

			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY(), 6);
				icon.paint(g);

				// Anchored right-centre at the right edge, so the 8 px from the width calculation
				// becomes the gap after the icon.
				context.position(getRight(), getMiddleY(), 10);
				context.paint(g);

				if (level != null) {
					level.position(context.getRight() + 16, context.getMiddleY(),6);
					level.paint(g);
				}
			}
		}

		private class Context extends JObject {
			private FunctionBtnArea btnArea;
			private RgbObject bg;
			private CString explain;

			public Context(Cargo cargo) {
				// 216 px tall; the 64 px button row sits on its bottom edge, and the translucent
				// panel is centred 40 px above the middle.
				initialization(x,y,plate.getWidth(),216,anchor);
				btnArea = new FunctionBtnArea(cargo);

				// The colour is ARGB with alpha 0x33, which gives a faint grey backing.
				bg = new RgbObject(getWidth() - 120, 120, 0x33c0c0c0);
				// The description wraps at 448 px.
				explain = new CString(Config.FONT_22, cargo.getExplain() + "", 448, 8);
				explain.setInsideColor(0xffffff);
			}

			public void paint(Graphics g) {
				// 功能按钮
				btnArea.position(getMiddleX(), getBottom(), 33);
				btnArea.paint(g);

				bg.position(getMiddleX(), getMiddleY() - 40, 3);
				bg.paint(g);

				explain.position(bg.getMiddleX(), bg.getMiddleY(), 3);
				explain.paint(g);
			}

			public void pointerPressed(int x, int y) {
				if (btnArea.collideWish(x, y)) {
					btnArea.pointerPressed(x, y);
				}
			}

			public void pointerReleased(int x, int y) {
				btnArea.pointerReleased(x, y);
			}

			// 功能按钮
			private class FunctionBtnArea extends JObject {
				private Cargo cargo;

				private Vector btn;
				private JButton selected;
				/**
				 * Centre-to-centre spacing of the buttons, in pixels.
				 */
				private final int DES = 120;

				public FunctionBtnArea(Cargo cargo) {
					initialization(x,y,plate.getWidth(),64,anchor);
					this.cargo = cargo;

					btn = new Vector();
					btn.addElement(new InfoBtn());
					btn.addElement(new BuyBtn());
				}

				public void paint(Graphics g) {
					int size = btn.size();
					for (int i = 0; i < size; i++) {
						JButton option = (JButton) btn.elementAt(i);
						// Centres the row on the middle of the area; with 2 buttons the x
						// positions are mid - 120 + 60 = mid - 60 and mid + 60.
						option.position(getMiddleX() - (DES * size >> 1) + (DES >> 1) + DES * i,getMiddleY(), 3);
						option.paint(g);
					}
				}

				public void pointerPressed(int x, int y) {
					int size = btn.size();
					for (int i = 0; i < size; i++) {
						JButton option = (JButton) btn.elementAt(i);
						if (option.collideWish(x, y)) {
							option.push(true);
							selected = option;
							break;
						}
					}
				}

				/**
				 * The action runs only if the release is still over the button that was pushed.
				 */
				public void pointerReleased(int x, int y) {
					if (selected != null) {
						if (selected.ispush()) {
							if (selected.collideWish(x, y)) {
								selected.action();
							}
						}
						selected.push(false);
					}
				}

				// 查看详细信息按钮
				private class InfoBtn extends LagerGlassButton {
					public Image getWordImage() {
						return getImage("function_icon_info.png", 5);
					}

					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);// 声效

						// Opens the full item-info module for this cargo's code, centred on the
						// plate.
						ItemInfoScreenData data = new ItemInfoScreenData(new BlacMarketItemInfo(cargo.getCode()));
						data.position(plate.getMiddleX(), plate.getMiddleY(), 3);
						GameManage.loadModule(data);
					}

				}// class end

				// 购买按钮
				private class BuyBtn extends LagerGlassButton {
					public Image getWordImage() {
						return getImage("function_icon_buy.png", 5);
					}

					public void action() {
						OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);// 声效
						
						// Buying first asks for confirmation in a dialog.
						BuyRequest request = new BuyRequest(cargo);
						GameManage.loadModule(request);
					}

				}// class end
			}// class end
			
			/**
			 * Runs on the buy reply. data.refresh() re-requests the current page, and the item is
			 * also removed from the grid at once so the grid changes before the new page arrives.
			 */
			private class BuyCargoEvent implements EventConnect {
				private Cargo cargo;
				
				public BuyCargoEvent(Cargo cargo) {
					this.cargo = cargo;
				}

				public void action() {
					// 重新拉取搜索到的商品数据
					data.refresh();
					
					// 移除当前商品(不重新请求数据）
					cargoArea.remove(cargo);
				}
				
			}

			private class BuyRequest extends RequestScreen {
				private Cargo cargo;

				public BuyRequest(Cargo cargo) {
					this.cargo = cargo;
					
					init(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
				}

				/**
				 * Confirmation text uses the ¤ colour codes: the name is in its level colour, the
				 * price in blue, and the rest in white.
				 */
				protected String getContext() {
					return new StringBuffer().append("购买商品『")
								.append("¤" + ItemData.getLevelColor(cargo.getType(),cargo.getGrade()))
								.append(cargo.getName() + "×" + cargo.getAmounts())
								.append("¤ffffff』需『¤6666cc")
								.append(cargo.getPrice() + "宝石")
								.append("¤ffffff』，确定购买吗？")
								.toString();
				}

				protected void confirm() {
					// Both the info screen and this dialog are closed before the request is sent.
					// The buy listener is registered first so its reply can be handled.
					InfoRequestScreen.this.exit();
					GameManage.remove(this);
					
					// 发送购买请求
					try {
						BlackMarketManage.getInstance().addCargoBuyEvent(new BuyCargoEvent(cargo));
						
						SendStream ss = new SendStream();
						GameDataOutputStream gdos = ss.getGdos();
						// The purchase packet is byte 0, byte CARGO_BUY, then the cargo's long
						// code.
						gdos.writeByte(0);// type
						gdos.writeByte(BlackMarketManage.CARGO_BUY);// 购买
						gdos.writeLong(cargo.getCode());// 拍品ID
						BlackMarketManage.getInstance().send(ss);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				/**
				 * Closes only the dialog; the detail module stays open.
				 */
				protected void cancel() {
					GameManage.remove(this);
				}
			}
		}// class end

		/**
		 * The price label is on the left and the gem price is right-aligned in a 256 px row.
		 */
		private class RightBottom extends JObject {
			private Image word;
			private JObject price;
			
			public RightBottom(Cargo cargo) {
				word = getImage("word_ui_cargoprice.png", 7);
				price = new GemPrice(cargo.getPrice());
				initialization(x,y,256,word.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				g.drawImage(word, getLeft(), getMiddleY(), 6);
				price.position(getRight(), getMiddleY(), 10);
				price.paint(g);
			}
		}

		/**
		 * Remaining time is formatted by Tool.getLastTimeMH and drawn right-aligned after the
		 * label image, with 16 px of slack in the width.
		 */
		private class LeftBottom extends JObject {
			private Image word;
			private NumberC lasttime;

			public LeftBottom(Cargo cargo) {
				word = getImage("word_title_lasttime.png", 7);
				lasttime = new NumberC(Tool.getLastTimeMH(cargo.getTimeleft()));
				initialization(x,y,word.getWidth() + lasttime.getWidth() + 16,32, anchor);
			}

			public void paint(Graphics g) {
				g.drawImage(word, getLeft(), getMiddleY(), 6);

				lasttime.position(getRight(), getMiddleY() + 2, 10);
				lasttime.paint(g);
			}
		}
	}
	
	/**
	 * Page number drawn over the centre of the page image, 2 px lower; it shows "1" until the
	 * first reply sets it.
	 */
	private class Page extends JObject {
		private NumberP number;
		private ImageObject word;

		public Page() {
			number = new NumberP();
			number.setNumber("1");
			
			word = new ImageObject(getImage("word_nowpage.png", 7));
			
			initialization(x,y,word.getWidth(),word.getHeight(),anchor);
		}
		
		public void setPage(int page) {
			number.setNumber(String .valueOf(page));
		}
		
		public void paint(Graphics g) {
			word.position(getMiddleX(), getMiddleY(), 3);
			word.paint(g);
			
			number.position(word.getMiddleX(), word.getMiddleY() + 2, 3);
			number.paint(g);
		}
	}
	
	/**
	 * Does nothing while there is no query; otherwise moves back one page.
	 */
	private class PageUpBtn extends BlackButton {
		public PageUpBtn() {
			setContext("上页");
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);// 声效

			if (data != null) {
				data.pageup();
			}
		}
	}

	/**
	 * Does nothing while there is no query; otherwise moves forward one page, or shows the
	 * last-page message.
	 */
	private class PageDownBtn extends BlackButton {
		public PageDownBtn() {
			setContext("下页");
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);// 声效

			if (data != null) {
				data.pagedown();
			}
		}
	}
}
