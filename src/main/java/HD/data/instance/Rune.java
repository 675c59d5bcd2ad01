/*
 * Holds one rune's name, id, label, description and activation flag, plus a list of RuneDebris
 * entries that only grows through addDebris.
 */
package HD.data.instance;

import java.util.Vector;

public class Rune {
	private String name;										//符石名称
	private short id;												//符石ID
	private short label;											//符石类型0：特功/防御	1：金/攻系	2：白/生命系	3：黑/封技系	4：魅惑/LUK系
	private String explain;									//符石描述
	private boolean activity;									//是否激活 true：激活	false：未激活
	/**
	 * Raw Vector that starts empty; getDebris returns this same list, so changes a caller makes to
	 * it change the rune.
	 */
	private Vector debris = new Vector();					//碎片属性
	
	public void setName(String name){
		this.name = name;
	}

	public void setId(short id){
		this.id = id;
	}
	
	public void setLabel(short label){
		this.label = label;
	}
	
	public void setExplain(String explain){
		this.explain = explain;
	}
	
	/**
	 * Despite its name this is the setter for the activation flag; isActivity reads it back.
	 */
	public void activity(boolean activity){
		this.activity = activity;
	}
	
	public void addDebris(RuneDebris debris){
		this.debris.addElement(debris);
	}
	
	public String getName(){
		return name;
	}
	
	public short getId(){
		return id;
	}
	
	public short getLabel(){
		return label;
	}
	
	public String getExplain(){
		return explain;
	}
	
	public boolean isActivity(){
		return activity;
	}
	
	public Vector getDebris(){
		return debris;
	}
}
