/*
 * parse registers a single-use Reply with GameManage.net and then encodes one text argument as UTF
 * for command 22. When the reply arrives, it checks that the id byte is 22 and reads a count
 * followed by that many entries, each a UTF name, an int serial and a byte level. The entries fill
 * a Screen module that GameManage.loadModule then displays. Screen draws a panel with a scrollable
 * list and removes itself on a touch outside the panel.
 */
package master.order;

import HD.tool.CString;
import HD.tool.Config;

import JObject.JList;
import JObject.RgbObject;

import engineModule.GameCanvas;
import engineModule.Module;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

public class MasterOrder22 extends MasterOrder {
	public byte[] parse(String data) {
		// 添加回复
		GameManage.net.addReply(new Reply());
		try {
			String[] dataList = getString(data, 1);

			ByteArrayOutputStream bais = new ByteArrayOutputStream();
			GameDataOutputStream out = new GameDataOutputStream(bais);
			out.writeUTF(dataList[0]);
			byte[] res = bais.toByteArray();

			bais.close();
			out.close();
			return res;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public byte getID() {
		return 22;
	}

	private class Reply implements NetReply {

		public String getKey() {
			return String.valueOf(254);
		}

		public void readData(ByteArrayInputStream dis) {
			// 用完后移除
			GameManage.net.removeReply(getKey());

			GameDataInputStream in = new GameDataInputStream(dis);
			try {
				byte id = in.readByte();
				// A message carrying another id is consumed without opening any screen.
				if (id == getID()) {
					Screen screen = new Screen();
					int len = in.readInt();
					for (int i = 0; i < len; i++) {
						String name = in.readUTF();
						int serials = in.readInt();
						int level = in.readByte();
						screen.add(name, serials, level);
					}
					GameManage.loadModule(screen);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/** 人物数据面板 */
		private class Screen extends Module {
			private RgbObject bg;
			private JList list;

			/** 人物数据面板 */
			public Screen() {
				// The panel is half the screen width and two thirds of its height; the list is
				// inset from it by 48 and 32 pixels.
				bg = new RgbObject(GameCanvas.width >> 1,
						(GameCanvas.height << 1) / 3, 0xb2000000);
				list = new JList(bg.getWidth() - 48, bg.getHeight() - 32);
			}

			public void add(String name, int serials, int level) {
				CString str = new CString(Config.FONT_24, name + "    编号："
						+ serials + "    等级：" + level);
				str.setInsideColor(0xffffff);
				list.addOption(str);
			}

			public void paint(Graphics g) {
				// Both positions are recomputed on every frame: the panel at the screen midpoint
				// and the list at the panel's middle.
				bg.position(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
				bg.paint(g);
				list.position(bg.getMiddleX(), bg.getMiddleY(), 3);
				list.paint(g);
			}

			/**
			 * A press on the list goes to the list, a press outside the panel closes the module,
			 * and a press on the panel but off the list is ignored.
			 */
			public void pointerPressed(int x, int y) {
				if (list.collideWish(x, y)) {
					list.pointerPressed(x, y);
				} else if (!bg.collideWish(x, y)) {
					GameManage.remove(this);
				}
			}

			public void pointerReleased(int x, int y) {
				list.pointerReleased(x, y);
			}

			public void pointerDragged(int x, int y) {
				list.pointerDragged(x, y);
			}
		}
	}
}
