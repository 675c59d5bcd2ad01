/*
 * Draws a minimap panel: a frame, a title bar showing the area name and the role's column and row,
 * and an inner map built from a per-cell colour buffer. Small_Map keeps one byte per scaled cell
 * (scoreData), turns it into ARGB pixels (mapData) through a palette image (imgData), and
 * createImage copies a window around the role into a half-size bitmap. The matrix then draws that
 * bitmap at double size. Each createImage call also adds markers for NPCs, mission NPCs, transfer
 * links and a dungeon entrance to pointervec. Revealed cells persist through saveMap and loadMap,
 * so setRole must run before resetCreate or createImage, since both read the role's fields.
 */
package HD.ui.map;

import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.Tool;
import HD.ui.map.uiinterface.UIConnect;

import JObject.JObject;
import JObject.LinearClipObject;
import JObject.ViewClipObject;

import Object.ShowConnect;

import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;
import map.bigmap.NewBigMap;

import npc.Npc;
import npc.Role;

import toolPack.Record;

import ui.OutMedia;

public class SmallMap extends JObject implements UIConnect {

	private ViewClipObject frame;
	private LinearClipObject title;
	private String mapname = "";
	/**
	 * True shows the frame and map; false collapses the panel to the title bar. A tap on the title
	 * flips it, and the reported bounds follow it.
	 */
	private boolean paint = true;
	private Small_Map sm;
	private byte xishu = 1;// 地图尺寸系数
	private byte pointercount;// 地图头部叹号计数器
	private boolean pointershow;// 地图头部叹号显示 true 显示 否则不显示
	/**
	 * Markers in drawing order, so later entries paint over earlier ones; createImage only adds to
	 * it and clearVec empties it.
	 */
	private Vector pointervec = new Vector();
	private Hashtable npchash;// 小地图人物散列表
	/**
	 * Scales the half-size bitmap by 2 and moves it to the map's top-left, so a ww x hh bitmap
	 * fills the full inner area.
	 */
	private Matrix matrix;

	private MissionNpcSmapGM missionnpc;

	/**
	 * Starts at a pixel position inside the half-size bitmap; createImage then moves it to screen
	 * coordinates.
	 */
	private class ImagePointer extends JObject { // 小地图角色位置指针

		private Npc npc;
		private Image imgpointer;
		private Image yellowwen;// 任务类型头上显示的小图标
		private Image yellowgan;
		private Image redwen;
		private byte count;
		private MissionNpcSmap mns;

		/**
		 * The type picks the marker image (0 role, 1 NPC, 2 transfer point), and the loaded
		 * image's size becomes the marker's bounds.
		 */
		public ImagePointer(int type, int x, int y, int anchor) {
			if (type == 0) {
				imgpointer = ImageReader.getImage("role.png", 51);
			} else if (type == 1) {
				imgpointer = ImageReader.getImage("npc.png", 51);
			} else if (type == 2) {
				imgpointer = ImageReader.getImage("chuan.png", 51);
			}
			initialization(x, y, imgpointer.getWidth(), imgpointer.getHeight(), anchor);
		}

		public ImagePointer(int type, int x, int y, int anchor, Npc npc) {
			this(type, x, y, anchor);
			this.npc = npc;
		}

		public ImagePointer(int type, int x, int y, int anchor, MissionNpcSmap mns) {
			this(type, x, y, anchor);
			this.mns = mns;
		}

		@Override
		public void paint(Graphics g) {
			int missiontype = 0;// 无任务
			if (npc != null) {
				if (npc != null && npc.getMissionNpcShow() != null) {
					missiontype = npc.getMissionNpcShow().getMissionType();
					render(g, missiontype);
				} else {
					g.drawImage(imgpointer, getMiddleX(), getBottom(), Graphics.BOTTOM
							| Graphics.HCENTER);
				}
			} else if (mns != null) {
				missiontype = mns.gettype();
				render(g, missiontype);
			} else {
				g.drawImage(imgpointer, getMiddleX(), getBottom(), Graphics.BOTTOM
						| Graphics.HCENTER);
			}
		}

		/**
		 * Draws nothing while pointershow is off, which makes mission icons blink, and nothing for
		 * types other than 1 to 3. Icons load on first use and are then reused.
		 */
		private void render(Graphics g, int type) {

			if (!pointershow) {
				return;
			}
			if (type == 1) {
				if (yellowgan == null) {
					yellowgan = ImageReader.getImage("yellowgan.png", 51);
				}
				g.drawImage(yellowgan, getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);

			} else if (type == 2) {
				if (redwen == null) {
					redwen = ImageReader.getImage("redwen.png", 51);
				}
				g.drawImage(redwen, getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
			} else if (type == 3) {
				if (yellowwen == null) {
					yellowwen = ImageReader.getImage("yellowwen.png", 51);
				}
				g.drawImage(yellowwen, getMiddleX(), getBottom(), Graphics.BOTTOM | Graphics.HCENTER);
			}
		}
	}

	private class Small_Map extends JObject {

		private Image img_map;
		/**
		 * ORed into every palette colour so each revealed cell's alpha byte is at least 0xF0.
		 */
		private int alpha = 0xf0000000;
		/**
		 * Holds the score grids of type 3 maps in memory, keyed by map number; it is never written
		 * to the record store.
		 */
		private Hashtable TempHash;
		private Role role;
		private boolean push;

		/**
		 * The role field is still unset during this call, and any exception here is caught and
		 * printed. The bitmap is half the area in each direction because the matrix doubles it.
		 */
		public Small_Map(int x, int y, int w, int h, int anchor) {
			initialization(x, y, w, h, anchor);
			try {
				initImageData(role.cellType);
				resetCreate(role.mapRow, role.mapCol, role.mapNO);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ww = w >> 1;
			hh = h >> 1;
			SmallMap.this.matrix = new Matrix();
			SmallMap.this.matrix.postScale(2, 2);
			SmallMap.this.matrix.postTranslate(getLeft(), getTop());
		}

		public void push(boolean push) {
			this.push = push;
		}

		public boolean ispush() {
			return push;
		}

		public void setRole(Role role) {
			this.role = role;
		}

		/**
		 * Reloads the palette only when the cell type changes, using comparetype as the cache key.
		 * Types other than 0 and 1 leave the current palette in place.
		 */
		private void initImageData(byte type) {
			if (comparetype == type) {
				return;
			}
			comparetype = type;
			Image img = null;
			if (type == 0) {
				img = ImageReader.getImage("smap.png", 51);
				imgData = null;
				imgData = new int[img.getHeight() * img.getWidth()];
				img.getRGB(imgData, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
				// Palette entry 255 is zeroed; that index is what an unrevealed cell (-1) becomes
				// when read as an unsigned byte.
				imgData[255] = 0;
			} else if (type == 1) {
				img = ImageReader.getImage("smapb.png", 51);
				imgData = null;
				imgData = new int[img.getHeight() * img.getWidth()];
				img.getRGB(imgData, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
				imgData[255] = 0;
			}
		}

		/**
		 * sr is the map's row count and sc its column count, hence the swap when calling
		 * resetData. A failed or empty load falls back to an all-unrevealed grid, so mapData is
		 * always rebuilt.
		 */
		public void resetCreate(int sr, int sc, int NO) {
			resetData(sc, sr);
			try {
				scoreData = loadMap(NO);
			} catch (Exception e) {
				e.printStackTrace();
				initScoreData();
				initMapData();
				return;
			}
			if (scoreData == null) {
				initScoreData();
			}
			initMapData();
		}

		/**
		 * index and types are 1-based, and 0 means none. A score index wins over a type, and both
		 * 0 leaves the cell unchanged. The palette colour and the stored byte go into xishu
		 * horizontally adjacent cells.
		 */
		public void setData(int xx, int yy, int index, int types) {
			int scoreindex = index - 1;
			int type = types - 1;
			// xx is the row and yy the column. For example, with xishu 1, mapw 100, xx 3 and yy 5
			// the offset is 305; index 4 then writes palette entry 3.
			int xxI = xx * xishu * mapw + yy * xishu;
			int par = -1;
			int temp = 0;
			if (scoreindex == par && type == par) {
				return;
			}
			if (scoreindex == par) {
				par = type;
				temp = imgData[type] | alpha;
			} else {
				par = scoreindex;
				temp = imgData[scoreindex] | alpha;
			}
			for (byte t = 0; t < xishu; t++) {
				mapData[xxI + t] = temp;
				scoreData[xxI + t] = (byte) par;
			}
		}

		/**
		 * Paints a 5 x 5 yellow block centred on the cell. With mapw 100, xx 10 and yy 20, the
		 * start is 1020 - 202 = 818, which covers rows 8 to 12 and columns 18 to 22. Offsets
		 * outside mapData are skipped.
		 */
		public void setChuan(int xx, int yy) {
			xx = xx * xishu * mapw + yy * xishu;
			xx = xx - mapw * 2 - 2;
			for (byte y = 0; y < 5; y++) {
				for (byte x = 0; x < 5; x++) {
					int index = y * mapw + xx + x;
					if (index >= 0 && index < mapData.length) {
						// Keeps each cell's alpha byte, so unrevealed cells stay transparent while
						// revealed ones turn yellow.
						mapData[xx + y * mapw + x] = mapData[xx + x + mapw * y] & 0xff000000 | 0xffff00;// 将透明的位置保留
					}
				}
			}
		}

		/**
		 * Only map types 0, 3 and 4 get a minimap; any other type returns and leaves the bitmap
		 * and markers as they were.
		 */
		public void createImage(int sr, int sc, byte maptype, Hashtable npc, Enumeration link,
				MissionNpcSmapGM missionnpc) {
			if (maptype == 0 || maptype == 3 || maptype == 4) {

			} else {
				return;
			}

			int[] img = getArray(sr, sc, npc, link, missionnpc);
			if (img != null) {
				if (img_map == null) {
					img_map = Image.createImage(ww, hh);
				}
				img_map.getBitmap().setPixels(img, 0, img_map.getWidth(), 0, 0, img_map.getWidth(),
						img_map.getHeight());

				// Marker positions are in bitmap pixels, so they are doubled and offset by the
				// map's top-left to match the scaled drawing.
				Enumeration enuemration = SmallMap.this.pointervec.elements();
				while (enuemration.hasMoreElements()) {
					ImagePointer tempmagepointer = (ImagePointer) enuemration.nextElement();
					tempmagepointer.position(getLeft() + tempmagepointer.getMiddleX() * 2, getTop()
							+ tempmagepointer.getBottom() * 2, Graphics.BOTTOM | Graphics.HCENTER);
				}
			}
		}

		public void clean() {
			if (img_map != null) {
				img_map.isMutable();
			}
		}

		/**
		 * Puts the window origin half a window above and left of the role, then clamps it to the
		 * map. The upper clamp runs first, so a map smaller than the window ends with origin 0.
		 */
		public int[] getArray(int sr, int sc, Hashtable npc, Enumeration link,
				MissionNpcSmapGM missionnpc) {
			this.sr = (short) (sr * xishu - (hh >> 1));
			this.sc = (short) (sc * xishu - (ww >> 1));

			if (this.sc >= mapw - ww) {
				this.sc = (short) (mapw - ww);
			}
			if (this.sr >= maph - hh) {
				this.sr = (short) (maph - hh);
			}
			if (this.sr < 0) {
				this.sr = 0;
			}
			if (this.sc < 0) {
				this.sc = 0;
			}

			int[] array = new int[samount];
			int wcha = 0;//截取宽度不足时的差值
			int hcha = 0;
			if (mapw >= ww && maph >= hh) {
				wcha = 0;
				hcha = 0;
			} else {
				// When the map is narrower or shorter than the window, the whole bitmap gets a
				// translucent black background. The map is then centred using wcha and hcha, which
				// are half the shortfall.
				int mask = alpha;
				for (int i = 0; i < samount; i++) {
					array[i] = array[i] | mask;
				}
				if(mapw<ww){
					wcha = (ww-mapw)>>1;
				}else{
					wcha = 0;
				}
				if(maph<hh){
					hcha = (hh-maph)>>1;
				}else{
					hcha = 0;
				}
			}
			// Copies one map row per bitmap row. A narrow map copies mapw pixels at offset wcha;
			// otherwise ww pixels are copied. The bounds checks stop before either array would be
			// overrun.
			for (int i = 0; i < hh; i++) {
				if(mapw<ww&&maph<hh){
					if(wcha+ww*i+hcha*ww>array.length-ww){
						break;
					}else if(this.sr*mapw + this.sc + mapw*i>mapData.length-mapw){
						break;
					}else if(wcha+ww*i+hcha*ww<0||this.sr * mapw + this.sc + mapw*i<0){
						break;
					}
					System.arraycopy(mapData, this.sr*mapw + this.sc + mapw*i, array, wcha+ww*i+hcha*ww, mapw);
				}else if(mapw<ww){
					if(ww*i+wcha>array.length-mapw){
						break;
					}else if(this.sr*mapw + this.sc + mapw*i>mapData.length-mapw){
						break;
					}else if(ww*i+wcha<0||this.sr * mapw + this.sc+mapw*i<0){
						break;
					}
					System.arraycopy(mapData, this.sr*mapw + this.sc + mapw*i, array, ww*i+wcha, mapw);
				}else if(maph<hh){
					if(wcha+ww*i+hcha*ww>array.length-ww){
						break;
					}else if(this.sr*mapw + this.sc + mapw*i>mapData.length-ww){
						break;
					}else if(wcha+ww*i+hcha*ww<0||this.sr * mapw + this.sc + mapw*i<0){
						break;
					}
					System.arraycopy(mapData, this.sr*mapw + this.sc + mapw*i, array, wcha+ww*i+hcha*ww, ww);
				}else{
					System.arraycopy(mapData, this.sr*mapw + this.sc + mapw*i, array, ww*i, ww);
				}
			}
			// Cycles 2, 1, 0 and then back to 2 on each call.
			if(--colorIndex<0){
				colorIndex = 2;
			}
			Enumeration enumeration = npc.elements();// 人物相对坐标
			int pos = 0;
			ImagePointer tempimagepointer = null;
			while (enumeration.hasMoreElements()) {
				Npc tempnpc = (Npc) enumeration.nextElement();
				// Columns are filtered here, while rows outside the window are rejected by the pos
				// range check below.
				if (tempnpc.col < this.sc || tempnpc.col >= this.sc + ww) {
					continue;
				}
				// pos is the bitmap pixel index. For example, with ww 72, origin (10,20) and an
				// NPC at row 15, column 30, pos = 5*72+10 = 370, which gives x 10 and y 5.
				int xi = (tempnpc.row - this.sr) * ww + (tempnpc.col - this.sc) + wcha;
				int yi = hcha * ww;
				pos = xi + yi;
				if (pos >= 0 && pos <= samount - 1) {
					pos = xi + yi;
				} else {
					continue;
				}
				int ww1 = pos % ww;
				int hh = pos / ww;
				// The role's own marker is held back and appended after the others, so it draws on
				// top.
				if (tempnpc.key == role.key) {
					tempimagepointer = new ImagePointer(0, ww1, hh, Graphics.BOTTOM | Graphics.HCENTER);
					continue;
				} else if (tempnpc.level == 0) {
					// Level-0 NPCs with a mission go to the end and those without go to the front,
					// so mission markers draw over plain ones.
					if(tempnpc.getMissionNpcShow()!=null){
						SmallMap.this.pointervec.addElement(new ImagePointer(1, ww1, hh, Graphics.BOTTOM
								| Graphics.HCENTER, tempnpc));
					}else{
						SmallMap.this.pointervec.insertElementAt(new ImagePointer(1, ww1, hh, Graphics.BOTTOM
								| Graphics.HCENTER, tempnpc), 0);
					}
				}
			}

			if (missionnpc != null) {
				Enumeration ertemp = missionnpc.getht().elements();
				MissionNpcSmap tempnpcsmap = null;
				while (ertemp.hasMoreElements()) {
					tempnpcsmap = (MissionNpcSmap) ertemp.nextElement();
					if (tempnpcsmap.getrow() >= this.sr
							&& tempnpcsmap.getrow() <= this.sr + hh
							&& tempnpcsmap.getcol() >= this.sc
							&& tempnpcsmap.getcol() < this.sc + ww) {
						int xi = (tempnpcsmap.getrow() - this.sr) * ww + wcha + (tempnpcsmap.getcol() - this.sc);
						int yi = ww*hcha;
						pos = xi + yi;
						if (pos >= 0 && pos <= samount - 1) {
							pos = xi + yi;
						} else {
							continue;
						}
						// Mission entries whose key is already a live NPC in the hashtable are
						// skipped, so the same NPC is not marked twice.
						if(npc.containsKey(String.valueOf(tempnpcsmap.getkey())) == false){
							int ww1 = pos % ww;
							int hh = pos / ww;
							SmallMap.this.pointervec.addElement(new ImagePointer(1, ww1, hh, Graphics.BOTTOM
									| Graphics.HCENTER, tempnpcsmap));
						}
					}
				}
			}
			if(tempimagepointer!=null){
				SmallMap.this.pointervec.addElement(tempimagepointer);
			}

			ShowConnect connect = null;
			while (link.hasMoreElements()) {
				connect = (ShowConnect) link.nextElement();
				// Only links of type 2 or 8 get a transfer marker, inserted at the front so it
				// sits under NPC markers.
				if (connect.getType() == 2 || connect.getType() == 8) {
					if (connect.getObjRow() >= this.sr
							&& connect.getObjRow() <= this.sr + hh
							&& connect.getObjCol() >= this.sc
							&& connect.getObjCol() < this.sc + ww) {
						int xi = (connect.getObjRow() - this.sr) * ww + wcha
								+ (connect.getObjCol() - this.sc);
						int yi = ww * hcha;
						pos = xi + yi;
						if (pos >= 0 && pos <= samount - 1) {
							pos = xi + yi;
						} else {
							continue;
						}
						int ww1 = pos % ww;
						int hh = pos / ww;
						SmallMap.this.pointervec.insertElementAt(new ImagePointer(2, ww1, hh, Graphics.BOTTOM
								| Graphics.HCENTER), 0);
					}
				}
			}
			// Only on map types 3 and 4, the dungeon entrance from setFuBenRow and setFuBenCol is
			// marked like a transfer link.
			if (role.mapType == 3 || role.mapType == 4) {
				if (fubenrow >= this.sr && fubenrow <= this.sr + hh && fubencol >= this.sc
						&& fubencol < this.sc + ww) {
					int xi = (fubenrow - this.sr) * ww + wcha + (fubencol - this.sc);
					int yi = ww * hcha;
					pos = xi + yi;
					if (pos >= 0 && pos <= samount - 1) {
						pos = xi + yi;
					} else {
						return array;
					}
					int ww1 = pos % ww;
					int hh = pos / ww;
					SmallMap.this.pointervec.insertElementAt(new ImagePointer(2, ww1, hh, Graphics.BOTTOM | Graphics.HCENTER), 0);
				}
			}
			return array;
		}

		/**
		 * Holds one byte per scaled cell: -1 means unrevealed, and any other value is a palette
		 * index.
		 */
		private byte[] scoreData;
		private int[] imgData;
		private int[] mapData;
		private byte comparetype = -1;
		private byte colorIndex;
		private int amount;
		/**
		 * Pixel count of the ww x hh bitmap; amount is the pixel count of the whole scaled map.
		 */
		private int samount;
		private short mapw;
		private short maph;
		private int ww;
		private int hh;
		/**
		 * Top-left row and column of the window last copied by getArray.
		 */
		private short sr;
		private short sc;

		/**
		 * Left-pads a number with spaces to width 3, so 7 becomes "  7".
		 */
		private String getPos(int num) {
			String sx = new String();
			int len = 3 - String.valueOf(num).length();
			for (int i = 0; i < len; i++) {
				sx += " ";
			}
			return sx + String.valueOf(num);
		}

		public void resetData(int mw, int mh) {
			mapw = (short) (mw * xishu);// 根据尺寸系数调整最终的图片尺寸大小
			maph = (short) (mh * xishu);
			amount = mapw * maph;
			samount = ww * hh;
		}

		/**
		 * Unrevealed cells keep the default 0, which is fully transparent. Any exception stops
		 * filling and leaves the remaining cells at 0.
		 */
		public void initMapData() {
			mapData = null;
			System.gc();
			mapData = new int[amount];
			int temp = 0;
			try {
				for (int i = 0; i < amount; i++) {
					temp = getscoreData(i) & 0xff;
					if (temp != 0xff) {
						mapData[i] = imgData[temp] | alpha;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private byte getscoreData(int i) {
			return scoreData[i];
		}

		/**
		 * Draws the scaled bitmap first, then the markers in vector order.
		 */
		@Override
		public void paint(Graphics g) {
			if (img_map == null) {
				return;
			}
			g.drawImage(img_map, SmallMap.this.matrix);
			Enumeration ertemp = SmallMap.this.pointervec.elements();
			while (ertemp.hasMoreElements()) {
				ImagePointer tempimagepointer = (ImagePointer) ertemp.nextElement();
				tempimagepointer.paint(g);
			}
		}

		/**
		 * Type 3 maps keep a reference to the live grid in TempHash. Any other type discards
		 * TempHash, and only type 0 is written to the record store.
		 */
		public void saveMap(Role role) throws IOException {
			if (role.mapType == 3) {
				if (TempHash == null) {
					TempHash = new Hashtable();
				}
				TempHash.put(String.valueOf(role.mapNO), scoreData);
				return;
			} else {
				if (TempHash != null) {
					TempHash.clear();
					TempHash = null;
				}
			}
			if (role.mapType == 0) {
				ByteArrayOutputStream bios = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bios);
				int mapw = this.mapw;
				// Writes the scaled row count, then one byte for each xishu x xishu block, row by
				// row. loadMap reads this same layout.
				dos.writeInt(scoreData.length / mapw);
				for(int y = 0;y<scoreData.length / mapw;y+=xishu){
					for(int x = 0;x<mapw;x+=xishu){
						dos.writeByte(scoreData[x+y*mapw]);
					}
				}
				
				byte[] data = bios.toByteArray();
				if (role.mapNO >= 0) {
					// 写入操作
					Record.saveDate("NorMap", data, this.role.mapNO);
				}
				dos.close();
				bios.close();
				System.gc();
				return;
			}
		}

		/**
		 * Returns null when nothing is stored, so resetCreate starts a blank grid. For a type 3
		 * map with TempHash present, the record store is never consulted.
		 */
		public byte[] loadMap(int index) throws IOException {
			byte[] array = null;
			if (role.mapType == 3) {
				if (TempHash != null) {
					if (TempHash.containsKey(String.valueOf(role.mapNO))) {
						array = (byte[]) TempHash.get(String.valueOf(role.mapNO));
					} else {
						return null;
					}
					return array;
				}
			}
			if (index >= 0) {
				if (Record.getRmsState("NorMap")) {

				} else {
					return null;
				}
			} else {
				return null;
			}
			byte[] datas = Record.loadDate("NorMap", (byte[]) null, index);

			if (datas == null) {
				return null;
			}
			ByteArrayInputStream bais = new ByteArrayInputStream(datas);
			DataInputStream dis = new DataInputStream(bais);
			int w = dis.readInt();
			
			// The scaled width comes from the current mapw, and each stored byte fills an xishu x
			// xishu block.
			array = new byte[mapw * w];
			int temp = 0;
			for (int y = 0; y < w; y += xishu) {
				for (int x = 0; x < mapw; x += xishu) {
					temp = dis.readByte();
					for (int j = 0; j < xishu; j++) {
						for (int i = 0; i < xishu; i++) {
							array[x + y * mapw + i + mapw * j] = (byte) temp;
						}
					}
				}
			}
			dis.close();
			bais.close();
			System.gc();
			return array;
		}
		
		public int[] getMapData(){
			return mapData;
		}
		
		public int getMapW(){
			return mapw;
		}
		
		public int getMapH(){
			return maph;
		}

		/**
		 * Every cell starts at -1, which marks it unrevealed.
		 */
		private void initScoreData() {
			scoreData = null;
			System.gc();
			scoreData = new byte[amount];
			for (int i = 0; i < amount; i++) {
				scoreData[i] = -1;
			}
		}
	}

	/**
	 * The map area sits just under the title bar, anchored at 17, which is TOP | HCENTER, and is
	 * narrower and shorter than the 162 x 162 frame.
	 */
	public SmallMap(int x, int y, int anchor) {
		frame = new ViewClipObject(ImageReader.getImage("r.png", 51), x, y, 162, 162,
				anchor);
		title = new LinearClipObject(ImageReader.getImage("title_bar.png", 51), frame.getMiddleX(),
				frame.getTop() + 8 + 5, frame.getWidth() + 40, 33);
		sm = new Small_Map(title.getMiddleX(), title.getBottom() + 4, frame.getWidth() - 17, frame
				.getHeight()
				- title.getHeight() + 6, 17);
		initialization(x, y, frame.getWidth(), frame.getHeight(), anchor);
	}

	/**
	 * After this call sm is null, so no other method may be called.
	 */
	public void clean() {
		if (frame != null) {
			frame.clear();
			frame = null;
		}
		title = null;

		mapname = null;

		sm.clean();
		sm = null;
	}

	public void initImageData(byte type) {
		sm.initImageData(type);
	}

	public void resetCreate(int sr, int sc, int NO) {
		sm.resetCreate(sr, sc, NO);
	}

	/**
	 * Keeps the NPC table and the mission data; missionnpc is later handed to the big map opened
	 * on release.
	 */
	public void createImage(int sr, int sc, byte maptype, Hashtable npc, Enumeration link,
			MissionNpcSmapGM missionnpc) {
		npchash = npc;
		this.missionnpc = missionnpc;
		sm.createImage(sr, sc, maptype, npc, link, missionnpc);
	}

	public void saveMap(Role role) throws IOException {
		sm.saveMap(role);
	}

	public void setChuan(int xx, int yy) {
		sm.setChuan(xx, yy);
	}

	public void setData(int xx, int yy, int index, int types) {
		sm.setData(xx, yy, index, types);
	}

	public void setArea(String area) {
		mapname = area;
	}

	private short fubenrow;
	private short fubencol;

	public void setFuBenRow(int row) {
		fubenrow = (short) row;
	}

	public void setFuBenCol(int col) {
		fubencol = (short) col;
	}

	/**
	 * Set the row and column first; this marks the entrance block on the map data.
	 */
	public void setFuBenDoor() {
		setChuan(fubenrow, fubencol);
	}

	public void setRole(Role role) {
		sm.setRole(role);
	}

	public String getArea() {
		return mapname;
	}

	@Override
	public void paint(Graphics g) {
		if (paint) {
			frame.paint(g);
			sm.paint(g);
		}
		title.paint(g);

		// While the title is pressed, the text shifts down 1 pixel to look pushed.
		if (title.ispush()) {
			Tool.borderString(g, Config.FONT_16, mapname + "(" + MapManage.role.col + ","
					+ MapManage.role.row + ")", title.getMiddleX(), title.getMiddleY()
					- (Config.FONT_16.getHeight() >> 1) + 1, 17, 0xffffff, 0);
		} else {
			Tool.borderString(g, Config.FONT_16, mapname + "(" + MapManage.role.col + ","
					+ MapManage.role.row + ")", title.getMiddleX(), title.getMiddleY()
					- (Config.FONT_16.getHeight() >> 1), 17, 0xffffff, 0);
		}

		runPointerShow();
	}

	/**
	 * Called once per paint, so pointershow flips every fourth paint, giving four frames shown and
	 * four hidden.
	 */
	private void runPointerShow() {
		pointercount++;
		if (pointercount >= 4) {
			pointershow = !pointershow;
			pointercount = 0;
		}
	}

	public boolean titlecollide(int x, int y) {
		return title.collideWish(x, y);
	}

	public boolean ispaint() {
		return paint;
	}

	/**
	 * A title tap plays a sound, toggles the panel and resizes the bounds to frame or title. A
	 * press on the map only records the press while the panel is expanded.
	 */
	@Override
	public void pointerPressed(int x, int y) {
		if (title != null) {
			if (title.collideWish(x, y)) {
				OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
				title.push(true);
				paint = !paint;
				if (paint) {
					initialization(this.x, this.y, frame.getWidth(), frame.getHeight(),
							this.anchor);
				} else {
					initialization(this.x, this.y, title.getWidth(), title.getHeight(), this.anchor);
				}
			}
		}
		if (sm != null) {
			if (sm.collideWish(x, y) && paint) {
				sm.push(true);
			}
		}
	}

	/**
	 * Opens the big map only when the press started and ended on the map with the panel expanded,
	 * and only for map numbers 1 and 2.
	 */
	@Override
	public void pointerReleased(int x, int y) {
		if (title != null) {
			title.ispush();
			title.push(false);
		}
		if (sm != null) {
			if (sm.ispush()) {
				if (sm.collideWish(x, y) && paint) {
					if (MapManage.role.mapNO == 1|| MapManage.role.mapNO == 2) {
						GameManage.loadModule(new NewBigMap(MapManage.role.mapNO, missionnpc));
					}
				}
			}
			sm.push(false);
		}
	}

	/**
	 * Bounds come from the frame when expanded and from the title when collapsed.
	 */
	@Override
	public int getLeft() {
		return paint ? frame.getLeft() : title.getLeft();
	}

	@Override
	public int getTop() {
		return paint ? frame.getTop() : title.getTop();
	}

	@Override
	public int getRight() {
		return paint ? frame.getRight() : title.getRight();
	}

	@Override
	public int getBottom() {
		return paint ? frame.getBottom() : title.getBottom();
	}

	@Override
	public int getMiddleX() {
		return paint ? frame.getMiddleX() : title.getMiddleX();
	}

	@Override
	public int getMiddleY() {
		return paint ? frame.getMiddleY() : title.getMiddleY();
	}

	/**
	 * Drops all markers.
	 */
	public void clearVec() {
		if (pointervec != null) {
			pointervec.removeAllElements();
		}
	}

}
