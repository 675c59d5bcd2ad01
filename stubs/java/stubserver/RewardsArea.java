/*
 * Stand-in server part (see GameServer and Area): rewards: recharge (billing answers unpaid), VIP, activities, rewards, red bags (jobs/4-shops-rewards.md C-F).
 */
package stubserver;

import java.io.IOException;

import streamPack.GameDataInputStream;

class RewardsArea extends Area {
	RewardsArea(GameServer server) {
		super(server);
	}

	boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		switch (cmd) {
		default:
			return false;
		}
	}
}
