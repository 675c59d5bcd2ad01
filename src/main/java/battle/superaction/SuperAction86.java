/*
 * Queues a batch of scripts. The constructor points each script at the perform queue, and start
 * appends them in array order.
 */
package battle.superaction;

import battle.script.Script;

import java.util.Vector;

/**
 * 执行脚本
 */
public class SuperAction86 extends SuperAction {

	public SuperAction86(Vector vecPerform,Script[] script) {
		super(vecPerform);
		
		for (int i = 0; i < script.length; i++) {
			
			// Each script is bound to the queue here, before start adds it, so it runs against the
			// same queue it is placed on.
			script[i].setVecScript(vecPerform);
			
		}
		
		this.script=script;
	}
	
	private Script[] script;

	@Override
	void start() {
		for (int i = 0; i < script.length; i++) {
			vecPerform.addElement(script[i]);
		}
		

	}
}
