/*
 * Stand-in server part (see GameServer and Area): the figure: figure page, job, runes, appendage, soul, reincarnation (jobs/3-figure-items.md A-C).
 */
package stubserver;

import java.io.IOException;

import streamPack.GameDataInputStream;

class FigureArea extends Area {
	FigureArea(GameServer server) {
		super(server);
	}

	boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		switch (cmd) {
		default:
			return false;
		}
	}
}
