/*
 * Shows a full-screen map panel for one map number, with the map image, blinking mission markers
 * and the player's icon drawn over it. The constructor builds the panel (Plate), gathers markers
 * into pointervec and sends one fixed message through SendStream. Each run tick advances the
 * marker blink. paint re-centres and draws the panel. Touch events go to the panel, where Center
 * pans the image vertically within clamped limits; the close button unloads the module and the
 * details button loads MapDetailScreen.
 */
package map.bigmap;

import HD.screen.component.GlassButton;
import HD.screen.component.InfoPlate;
import HD.screen.newtype.MapDetailScreen;
import HD.tool.CString;
import HD.tool.Config;
import HD.tool.ImageReader;
import HD.tool.SendStream;
import HD.ui.map.MissionNpcSmap;
import HD.ui.map.MissionNpcSmapGM;

import JObject.ImageObject;
import JObject.JObject;

import android.graphics.Matrix;

import engineModule.GameCanvas;
import engineModule.Module;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameManage;

import map.MapManage;
import map.Mapclass;

import npc.Npc;
import npc.RoleManage;

import streamPack.GameDataOutputStream;

import ui.OutMedia;

public class NewBigMap extends Module {
	/**
	 * Multiplier from tile column/row to map-image pixels: 4 for map 1, 3 for map 2, otherwise 1.
	 * With scale 1, a role at column 10 on map 1 is drawn 40 pixels right of the image's left
	 * edge.
	 */
	private byte xishu = 1;
	private int mapno;
	private Plate plate;
	private MissionNpcSmapGM missionnpc;
	private Vector pointervec;
	/**
	 * Frame counter for the blink; runPointerShow wraps it at 4 and flips pointershow, which
	 * ImagePointer.render checks before drawing.
	 */
	private byte pointercount;
	private boolean pointershow;
	/**
	 * Player icon, drawn after every marker in Center.paint so it sits on top.
	 */
	private Image imgrole;

	public NewBigMap(int mapno, MissionNpcSmapGM missionsnpc) {
		this.mapno = mapno;
		plate = new Plate();
		this.missionnpc = missionsnpc;
		pointervec = new Vector();
		imgrole = ImageReader.getImage("role.png", 51);
		if (mapno == 1) {
			xishu = 4;
		} else if (mapno == 2) {
			xishu = 3;

		}
		addMiss();
		// Send failures are only printed, so the screen still opens.
		try {
			SendStream stream = new SendStream();
			GameDataOutputStream out = stream.getGdos();
			out.writeByte(1);
			out.writeShort(9);
			stream.send((byte) (-52));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one marker per mission entry. If RoleManage.npcHash holds an NPC under the entry's
	 * key, the marker uses that NPC's col/row and is added only while the NPC has a mission
	 * display. Otherwise it uses the col/row stored in the entry. A null table gives no markers.
	 */
	private void addMiss() {
		if (missionnpc == null) {
			return;
		}
		Enumeration enumeration = this.missionnpc.getht().elements();
		while (enumeration.hasMoreElements()) {
			MissionNpcSmap mission = (MissionNpcSmap) enumeration.nextElement();
			if (RoleManage.npcHash.containsKey(String.valueOf(mission.getkey()))) {
				Npc npc = (Npc) RoleManage.npcHash.get(String.valueOf(mission.getkey()));
				if (npc.getMissionNpcShow() != null) {
					pointervec.addElement(new ImagePointer(1, npc.col, npc.row, 33, npc));
				}
			} else {
				int col = mission.getcol();
				int row = mission.getrow();
				pointervec.addElement(new ImagePointer(1, col, row, 33, mission));
			}
		}
	}

	/**
	 * Called once per run tick, so markers show for 4 ticks, then hide for 4.
	 */
	private void runPointerShow() {
		pointercount++;
		if (pointercount >= 4) {
			pointershow = !pointershow;
			pointercount = 0;
		}
	}

	public class ImagePointer extends JObject {
		private Image imgpointer;
		private int col;
		private int row;
		private Npc npc;
		private MissionNpcSmap mns;
		private Image yellowgan;
		private Image yellowwen;
		private Image redwen;
		private byte count;

		/**
		 * Kind i picks the base image: 0 role, 1 npc, 2 chuan. That image only sets the object's
		 * size; render decides what is drawn.
		 */
		public ImagePointer(int i, int col, int row, int anchor) {
			if (i == 0) {
				imgpointer = ImageReader.getImage("role.png", 51);
			} else if (i == 1) {
				imgpointer = ImageReader.getImage("npc.png", 51);
			} else if (i == 2) {
				imgpointer = ImageReader.getImage("chuan.png", 51);
			}
			this.col = col;
			this.row = row;
			initialization(x, y, imgpointer.getWidth(), imgpointer.getHeight(), anchor);
		}

		public ImagePointer(int i, int col, int row, int anchor, Npc npc) {
			this(i, col, row, anchor);
			this.npc = npc;
		}

		public ImagePointer(int i, int col, int row, int anchor, MissionNpcSmap mns) {
			this(i, col, row, anchor);
			this.mns = mns;
		}

		/**
		 * For a live NPC the mission type is re-read every frame, so the marker disappears once
		 * the NPC loses its mission display.
		 */
		public void paint(Graphics g) {
			if (npc != null) {
				if (npc != null && npc.getMissionNpcShow() != null) {
					render(g, npc.getMissionNpcShow().getMissionType());
				}
			} else if (mns != null) {
				render(g, mns.gettype());
			}
		}

		/**
		 * Types 1 to 3 each lazily load and cache their own image. Other types, and the hidden
		 * blink phase, draw nothing.
		 */
		private void render(Graphics g, int type) {
			if (!pointershow) {
				return;
			}
			if (type == 1) {
				if (yellowgan == null) {
					yellowgan = ImageReader.getImage("yellowgan.png", 51);
				}
				g.drawImage(yellowgan, getMiddleX(), getBottom(), 33);
			} else if (type == 2) {
				if (redwen == null) {
					redwen = ImageReader.getImage("redwen.png", 51);
				}
				g.drawImage(redwen, getMiddleX(), getBottom(), 33);
			} else if (type == 3) {
				if (yellowwen == null) {
					yellowwen = ImageReader.getImage("yellowwen.png", 51);
				}
				g.drawImage(yellowwen, getMiddleX(), getBottom(), 33);
			}
		}

		public int getcol() {
			return col;
		}

		public int getrow() {
			return row;
		}
	}

	public void paint(Graphics g) {
		plate.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		plate.paint(g);
	}

	public void run() {
		runPointerShow();
	}

	/**
	 * Presses count only inside the panel. Releases and drags are always forwarded, so a drag that
	 * ends outside still reaches it.
	 */
	public void pointerPressed(int x, int y) {
		if (plate.collideWish(x, y)) {
			plate.pointerPressed(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		plate.pointerReleased(x, y);
	}

	public void pointerDragged(int x, int y) {
		plate.pointerDragged(x, y);
	}

	public void end() {
		if(plate!=null){
			plate.clear();
		}
	}

	private void exit() {
		GameManage.loadModule(null);
	}

	private class Plate extends InfoPlate {
		public Center center;

		public Plate() {
			super(GameCanvas.width, GameCanvas.height);
			// The coordinate text is built once and keeps showing the role's position from when
			// the screen opened.
			CString info = new CString(Config.FONT_20, getSite());
			info.setInsideColor(0xffffff);
			super.setBottomContext(info);
			super.setTitle(new Title(mapno));
			super.addFunctionBtn(new CloseBtn());
			// The details button is added only for area types 1 through 31.
			if (MapManage.role.getAreaType() >= 1 && MapManage.role.getAreaType() <= 31) {
				super.addFunctionBtn(new DetailedBtn());
			}
			// Width is the panel width minus 32, e.g. 768 on an 800-wide panel; height is fixed at
			// 410.
			this.setContext(center = new Center(mapno, this.getWidth() - 18 * 4 + 40, 410));
		}

		private String getSite() {
			return "当前坐标" + "(" + MapManage.role.col + "," + MapManage.role.row + ")";
		}

		private class Center extends JObject {
			private float scale;
			/**
			 * Pan offset of the map centre from the view centre, adjusted by pointerDragged and
			 * limited by check.
			 */
			private int movex;
			private int movey;
			/**
			 * Margins used by check and pointerDragged: 5 on the left and right, -3 on top, 0 on
			 * the bottom.
			 */
			private byte upy = -3;
			private byte downy = 0;
			private Fmap imgmap;
			private byte jian = 5;
			private int px;
			private int py;
			private boolean once;

			public Center(int mapno, int w, int h) {
				Image img = getImage(mapno+".png", 46);
				scale = 1;
				img.getHeight();
				
				imgmap = new Fmap(getImage(mapno+".png", 46),scale);
				super.initialization(x, y, w, h, anchor);
			}

			/**
			 * Order matters. check limits the pan first, then the image is drawn semi-transparent
			 * inside the clip. Alpha is restored so the markers and role icon draw opaque, and the
			 * clip is reset for the rest of the panel.
			 */
			public void paint(Graphics g) {
				if (imgmap != null) {
					check();
					imgmap.position(getMiddleX() + movex,
							getMiddleY() + movey - 2, 3);
					g.setClip(getLeft(), getTop(), getWidth(), getHeight());
					g.setAlphaValue(0xcc);
					imgmap.paint(g, imgmap.getMiddleX(),
							imgmap.getMiddleY());
					g.setAlphaValue(0xff);
					for (Enumeration vec = pointervec.elements(); vec
							.hasMoreElements();) {
						ImagePointer i = (ImagePointer) vec.nextElement();
						// Each marker sits at the map's top-left plus col/row times xishu times
						// scale.
						i.position((int) (imgmap.getLeft() + (i.getcol() * xishu)
								* scale), (int) (imgmap.getTop()
								+ (i.getrow() * xishu) * scale),
								33);
						i.paint(g);
					}
					g.drawImage(imgrole, (int) (imgmap.getLeft()
							+ (MapManage.role.col * xishu) * scale),
							(int) (imgmap.getTop() + (MapManage.role.row * xishu) * scale),
							33);
					Config.resetClip(g);
				}
			}

			/**
			 * Returns early when the map lies inside the view, margins included. Otherwise
			 * horizontal pan is reset and vertical pan is held to half of the map's extra height.
			 * A 600-high map in the 410-high view gives course 95, so movey stays within -95..95;
			 * a map no taller than the view is centred.
			 */
			private void check() {
				if (imgmap.getLeft() > getLeft() + jian
						&& imgmap.getTop() > getTop() + upy
						&& imgmap.getRight() < getRight() - jian
						&& imgmap.getBottom() < getBottom() - downy) {
					return;
				}
				int course = (imgmap.getHeight()-getHeight())/2;
				movex = 0;
				if (course > 0) {
					//上下
					if(movey > course){
						movey = course;
					}else if(movey < -course){
						movey = -course;
					}
				} else {
					movey = 0;
				}
			}

			public void pointerPressed(int x, int y) {
				if (collideWish(x, y)) {
					px = x;
					py = y;
					
				}
			}

			/**
			 * Pans only while the map sticks out past the view on some side. It moves by the
			 * change since the last point, then makes this point the new anchor; the next check
			 * limits the result.
			 */
			public void pointerDragged(int x, int y) {
				if (collideWish(x, y)) {
					if (imgmap.getTop() < getTop() + upy
							|| imgmap.getBottom() > getBottom() - downy
							|| imgmap.getLeft() < getLeft() + jian
							|| imgmap.getRight() > getRight() - jian) {
						int offx = x - px;
						int offy = y - py;
						movex += offx;
						movey += offy;
						px = x;
						py = y;
					}
				}
			}

			public void pointerReleased(int x, int y) {
			}

			public void released() {
				if(imgmap!=null){
					imgmap.clear();
				}
			}
		}

		private class CloseBtn extends GlassButton {

			public Image getWordImage() {
				return getImage("word_close.png",
						7);
			}

			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				exit();
			}

		}
		
		private class DetailedBtn extends GlassButton{

			@Override
			public Image getWordImage() {
				return getImage("word_detailed.png",
						7);
			}

			@Override
			public void action() {
				OutMedia.playVoice(OutMedia.VOICE_BACK, 1);
				// The detail screen is placed on the middle of the current map view.
				GameManage.loadModule(new MapDetailScreen(plate.center.getMiddleX(), plate.center.getMiddleY(), 3));
			}
			
		}

		private class Title extends JObject {
			private CString context;
			private ImageObject icon = new ImageObject(getImage("thumbtack.png",
					6));

			public Title(int mapno) {
				context = new CString(Config.FONT_BLOD_ITALIC_28, Mapclass
						.getMapName(mapno));
				context.setInsideColor(0xffffff);
				super.initialization(x, y, icon.getWidth() + 8 * 2
						+ context.getWidth(), context.getHeight(), anchor);
			}

			public void paint(Graphics g) {
				icon.position(getLeft(), getMiddleY() + 4,
						36);
				icon.paint(g);
				context.position(getRight(), getMiddleY() - 3,
						10);
				context.paint(g);
			}
		}
		private class Fmap extends ImageObject {
			private Image tt;
			
			float scale;
			private Matrix matrix;
			public Fmap(Image img, float scale){
				super(img, img.getWidth(), img.getHeight());
				this.tt = img;
				this.scale = scale;
				matrix =new Matrix();
			}
			public void paint(Graphics g){
				
			}
			/**
			 * Center passes the object's own middle, so the image is drawn where position placed
			 * it.
			 */
			public void paint(Graphics g, int x, int y){
				if(tt !=null){
					g.drawImage(tt, x, y, 3);
				}
			}
		}
	}

}
