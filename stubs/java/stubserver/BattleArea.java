/*
 * Stand-in server part (see GameServer and Area): battles: the battle itself; PK, arena, tower, world boss, dungeon; expedition, offline and cross-server battle (jobs/2-battle.md).
 */
package stubserver;

import java.io.IOException;

import streamPack.GameDataInputStream;

class BattleArea extends Area {
	BattleArea(GameServer server) {
		super(server);
	}

	boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		switch (cmd) {
		default:
			return false;
		}
	}
}
