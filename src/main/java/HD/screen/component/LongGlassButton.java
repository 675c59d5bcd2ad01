/*
 * Abstract long glass button: a subclass supplies a word image, which is drawn centred on a frame
 * background. While the button is pushed, the frame moves down and right by one pixel and a light
 * image is drawn beneath it.
 */
package HD.screen.component;

import HD.ui.object.button.JButton;

import JObject.ImageObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>Title: 玻璃按鈕(長)</p>
 */
public abstract class LongGlassButton extends JButton{
	private ImageObject bg;
	private Image imgLight;
	private Image word;

	public LongGlassButton(){
		bg = new ImageObject(getImage("frame_button2.png",5));
		imgLight = getImage("frame_button2_light.png",5);
		// Called from this constructor before subclass fields are initialized, so implementations
		// must not depend on them.
		word = getWordImage();
		// The bounds are 24 smaller than the background image in each direction.
		initialization(x,y,bg.getWidth()-24,bg.getHeight()-24,anchor);
	}

	public void paint(Graphics g) {
		if(ispush()){
			bg.position(getMiddleX()+1,getMiddleY()+1,3);
			g.drawImage(imgLight, bg.getMiddleX(), bg.getMiddleY(), 3);
		}else{
			bg.position(getMiddleX(),getMiddleY(),3);
		}
		bg.paint(g);
		if(word != null){
			g.drawImage(word, bg.getMiddleX(), bg.getMiddleY(), 3);
		}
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
