/*
 * Merge action: plays the confirm sound and loads a MergeScreen bound to this Begin through
 * GameManage, not as a sliding card.
 */
package A.begin.module.enter;

import A.MergeScreen;
import A.begin.Begin;
import A.others.Event;

import main.GameManage;

import ui.OutMedia;

/**
 * 合并 - 打开老区角色解锁界面
 */
public class Event22 implements Event {
	private Begin begin;

	public Event22(Begin begin) {
		this.begin = begin;
	}

	@Override
	public void event() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new MergeScreen(begin));
	}
}
