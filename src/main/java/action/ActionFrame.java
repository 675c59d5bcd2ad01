/*
 * Builds one animation frame of a layered character from rows of part data and draws its parts in
 * a fixed stacking order. The constructor turns each row into an ImagePart. Hair, wings, head and
 * cap rows instead become a PicturePart, which holds one or several ImageParts picked by tick.
 * Bitmaps come through Action.imageControl. paint chooses one of four layer orders from paintList
 * and passes each part the draw point, the flip flags and the tick index. On a flip, ImagePart
 * merges its own turn with the flip through getFlipConvert and moves its offset with getFlipEx,
 * which mirrors it around the body part's box.
 */
package action;

import engineModule.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ActionFrame{
	private boolean noBody;
	/**
	 * Layer order used by paint, 0 to 3; any other value makes paint draw nothing.
	 */
	private byte paintList;
	private PicturePart cap;
	private PicturePart head;
	private PicturePart wings;
	private ImagePart weapon;
	private PicturePart hair;
	private ImagePart clothing;
	private ImagePart body;
	/**
	 * Order that leaves the body out, forced for certain clothing ids.
	 */
	private static final byte PAINT_HAIR_LAYER = 3;
	/**
	 * Each row holds the layer code in [0], the part id in [1], a value for the layer's picture
	 * table in [2], the picture state in [3], turn flags in [4] and the x, y offset in [5], [6]. A
	 * later row of the same layer replaces an earlier one, and codes outside 1 to 7 are skipped.
	 */
	public ActionFrame(int[][] data,byte paintL){
		this.paintList = paintL;
		for(int i = 0 ; i < data.length ; i++){
			switch (data[i][0]) {
			case 0x01:
				body = new ImagePart(data[i][5],data[i][6],data[i][4],Action.imageControl.getImage(data[i][0],data[i][1],data[i][3]));
				break;
			case 0x02:
				clothing = new ImagePart(data[i][5],data[i][6],data[i][4],Action.imageControl.getImage(data[i][0],data[i][1],data[i][3]));
				break;
				
			case 0x03:
				// The table gets one row per picture. With one row, the frame's own state and turn
				// are used. With more, each row supplies state [0], extra x and y shift [1], [2]
				// and turn [3], while the base offset stays the frame's own.
				byte [][] hairSit = ActionData.getHairSit(data[i][1] & 0xff,data[i][2]);
				ImagePart [] hairImage = new ImagePart[hairSit.length];
				for(int imaI = 0 ; imaI < hairImage.length ;imaI ++){
					if(hairSit.length == 1){
						hairImage[imaI] = new ImagePart(data[i][5],data[i][6],data[i][4],Action.imageControl.getImage(data[i][0],data[i][1],data[i][3]));
					}else{
						hairImage[imaI] = new ImagePart(data[i][5],data[i][6],hairSit[imaI][3],Action.imageControl.getImage(data[i][0],data[i][1],hairSit[imaI][0]));
					}
				}
				if(hairImage.length == 1){
					hair = new PicturePart(hairImage);
				}else{
					hair = new PicturePart(hairImage,hairSit);
				}
				break;
				
			case 0x04:
				weapon = new ImagePart(data[i][5],data[i][6],data[i][4],Action.imageControl.getImage(data[i][0],data[i][1],data[i][3]));
				break;
				
			case 0x05:
				// Same scheme as hair, for the wings layer.
				byte [][] wingsSit = ActionData.getWingsSit(data[i][1] & 0xff,data[i][2]);
				ImagePart [] wingsImage = new ImagePart[wingsSit.length];
				for(int imaI = 0 ; imaI < wingsImage.length ;imaI ++){
					if(wingsSit.length == 1){
						wingsImage[imaI] = new ImagePart(data[i][5],data[i][6],data[i][4],Action.imageControl.getImage(data[i][0],data[i][1],data[i][3]));
					}else{
						wingsImage[imaI] = new ImagePart(data[i][5],data[i][6],wingsSit[imaI][3],Action.imageControl.getImage(data[i][0],data[i][1],wingsSit[imaI][0]));
					}
				}
				if(wingsImage.length == 1){
					wings = new PicturePart(wingsImage);
				}else{
					wings = new PicturePart(wingsImage,wingsSit);
				}
				break;
			case 0x06:
				// Same scheme as hair, for the head layer.
				byte [][] headSit = ActionData.getHeadSit(data[i][1] & 0xff,data[i][2]);
				ImagePart [] headImage = new ImagePart[headSit.length];
				for(int imaI = 0 ; imaI < headImage.length ;imaI ++){
					if(headSit.length == 1){
						headImage[imaI] = new ImagePart(data[i][5],data[i][6],data[i][4],Action.imageControl.getImage(data[i][0],data[i][1],data[i][3]));
					}else{
						headImage[imaI] = new ImagePart(data[i][5],data[i][6],headSit[imaI][3],Action.imageControl.getImage(data[i][0],data[i][1],headSit[imaI][0]));
					}
				}
				if(headImage.length == 1){
					head = new PicturePart(headImage);
				}else{
					head = new PicturePart(headImage,headSit);
				}
				break;
			case 0x07:
				// Same scheme as hair, for the cap layer.
				byte [][] capSit = ActionData.getCapSit(data[i][1] & 0xff,data[i][2]);
				ImagePart [] capImage = new ImagePart[capSit.length];
				for(int imaI = 0 ; imaI < capImage.length ;imaI ++){
					if(capSit.length == 1){
						capImage[imaI] = new ImagePart(data[i][5],data[i][6],data[i][4],Action.imageControl.getImage(data[i][0],data[i][1],data[i][3]));
					}else{
						capImage[imaI] = new ImagePart(data[i][5],data[i][6],capSit[imaI][3],Action.imageControl.getImage(data[i][0],data[i][1],capSit[imaI][0]));
					}
				}
				if(capImage.length == 1){
					cap = new PicturePart(capImage);
				}else{
					cap = new PicturePart(capImage,capSit);
				}
				break;
			}
		}
		
		// Clothing ids 0x44, 0x45, 0x47 and 0x48 override the passed order with order 3, which
		// leaves the body out. This runs after every part is built, so row order does not matter.
		for(int i = 0 ; i < data.length ; i++){
			if(data[i][0] == 0x02){
				switch (data[i][1]) {
				case 0x44:
				case 0x45:
					paintList = PAINT_HAIR_LAYER;
					break;
				case 0x47:
				case 0x48:
					paintList = PAINT_HAIR_LAYER;
					   break;
				}
			}
		}

	}
	/**
	 * Later draws cover earlier ones. Order 0 puts the wings at the back and the weapon on top;
	 * orders 1 to 3 put the weapon at the back. Hair shows only when there is no head, and in
	 * orders 0 and 1 the head shows only without a cap.
	 */
	public void paint(Graphics g,int x,int y,int flipit,byte index){
		if(paintList == 0){
			if(wings != null){
	    		   wings.paint(g,x,y,flipit,index);
	    	  }
			if(this.body != null && !noBody){
				body.paint(g,x,y,flipit);
			}
			if(hair != null && head == null){
				hair.paint(g,x,y,flipit,index);
			}
			if(head!= null && cap == null){
				head.paint(g,x,y,flipit,index);
			}
			if(clothing != null){
				clothing.paint(g,x,y,flipit);
			}
			if(cap != null){
				cap.paint(g,x,y,flipit,index);
			}
			if(weapon != null){
				weapon.paint(g,x,y,flipit);
			}
		}else if(paintList == 1){
			// Order 1 draws clothing before hair and head, so the head layers sit over the
			// clothes.
			if(weapon != null){
				weapon.paint(g,x,y,flipit);
			}
			if(wings != null){
	    		   wings.paint(g,x,y,flipit,index);
	    	  }
			if(this.body != null && !noBody){
				body.paint(g,x,y,flipit);
			}
			if(clothing != null){
				clothing.paint(g,x,y,flipit);
			}
			
			if(hair != null && head == null){
				hair.paint(g,x,y,flipit,index);
			}
			if(head!= null && cap == null){
				head.paint(g,x,y,flipit,index);
			}
			if(cap != null){
				cap.paint(g,x,y,flipit,index);
			}
			
		}else if(paintList == 2){
			// Order 2 draws the wings over the clothing and draws the head even under a cap.
			if(weapon != null){
				weapon.paint(g,x,y,flipit);
			}
			if(this.body != null && !noBody){
				body.paint(g,x,y,flipit);
			}
			if(clothing != null){
				clothing.paint(g,x,y,flipit);
			}
			if(wings != null){
				wings.paint(g,x,y,flipit,index);
			}
			if(head!= null){
				head.paint(g,x,y,flipit,index);
			}
			
			if(hair != null && head == null){
				hair.paint(g,x,y,flipit,index);
			}
			if(cap != null){
				cap.paint(g,x,y,flipit,index);
			}
			
		}else if(paintList == 3){
			// Order 3 is order 2 with the body left out and the wings moved right after the
			// weapon.
			if(weapon != null){
				weapon.paint(g, x, y, flipit);
			}
			if(wings != null){
				wings.paint(g, x, y, flipit,index);
			}
			if(clothing != null){
				clothing.paint(g, x, y, flipit);
			}
			if(head != null){
				head.paint(g, x, y, flipit,index);
			}
			if(hair != null && head == null){
				hair.paint(g, x, y, flipit,index);
			}
			if(cap != null){
				cap.paint(g, x, y, flipit,index);
			}

		}
	}
	/**
	 * Null when the frame had no clothing row.
	 */
	public ImagePart getClothing(){
		return clothing;
	}
	/**
	 * Pictures of one multi-picture layer. With a position table it cycles through them by tick;
	 * without one it always draws the first, since index stays 0.
	 */
	private class PicturePart{
		private ImagePart [] imagePart;
		private byte [][] sit;
		private boolean isPic;
		private int index;
		public PicturePart(ImagePart [] imagePart,byte [][] sit){
			this.imagePart = imagePart;
			this.sit = sit;
			isPic = true;
		}
		
		public PicturePart(ImagePart [] imagePart){
			this.imagePart = imagePart;
			this.isPic = false;
		}
		public void paint(Graphics g , int x , int y ,int flipit,byte index){
			if(isPic){
				// The tick wraps over the picture count, e.g. tick 5 with 3 pictures draws picture
				// 2.
				this.index = index%imagePart.length;
				if(flipit == 0){
					imagePart[this.index].paint(g,x+sit[this.index][1],y+sit[this.index][2],flipit);
				}else{
					// For any nonzero flip the x shift is negated and the y shift kept.
					imagePart[this.index].paint(g,x+sit[this.index][1]*(-1),y+sit[this.index][2]*(1),flipit);
				}
			}else{
				imagePart[this.index].paint(g,x,y,flipit);
			}
		}
	}
	
	/**
	 * One bitmap with its offset from the draw point and its own turn flags. Offsets are cut to a
	 * byte, so they must lie within -128 to 127.
	 */
	private class ImagePart{
		private byte xImg , yImg , turnType;
		private Image imgPart;
		public ImagePart(int x , int y , int tt , Image i){
			this.turnType =(byte)tt ;
			this.xImg = (byte)x;
			this.yImg = (byte)y;
			imgPart = i;
		}
		public void paint(Graphics g , int xDraw , int yDraw ,int flipit){
			if(imgPart == null){
				// ImageControl gives no image when the part's file is missing.
				return;
			}
			if(flipit == 0){
				if(turnType == 0){
					// Anchor 20 is Graphics.TOP | LEFT, so the offset places the image's top-left
					// corner.
					g.drawImage(imgPart,xDraw+xImg,yDraw+yImg,20);
				}else{
					// A part with its own turn is drawn through flipConnect with those flags
					// alone.
					GameCanvas.flipConnect.drawImage(g,imgPart,xDraw+xImg,yDraw+yImg,turnType);
				}
			}else{
				int flipApply;
				if(turnType != 0){
					// Merges the part's turn with the figure's flip, e.g. turn 2 under flip 1
					// gives 3.
					flipApply = getFlipConvert(turnType,flipit);
				}else{
					flipApply = flipit;
				}
				// The part's place still follows the figure's mirror when its own mirror cancels it.
				int []corrected = getFlipEx(xImg,yImg,imgPart.getWidth(),imgPart.getHeight(),flipApply|(flipit&1));
				GameCanvas.flipConnect.drawImage(g,imgPart,corrected[0]+xDraw,yDraw+corrected[1],flipApply);
			}
		}
		
		public int getX(){
			return xImg;
		}
		public int getY(){
			return yImg;
		}
		public int getWidth(){
			return imgPart.getWidth();
		}
		public int getHeight(){
			return imgPart.getHeight();
		}
	}

	// mirrors the part's offset around the body for the given flip
	private int[] getFlipEx(int xImg, int yImg , int w , int h, int flipApply){
		int [] result = new int [2];
		result[0]= xImg;
		result[1]= yImg;
		// A frame without a body (body id 0) mirrors around the figure's own point.
		int bodyX = body != null ? body.getX() : 0, bodyY = body != null ? body.getY() : 0;
		int bodyWidth = body != null ? body.getWidth() : 0, bodyHeight = body != null ? body.getHeight() : 0;
		if(flipApply == 1){
			// Flag 1 mirrors horizontally about the body's centre: x becomes
			// 2*bodyX+bodyWidth-xImg-w. For example, a body at -10 that is 20 wide and a part at
			// -5 that is 6 wide put the part at -1.
			int rightEnd = (bodyX<<1)+bodyWidth;
			if(xImg <0){
				result[0]= rightEnd-bodyX-(xImg-bodyX)-w;
			}else{
			result[0]= rightEnd-bodyX-(xImg-bodyX)-w;
			}
			result[1]= yImg;
		}else if(flipApply == 5){
			// Flag 5 mirrors only vertically with the same rule on y; flag 4 mirrors both ways.
			int bottomEnd = (bodyY<<1)+bodyHeight;
			result[0] = xImg ;
			result[1] = bottomEnd-yImg - h;
		}else if(flipApply == 4){
			int rightEnd = (bodyX<<1)+bodyWidth;
			int bottomEnd = (bodyY<<1)+bodyHeight;
			result[0] = rightEnd-xImg-w;
			result[1] = bottomEnd-yImg -h;
		}
		// Any other flag value leaves the offset as given.
		return result;
	}
	// number of quarter turns encoded in the flip flags
	private byte getFlipAngle(int turn){
		int result;
		// Bits are tested from 2 upward, so if several are set the lowest one decides.
		if((turn & 2) > 0){
			result = 1;
		}else if((turn & 4) > 0){
			result = 2;
		}else if((turn & 8) > 0){
			result = 3;
		}else{
			result = 0;
		}
		return (byte)result;
	}
	// combines the part's own turn with the requested flip
	private int getFlipConvert(int turn , int flipit){
		int result = 0;
		// Quarter turns add modulo 4 and are stored as one bit, 2, 4 or 8. The low bit is the
		// mirror, so two mirrors cancel, e.g. turn 1 under flip 1 gives 0.
		int angle = (this.getFlipAngle(turn)+this.getFlipAngle(flipit))%4;
		if(angle > 0){
			result |= (1<<angle);
		}
		result ^= ((turn ^ flipit)&1);
		return result;
	}
	/**
	 * Needs a frame with a body part.
	 */
	public int getBodyWidth() {
		return body.getWidth();
	}
	public int getBodyHeight() {
		return body.getHeight();
	}

}
