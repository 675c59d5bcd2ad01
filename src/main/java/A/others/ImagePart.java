/*
 * Wraps an image with an optional flip mode. It draws the image directly when turn is 0 and
 * through GameCanvas.flipConnect otherwise.
 */
package A.others;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 单独break开来的图片可以调整方向
 */
public class ImagePart {
	private Image image;
	
	// 翻转方式，0为不翻转
	private int turn;
	
	private int width;

	public ImagePart(Image image) {
		this.image=image;
		this.width=image.getWidth();
		// Forcing the width to at least 1 keeps LineDraw's divisions by getWidth from dividing by
		// zero on an empty image.
		if(this.width<1)width=1;
	}

	public void setTurn(int turn) {
		this.turn = turn;
	}

	public int getWidth() {
		return width;
	}
	
	public int getHeight(){
		return image.getHeight();
	}
	
	// 画
	public void paint(Graphics g,int x,int y){
		if(turn==0){
			g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
		}else{
			GameCanvas.flipConnect.drawImage(g, image, x, y, turn);
		}
	}
}
