/*
 * Stand-in server part (see GameServer and Area): accounts: the start and account jobs past the plain log-in (jobs/6-start-account.md).
 */
package stubserver;

import java.io.IOException;

import streamPack.GameDataInputStream;

class AccountsArea extends Area {
	AccountsArea(GameServer server) {
		super(server);
	}

	boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		switch (cmd) {
		default:
			return false;
		}
	}
}
