/*
 * Shows every mercenary fusion recipe as rows of "result = main + auxiliary + item", three rows
 * per page, inside a closable info plate with a search button. The recipe list comes from
 * FusionCombinationTable; Context keeps the raw records, the Combination rows for the current
 * filter, and the slice shown on the current page. Search input either rebuilds the rows from the
 * full record set or from table.search results, and the NextPage control forwards paging requests
 * back to Context. Tapping a row part opens an item or mercenary detail view, and closing the
 * plate removes this module, which in turn runs the optional exit callback from end().
 */
package HD.screen.fashion.screen;

import AndroidInput.AndroidInput;
import AndroidInput.InputAction;

import HD.connect.EventConnect;
import HD.data.instance.Mercenary;
import HD.data.prop.Prop;
import HD.layout.Component;
import HD.screen.ExMercenaryInfo;
import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.newtype.expedition.ExItemInfoScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.ui.fitting.RoleModelRect;
import HD.ui.object.viewframe.ViewFrame;
import HD.ui.pack.CompItem;
import HD.ui.pack.ItemBlock;
import HD.ui.pack.NextPageShell;

import JObject.ImageObject;
import JObject.JObject;

import android.util.Log;
import android.widget.EditText;

import engineModule.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import ui.OutMedia;

/**
 * 佣兵融合组合一览
 */
public class FusionCombinationTableScreen extends engineModule.Module {

	private EventConnect event;

	/**
	 * Shared background for every RoleModelRect in every row; it is built before any Combination
	 * is created.
	 */
	private Image roleBg = new ViewFrame(ImageReader.getImage("r.png", 5), 89, 112).getImage();
	private InfoPlate plate = new InfoPlate(560);
	/**
	 * Declared after plate because the Context constructor sizes itself from plate's width and
	 * height and would otherwise hit a null plate.
	 */
	private Context context = new Context();
	private FusionCombinationTable table;

	public FusionCombinationTableScreen() {
		CString string = new CString(Config.FONT_BLOD_ITALIC_28, " ● 佣兵融合组合一览");
		string.setInsideColor(0xffffff);
		plate.setTitle(string);

		plate.setContext(context);

		plate.setOnCloseListener(new EventConnect() {
			@Override
			public void action() {
				GameManage.remove(FusionCombinationTableScreen.this);
			}
		});
		plate.addFunctionBtn(new SearchBtn());

		table = new FusionCombinationTable();

		// Runs last so the rows are built from a fully constructed table and a Context already
		// attached to the plate.
		context.init(table.getTable());
	}

	public void setExitEvent(EventConnect c) {
		event = c;
	}

	public void paint(Graphics g) {
		Config.renderBackGround(g);

		// The plate is re-centred on every frame, so it follows the current canvas size.
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
		plate.paint(g);
	}

	/**
	 * Called when the module ends; the exit callback fires only if one was set through
	 * setExitEvent.
	 */
	public void end() {
		if (event != null)
			event.action();
	}

	public void pointerPressed(int x, int y) {
		plate.pointerPressed(x, y);
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	/**
	 * Paged list body inside the plate; it turns FusionCombination records into Combination rows
	 * and decides which rows are painted.
	 */
	private class Context extends JObject {

		/**
		 * Rows per page; with 128-pixel rows, three rows fill the content height.
		 */
		private final byte AMOUNT = 3;

		private int page;
		/**
		 * all holds the raw records for resetting a search, list holds the rows for the current
		 * filter, and render holds the rows of the current page.
		 */
		private Vector all, list, render;

		private NextPage nextPage;
		private CString tip;

		public Context() {
			// Content area is 48 pixels narrower and 80 pixels shorter than the plate.
			initialization(x, y, plate.getWidth() - 48, plate.getHeight() - 80, anchor);

			all = new Vector();
			list = new Vector();
			render = new Vector();

			nextPage = new NextPage(this);

			tip = new CString(Config.FONT_18, "未查询到相应结果");
			tip.setInsideColor(0xc0c0c0);

			// The lists are still empty here, so render stays empty and the "no result" tip shows
			// until init fills them.
			refresh();
		}

		/**
		 * Replaces both the record set and the rows, but leaves page unchanged.
		 */
		public void init(Vector init) {
			all.removeAllElements();
			list.removeAllElements();

			FusionCombination fc;
			Combination c;
			for (int i = 0; i < init.size(); i++) {
				fc = (FusionCombination) init.elementAt(i);

				// Each row is as wide as the content area.
				c = new Combination(getWidth());
				c.create(fc);

				all.addElement(fc);
				list.addElement(c);
			}

			refresh();
		}

		/**
		 * Rebuilds only the rows, so all keeps the unfiltered records for a later reset.
		 */
		public void searchList(Vector init) {
			list.removeAllElements();

			FusionCombination fc;
			Combination c;
			for (int i = 0; i < init.size(); i++) {
				fc = (FusionCombination) init.elementAt(i);

				c = new Combination(getWidth());
				c.create(fc);

				list.addElement(c);
			}

			// Results always start on the first page.
			page = 0;
			refresh();
		}

		public void searchReset() {
			searchList(all);
		}

		/**
		 * Copies the current page's slice of list into render. Example: 7 rows on page 2 gives
		 * start 6 and end 6 + min(3, 1) = 7, so only row 6 is shown. If the page starts past the
		 * end, render stays empty.
		 */
		private void refresh() {
			render.removeAllElements();

			if (page * AMOUNT < list.size()) {
				int end = page * AMOUNT + Math.min(AMOUNT, list.size() - page * AMOUNT);
				for (int i = page * AMOUNT; i < end; i++) {
					render.add(list.elementAt(i));
				}
			}
		}

		/**
		 * Wraps from the first page to the last one: 7 rows give (7 - 1) / 3 = 2. With no rows,
		 * the result is 0 and nothing is copied.
		 */
		public void pageUp() {
			if (page > 0)
				page--;
			else
				page = (list.size() - 1) / AMOUNT;

			render.removeAllElements();
			int end = page * AMOUNT + Math.min(AMOUNT, list.size() - page * AMOUNT);
			for (int i = page * AMOUNT; i < end; i++) {
				render.add(list.elementAt(i));
			}
		}

		/**
		 * Wraps back to page 0 when the next page would start at or past the end. For example, 6
		 * rows on page 1 give 2 * 3 = 6, which is not below 6, so the page becomes 0.
		 */
		public void pageDown() {
			if ((page + 1) * AMOUNT < list.size())
				page++;
			else
				page = 0;

			render.removeAllElements();
			int end = page * AMOUNT + Math.min(AMOUNT, list.size() - page * AMOUNT);
			for (int i = page * AMOUNT; i < end; i++) {
				render.add(list.elementAt(i));
			}
		}

		public int getPage() {
			return page;
		}

		/**
		 * Ceiling of rows / AMOUNT: 7 rows give 3 pages, and 0 rows give 0 pages.
		 */
		public int getPageLimit() {
			return list.size() / AMOUNT + ((list.size() % AMOUNT) == 0 ? 0 : 1);
		}

		public void paint(Graphics g) {
			for (int i = 0; i < render.size(); i++) {
				Component c = (Component) render.elementAt(i);
				// Rows are stacked 128 pixels apart from the top, matching each Combination's
				// height.
				c.position(getMiddleX(), getTop() + i * 128, Graphics.HCENTER | Graphics.TOP);
				c.paint(g);
			}

			nextPage.position(getMiddleX(), getBottom() - 16, Graphics.HCENTER | Graphics.BOTTOM);
			nextPage.paint(g);

			// Refills render when a later page exists but the current page holds fewer than AMOUNT
			// rows.
			if ((page + 1) * AMOUNT < list.size() && render.size() < AMOUNT) {
				refresh();
			}

			if (render.isEmpty()) {
				tip.position(getMiddleX(), getMiddleY() - 24, Graphics.HCENTER | Graphics.VCENTER);
				tip.paint(g);
			}
		}

		public void pointerPressed(int x, int y) {
			// The paging control takes the press first; rows get it only when the press misses the
			// control.
			if (nextPage.collideWish(x, y)) {
				nextPage.pointerPressed(x, y);
			} else {
				Combination c;
				for (int i = 0; i < render.size(); i++) {
					c = (Combination) render.elementAt(i);
					if (c.collideWish(x, y))
						c.pointerPressed(x, y);
				}
			}
		}

		public void pointerReleased(int x, int y) {
			// The paging control always receives the release, even when the pointer is over a row.
			nextPage.pointerReleased(x, y);

			Combination c;
			for (int i = 0; i < render.size(); i++) {
				c = (Combination) render.elementAt(i);
				if (c.collideWish(x, y))
					c.pointerReleased(x, y);
			}
		}

	}

	private class SearchBtn extends GlassButton {

		@Override
		public Image getWordImage() {
			return getImage("word_search.png", 7);
		}

		@Override
		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);

			new AndroidInput("注意：输入完整的佣兵名称进行查询", 16, new InputAction() {

				@Override
				public void action(EditText et) {
					String s = et.getText().toString();
					// Empty input restores every recipe; anything else is matched by table.search.
					if (s.equals("")) {
						FusionCombinationTableScreen.this.context.searchReset();
					} else {
						Vector searchList = FusionCombinationTableScreen.this.table.search(s);
						FusionCombinationTableScreen.this.context.searchList(searchList);
					}
				}
			});
		}

	}

	/**
	 * Adapter that lets the shared paging control drive Context's page state.
	 */
	private class NextPage extends NextPageShell {

		private Context context;

		public NextPage(Context context) {
			super(320);
			this.context = context;
		}

		protected void pageUp() {
			context.pageUp();
		}

		protected void pageDown() {
			context.pageDown();
		}

		protected int getPage() {
			return context.getPage();
		}

		protected int getPageLimit() {
			return context.getPageLimit();
		}

	}

	/**
	 * One recipe row, 128 pixels tall, made of three mercenary frames, an item block, the operator
	 * signs and a bottom separator line.
	 */
	private class Combination extends Component {

		private RoleModelRect left, right, result;
		private ItemBlock ib;

		private CString add1, add2, equal;

		private ImageObject line;

		public Combination(int width) {
			left = new RoleModelRect(roleBg);
			right = new RoleModelRect(roleBg);
			ib = new ItemBlock();
			result = new RoleModelRect(roleBg);

			add1 = new CString(Config.FONT_BLOD_ITALIC_28, "+");
			add1.setInsideColor(0xffffff);

			add2 = new CString(Config.FONT_BLOD_ITALIC_28, "+");
			add2.setInsideColor(0xffffff);

			equal = new CString(Config.FONT_BLOD_ITALIC_28, "=");
			equal.setInsideColor(0xffffff);

			line = new ImageObject(getImage("line9.png", 5));

			initialization(x, y, width, 128, anchor);
		}

		/**
		 * Fills the three frames from the record; the item block gets an entry only when the
		 * recipe has a prop, which is created before being wrapped.
		 */
		public void create(FusionCombination fc) {
			left.add(fc.mainMercenary);
			right.add(fc.auxiliaryMercenary);
			result.add(fc.resultMercenary);

			Log.i("telderen", fc.mainMercenary.getName() + "  " + fc.mainMercenary.getEvolutionLevel());
			Log.i("telderen", fc.auxiliaryMercenary.getName() + "  " + fc.auxiliaryMercenary.getEvolutionLevel());

			if (fc.prop != null) {
				fc.prop.create();
				CompItem item = new CompItem(fc.prop);
				item.showName(true);
				item.showAmount(true);
				ib.add(item);
			}
		}

		/**
		 * Layout runs right to left: item block at the right edge, then the auxiliary frame 156
		 * pixels further left, then the main frame another 156 pixels left, with the result frame
		 * pinned to the left edge.
		 */
		public void paint(Graphics g) {
			ib.position(getRight(), getMiddleY(), Graphics.RIGHT | Graphics.VCENTER);
			ib.paint(g);

			right.position(ib.getMiddleX() - 156, this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			right.paint(g);

			left.position(right.getMiddleX() - 156, this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			left.paint(g);

			result.position(getLeft(), getMiddleY(), Graphics.LEFT | Graphics.VCENTER);
			result.paint(g);

			add1.position(left.getMiddleX() + 78, this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			add1.paint(g);

			add2.position(right.getMiddleX() + 84, this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			add2.paint(g);

			// The "=" sits 116 pixels left of the main frame, between it and the result frame.
			equal.position(left.getMiddleX() - 116, this.getMiddleY(), Graphics.HCENTER | Graphics.VCENTER);
			equal.paint(g);

			line.position(getMiddleX(), getBottom(), Graphics.HCENTER | Graphics.BOTTOM);
			line.paint(g);
		}

		/**
		 * Only the first hit part, checked in the order item, auxiliary, main, result, is marked
		 * pushed.
		 */
		public void pointerPressed(int x, int y) {
			if (ib.collideWish(x, y))
				ib.push(true);
			else if (right.collideWish(x, y))
				right.push(true);
			else if (left.collideWish(x, y))
				left.push(true);
			else if (result.collideWish(x, y))
				result.push(true);
		}

		public void pointerReleased(int x, int y) {
			// A detail view opens only when the released part is the one pressed and the pointer
			// is still over it.
			if (ib.ispush() && ib.collideWish(x, y)) {
				Prop prop = ib.getProp();
				if (prop != null)
					GameManage.loadModule(new ExItemInfoScreen(prop.getIcon(), prop.getName(), prop.getExplain()));
			} else if (right.ispush() && right.collideWish(x, y)) {
				Mercenary merc = (Mercenary) right.getData();
				if (merc != null) {
					new ExMercenaryInfo(merc.getId());
				}
			} else if (left.ispush() && left.collideWish(x, y)) {
				Mercenary merc = (Mercenary) left.getData();
				if (merc != null) {
					new ExMercenaryInfo(merc.getId());
				}
			} else if (result.ispush() && result.collideWish(x, y)) {
				Mercenary merc = (Mercenary) result.getData();
				if (merc != null) {
					new ExMercenaryInfo(merc.getId());
				}
			}

			// All push flags are cleared after every release, so each tap starts fresh.
			ib.push(false);
			right.push(false);
			left.push(false);
			result.push(false);
		}

	}

}
