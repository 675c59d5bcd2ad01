/*
 * Stand-in server part (see GameServer and Area): the map: moving, transport, NPC talk, tasks, team, collecting, crops, the map's bars (jobs/1-map.md).
 */
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import streamPack.GameDataInputStream;

class MapArea extends Area {
	/** the lines of stubs/data/map.txt, each split into its words */
	private final List<String[]> data = new ArrayList<String[]>();

	MapArea(GameServer server) {
		super(server);
		try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream("stubs/data/map.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = r.readLine()) != null;) {
				line = line.replaceAll("#.*", "").trim();
				if (line.length() > 0) {
					data.add(line.split("\\s+"));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("no stubs/data/map.txt", e);
		}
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
		case 231: { // the guild that holds the role's area (MapDetailScreen.AreaInfoReply)
			String[] force = entry("force", String.valueOf(area(server, s.role)));
			Reply r = new Reply();
			r.writeByte(force != null ? 1 : 0);
			if (force != null) {
				r.writeUTF(force[2]);
			}
			s.send(cmd, r);
			return true;
		}
		case 35: { // the location list (MapObjectTransportScreen): 0 collected places, 1 go to one, 2 go to an NPC
			int type = in.readByte();
			Reply r = new Reply();
			r.writeByte(type);
			if (type == 0) {
				List<String[]> places = new ArrayList<String[]>();
				for (String[] d : data) {
					if (d[0].equals("place") && Integer.parseInt(d[2]) == s.role.mapNo) {
						places.add(d);
					}
				}
				r.writeInt(places.size());
				for (String[] p : places) {
					r.writeInt(Integer.parseInt(p[1]));
					r.writeByte(Integer.parseInt(p[3]));
					r.writeShort(Integer.parseInt(p[4]));
					r.writeShort(Integer.parseInt(p[5]));
					r.writeByte(Integer.parseInt(p[6]));
					r.writeByte(Integer.parseInt(p[7]));
				}
				s.send(cmd, r);
				return true;
			}
			int key = in.readInt();
			int[] to = null; // map, area, col, row
			if (type == 1) {
				String[] p = entry("place", String.valueOf(key));
				if (p != null) {
					to = new int[] { Integer.parseInt(p[2]), Integer.parseInt(p[3]), Integer.parseInt(p[4]), Integer.parseInt(p[5]) };
				}
			} else {
				for (GameServer.NpcRecord n : server.npcs(s.role.mapNo)) {
					if (n.key == key) {
						to = new int[] { n.mapNo, area(server, n.mapNo, n.col, n.row), n.col, n.row };
					}
				}
			}
			// 0 gone; 1 another map or area asks a 时空水晶 (none in the bag here); 2 no such place
			int error = to == null ? 2 : to[0] != s.role.mapNo || to[1] != area(server, s.role) ? 1 : 0;
			r.writeByte(error);
			s.send(cmd, r);
			if (error == 0) {
				moveTo(s, to[0], to[2], to[3] + 1); // the cell below it
			}
			return true;
		}
		default:
			return false;
		}
	}

	/** the data file's first line of that kind whose second word is the key, or null */
	String[] entry(String kind, String key) {
		for (String[] d : data) {
			if (d[0].equals(kind) && d[1].equals(key)) {
				return d;
			}
		}
		return null;
	}

	/**
	 * The area type of the role's cell, from the map's maparea<no>.map (Map.initMapAreaType: only
	 * maps 2 and 9-13 have one); 0 elsewhere
	 */
	static int area(GameServer server, GameServer.RoleRecord r) {
		return area(server, r.mapNo, r.col, r.row);
	}

	static int area(GameServer server, int mapNo, int col, int row) {
		File f = new File(server.assets, "res/source/maparea" + mapNo + ".map");
		if (!f.exists()) {
			return 0;
		}
		try (GameDataInputStream in = new GameDataInputStream(new FileInputStream(f))) {
			byte[][] area = in.readPlanarByteArray();
			return row >= 0 && row < area.length && col >= 0 && col < area[row].length ? area[row][col] : 0;
		} catch (IOException e) {
			throw new IllegalStateException("no area types in " + f, e);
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
