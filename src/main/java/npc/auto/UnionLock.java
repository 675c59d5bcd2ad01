/*
 * A module that adds itself to the given list when built, removes itself from GameManage on
 * autoclose, and is never selectable.
 */
package npc.auto;

import HD.battle.ui.menulistbar.functionMenu.AutoCloseConnect;

import java.util.Vector;

import main.GameManage;

public class UnionLock extends engineModule.Module implements AutoCloseConnect{

	public UnionLock(Vector pro){
		pro.addElement(this);
	}
	
	
	public void autoclose() {
		GameManage.remove(this);
		
	}

	public boolean canselect() {
		return false;
	}

	

}
