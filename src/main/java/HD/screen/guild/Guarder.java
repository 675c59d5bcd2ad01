/*
 * A Mercenary with two added fields, a reborn time and a team name; both constructors leave them
 * at 0 and null until their setters are called.
 */
package HD.screen.guild;

import HD.data.instance.Mercenary;

public class Guarder extends Mercenary {
	// 死亡後復活時間
	private long rebornTime;
	// 所屬隊伍名稱
	private String teamName;
	
	public Guarder(){
		super();
	}
	
	public Guarder(Mercenary m){
		super(m);
	}
	
	public void setRebornTime(long value){ rebornTime = value; }
	
	public void setTeamName(String value){ teamName = value; }
	
	public long getRebornTime(){ return rebornTime; }
	
	public String getTeamName(){ return teamName; }
}
