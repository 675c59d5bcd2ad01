/*
 * Stand-in server part (see GameServer and Area): shops: NPC shop, bank, markets, shop city, fashion shop (jobs/4-shops-rewards.md A-B).
 */
package stubserver;

import java.io.IOException;

import streamPack.GameDataInputStream;

class ShopsArea extends Area {
	ShopsArea(GameServer server) {
		super(server);
	}

	boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		switch (cmd) {
		default:
			return false;
		}
	}
}
