/*
 * Stand-in server part (see GameServer and Area): the world: role state and the shared replies (role info, bag, portraits, mercenaries, item info, money), what the map asks on entering, NPC menus, map objects, entry pushes, the GM console.
 */
package stubserver;

import java.io.IOException;

import streamPack.GameDataInputStream;

class WorldArea extends Area {
	WorldArea(GameServer server) {
		super(server);
	}

	boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		switch (cmd) {
		default:
			return false;
		}
	}
}
