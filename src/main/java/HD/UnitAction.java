/*
 * Shows a role figure centred in a component. At scale 1 the figure is painted directly. At any
 * other scale it is drawn into an offscreen canvas and that canvas is drawn through a scaling
 * Matrix, with the status overlay added afterwards without scaling. The set overloads reconfigure
 * the wrapped RoleImage, and setScale keeps the scale field and the matrix in step.
 */
package HD;

import HD.data.instance.Player;
import HD.layout.Component;
import HD.ui.RoleImage;

import android.graphics.Matrix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

/**
 * 显示可以缩放的单位信息
 */
public class UnitAction extends Component {
	private RoleImage roleImage;
	private Graphics cg;
	private Image canvas;
	private float scale = 1;
	private Matrix matrix;

	public UnitAction() {
		matrix = new Matrix();
		roleImage = new RoleImage();
		// The canvas is 48 px larger than the role in each dimension, leaving 24 px around the
		// centred figure.
		canvas = GameManage.shadeImage(roleImage.getWidth() + 48, roleImage.getHeight() + 48);
		cg = canvas.getGraphics();
		initialization(x, y, roleImage.getWidth(), roleImage.getHeight(), anchor);
	}

	/**
	 * Here the component size comes from the caller instead of the role image.
	 */
	public UnitAction(int w, int h) {
		initialization(x, y, w, h, anchor);
		matrix = new Matrix();
		roleImage = new RoleImage();
		canvas = GameManage.shadeImage(roleImage.getWidth() + 48, roleImage.getHeight() + 48);
		cg = canvas.getGraphics();
	}
	
	public UnitAction(Player player) {
		matrix = new Matrix();
		roleImage = new RoleImage();
		roleImage.init(player);
		canvas = GameManage.shadeImage(roleImage.getWidth() + 48, roleImage.getHeight() + 48);
		cg = canvas.getGraphics();
		initialization(x, y, roleImage.getWidth(), roleImage.getHeight(), anchor);
	}
	
	public void set(Player player) {
		roleImage.init(player);
	}
	
	public void set(int job, int sex, int hand, int bdYArm, int bdYDan, int mask, int pose, int wingId) {
		roleImage.getActRole().reset(job, sex, hand, bdYArm, bdYDan, mask, pose, wingId);
	}
	
	public void set(int job, int sex, int hand, int pose, int wingID) {
		// The short overload resets bdYArm, bdYDan and mask to 0.
		roleImage.getActRole().reset(job, sex, hand, 0, 0, 0, pose, wingID);
	}
	
	public Player getPlayer() {
		return roleImage.getData();
	}
	
	public ActRole getAct() {
		return roleImage.getActRole();
	}
	
	public void setScale(float scale) {
		this.scale = scale;
		matrix.setScale(scale, scale);
	}
	
	public void showLevel() {
		roleImage.showLevel();
	}
	
	@Override
	public void paint(Graphics g) {
		if(scale != 1) {
			// This centres the scaled canvas. With width 100, canvas width 148 and scale 0.5, the
			// drawn width is 74 and x = left + 13.
			int x = getLeft() + ((getWidth() - (int)(canvas.getWidth() * scale)) >> 1);
			int y = getTop() + ((getHeight() - (int)(canvas.getHeight() * scale)) >> 1);
			g.translate(x, y);
			cg.createBitmap();
			draw(cg);
			g.drawImage(canvas, matrix);
			g.setColor(0x00f0f0f0);
			// The translation is undone before drawStatus, so status is drawn in normal component
			// coordinates.
			g.translate(-x, -y);
			if(roleImage != null) {
				roleImage.drawStatus(g, this);
			}
		} else {
			if(roleImage != null) {
				roleImage.position(getMiddleX(), getMiddleY(), Graphics.HCENTER|Graphics.VCENTER);
				roleImage.paint(g);
			}
		}
	}

	private void draw(Graphics g) {
		if(roleImage != null) {
			// The figure is centred in the canvas, inside its 24 px margin.
			roleImage.position(canvas.getWidth() >>1 , canvas.getHeight() >> 1, Graphics.HCENTER|Graphics.VCENTER);
			roleImage.drawRole(g);
		}
	}

}
