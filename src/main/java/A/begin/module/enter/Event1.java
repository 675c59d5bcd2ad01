/*
 * Back action on the role list: plays the confirm sound, resets Begin's network, then pushes a new
 * server card in.
 */
package A.begin.module.enter;

import A.begin.Begin;
import A.begin.module.BeginModule;
import A.begin.module.server.ModuleServer;
import A.others.Event;

import ui.OutMedia;

/**
 * 返回 - 断开游戏服务器，回到服务器列表
 */
public class Event1 implements Event {
	private BeginModule module;
	private Begin begin;

	public Event1(BeginModule module, Begin begin) {
		this.module = module;
		this.begin = begin;
	}

	@Override
	public void event() {
		OutMedia.playVoice(OutMedia.VOICE_DEFIND, 1);
		// 关闭当前游戏连接，重新选择服务器时再连接
		begin.resetNet();
		// Enters from the module held here, whereas the other card actions enter after
		// Begin.getPrevious.
		new ModuleServer(begin).enter(module);
	}
}
