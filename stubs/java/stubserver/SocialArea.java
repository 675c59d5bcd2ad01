/*
 * Stand-in server part (see GameServer and Area): social: chat, friends, mail; guild; the system menu (jobs/5-social-system.md).
 */
package stubserver;

import java.io.IOException;

import streamPack.GameDataInputStream;

class SocialArea extends Area {
	SocialArea(GameServer server) {
		super(server);
	}

	boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		switch (cmd) {
		default:
			return false;
		}
	}
}
