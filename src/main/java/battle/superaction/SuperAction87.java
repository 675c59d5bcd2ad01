package battle.superaction;

import battle.superaction.cableperform.CablePerform2;

import java.util.Vector;

/**
 * 一个特殊指令类! 任何类在调用SuperAction87指令之前都必需做好合适的参数准备. <br>
 * 在SuperAction87指令调用后,当执行到此SuperAction87指令后将创建CablePerform2 指令并且加入到
 * 执行队列中去执行.
 * 
 * @see CablePerform2
 */
public class SuperAction87 extends SuperAction {

	private int delay;

	/**
	 * 创建一个CablePerform2 指令
	 * 
	 * @param vecPerform
	 *            执行队列
	 * @param delay
	 *            延迟时间
	 */
	public SuperAction87(Vector vecPerform,int delay) {
		super(vecPerform);

		this.delay=delay;
	}

	@Override
	void start() {
	
		// The CablePerform2 is built only when this action is reached in the queue. It gets null
		// and the stored delay.
		vecPerform.addElement(new CablePerform2(vecPerform,null, delay));

	}

}
