/*
 * Switch-account action: plays the confirm sound and slides in a login card with a fresh
 * AccountData, passing 1 as its third argument and entering after Begin's previous module.
 */
package A.begin.module.account1;

import A.begin.Begin;
import A.begin.module.account3.ModuleAccount3;
import A.others.Event;

import ui.OutMedia;

/**
 * 修改密码界面 - 切换帐号按钮：进入登录界面，输入另一个帐号
 */
public class Event12 implements Event {
	private Begin begin;

	public Event12(Begin begin) {
		this.begin = begin;
	}

	@Override
	public void event() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		new ModuleAccount3(begin, new AccountData(), 1).enter(begin.getPrevious());
	}
}
