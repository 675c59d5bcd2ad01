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
		if (!s.loggedIn(cmd) || s.role == null) {
			return false;
		}
		switch (cmd) {
		case 206: { // (sent as -50) back to town (MainRequestToTown): the first map's start cell
			GameServer.MapData town = server.map(GameServer.FIRST_MAP);
			moveTo(s, GameServer.FIRST_MAP, town.startCol, town.startRow);
			return true;
		}
		default:
			return false;
		}
	}

	/**
	 * Puts the role on that cell and tells the client as a door does: a 27 map frame
	 * (MapManage.TransMap); the client then asks 23 and stands where the role now is.
	 */
	void moveTo(GameSession s, int mapNo, int col, int row) throws IOException {
		GameServer.MapData map = server.map(mapNo);
		synchronized (server) {
			s.role.mapNo = mapNo;
			s.role.col = col;
			s.role.row = row;
		}
		Reply r = new Reply();
		r.writeByte(0);
		r.writeInt(mapNo);
		r.writeByte(map.cols);
		r.writeByte(map.rows);
		r.writeByte(0);
		r.writeByte(0);
		r.writeByte(0);
		s.send(27, r);
	}
}
