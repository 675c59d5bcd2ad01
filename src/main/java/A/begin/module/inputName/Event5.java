/*
 * After role creation, plays the confirm sound and slides a new role-list card in after Begin's
 * previous module.
 */
package A.begin.module.inputName;

import A.begin.Begin;
import A.begin.module.enter.ModuleEnter;
import A.others.Event;

import ui.OutMedia;

/**
 * 角色创建完成 - 回到角色列表
 */
public class Event5 implements Event {
	private Begin begin;

	public Event5(Begin begin) {
		this.begin = begin;
	}

	@Override
	public void event() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		new ModuleEnter(begin).enter(begin.getPrevious());
	}
}
