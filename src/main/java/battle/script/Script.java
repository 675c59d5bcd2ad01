/*
 * Drives one battle script each time run is called. Every runnable in vecScriptRun is stepped,
 * then only the head of the vecSuperAction chain is stepped. Once both lists are empty, the script
 * removes itself from the shared vecScript list.
 */
package battle.script;

import battle.RunConnect;

import java.util.Vector;

public class Script implements RunConnect {
	boolean isStart = true;
	Vector vecScript; //脚本链
	Vector vecSuperAction; //效果链
	Vector vecScriptRun; //设置脚本链
	Vector vecRole; //脚本中的角色
	public byte orderType;
	
	public Script(Vector vecScript){
		this.vecScript = vecScript;
		vecSuperAction = new Vector();
		vecScriptRun = new Vector();
		vecRole = new Vector();
	}
	
	public void run(){
		int size = vecScriptRun.size();
		// Looping over a copy keeps the loop stable if a runnable changes vecScriptRun during its
		// run.
		RunConnect[] tempRun = new RunConnect[size];
		vecScriptRun.copyInto(tempRun);
		for (int i = 0; i < size; i++) {
			tempRun[i].run();
		}
		if(!vecSuperAction.isEmpty()){
			((RunConnect)vecSuperAction.elementAt(0)).run();
		}
		else {
			if(vecScriptRun.isEmpty()){
				vecScript.removeElement(this);
			}
		}
	}

	public void setVecScript(Vector vecScript) {
		this.vecScript = vecScript;
	}

	public Vector getVecRole() {
		return vecRole;
	}
	
	/**
	 * Returns true if any Integer in vec equals one in vecRole; both vectors must hold only
	 * Integer objects, or the cast fails.
	 */
	public boolean isRoleConflict(Vector vec){
		Integer tempInteger;
		Integer tempInteger2;
		for (int i = 0; i < vec.size(); i++) {
			tempInteger = (Integer)vec.elementAt(i);
			for (int j = 0; j < vecRole.size(); j++) {
				tempInteger2 = (Integer)vecRole.elementAt(j);
				if(tempInteger.intValue() == tempInteger2.intValue()){
					return true;
				}
			}
		}
		return false;
	}
	
	public int getScriptNo() {
		return 0;
	}

	
}
