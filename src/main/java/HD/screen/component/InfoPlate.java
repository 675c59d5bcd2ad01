/*
 * Builds a floating panel from a Background plate, a 48-pixel title strip across its top, a button
 * area on that strip, and optional title, content and three bottom parts that callers supply. Each
 * constructor sizes the panel to the plate it builds. Every paint lays each part out again
 * relative to the plate, so moving the panel moves everything with it. A press goes only to the
 * first part under the pointer, while releases and drags go to every part that is set, and
 * released clears each held part and then requests garbage collection.
 */
package HD.screen.component;

import HD.connect.EventConnect;
import HD.ui.FunctionButtonArea;
import HD.ui.object.button.JButton;

import JObject.ImageObject;
import JObject.JObject;
import JObject.RgbObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.OutMedia;

/**
 * <p>Title: 浮動訊息板(type1)</p>
 */
public class InfoPlate extends JObject {

	private ImageObject bottomBg;
	private Background plate;
	private JObject title;
	private JObject context;
	private JObject bottom;
	private JObject lbottom;
	private JObject mbottom;
	public RgbObject titleBg;

	/*按鈕*/
	private FunctionButtonArea btnArea;
	/*關閉按鈕*/
	private CloseBtn closeBtn;

	/**
	 * Listener run by the close button; while it is null, pressing close only plays the back
	 * sound.
	 */
	private EventConnect event;

	/**
	 * Reads event when clicked, not when built, so a later setOnCloseListener call replaces the
	 * earlier handler without a new button.
	 */
	private class CloseBtn extends GlassButton {

		public Image getWordImage() {
			return getImage("word_close.png", 7);
		}

		public void action() {
			OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
			if (event != null) {
				event.action();
			}
		}
	}

	public InfoPlate(int lineWidth) {
		this(0, 0, lineWidth, 20);
	}

	public InfoPlate(int x, int y, int lineWidth, int anchor) {
		plate = new Background(lineWidth);
		// The title strip is 2 pixels narrower than the plate.
		titleBg = new RgbObject(plate.getWidth() - 2, 48, 0xE5000000);

		// The button area is sized from the title strip's height so its buttons sit on that strip.
		btnArea = new FunctionButtonArea(titleBg.getHeight());
		initialization(x, y, plate.getWidth(), plate.getHeight(), anchor);
	}

	/**
	 * 設定玻璃板
	 * @param src Image
	 * @param lineWidth int
	 */
	public InfoPlate(Image src, int lineWidth) {
		this(src, 0, 0, lineWidth, 20);
	}

	public InfoPlate(Image src, int x, int y, int lineWidth, int anchor) {
		plate = new Background(src, lineWidth);
		titleBg = new RgbObject(plate.getWidth() - 2, 48, 0xE5000000);

		btnArea = new FunctionButtonArea(titleBg.getHeight());
		initialization(x, y, plate.getWidth(), plate.getHeight(), anchor);
	}

	public InfoPlate(int x, int y, int lineWidth, int lineHeight, int anchor) {
		plate = new Background(lineWidth, lineHeight);
		titleBg = new RgbObject(plate.getWidth() - 2, 48, 0xE5000000);

		btnArea = new FunctionButtonArea(titleBg.getHeight());
		initialization(x, y, plate.getWidth(), plate.getHeight(), anchor);
	}

	public InfoPlate(int lineWidth, int lineHeight) {
		this(0, 0, lineWidth, lineHeight, 20);
	}

	/**
	 * 設定背景
	 * @param src Image
	 */
	public void setBgImage(Image src) {
		// Clears the old plate before replacing it, and sizes the new plate to the panel's current
		// bounds rather than a line width; the panel bounds and the button area are left
		// unchanged.
		if(plate != null){
			plate.clear();
			plate = null;
		}
		plate = new Background(src, this.getWidth(), this.getHeight());
		titleBg = new RgbObject(plate.getWidth() - 2, 48, 0xE5000000);
	}

	/**
	 * 設定區隔線
	 * @param src Image
	 */
	public void setLine(Image src) {
		plate.setLine(src);
	}

	public void setTitle(JObject title) {
		this.title = title;
	}

	public void setContext(JObject context) {
		this.context = context;
	}

	public void setBottomContext(JObject bottom){
		// bottomBg stays set once this is called, and paint then measures the content area against
		// it.
		bottomBg = new ImageObject(getImage("strip7.png", 5));
		this.bottom = bottom;
	}

	public void setBottomContext(JObject bottom, Image bg){
		bottomBg = new ImageObject(bg);
		this.bottom = bottom;
	}

	public void setLeftBottomContext(JObject lb){
		lbottom = lb;
	}

	public void setMiddleBottomContext(JObject mb){
		mbottom = mb;
	}



    /**
     * 設定關閉事件
     * @param event EventConnect
     */
    public void setOnCloseListener(EventConnect event) {
        this.event = event;

        // Creates the close button once and puts it first; later calls re-insert it only if it has
        // been removed from the button area, so it never appears twice.
        if(closeBtn == null){
        	closeBtn = new CloseBtn();
        	insertElementAt(closeBtn, 0);
        }else{
        	if(btnArea.indexOf(closeBtn) == -1){
        		insertElementAt(closeBtn, 0);
        	}
        }
    }

	public void paint(Graphics g) {
		// Centres the plate on the panel, places the title strip 24 pixels below the plate top,
		// and places the buttons 24 pixels in from the strip's right edge.
		plate.position(getMiddleX(),getMiddleY(),3);
		plate.paint(g);
		titleBg.position(plate.getLeft(),plate.getTop()+24,20);
		btnArea.position(titleBg.getRight() - 24, titleBg.getMiddleY(), 10);


		if(bottom != null){
			// The bottom strip is aligned to the plate's right edge, 8 pixels above its bottom,
			// and the bottom part is centred on that strip.
			bottomBg.position(plate.getRight(),plate.getBottom()-8,40);
			bottomBg.paint(g);

			bottom.position(bottomBg.getMiddleX(),bottomBg.getMiddleY(),3);
			bottom.paint(g);
		}

		if (context != null) {
			// Half the free height below the title strip; a set mbottom takes precedence over
			// lbottom, then bottomBg, then the plate bottom. Example: title bottom 80, plate
			// bottom 300 gives 110, so the content centres at y 190. lbottom and mbottom are
			// placed further down, so their tops here come from the previous paint.
			int MiddleY = (plate.getBottom() - titleBg.getBottom()) >> 1;
			if(bottomBg != null){
				MiddleY = (bottomBg.getTop() - titleBg.getBottom()) >> 1;
			}
			if(lbottom != null){
				MiddleY = (lbottom.getTop() - titleBg.getBottom()) >> 1;
			}
			if(mbottom != null){
				MiddleY = (mbottom.getTop() - titleBg.getBottom()) >> 1;
			}

			context.position(plate.getMiddleX(), titleBg.getBottom()+MiddleY,
					3);
			context.paint(g);
		}


		if(lbottom != null){
			lbottom.position(getLeft()+24,plate.getBottom()-8,36);
			lbottom.paint(g);
		}

		if(mbottom != null){
			mbottom.position(getMiddleX(),plate.getBottom()-8,33);
			mbottom.paint(g);
		}

		// The title strip, buttons and title are drawn last so they appear over the plate and
		// content.
		titleBg.paint(g);
		btnArea.paint(g);
		if (title != null) {
			title.position(titleBg.getLeft() + 24, titleBg.getMiddleY(), 6);
			title.paint(g);
		}
	}

	public void pointerPressed(int px, int py) {
		// Checked in this order, so where parts overlap the button area wins and content is tried
		// last.
		if (btnArea != null && btnArea.collideWish(px, py)) {
			btnArea.pointerPressed(px, py);
		} else if (title != null && title.collideWish(px, py)) {
			title.pointerPressed(px, py);
		} else if(bottom != null && bottom.collideWish(px, py)){
			bottom.pointerPressed(px, py);
		} else if (lbottom != null && lbottom.collideWish(px, py)){
			lbottom.pointerPressed(px, py);
		} else if (mbottom != null && mbottom.collideWish(px, py)){
			mbottom.pointerPressed(px, py);
		} else if (context != null && context.collideWish(px, py)) {
			context.pointerPressed(px, py);
		}
	}

	public void pointerReleased(int px, int py) {
		// Releases go to every part, so a part pressed earlier can end its press even if the
		// pointer has moved off it.
		if (btnArea != null) {
			btnArea.pointerReleased(px, py);
		}
		if (context != null) {
			context.pointerReleased(px, py);
		}
		if (title != null) {
			title.pointerReleased(px, py);
		}
		if(bottom != null){
			bottom.pointerReleased(px, py);
		}
		if (lbottom != null){
			lbottom.pointerReleased(px, py);
		}
		if (mbottom != null){
			mbottom.pointerReleased(px, py);
		}
	}

	public void pointerDragged(int px, int py) {
		if (btnArea != null) {
			btnArea.pointerDragged(px, py);
		}
		if (context != null) {
			context.pointerDragged(px, py);
		}
		if (title != null) {
			title.pointerDragged(px, py);
		}
		if(bottom != null){
			bottom.pointerDragged(px, py);
		}
		if (lbottom != null){
			lbottom.pointerDragged(px, py);
		}
		if (mbottom != null){
			mbottom.pointerDragged(px, py);
		}
	}

	protected void released() {
		if(bottomBg != null){
			bottomBg.clear();
		}
		if (plate != null) {
			plate.clear();
		}
		if (titleBg != null) {

			titleBg.clear();
		}
		if (btnArea != null) {
			btnArea.clear();
		}
		if (title != null) {
			title.clear();
		}
		if (context != null) {
			context.clear();
		}
		if(bottom != null){
			bottom.clear();
		}

		if (lbottom != null){
			lbottom.clear();
		}
		if (mbottom != null){
			mbottom.clear();
		}
		System.gc();
	}

	/**
	 * 增加功能按鈕
	 * @param btn JButton
	 */
	public void addFunctionBtn(JButton btn) {
		btnArea.addButton(btn);
	}

	/**
	 * 將功能按鈕加入指定的位置
	 * @param btn JButton
	 * @param index int
	 */
	public void insertElementAt(JButton btn, int index) {
		// setOnCloseListener uses this with index 0 to put the close button first.
		btnArea.insertElementAt(btn, index);
	}

	/**
	 * 移除功能按鈕
	 * @param btn JButton
	 */
	public void removeFunctionBtn(JButton btn) {
		btnArea.removeButton(btn);
	}

	/**
	 * 移除所有的按鈕
	 */
	public void removeAllButtons(){
		btnArea.removeAllButtons();
	}
}
