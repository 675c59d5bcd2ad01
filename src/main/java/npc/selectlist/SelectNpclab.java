/*
 * One selectable head in the NPC list, drawn 2 px down-right while pressed. A release on a pressed
 * head makes the Vector hold only this role, then either sends command 28 with the role code,
 * first facing the NPC when adjacent, or starts path finding to it, and finally closes the list
 * module.
 */
package npc.selectlist;

import HD.battle.connect.RoleConnect;

import JObject.JObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import menu.grouplist.GroupConnect;

import npc.Npc;
import npc.RoleManage;
import npc.touch.AKStar;

import streamPack.GameDataOutputStream;

/** 显示框控件 */
public class SelectNpclab extends JObject implements GroupConnect {
	private boolean push;
	private SelectNpcFrame head;
	private RoleConnect r;
	private Vector objvec;
	private int iconspeed;
	private AKStar astar;

	public SelectNpclab(Vector objvec, RoleConnect r, int x, int y, int anchor,AKStar astar) {
		this.r = r;
		this.objvec = objvec;
		this.astar=astar;
		head = new SelectNpcFrame(r);
		initialization(x, y, head.getWidth(), head.getHeight(), anchor);
	}

	@Override
	public void paint(Graphics g) {
		if (push) {
			head.position(getMiddleX() + 2, getMiddleY() + 2, Graphics.HCENTER
					| Graphics.VCENTER);
		} else {
			head.position(getMiddleX(), getMiddleY(), Graphics.HCENTER
					| Graphics.VCENTER);
		}
		head.paint(g);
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
		if (push && head.collideWish(x, y)) {
			try {
				objvec.removeAllElements();
				objvec.addElement(r);
				if (astar==null) {
					// Without a path finder the command is sent even for a code missing from
					// npcHash; the aim marker and control lock apply only to a known NPC.
					if (RoleManage.npcHash.containsKey(String.valueOf(r.getCode()))) {
							((Npc) RoleManage.npcHash.get(String.valueOf(r.getCode()))).createNpcAim();
							MapManage.role.setControl(false);
					}
					GameManage.net.sendData((byte) 28, transOrder(r.getCode()));
				} else {
					// With a path finder and cz null, the command is sent only when the NPC is one
					// tile away in Manhattan distance, e.g. same row and columns differing by 1;
					// otherwise nothing is sent.
					if (MapManage.role.cz==null) {
						if (RoleManage.npcHash.containsKey(String.valueOf(r.getCode()))) {
							Npc npc=((Npc) RoleManage.npcHash.get(String.valueOf(r.getCode())));
							if ((Math.abs(MapManage.role.col - npc.col)
									+ Math.abs(MapManage.role.row - npc.row)) == 1) {
								modifyDirNpc(((Npc)r).getRow(),((Npc)r).getCol(), (Npc) r);
								GameManage.net.sendData((byte) 28, transOrder(r.getCode()));
							}
						}
					}else {
						if (RoleManage.npcHash.containsKey(String.valueOf(r.getCode()))) {
							// Path finding targets objvec's single element, which is r, set just
							// above.
							astar.setStarNpc(((Npc) objvec.elementAt(0)));
							astar.aStar();
						}
					}
				}
				// The list closes after any accepted release, even when nothing was sent.
				GameManage.loadModule(null);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	public boolean collide(int x, int y) {
		return head.collideWish(x, y);
	}

	/**
	 * The payload is what GameDataOutputStream.writeInt put in the buffer; a write failure is
	 * ignored and the buffer's bytes are returned as they stand.
	 */
	private byte[] transOrder(int code) {
		byte[] data = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GameDataOutputStream stream = new GameDataOutputStream(out);
		try {
			stream.writeInt(code);
		} catch (Exception e) {

		}
		data = out.toByteArray();
		return data;
	}

	public void released() {
		if (head != null) {
			head.clear();
		}
	}
	//同步改变方向
	public void modifyDirNpc(int row,int col,Npc npc) {
		// This turns the player and the NPC in paired directions (1/8, 4/5, 3/6, 2/7) and sends
		// the player's direction. The same tile or a diagonal position leaves both unchanged.
		if(MapManage.role.col == col && MapManage.role.row == row){
			return;}
		else if(MapManage.role.col == col) {
			// E.g. role at row 4 and NPC at row 5 in the same column: role faces 1, NPC faces 8.
			if (MapManage.role.row < row) {
					MapManage.role.setDir(1);
					npc.setDir(8);
					sendDirOrder((byte) 1);
			} else {
				MapManage.role.setDir(4);
				npc.setDir(5);
				sendDirOrder((byte) 4);
			}
		} else if (MapManage.role.row == row) {
			if (MapManage.role.col < col) {
				MapManage.role.setDir(3);
				npc.setDir(6);
				sendDirOrder((byte) 3);
			} else {
				MapManage.role.setDir(2);
				npc.setDir(7);
				sendDirOrder((byte) 2);
		}
		}
	}
		
	/**
	 * Command 20 carries one direction byte; an IOException is only printed.
	 */
	private void sendDirOrder(byte dir){
		try {
			GameManage.net.sendData((byte) 20, dir);// 改变方向
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
