package HD.ui.statusarea;

import HD.connect.EventConnect;

import JObject.ImageObject;
import JObject.JObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

/**
 * The right side of the state screen: a row of tabs, one for each info panel in the order they
 * were added, over the panel of the selected tab. Selecting a tab runs that panel's title touch
 * event, which is where the screen hands the panel its data.
 */
public class ComprehensiveArea extends JObject {

	public static final int WIDTH = 360, HEIGHT = 416;
	private static final int TAB_HEIGHT = 48;

	private Vector<InfoPanel> panels;
	private int selected = -1;
	private int pushed = -1;

	public ComprehensiveArea() {
		panels = new Vector<InfoPanel>();
		initialization(x, y, WIDTH, HEIGHT, anchor);
	}

	public void addInfoPanel(InfoPanel panel) {
		panels.addElement(panel);
	}

	/**
	 * Shows the panel at index and runs its title touch event. An index outside the panels is
	 * ignored.
	 */
	public void select(int index) {
		if (index < 0 || index >= panels.size()) {
			return;
		}
		selected = index;
		panels.elementAt(index).touchTitle();
	}

	public InfoPanel getSelected() {
		return selected < 0 ? null : panels.elementAt(selected);
	}

	private int tabWidth() {
		return panels.isEmpty() ? getWidth() : getWidth() / panels.size();
	}

	/** The tab under the point, or -1. */
	private int tabAt(int px, int py) {
		if (py < getTop() || py >= getTop() + TAB_HEIGHT || px < getLeft() || px >= getRight()) {
			return -1;
		}
		int index = (px - getLeft()) / tabWidth();
		return index < panels.size() ? index : -1;
	}

	public void paint(Graphics g) {
		int tw = tabWidth();
		for (int i = 0; i < panels.size(); i++) {
			InfoPanel panel = panels.elementAt(i);
			int mx = getLeft() + tw * i + (tw >> 1);
			// The selected tab is lit; a pressed one sinks by a pixel.
			int off = (i == pushed) ? 1 : 0;
			ImageObject title = (i == selected) ? panel.titleOn : panel.titleOff;
			title.position(mx + off, getTop() + (TAB_HEIGHT >> 1) + off, HCENTER | VCENTER);
			title.paint(g);
		}
		InfoPanel panel = getSelected();
		if (panel != null) {
			panel.position(getMiddleX(), getTop() + TAB_HEIGHT, TOP | HCENTER);
			panel.paint(g);
		}
	}

	public void pointerPressed(int x, int y) {
		int tab = tabAt(x, y);
		if (tab != -1) {
			pushed = tab;
			return;
		}
		InfoPanel panel = getSelected();
		if (panel != null && panel.collideWish(x, y)) {
			panel.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (pushed != -1) {
			if (tabAt(x, y) == pushed && pushed != selected) {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				select(pushed);
			}
			pushed = -1;
		}
		InfoPanel panel = getSelected();
		if (panel != null) {
			panel.pointerReleased(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		InfoPanel panel = getSelected();
		if (panel != null) {
			panel.pointerDragged(x, y);
		}
	}

	protected void released() {
		for (int i = 0; i < panels.size(); i++) {
			panels.elementAt(i).clear();
		}
	}

	/**
	 * One page of the area: its tab title, lit and unlit, and the event run when its tab is
	 * chosen.
	 */
	public static abstract class InfoPanel extends JObject {

		private ImageObject titleOn, titleOff;
		private EventConnect titleEvent;

		public InfoPanel() {
			titleOn = new ImageObject(getTitle(true));
			titleOff = new ImageObject(getTitle(false));
			initialization(x, y, WIDTH, HEIGHT - TAB_HEIGHT, anchor);
		}

		/** The tab word, lit or not. Called from the constructor. */
		protected abstract Image getTitle(boolean on);

		public void addTitleTouchEvent(EventConnect event) {
			titleEvent = event;
		}

		void touchTitle() {
			if (titleEvent != null) {
				titleEvent.action();
			}
		}
	}
}
