/*
 * Tracks union npcs walking to a target, keyed by the mover's key as a string in hash, plus
 * pending entries in hashtemp for movers whose npcs are not yet in RoleManage. run steps every
 * active entry once per call. Both kinds share one UnionLockMG: a findrole pending entry takes the
 * lock when built, and del, haveScoreNpc and UnionNpc.transfunction call willclose when they drop
 * or hand over a findrole entry.
 */
package npc.auto;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import map.Map;

import npc.Npc;
import npc.RoleManage;

public class UnionNpcMG {

	private Hashtable hash;
	private Hashtable hashtemp;
	private UnionLockMG lockmg;
	
	public UnionNpcMG(){
		hash=new Hashtable();
		hashtemp=new Hashtable();
		lockmg=new UnionLockMG();
	}
	
	public void run(){
		Enumeration e=hash.elements();
		while(e.hasMoreElements()){
			UnionNpc npc=(UnionNpc)e.nextElement();
			npc.runstep();
		}
	}
	
	public void paint(Graphics g){
		
	}
	
	/**
	 * @param map
	 * @param merNpc 搬运工
	 * @param aimNpc 要搬走
	 * @param rolemanage 角色管理类
	 * @param findrole 找到人物或者怪物
	 */
	public void addUnionNpc(Map map,Npc merNpc,Npc aimNpc,RoleManage rolemanage,boolean findrole,int function){
		if(!hash.containsKey(String.valueOf(merNpc.getCode())))
			hash.put(String.valueOf(merNpc.getKey()), new UnionNpc(map, merNpc, aimNpc, rolemanage, findrole,this,function,lockmg));
	}
	
	public void addUnionNullNpc(int merkey,int aimkey,boolean findrole,int function){
		// The duplicate check comes before ScoreNpc is built, so a repeated key takes no second
		// lock.
		if(!hashtemp.containsKey(String.valueOf(merkey)))
			hashtemp.put(String.valueOf(merkey), new ScoreNpc(merkey,aimkey,function,findrole));
	}
	
	public void removeUnionNpc(int key){
		// Called from UnionNpc.transfunction when its npc arrives or has no path.
		if(hash!=null&&hash.containsKey(String.valueOf(key)))
			hash.remove(String.valueOf(key));
	}
	
	/**
	 * Promotes a pending entry once both the mover and the target npc exist; its lock is released
	 * once the new entry is built, which takes its own when it has a path. If either is missing,
	 * the entry is dropped and the lock released.
	 */
	public void haveScoreNpc(int key,Map map,RoleManage role){
		// Nothing happens unless key is pending and RoleManage already holds an npc under it.
		if(hashtemp.containsKey(String.valueOf(key))&&role.getNpcHash().containsKey(String.valueOf(key))){
			ScoreNpc score=(ScoreNpc)hashtemp.get(String.valueOf(key));
			Npc merNpc=role.getNpc(String.valueOf(key));
			Npc aimNpc=role.getNpc(String.valueOf(score.aimkey));
			if(merNpc==null||aimNpc==null){
				hashtemp.remove(String.valueOf(key));
				if(score.bool)
					lockmg.willclose();
				return;
			}
			addUnionNpc(map,merNpc,aimNpc,role,score.bool,score.function);
			hashtemp.remove(String.valueOf(key));
			if(score.bool)
				lockmg.willclose();
			return;
		}
	}
	
	/**
	 * Drops every entry whose mover or target is key, both active and pending, releasing the lock
	 * once for each findrole entry removed.
	 */
	public void del(int key){
		if(hash.containsKey(String.valueOf(key))){
			UnionNpc upc= (UnionNpc)hash.get(String.valueOf(key));
			hash.remove(String.valueOf(key));
			if(upc.isself())
				lockmg.willclose();
		}
		Enumeration e=hash.elements();
		while (e.hasMoreElements()) {
			UnionNpc upc = (UnionNpc) e.nextElement();
			if (upc.getaimkey() == key) {
				hash.remove(String.valueOf(upc.getmerkey()));
				if(upc.isself())
					lockmg.willclose();
			}
		}
		if(hashtemp.containsKey(String.valueOf(key))){
			ScoreNpc temp=(ScoreNpc) hashtemp.get(String.valueOf(key));
			hashtemp.remove(String.valueOf(key));
			if(temp.bool)
			lockmg.willclose();
		}
		Enumeration e1=hashtemp.elements();
		while(e1.hasMoreElements()){
			ScoreNpc temp=(ScoreNpc)e1.nextElement();
			if(temp.aimkey==key){
				hashtemp.remove(String.valueOf(temp.merkey));
				if(temp.bool)
					lockmg.willclose();
			}
		}
	}
	public class ScoreNpc{
		public int merkey;
		public int aimkey;
		public boolean bool;
		public int function;
		
		public ScoreNpc(int key,int aimkey,int function,boolean b){
			this.merkey=key;
			this.aimkey=aimkey;
			this.function=function;
			this.bool=b;
			// Each findrole pending entry holds the lock until it is promoted or deleted.
			if(b)
				lockmg.lock();
		}
	}
}
