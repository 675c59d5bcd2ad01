/*
 * Base map cell object. It stores grid position, key, type and the MapShell that draws it, and
 * serves its values to the ShowConnect interface. The main constructor registers a callback on the
 * shell that fades it when it hides the player's role. The trial-ground constructor skips that
 * callback and adds a title frame that paint draws above the shell. Portal objects can also
 * request their name frame from the server.
 */
package map.cellobj;

import Object.AlphaPaintConnect;
import Object.MapShell;
import Object.ShowConnect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import npc.NameFrame;

import streamPack.GameDataOutputStream;

public class innerObj implements ShowConnect {
	public Vector effVec;
	public int sx, sy;
	public int objcol, objrow;// 格子位置
	public String strkey;
	public int maxY;// 中底位置Y
	protected boolean fanzhuan;// 翻转
	protected byte type;// 类型
	private byte offrow, offcol;// 格子偏移
	public MapShell ms;
	protected boolean cancollect;
	private String fubenTitle;
	private NameFrame nameframe;// 显示名字
	private NameFrame fubenframe; // 副本

	public innerObj() {
		
	}
	public innerObj(MapShell ms, int objcol, int objrow, String strkey, int type) {
		this.ms = ms;
		this.objcol = objcol;
		this.objrow = objrow;
		this.strkey = strkey;
		// Without a shell, maxY and the cell offsets keep their default of 0.
		if (ms != null) {
			this.maxY = objrow + ms.downy;
			offrow = this.ms.offrow;
			offcol = this.ms.offcol;
		}
		this.type = (byte) type;
		// 内部绘制
		if (this.ms != null) this.ms.addPaintAlpha(new AlphaPaintConnect() {
			@Override
			public void paint(Graphics g) {
				// Fading applies only to type 1 objects on map 2 whose shell is more than 40
				// pixels taller than the role's image.
				if (innerObj.this.type == 1
						&& MapManage.role.mapNO == 2
						&& innerObj.this.ms.getHeight() > MapManage.role.ac.getHeight() + 40) {

					// The fade check runs only when drawobj.front returns false for the role
					// against this object.
					if (!MapManage.drawobj.front(MapManage.role, innerObj.this)) {
						// The role box is 80 by 80 pixels, starting 40 left of the role's middle
						// and 8 below it. If the shell's rectangle overlaps it, the shell is drawn
						// at alpha 70.
						int halfPx = 40;
						int roleX = MapManage.role.getMiddleX() - halfPx;
						int roleY = MapManage.role.getMiddleY() + 8;
						MapShell shell = innerObj.this.ms;
						if (shell.getLeft() + shell.getWidth() >= roleX && shell.getTop() + shell.getHeight() >= roleY
								&& shell.getLeft() <= roleX + halfPx * 2 && shell.getTop() <= roleY + halfPx * 2) {
							g.setAlphaValue(70);
						}
					}
				}
			}
		});
	}

	/** 试炼地 */
	public innerObj(MapShell ms, int objcol, int objrow, String strkey, int type, String fubenTitle, int color) {
		this.ms = ms;
		this.fubenTitle = fubenTitle;
		this.objcol = objcol;
		this.objrow = objrow;
		this.strkey = strkey;
		if (ms != null) {
			this.maxY = objrow + ms.downy;
			offrow = this.ms.offrow;
			offcol = this.ms.offcol;
		}
		this.type = (byte) type;
		// fubenframe is always null at this point, so a frame is built for every trial-ground
		// object.
		if (this.fubenframe == null) {
			this.fubenframe = new NameFrame(fubenTitle);
			this.fubenframe.initColor(color);
		}
	}

	@Override
	public void paint(Graphics g) {
		// The shell is drawn first so the title frame, when present, lands on top of it.
		ms.paint(g, sx, sy);
		if(fubenframe != null){
			fubenframe.startAlpha(true);
			fubenframe.setFontColor(0x18000000,6);
			fubenframe.position(ms.getMiddleX()+53, ms.getTop()+60, Graphics.BOTTOM | Graphics.HCENTER);
			fubenframe.paint(g);
		}
	}

	@Override
	public int getmaxy() {
		return maxY;
	}

	@Override
	public int getObjCol() {
		return objcol;
	}

	@Override
	public int getObjRow() {
		return objrow;
	}

	@Override
	public byte getOffrow() {
		return offrow;
	}

	@Override
	public byte getOffcol() {
		return offcol;
	}

	@Override
	public String getKey() {
		return strkey;
	}

	@Override
	public void setsx(int x) {
		sx = x;
	}

	@Override
	public void setsy(int y) {
		sy = y;
	}

	@Override
	public void run() {

	}

	@Override
	public byte getType() {
		return type;
	}

	public void setheadshow(boolean show) {
		cancollect = show;
	}


	@Override
	public short getCldCol() {
		return 0;
	}

	@Override
	public short getCldRow() {
		return 0;
	}

	public void flip(boolean flag) {
		fanzhuan = flag;
	}

	/**
	 * The request with code 92 is sent only once, while nameframe is still null. The frame is
	 * created even if sending throws.
	 */
	public void createFrame(int mapNo) {
		if (nameframe == null) {
			try {
				GameManage.net.sendData((byte) 92, transOrder(mapNo));
			} catch (IOException e) {
				e.printStackTrace();
			}
			nameframe = new NameFrame("传送门", null);
		}
	}

	/**
	 * Encodes the map number as a single int. Write errors are swallowed, and whatever bytes were
	 * written are returned.
	 */
	private byte[] transOrder(int no) {
		ByteArrayOutputStream array = new ByteArrayOutputStream();
		GameDataOutputStream dos = new GameDataOutputStream(array);
		try {
			dos.writeInt(no);
		} catch (Exception e) {

		}
		return array.toByteArray();
	}

	/**
	 * Releases the name frame so a later createFrame call sends the request again.
	 */
	public void clean() {
		if (nameframe != null) {
			nameframe.clear();
			nameframe = null;
		}
	}
}
