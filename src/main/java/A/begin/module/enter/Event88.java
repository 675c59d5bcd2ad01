/*
 * Register action: plays the confirm sound and slides in the registration card with an empty
 * AccountData, entering after Begin's previous module.
 */
package A.begin.module.enter;

import A.begin.Begin;
import A.begin.module.account1.AccountData;
import A.begin.module.account1.ModuleAccount1;
import A.others.Event;

import ui.OutMedia;

/**
 * 登录界面 - 注册按钮：进入注册新帐号界面
 */
public class Event88 implements Event {
	private Begin begin;

	public Event88(Begin begin) {
		this.begin = begin;
	}

	@Override
	public void event() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		new ModuleAccount1(begin, new AccountData()).enter(begin.getPrevious());
	}
}
