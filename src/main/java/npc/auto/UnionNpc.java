/*
 * Walks one npc toward a target npc along an A* path, one grid step per runstep while the npc is
 * ready to step. The path is rebuilt when the target moves or when it ends short of the target.
 * Once the two are within one cell, or when no path exists, transfunction removes the entry from
 * UnionNpcMG. For findrole entries it also releases the shared lock and hands the npc to
 * RoleManage.intobattle.
 */
package npc.auto;

import map.Map;

import npc.AStar;
import npc.Npc;
import npc.RoleManage;

/**
 * 管理一个联盟npc信息（攻击谁或主动回复去哪里）
 *
 */
public class UnionNpc {

	private Map map;
	private Npc mernpc;
	private int aimRow;
	private int aimCol;
	private Npc aimnpc;
	private AStar astar;
	private int[][] path;
	private int endrow;
	private int endcol;
	private byte pathindex;
	private boolean findrole;
	private RoleManage rolemg;
	private UnionNpcMG unionmg;
	private int function;
	private UnionLockMG lock;
	
	/**
	 * The target position is captured here. The lock is taken only for findrole when a path
	 * exists. Without a path the npc is handed over on its first runstep.
	 */
	public UnionNpc(Map map,Npc merNpc,Npc aimNpc,RoleManage rolreMG,boolean findrole,UnionNpcMG unionMG,int function,UnionLockMG lock){
		this.map=map;
		this.mernpc=merNpc;
		this.aimnpc=aimNpc;
		this.findrole=findrole;
		this.rolemg=rolreMG;
		this.unionmg=unionMG;
		this.aimRow=aimNpc.row;
		this.aimCol=aimNpc.col;
		this.function=function;
		this.lock=lock;
		aStar();
		if(path!=null&&findrole)
				lock.lock();
	}
	
	/**
	 * Grid cells are map-relative and shifted by 3: a target at row 20 with map.gety() 5 gives
	 * NpcRow 15 and endrow 12. A false setMapVale returns before path is cleared, keeping any
	 * previous path; a null map array or an out-of-range start or end leaves path null.
	 */
	private synchronized void aStar() {
	    astar = new AStar();
	    byte[][] pz = map.astartarray();
	    if (pz == null) {
	      path = null;
	      return;
	    }
	    astar.setMap(pz);
	    int NpcRow=aimRow - map.gety();
	    int NpcColl=aimCol - map.getx();
	    if (!astar.setMapVale(NpcRow - 3, NpcColl - 3, 0))
	      return;
	    path = null;
	    pathindex = 0;
	    boolean startOk = isaccess(mernpc.col - map.getx() - 3,mernpc.row -map.gety() - 3, pz);
	    endrow= NpcRow - 3;
	    endcol = NpcColl - 3;
	    boolean endOk = isaccess(endcol, endrow, pz);
	    if (startOk && endOk) {
	      astar.searchPath(mernpc.col - map.getx() - 3,mernpc.row -
	                       map.gety() - 3, endcol,
	                       endrow);
	      path = astar.getPath();
	    }	
	}
	
	private void setAim(int row,int col){
		// Positions are narrowed to short before storing.
		this.aimRow=(short)row;
		this.aimCol=(short)col;
	}
	
	  /**
	   * Bounds check against the grid; a failure also clears path and pathindex.
	   */
	  private boolean isaccess(int desx, int desy,
            byte[][] pz) {
    if ( (desy < pz.length && desx < pz[0].length) &&
       (desy >= 0 && desx >= 0))
      return true;
    path = null;
    pathindex = 0;
    return false;
  }
	
	public void runstep(){
		if(path!=null){
			if(mernpc==null){
				path=null;
				pathindex=0;
				return;
			}
			if(aimnpc!=null)
				if(aimnpc.row!=aimRow||aimnpc.col!=aimCol){
					setAim(aimnpc.row, aimnpc.col);
					aStar();
				}
			if(mernpc.getStepState()){
				checkNpcSite();
				// At the last path step the walk stops; if the npc is still more than one cell
				// from the target the path is searched again, otherwise the null path leads to
				// transfunction on the next runstep.
				if(path!=null&&pathindex>=path.length-1){
					path=null;
					pathindex=0;
					if(mernpc!=null&&aimnpc!=null)
						if(Math.abs(aimnpc.col-mernpc.col)+Math.abs(aimnpc.row-mernpc.row)>1){
							aStar();
						}
				}
				if(findrole&&mernpc==null)
					return;
				
				if(path!=null){
				// Direction codes in the path's third column: 4 is row minus one, 1 row plus one,
				// 3 col plus one, 2 col minus one, matching setDir in modifyDirNpc.
				switch (path[pathindex][2]) {
			      case 4:
			    	  if(mernpc.getStepState()){
			    		  int[] pos={mernpc.row-1,mernpc.col,4};
			    		  mernpc.walklist(pos);
			    		  pathindex++;
			    	  }
			          break;
			      case 1:
			    	  if(mernpc.getStepState()){
			    		  int[] pos={mernpc.row+1,mernpc.col,1};
			    		  mernpc.walklist(pos);
			    		  pathindex++;
			    	  }
			          break;
			      case 3:
			    	  if(mernpc.getStepState()){
			    		 int[] pos={mernpc.row,mernpc.col+1,3}; 
			    		 mernpc.walklist(pos);
			    		 pathindex++;
			    	  }
			          break;
			      case 2:
			    	  if(mernpc.getStepState()){
			    		  int[] pos={mernpc.row,mernpc.col-1,2};
			    		  mernpc.walklist(pos);
			    		  pathindex++;

			    	  }
			          break;	  
				}
				}
			}
		}else{
			// Without a path the npc is handed over and the entry is removed.
			transfunction();
		}
	}
	
	/**
	 * 如果已经靠近目标
	 */
	private void checkNpcSite(){
		if(mernpc!=null&&aimnpc!=null)
			if(Math.abs(aimnpc.col-mernpc.col)+Math.abs(aimnpc.row-mernpc.row)<=1){
				modifyDirNpc(mernpc,aimnpc);
				pathindex=0;
				path=null;
				transfunction();
			}
	}
	
	
	  private void modifyDirNpc(Npc mer, Npc aim) {
	    // Only a pair sharing a row or column turns the npc; the same cell leaves its direction
	    // unchanged.
	    if(mer.col==aim.col&&mer.row==aim.row)
	    	return;
	    if(mer.col == aim.col){
	      if(mer.row<aim.row){
	        mer.setDir(1);
	      }else{
	        mer.setDir(4);
	      }
	    }else if(mer.row == aim.row){
	      if(mer.col<aim.col){
	        mer.setDir(3);
	      }else{
	        mer.setDir(2);
	      }
	    }
	  }

	/**
	 * 走到目标点将人放出
	 */
	private void transfunction(){
		if(mernpc!=null)
			unionmg.removeUnionNpc(mernpc.getCode());
		if(this.findrole){
			lock.willclose();
			rolemg.intobattle(mernpc, function);
		}
	}
	
	public boolean isself(){
		return findrole;
	}
	
	public int getaimkey(){
		if(aimnpc!=null)
			return aimnpc.key;
		else
			return -1;
	}
	
	public int getmerkey(){
		if(mernpc!=null)
			return mernpc.key;
		else
			return -1;
	}
}
