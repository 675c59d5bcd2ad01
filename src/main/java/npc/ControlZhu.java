/*
 * Moves the controlled role one tile on the map grid through four direction methods, each gated on
 * the map edge, the role's step state, its OpenKey counter and the role manager's canAction. The
 * target tile is first checked against the map's collision table: a blocked tile only turns the
 * role toward it and sends code 20. A free tile either turns the role to face a character standing
 * there, or sends code 25, queues the step and moves the role alone or with its team. After a
 * step, setCamMap re-centres the camera and may rebuild the minimap. setNpc must be called before
 * any move, because every move reads the role field.
 */
package npc;

import java.io.IOException;

import main.GameManage;

import map.Map;
import map.MapManage;

public class ControlZhu{

	/**
	 * The controlled role. clear() sets it to null, so setNpc must be called again before the next
	 * move.
	 */
	private Role npc;
	private Map gameMap;
	private RoleManage rolemg;

	public ControlZhu(Map map,RoleManage rolemg){
		gameMap = map;
		this.rolemg = rolemg;
	}
	public void setNpc(Npc npc){
		this.npc = (Role)npc;
	}
	public void setMap(Map map){
		gameMap = map;
	}
	/**
	 * 主控角色向上移动一格
	 */
	public void setNpcUP()throws IOException{
		// Row 0 is the top edge, so an upward move is only tried from row 1 down.
		if(npc.row>0&&npc.getStepState()){
			if(npc.OpenKey>0)
				return;
			if(!rolemg.canAction())
				return;
			//是否碰撞
			if(npc.iscollide(gameMap.getcollide(npc.row - gameMap.gety()-1, npc.col - gameMap.getx()))){
				GameManage.System_Out_Println("碰撞");
				// Code 4 is the up-facing walk direction. A role already facing up against a wall
				// sends nothing, so repeated presses don't resend code 20.
				if(npc.dir != (byte)4) {
					npc.setStep(npc.row,npc.col,4,npc.getStepNum());
					GameManage.net.sendData((byte)20, (byte)4);	
				}
			}
			else{
				// Target row, column and walk direction; this same array is what gets queued in
				// walkset.
				int[] p = {npc.row-1,npc.col,4};
				boolean state = false;
				// Only a role facing neither up code (8 or 4) can turn here. If checkNextNpc finds
				// a character on the target tile, the role faces it with code 8 and does not step.
				if(npc.dir != (byte)8 && npc.dir != (byte)4){//转方向
					if(rolemg.checkNextNpc(p[0], p[1], true)){	//有NPC
						npc.setDir(8);
						state = true;
					}
				}
				if(!state){
					if (gameMap.checkCollect(p[0], p[1]))//未收集完，不能进入
						return;
					GameManage.net.sendData((byte)25, (byte)4);
					if(npc.team==null)
						npc.walkset.addElement(p);
					else
						npc.walkset.addElement(p);
					// A role with neither team nor teammer steps by itself; otherwise TeamLian
					// moves it together with its group.
					if(npc.team==null && npc.teammer==null){
						npc.setStep(p[0],p[1],p[2],npc.getStepNum());
					}
					else
						npc.TeamLian(p[0], p[1], p[2]);
					// The camera and minimap are refreshed only after a real step, not after a
					// turn or a blocked move.
					setCamMap();
				}
			}
		}
	}
	/**
	 * 主控角色向下移动一格
	 */
	public void setNpcDown()throws IOException{
		// The last valid row is mapRow-1. Down uses 1 to walk and 5 to face a character, just as
		// up uses 4 and 8.
		if(npc.row<gameMap.mapRow-1&&npc.getStepState()){
			if(npc.OpenKey>0)
				return;
			if(!rolemg.canAction())
				return;
			if(npc.iscollide(gameMap.getcollide(npc.row - gameMap.gety()+1, npc.col - gameMap.getx()))){
				GameManage.System_Out_Println("碰撞");
				if(npc.dir != (byte)1) {
					npc.setStep(npc.row,npc.col,1,npc.getStepNum());
					GameManage.net.sendData((byte)20, (byte)1);	
				}
			}
			else{
				boolean state = false;
				int[] p = {npc.row+1,npc.col,1};
				if(npc.dir != (byte)5 && npc.dir != (byte)1){//转方向
					if(rolemg.checkNextNpc(p[0], p[1], true)){	//有NPC
						npc.setDir(5);
						state = true;
					}
				}
				if(!state){
					if (gameMap.checkCollect(p[0], p[1]))//未收集完，不能进入
						return;
					GameManage.net.sendData((byte)25, (byte)1);
					if(npc.team==null)
						npc.walkset.addElement(p);
					else
						npc.walkset.addElement(p);
					if(npc.team==null && npc.teammer==null){
						npc.setStep(p[0],p[1],p[2],npc.getStepNum());
					}
					else
						npc.TeamLian(p[0], p[1], p[2]);
					setCamMap();
				}
			}
		}
	}
	/**
	 * 主控角色向左移动一格
	 */
	public void setNpcLeft()throws IOException{
		// Left uses 2 to walk and 6 to face a character.
		if(npc.col>0&&npc.getStepState()){
			if(npc.OpenKey>0)
				return;
			if(!rolemg.canAction())
				return;
			if(npc.iscollide(gameMap.getcollide(npc.row - gameMap.gety(), npc.col - gameMap.getx()-1))){
				GameManage.System_Out_Println("碰撞");
				if(npc.dir != (byte)2){ 
					npc.setStep(npc.row,npc.col,2,npc.getStepNum());
					GameManage.net.sendData((byte)20, (byte)2);	
				}
			}
			else{

				int[] p = {npc.row,npc.col-1,2};
				boolean state = false;
				if(npc.dir != (byte)6 && npc.dir != (byte)2){//转方向
					if(rolemg.checkNextNpc(p[0], p[1], true)){	//有NPC
						npc.setDir(6);
						state = true;
					}
				}
				if(!state){
					if (gameMap.checkCollect(p[0], p[1]))//未收集完，不能进入
						return;
					GameManage.net.sendData((byte)25, (byte)2);
					if(npc.team==null)
						npc.walkset.addElement(p);
					else
						npc.walkset.addElement(p);
					if(npc.team==null && npc.teammer==null){
						npc.setStep(p[0],p[1],p[2],npc.getStepNum());
					}
					else
						npc.TeamLian(p[0], p[1], p[2]);
					setCamMap();
				}
			}
		}
	}
	/**
	 * 主控角色向右移动一格
	 */
	public void setNpcright()throws IOException{
		// Right uses 3 to walk and 7 to face a character. The last valid column is mapCol-1.
		if(npc.col<gameMap.mapCol-1&&npc.getStepState()){
			if(!rolemg.canAction())
				return;
			if(npc.OpenKey>0)
				return;
			if(npc.iscollide(gameMap.getcollide(npc.row - gameMap.gety(), npc.col - gameMap.getx()+1))){
				GameManage.System_Out_Println("碰撞");
				if(npc.dir != (byte)3) {
					npc.setStep(npc.row,npc.col,3,npc.getStepNum());
					GameManage.net.sendData((byte)20, (byte)3);	
				}
			}
			else{
				boolean state = false;
				int[] p = {npc.row,npc.col+1,3};
				if(npc.dir != (byte)7 && npc.dir != (byte)3){
					if(rolemg.checkNextNpc(p[0], p[1], true)){
						npc.setDir(7);
						state = true;
					}
				}
				if(!state){
					if (gameMap.checkCollect(p[0], p[1]))//未收集完，不能进入
						return;
					GameManage.net.sendData((byte)25, (byte)3);
					if(npc.team==null)
						npc.walkset.addElement(p);
					else
						npc.walkset.addElement(p);
					if(npc.team==null && npc.teammer==null){
						npc.setStep(p[0],p[1],p[2],npc.getStepNum());
					}
					else
						npc.TeamLian(p[0], p[1], p[2]);
					setCamMap();
				}
			}
		}
	}
	/**
	 * 更新镜头和地图
	 */
	private void setCamMap(){
		// The map offset comes from the role's own offsets. The minimap is rebuilt only when both
		// map offsets read zero, and it uses rolemg.role rather than the npc field.
		gameMap.setCam();
		gameMap.setmapoffset(npc.getoffsetx(), npc.getoffsety());
		//地图偏移为零时重建小地图
		if(gameMap.offsetx==0 && gameMap.offsety==0){
			MapManage.smp.clearVec();
			MapManage.smp.createImage(rolemg.role.row, rolemg.role.col, rolemg.role.mapType, gameMap.rolemg.getNpcHash(), gameMap.getValHash().elements(),
					rolemg.getNpcSmap());
		}
		
	}
	public void clear(){
		npc = null;
		
	}
}
