/*
 * A list entry that shows one seed item and asks for confirmation before planting it. After the
 * owner sets push, a release inside the block loads a CropRequest dialog. Confirming removes the
 * dialog, sends the soil key and the seed's code, and starts the role's soil effect. The current
 * module is then unloaded. Cancelling only removes the dialog.
 */
package crop.frame;

import HD.data.ItemData;
import HD.data.prop.Prop;
import HD.screen.RequestScreen;
import HD.screen.component.propcomponent.PropBlock;

import JObject.JObject;

import engineModule.GameCanvas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import menu.grouplist.GroupConnect;

import npc.RoleManage;

import streamPack.GameDataOutputStream;

public class SelectCroplab extends JObject implements GroupConnect {
	private PropBlock block;
	private int iconspeed;
	private boolean push;
	private RoleManage rolemg;
	private int nitukey;

	public SelectCroplab(int x, int y, int anchor, int nitukey,RoleManage rolemg) {
		this.rolemg = rolemg;
		this.nitukey = nitukey;
		block = new PropBlock();
		initialization(x, y, block.getWidth(), block.getHeight(), anchor);
	}

	public void paint(Graphics g) {
		block.position(getMiddleX(), getMiddleY(), 3);
		block.paint(g);
	}

	public void add(Prop prop) {
		block.add(prop);
	}

	protected void released() {
		block.clear();
	}

	public void setspeed(int speed) {
		this.iconspeed = speed;
	}

	public int getspeed() {
		return iconspeed;
	}

	public void push(boolean push) {
		this.push = push;
	}

	public boolean collideselect(int x, int y) {
		// Without a prior push(true), a release over the block opens nothing.
		if (push && block.collideWish(x, y)) {
			GameManage.loadModule(new CropRequest());
			return true;
		}
		return false;
	}

	public boolean collide(int x, int y) {
		return block.collideWish(x, y);
	}

	private class CropRequest extends RequestScreen {

		public CropRequest() {
			super(GameCanvas.width >> 1, GameCanvas.height >> 1, 3);
		}

		protected String getContext() {
			return (new StringBuffer(
					"\u00A4ffffff是否要种植『")).append(
					"\u00A4" + ItemData.getLevelColor(
							block.getProp().getType(), block.getProp().getCode()))
					.append(block.getProp().getName()).append("\u00A4ffffff』？")
					.toString();
		}

		protected void confirm() {
			// The dialog is removed before anything is sent, so it closes even if sending fails.
			GameManage.remove(this);
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GameDataOutputStream out = new GameDataOutputStream(bos);
				// The payload is byte 0, then the int soil key, then the int seed code, sent as
				// command 0xAF.
				out.writeByte(0);
				out.writeInt(nitukey);
				out.writeInt(block.getProp().getCode());
				byte[] buffer = bos.toByteArray();
				GameManage.net.sendData((byte) 0xAF, buffer);
				// The effect runs only if writing and sending succeeded. The module is still
				// unloaded on failure, because that call sits outside the try.
				rolemg.NiTuEffect();
			} catch (IOException e) {
				e.printStackTrace();
			}
			GameManage.loadModule(null);
		}

		protected void cancel() {
			GameManage.remove(this);
		}
	}
}
