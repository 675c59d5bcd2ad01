/*
 * Handles the error dialog's return tap: plays the confirm sound, then loads a null module through
 * Manage.
 */
package A.begin.dialogFrame;

import A.others.Event;

import engineModule.Manage;

import ui.OutMedia;

/**
 * 错误提示框 - 返回：关闭提示框
 */
public class Event8 implements Event {

	@Override
	public void event() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		Manage.loadModule(null);
	}
}
