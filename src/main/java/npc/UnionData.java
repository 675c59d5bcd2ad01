/*
 * Holds a player's union name, union title, a permission value and a list of hostile names, all
 * set and read through plain accessors.
 */
package npc;

import java.util.Vector;

public class UnionData {

	private String UnionName = "";
	private String UnionJob = "";
	private int competence;
	private Vector hostile;
	
	public UnionData(){
		hostile = new Vector();
	}
	
	/**
	 * 设置联盟名
	 * @param unionName
	 */
	public void setUnionName(String unionName){
		this.UnionName = unionName;
	}
	

	
	/**
	 * 设置联盟官衔
	 * @param unionJob
	 */
	public void setUnionJob(String unionJob){
		this.UnionJob = unionJob;
	}
	
	

	
	/**
	 * 设置权限
	 * @param competence
	 */
	public void setCompetence(int competence){
		this.competence = competence;
	}
	
	

	
	/**
	 *得到联盟名称
	 */
	public String getUnionName(){
		return UnionName;
	}
	
	
	/**
	 *得到联盟官衔
	 */
	public String getUnionJob(){
		return UnionJob;
	}
	
	
	public int getCompetence(){
		return competence;
	}
	
	public void addHostile(String name){
		hostile.addElement(name);
	}
	
	public void removeHostile(String name){
		hostile.remove(name);
	}
	
	/**
	 * indexOf compares with equals, so lookup is by name content; addHostile allows duplicates and
	 * removeHostile drops only the first match.
	 */
	public boolean isHostile(String name){
		if(hostile.indexOf(name)==-1)
			return false;
		else
			return true;
	}
}
