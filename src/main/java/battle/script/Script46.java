/*
 * Wraps an array of scripts in one SuperAction86, and adds no roles to vecRole.
 */
package battle.script;

import battle.superaction.SuperAction86;

import java.util.Vector;

public class Script46 extends Script
{
	public final int scriptNo = 46;
	public Script46(Vector vecScript , Script vecScript_[])
	{
		super( vecScript );
		
		SuperAction86 vecAction1 = new SuperAction86( this.vecSuperAction , vecScript_);
		this.vecSuperAction.addElement(vecAction1);
	}
	public int getScriptNo()
	{
		return scriptNo;
	}
}
