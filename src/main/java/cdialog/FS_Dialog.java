/*
 * Handles NPC dialogue arriving from the network. The constructor registers SDialog, whose
 * readData looks up the NPC by id, joins the received lines with '$', swaps black colour codes for
 * white and hands the text to a new NpcDialogPlate, to the NPC and to the map chat window. The npc
 * field is shared: readData sets it and breakDialog later uses it. The class also offers
 * colour-code helpers and a 15-second timer read through setCurrent and getCount.
 */
package cdialog;

import HD.ui.map.MapScreenUI;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import main.GameManage;

import map.MapManage;

import menu.list.function.dialog.NpcDialogPlate;

import torveRo.NetReply;

import npc.Npc;
import npc.Role;
import npc.RoleManage;

import streamPack.GameDataInputStream;

public class FS_Dialog {
	
		private Vector vec;
		
		private long curtime;
		private byte time;
		
		private RoleManage rolemg;
		
		private Role role;
		
		private Npc npc;
		
		public FS_Dialog(RoleManage mg,Role r)throws IOException{
			this.rolemg=mg;
			this.role=r;
			vec=new Vector();
			// Registering the handler here means replies matching SDialog.getKey reach readData
			// from construction onward.
			GameManage.net.addReply(new SDialog());
		}
		
		/**
		 * Clears the pending dialogue and detaches it from the NPC last set by SDialog.readData,
		 * so npc must have been assigned before vec holds anything.
		 */
		public void breakDialog(){
			if(!vec.isEmpty()){
				vec.removeAllElements();
				npc.setDialog(null);
			}
		}
		
		public void addDialog(Npc npc,String txt){
		}
		
		public void keyPressed(int keyCode){
			
		}
		
		public void keyRealsed(int keyCode){
			addTalk();
		}
		
		public void pointerPressed(int x,int y){
			addTalk();
		}
		
		public void pointerReleased(int x,int y){
			
		}
		
		public void run(){
		}
		
		public boolean gethaveDialog(){
			return !vec.isEmpty();
		}
		
		/**
		 * Whole elapsed seconds are compared against the fixed 15: started at 10,000 ms, getCount
		 * is false at 24,999 ms (14 s) and true at 25,000 ms (15 s).
		 */
		public void setCurrent(long time){
			curtime=time;
			this.time=15;
		}
		
		public boolean getCount(){
			return (System.currentTimeMillis()-curtime)/1000>=time;
		}
		
		//转颜色：黑色 ¤000000 换成白色 ¤ffffff
		public String checkColor(String str){
			// At each '¤' the marker plus the next six characters are taken as one colour token;
			// the index then skips past them, so "a¤000000b" becomes "a¤ffffffb" and other tokens
			// pass through unchanged.
			char[] array=str.toCharArray();
			String color="";
			String str_rgb="";
			for(int i=0;i<array.length;i++){
				if(array[i]=='¤'){
					for(int k=i;k<i+7;k++){
						color+=array[k];
					}
					if(color.endsWith("¤000000")){
						str_rgb+="¤ffffff";
					}else{
						str_rgb+=color;
					}
					i=i+6;
					color="";
				}else{
					str_rgb+=array[i];
				}
			}
			return str_rgb;
		}
		
		/**
		 * Left-pads the hex form to six digits, e.g. 0xff gives "¤0000ff"; values needing more
		 * than six hex digits are left at their full length.
		 */
		public String getNpcColor(int c){
			
			String color = Integer.toHexString(c);
			for (int i = color.length(); i < 6; i++) {
				color = "0" + color;
			}
			return "¤" + color;
		}
		
		/**
		 * Replaces the single character at the first index where find occurs; no match returns the
		 * input, and an empty input returns one space.
		 */
		private String change(String str,String find,String replace){
			if(str.length()==0){
				return " ";
			}
			
			int index=str.indexOf(find);
			
			if(index==-1){
				return str;
			}else if(index==0){
				return replace+str.substring(1,str.length());
			}else if(index==str.length()-1){
				return str.substring(0,str.length()-1)+replace;
			}else{
				return str.substring(0,index)+replace+str.substring(index+1,str.length());
			}
		}
		
		private void addTalk(){
			
		}
		
		///////////////////////////////////////////////////////////////////////////////
		public class SDialog implements NetReply{

			@Override
			public String getKey() {
				return String.valueOf(133);
			}

			@Override
			public void readData(ByteArrayInputStream data) {
				// Expected layout: int NPC id, byte line count, then that many UTF strings.
				GameDataInputStream in=new GameDataInputStream(data);
				try {
					int id=in.readInt();
					byte count=in.readByte();
					
					// A zero count ends with no change; any other count sets role control before
					// the NPC lookup, so control is set even when the id is unknown.
					if(count==0){
						return;
					}else{
						MapManage.role.setControl(true);
					}
					
					// NPC ids are keyed as strings in the role manager's table.
					if(!rolemg.getNpcHash().containsKey(String.valueOf(id))){
						return;
					}
					
					npc=rolemg.getNpc(String.valueOf(id));
					
					if(npc==null){
						return;
					}
					
					npc.LoadWillFinish();
					
					StringBuffer contentBuff=new StringBuffer();
					
					String info="";
						
					// Count is a signed byte, so a negative value skips all text handling after
					// control has been set.
					if(count>0){
						for (int k = 0; k < count; k++) {
							info = in.readUTF();
							contentBuff.append(info);
							
							// '$' goes only between lines: "A", "B", "C" become "A$B$C".
							if(k<count-1){
								contentBuff.append('$');
							}
						}
						
						// The colour swap runs once on the joined text, so plate, NPC and chat
						// window all receive the same converted string.
						info=checkColor(contentBuff.toString());

						NpcDialogPlate nd=new NpcDialogPlate(info,npc);
						rolemg.addDialogFun(nd);
						
						npc.setDialogCon(nd);
						
						MapScreenUI.chatWindow.addNpcChat(npc.name, info);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}
