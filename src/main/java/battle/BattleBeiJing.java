/*
 * Loads the battle background for a map type code from 1 to 7, using caodi.png for any other code
 * or a null load. It scales the image to the screen width, keeping the aspect ratio, and draws it
 * centred on the object's middle point.
 */
package battle;

import JObject.JObject;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BattleBeiJing extends JObject{
 private Image img_back;
 private final byte CAODI=1;//MapType
 private final byte CHENGSHI=2;
 private final byte DIXIASHI=3;
 private final byte DONGXUE=4;
 private final byte NIDI=5;
 private final byte SHAMO=6;
 private final byte BOSS=7;
 public BattleBeiJing(int bindex){
  
   img_back = getBattleindex(bindex);
   // For example, a 1024x768 image on an 800-wide screen gives fr 0.78125 and becomes 800x600.
   if(img_back.getWidth() != GameCanvas.width){
	   float fr = (float)GameCanvas.width / (float)img_back.getWidth();
	   img_back = Image.createImage(img_back,(int)(img_back.getWidth() * fr), (int)(img_back.getHeight() * fr));
   }
   // The object's bounds are set to the scaled image size.
   initialization(x, y, img_back.getWidth(), img_back.getHeight(), anchor);
 }
 
 @Override
 public void paint(Graphics g){
  if(img_back!=null){
  	// Anchor 3 centres the image on the point given by position().
  	g.drawImage(img_back, this.getMiddleX(), this.getMiddleY(), 3);
  }
 
 }
public Image getBattleindex(int bindex){
	 Image img = null; 
	 switch(bindex){
	 case CAODI:
		 img = getImage("caodi.png",(byte)1); 
		 break;
	 case CHENGSHI:
		 img = getImage("chengshi.png",(byte)1); 
		 break;
	 case DIXIASHI:
		 img = getImage("dixiashi.png",(byte)1); 
		 break;
	 case DONGXUE:
		 img = getImage("dongxue.png",(byte)1); 
		 break;
	 case NIDI:
		 img = getImage("nidi.png",(byte)1); 
		 break;
	 case SHAMO:
		 img = getImage("shamo.png",(byte)1); 
		 break;
	 case BOSS:
		 img = getImage("boss.png",(byte)1); 
		 break;
	}
	 if(img == null){
		 img = getImage("caodi.png",(byte)1);
	 }
	return img;
 }

}
