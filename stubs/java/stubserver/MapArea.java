/*
 * Stand-in server part (see GameServer and Area): the map: moving, transport, NPC talk, tasks, team, collecting, crops, the map's bars (jobs/1-map.md).
 */
package stubserver;

import java.io.IOException;

import streamPack.GameDataInputStream;

class MapArea extends Area {
	MapArea(GameServer server) {
		super(server);
	}

	boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		switch (cmd) {
		default:
			return false;
		}
	}
}
