/*
 * Animated loading indicator that cycles four images and draws nothing during the first second. On
 * the first paint after 30 seconds from construction, it closes the game's network connection,
 * guarded by once.
 */
package HD.messagebox;

import HD.tool.ImageReader;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class Later extends JObject{
	private Image[] img;
	
	private byte frame, count;
	
	private long time;
	private boolean once;
	
	public Later(){
		// By default it sits at the bottom-left corner, inset 8 pixels.
		this(8, GameCanvas.height - 8, LEFT | BOTTOM);
		time = System.currentTimeMillis();
	}
	
	public Later(int x, int y, int anchor){
		img = new Image[4];
		for(int i = 0; i < img.length;i++){
			img[i] = ImageReader.getImageBuffer("loading" + i + ".png", 6);
		}
		time = System.currentTimeMillis();
		initialization(x, y, img[0].getWidth(), img[0].getHeight(), anchor);
	}
	
	@Override
	public void paint(Graphics g) {
		if(!once && System.currentTimeMillis() - time > 30000){
			once = true;
			GameManage.net.close();
		}
		
		if(System.currentTimeMillis() - time < 1000){
			return;
		}
		
		g.drawImage(img[frame], getMiddleX(), getMiddleY(), VCENTER | HCENTER);
		
		// count runs from 0 to 4, so each image stays for five paints before frame advances,
		// wrapping to 0 after the last.
		if(count < 4){
			count++;
		}else{
			count = 0;
			if(frame < img.length - 1){
				frame++;
			}else{
				frame = 0;
			}
		}
	}

}
