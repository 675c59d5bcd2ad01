/*
 * Holds one message's type, speaker name and text from setData; checkMag searches the role
 * manager's NPC table for the first NPC whose name equals that speaker and passes the text to
 * FS_Dialog.addDialog.
 */
package cdialog;

import java.util.Enumeration;

import npc.Npc;
import npc.RoleManage;

public class ShowDialog  {
	
	private String name;
	private byte type;
	private String text;
	
	private RoleManage rolemg;
	private FS_Dialog fs_dialog;

	
	public void setData(byte type,String name,String text){
		this.type=type;
		this.name=name;
		this.text=text;
	}

	public void checkMag(){
		checkNpc();
	}
	
	public void setRoleManage(RoleManage mg) {
		this.rolemg=mg;
	}
	
	public void setFsDialog(FS_Dialog fs) {
		this.fs_dialog=fs;
	}

	private void checkNpc() {
		// Returns quietly when no role manager or NPC table has been set.
		if(rolemg==null || rolemg.getNpcHash()==null){return;}
		Npc npc;
		Enumeration e = rolemg.getNpcHash().elements();
		while (e.hasMoreElements()) {
			npc = (Npc)e.nextElement();

			if(npc.name.equals(name)){
				if(fs_dialog!=null && text!=null){
					fs_dialog.addDialog(npc, text);
				}
				break;
			}
		}
	}
	
	

}
