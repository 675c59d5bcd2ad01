/*
 * Stand-in server part (see GameServer): one area of the game's requests.
 * GameSession answers the log-in and the map's first requests itself and hands every
 * other command to the areas in turn; the first that takes it answers it.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

abstract class Area {
	final GameServer server;

	Area(GameServer server) {
		this.server = server;
	}

	/**
	 * Answers the command when it is this area's (s.send for each reply, from the request and the
	 * run's state); false when it is not.
	 */
	abstract boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException;

	/** the role took a step on its map (not through a door); an area may answer it (an encounter) */
	void stepped(GameSession s) throws IOException {
	}

	/** one reply's fields, written in the order the client's handler reads them */
	static class Reply extends GameDataOutputStream {
		Reply() {
			super(new ByteArrayOutputStream());
		}

		/** a reply of these bytes */
		Reply(int... bytes) throws IOException {
			this();
			for (int b : bytes) {
				writeByte(b);
			}
		}

		byte[] bytes() {
			return ((ByteArrayOutputStream) out).toByteArray();
		}
	}
}
