/*
 * Account action: builds an AccountData with a fresh id and Begin's current account name, then
 * slides in the password card after Begin's previous module.
 */
package A.begin.module.enter;

import A.begin.Begin;
import A.begin.module.account1.AccountData;
import A.begin.module.account2.ModuleAccount2;
import A.others.Event;

import ui.OutMedia;

/**
 * 帐号 - 显示当前帐号，进入修改密码界面
 */
public class Event10 implements Event {
	private Begin begin;

	public Event10(Begin begin) {
		this.begin = begin;
	}

	@Override
	public void event() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		AccountData accountData = new AccountData();
		// Replaces the empty account left by the no-argument constructor.
		accountData.setAccount(Begin.getAccountName());
		new ModuleAccount2(begin, accountData).enter(begin.getPrevious());
	}
}
