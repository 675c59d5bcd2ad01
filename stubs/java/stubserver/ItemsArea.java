/*
 * Stand-in server part (see GameServer and Area): items: mercenaries, bag, workshop, laboratory, priest, lottery (jobs/3-figure-items.md D-J).
 */
package stubserver;

import java.io.IOException;

import streamPack.GameDataInputStream;

class ItemsArea extends Area {
	ItemsArea(GameServer server) {
		super(server);
	}

	boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		switch (cmd) {
		default:
			return false;
		}
	}
}
