/*
 * Applies or clears a status effect on one role. The constructor resolves the role and stores the
 * state code, and run acts on that code once and then takes the script out of vecScript.
 */
package battle.script;

import battle.effect.StateDu;
import battle.effect.StateLuan;
import battle.effect.StateShiHua;
import battle.effect.StateShui;
import battle.superaction.BattleRoleConnect;

import java.util.Hashtable;
import java.util.Vector;

public class Script40 extends Script
{
	public final int scriptNo = 40;
	private BattleRoleConnect aRole;
	private byte stateType;
	public Script40(Vector vecScript, Hashtable hashTabRoles, int roleNo, byte stateType)
	{
		
		super(vecScript);
		
		this.aRole     = (BattleRoleConnect)hashTabRoles.get( String.valueOf(roleNo) );
		
		this.stateType = stateType;
		
		vecRole.addElement(new Integer( roleNo ));
	}
	public void run()
	{
		// Code 0 clears the effect, and codes 22 to 25 each attach a new state object with the
		// value 3. Any other code changes nothing.
		switch(stateType){
		
		case 0:
			aRole.setEffectState( (byte)0 );
			break;
		case 22:
			aRole.setEffectState( new StateDu() ,  (byte)3);
			break;
		case 23:
			aRole.setEffectState( new StateShui() ,  (byte)3);
			break;	
		case 24:
			// 石化
			
			aRole.setEffectState( new StateShiHua() ,  (byte)3);
			
			break;
		case 25:
			// 混乱
			
			aRole.setEffectState( new StateLuan() ,  (byte)3);
			
			break;
		}

		// The script removes itself after a single run, whatever the code.
		vecScript.removeElement( this );
	}
	public int getScriptNo()
	{
		return scriptNo;
	}
}
