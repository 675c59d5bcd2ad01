/*
 * Shows a PlayerFrame at 70% size. Each paint draws the full-size frame into an offscreen image 24
 * pixels larger on each axis, then draws that image through a scale matrix centred on this
 * component, whose own size is the frame size times 0.7.
 */
package HD.ui.map.player;

import HD.battle.connect.RoleConnect;
import HD.layout.Component;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

public class MemberFrame extends Component implements HeadFrameInterface{
	
	private final float SCALE = 0.7F;
	
	private PlayerFrame pf;
	private Graphics gBuff;
	private Image buff;
	private Matrix matrix;
	
	public MemberFrame(RoleConnect role){
		pf = new PlayerFrame(role);
		create();
		initialization(x, y, (int)(pf.getWidth()*SCALE), (int)(pf.getHeight()*SCALE), anchor);
	}
	
	public MemberFrame(RoleConnect role, int x, int y,int anchor){
		pf = new PlayerFrame(role);
		create();
		initialization(x, y, (int)(pf.getWidth()*SCALE), (int)(pf.getHeight()*SCALE), anchor);
	}
	
	private void create(){
		matrix = new Matrix();
		matrix.setScale(SCALE, SCALE);
		
		// Adds 24 pixels to each axis, leaving a 12-pixel margin on every side once pf is centred
		// in the buffer.
		buff = GameManage.shadeImage(pf.getWidth()+24, pf.getHeight()+24);
		gBuff = buff.getGraphics();
		
	}
	
	@Override
	public void paint(Graphics g) {
		pf.position(buff.getWidth()>>1, buff.getHeight()>>1, 3);
		pf.paint(gBuff);
		
		// Centres the scaled buffer: a buffer 227 wide scales to (int)158.9 = 158, half of that is
		// 79, so drawing starts 79 pixels left of the middle.
		int x = getMiddleX()-((int)(buff.getWidth()*SCALE)>>1);
		int y = getMiddleY()-((int)(buff.getHeight()*SCALE)>>1);
		// The matrix draw has no position of its own, so the origin is shifted here and shifted
		// back right after for later drawing.
		g.translate(x, y);
		g.drawImage(buff, matrix);
		g.translate(-x, -y);
		
		gBuff.createBitmap();
	}

	public RoleConnect getRole() {
		return pf.getRole();
	}

}
