/*
 * Drives a talk-to-NPC request across repeated run() calls. The first call sends command 28 with
 * the NPC key. Once at least two seconds have passed, it clears the map aim and A* path, stops the
 * rocker, locks the screen and sets the flag read by getLater().
 */
package HD.ui.borad;

import HD.tool.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameManage;

import map.MapManage;

import npc.Npc;
import npc.Role;
import npc.RoleManage;

import streamPack.GameDataOutputStream;

public class PlayNpcLoad {
	private Npc targetNpc;
	private Role role;
	private long time;
	private byte count;
	private boolean load;
	private int key;
	
	public PlayNpcLoad(Role role,Npc targetNpc) {
		this.targetNpc = targetNpc;
		this.role=role;
		key=targetNpc.key;
	}
	public void run(RoleManage roleManage) {
		if(count<4) {
			count=4;
		}
		// time stays 0 only until this block runs, so the request is sent once; a failed send
		// still leaves time set.
		if(count>=4&&time==0) {
			time = System.currentTimeMillis();
			try {
				if (RoleManage.npcHash.containsKey(String.valueOf(key))) {
					roleManage.getNpc(String.valueOf(key)).createNpcAim();
					MapManage.role.setControl(false);
					
				}
                if(targetNpc.getMissionNpcShow() != null) {
                    Config.lockScreen(); 
                    
                }
				GameManage.net.sendData((byte) 28, transOrder(key));
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		// Integer division means 1999 ms gives 1 and keeps waiting, while 2000 ms gives 2 and
		// proceeds.
		if(time!=0&&!load&&(System.currentTimeMillis() - time) / 1000>1) {
			load=true;
			roleManage.clearMapAim();
			roleManage.clearAstar();
			if (roleManage.getRocker() != null) {
				roleManage.getRocker().stopno();

			}
			
			Config.lockScreen();
		}
	}
	
	public void paint(Graphics g) {
		
	}
	public boolean getLater() {
		return load;

	}
	private byte[] transOrder(int key) {
		ByteArrayOutputStream outs = new ByteArrayOutputStream();
		GameDataOutputStream dos = new GameDataOutputStream(outs);
		try {
			dos.writeInt(key);
		} catch (Exception ex) {

		}

		return outs.toByteArray();
	}
}
