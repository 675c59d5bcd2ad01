/*
 * Draws a horizontal bar of a fixed total width from a left cap, repeated middle tiles and a right
 * cap.
 */
package A.others;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * 方向是左中右
 */
public class LineDraw {
	private ImagePart left;
	private ImagePart middle;
	private ImagePart right;
	
	// 中间应加的长度
	private int middleWidth;
	
	private int middleLoop;
	
	private int clipWidth;
	
	public LineDraw(ImagePart left,ImagePart middle,ImagePart right,int lineWidth){
		this.left=left;
		this.middle=middle;
		this.right=right;
		
		this.middleWidth=lineWidth-left.getWidth()-right.getWidth();
		
		// Example: lineWidth 100, caps 10 wide and middle tile 30 give middleWidth 80, three tiles
		// and a clip width of 20, so the last tile shows only 20 pixels.
		middleLoop=middleWidth/middle.getWidth()+1;
		
		clipWidth=middleWidth-(middleWidth/middle.getWidth())*middle.getWidth();
	}
	
	public void paint(Graphics g,int x,int y){
		// 左
		left.paint(g, x, y);
		
		// 中
		for(int i=0;i<middleLoop;i++){
			if(i==middleLoop-1)g.setClip(x+left.getWidth()+middle.getWidth()*i, y, clipWidth, middle.getHeight());
			middle.paint(g, x+left.getWidth()+middle.getWidth()*i, y);
		}
		// The clip is reset to the full screen, which also drops any clip the caller had set.
		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
		
		// 右
		right.paint(g, x+left.getWidth()+middleWidth, y);
	}
}
