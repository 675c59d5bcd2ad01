/*
 * Abstract large glass button: subclasses supply a word image, which is drawn centred on a
 * rectangular background plus an offset set by desWidth and desHeight. While the button is pushed,
 * the background moves down and right by one pixel and a light image is drawn beneath it.
 */
package HD.screen.component;

import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>Title: 玻璃按鈕(大)</p>
 */
public abstract class LagerGlassButton extends JButton{

	private ImageObject bg;
	private Image imgLight;
	private Image word;

	/**及X向寬的距離*/
	private int desWidth;
	/**及Y向高的距離*/
	private int desHeight;

	public LagerGlassButton(){
		bg = new ImageObject(getImage("button_rect.png",5));
		imgLight = getImage("button_rect_back.png",5);

		// Runs during this constructor, before subclass field initializers, so implementations
		// cannot rely on their own fields being set.
		word = getWordImage();
		// The button bounds are 24 smaller than the background in each direction, so 12 pixels
		// along each background edge lie outside them.
		initialization(x,y,bg.getWidth()-24,bg.getHeight()-24,anchor);
	}

	public void paint(Graphics g) {
		if(ispush()){
			bg.position(getMiddleX()+1,getMiddleY()+1,3);
			// The light image is drawn before the background, so the background paints over its
			// middle.
			g.drawImage(imgLight, bg.getMiddleX(), bg.getMiddleY(), 3);
		}else{
			bg.position(getMiddleX(),getMiddleY(), 3);
		}
		bg.paint(g);
		if(word != null){
			g.drawImage(word, bg.getMiddleX()+desWidth, bg.getMiddleY()+desHeight, 3);
		}
	}

	/**
	 * 設定文字及X向寬的距離
	 * @param desWidth int
	 */
	public void desWidth(int desWidth){
		this.desWidth = desWidth;
	}

	/**
	 * 設定文字及Y向高的距離
	 * @param desHeight int
	 */
	public void desHeight(int desHeight){
		this.desHeight = desHeight;
	}

	/**
	 * 文字圖檔
	 * @return Image
	 */
	public abstract Image getWordImage();

	public void released() {
		if(bg != null){
			bg.clear();
		}
	}
}
