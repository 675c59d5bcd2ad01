/*
 * A module that shows a CropInfoFrame beside the map tile at row, col. The constructor fills the
 * frame with fixed sample values through test(). The CropInfoNet reply can replace it with values
 * read from a stream. Each paint converts the tile to screen pixels and places the frame to the
 * right of the tile when the role stands left of it, otherwise to its left. Any pointer release
 * closes the module.
 */
package crop.frame;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.Map;
import map.MapManage;

import torveRo.NetReply;

import npc.RoleManage;

import streamPack.GameDataInputStream;

public class CropInfoScreen extends engineModule.Module {
	private RoleManage rolemg;
	private Map map;
	private int row, col;
	private CropInfoFrame info;
	
	public CropInfoScreen(int row, int col,
			RoleManage rolemg) {
		this.map = rolemg.curMap;
		this.rolemg = rolemg;
		this.row = row;
		this.col = col;
		test();
	}

	public void run() {
		if(info!=null)
			info.run();
	}

	public void paint(Graphics g) {
		if(info==null)
			return;
		// Screen x is offsetx + (col - getx() - bufBlock) * 48, and y is worked out the same way.
		// For example, with col 10, getx 5, bufBlock 2 and offsetx 0, x is 144. Here 10 is then
		// added, giving 154; the else branch subtracts 10 instead.
		if(MapManage.role.col<col)
			info.position(map.offsetx
					+ (col - map.getx() - map.getBufBlock())
					* 48+10, map.offsety
					+ (row - map.gety() - map.getBufBlock())
					* 48-10, 36);
		else
			info.position(map.offsetx
					+ (col - map.getx() - map.getBufBlock())
					* 48-10, map.offsety
					+ (row - map.gety() - map.getBufBlock())
					* 48-10, 40);
		info.paint(g);
	}

	public void end() {
		clear();
	}

	public void pointerPressed(int x, int y) {
		
	}

	public void pointerReleased(int x, int y) {
		GameManage.remove(this);
	}

	/**
	 * Nulling info after releasing it makes run and paint skip it from then on.
	 */
	public void clear() {
		if(info!=null)
			info.clear();
		info=null;
	}

	private void test(){
		info=new CropInfoFrame("香蜂草","天荒地和",1,999999);
	}
	
	public class CropInfoNet implements NetReply {

		public String getKey() {
			// The key is the decimal string "110".
			return String.valueOf(0x6E);
		}

		/**
		 * Reads a long remaining time, the owner name, the plant name and an int level, in that
		 * order. The read values are passed to the frame as plant name, owner, level and time. An
		 * IOException leaves the previous frame in place.
		 */
		public void readData(ByteArrayInputStream data) {
			GameDataInputStream dis=new GameDataInputStream(data);
			try {
				long ts=dis.readLong();
				String pname=dis.readUTF();
				String content=dis.readUTF();
				int code=dis.readInt();
				info=new CropInfoFrame(content,pname,code,ts);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
}
