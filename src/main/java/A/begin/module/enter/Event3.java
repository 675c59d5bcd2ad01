/*
 * Plays the default sound, then loads a new role-creation screen built around the shared Begin
 * instance when this event fires.
 */
package A.begin.module.enter;

import A.begin.Begin;
import A.begin.module.enter.newenter.CreateRoleScreen;
import A.others.Event;

import main.GameManage;

import ui.OutMedia;

/**
 * 选择角色创建
 */
public class Event3 implements Event{
	private Begin begin;
	
	public Event3(Begin begin){
		this.begin = begin;
	}
	
	@Override
	public void event() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		GameManage.loadModule(new CreateRoleScreen(begin));
	}
}
