/*
 * Stand-in server part (see GameServer and Area): the other players on a map and what one does
 * with them: teams (80, 81), a player's functions (28), robbing and duels between players (212,
 * 66, -125: a fight of BattleArea for each), watching another player's battle (116-118).
 */
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import streamPack.GameDataInputStream;

class PlayersArea extends Area {
	/** the most a team holds, and how many cells away another player still stands beside one */
	static final int TEAM = 5, NEAR = 3;
	/** per leader's key, the team's keys, the leader first */
	final Map<Integer, List<Integer>> teams = new HashMap<Integer, List<Integer>>();
	/** per role key, who it challenged to a duel (66), and who accepted whose challenge */
	final Map<Integer, Integer> challenged = new HashMap<Integer, Integer>();
	final Map<Integer, Integer> accepted = new HashMap<Integer, Integer>();
	/** the roles shown fighting to their map */
	final java.util.Set<Integer> fighting = new java.util.HashSet<Integer>();

	PlayersArea(GameServer server) {
		super(server);
	}

	BattleArea battle() {
		return server.area(BattleArea.class);
	}

	/** another role online on the role's map, or null */
	GameServer.RoleRecord other(GameServer.RoleRecord r, int key) {
		for (GameServer.RoleRecord p : server.onMap(r.mapNo)) {
			if (p.key == key && p != r) {
				return p;
			}
		}
		return null;
	}

	static boolean near(GameServer.RoleRecord a, GameServer.RoleRecord b) {
		return Math.abs(a.col - b.col) <= NEAR && Math.abs(a.row - b.row) <= NEAR;
	}

	/** the team the role is in, or null */
	List<Integer> team(int key) {
		for (List<Integer> t : teams.values()) {
			if (t.contains(key)) {
				return t;
			}
		}
		return null;
	}

	boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		GameServer.RoleRecord r = s.role;
		if (r == null) {
			return false;
		}
		Reply o = new Reply();
		switch (cmd) {
		case 28: { // another player's functions (WorldArea leaves players to this area): attack to a robber and beside a fighting one
			int key = in.readInt();
			GameServer.RoleRecord p = other(r, key);
			if (p == null) {
				return false;
			}
			o.writeInt(key);
			o.writeInt(battle().robbers.contains(r.key) || battle().fights.containsKey(key) ? 1 << 16 : 0);
			break;
		}
		case 80: { // join a team [int leader] (no screen of the game sends it: a second player's client does): 80 [leader, joiner] to the map
			GameServer.RoleRecord leader = other(r, in.readInt());
			List<Integer> t = leader == null ? null : teams.containsKey(leader.key) ? teams.get(leader.key) : team(leader.key) == null ? new ArrayList<Integer>(Collections.singletonList(leader.key)) : null;
			int error = leader == null || t == null ? 1 : !near(r, leader) ? 2 : team(r.key) != null ? 3 : t.size() >= TEAM ? 4 : battle().fights.containsKey(leader.key) ? 6 : 0;
			if (error != 0) {
				o.writeInt(0);
				o.writeByte(error);
				break;
			}
			t.add(r.key);
			teams.put(leader.key, t);
			o.writeInt(leader.key);
			o.writeInt(r.key);
			server.pushMap(r.mapNo, 80, o);
			return true;
		}
		case 81: { // [0, own key] leave the team (the leader's leaving ends it), [1, key] the leader removes a member: 81 [0, leader, member, kicked] to the map
			int type = in.readByte(), key = in.readInt();
			List<Integer> t = team(r.key);
			if (t == null || !t.contains(key) || type == 0 && key != r.key) {
				o.writeByte(1);
				break;
			}
			if (type == 1 && t.get(0) != r.key) {
				o.writeByte(2);
				break;
			}
			int leader = t.get(0);
			if (key == leader || t.size() <= 2) {
				teams.remove(leader);
			} else {
				t.remove((Integer) key);
			}
			o.writeByte(0);
			o.writeInt(leader);
			o.writeInt(key);
			o.writeByte(type);
			server.pushMap(r.mapNo, 81, o);
			return true;
		}
		case 212: { // (sent as -44) rob a player as a robber: 0 a fight between the two; 1 none, 2 not a robber, 3 not beside, 4 busy, 5 a member, 8 a safe place
			GameServer.RoleRecord p = other(r, in.readInt());
			List<Integer> t = team(r.key);
			int result = p == null ? 1 : !battle().robbers.contains(r.key) ? 2 : !near(r, p) ? 3 : busy(r) || busy(p) ? 4
					: t != null && t.get(0) != r.key ? 5 : MapArea.area(server, r) == 0 ? 8 : 0;
			o.writeByte(result);
			s.send(212, o);
			if (result == 0) {
				fight(r, p);
			}
			return true;
		}
		case 66: { // a duel: [1, int key] challenge a player (a second player's client: no screen sends it); [3, byte refused, int challenger] the answer
			int type = in.readByte();
			if (type == 1) {
				GameServer.RoleRecord p = other(r, in.readInt());
				List<Integer> t = p == null ? null : team(p.key);
				int state = p == null ? 1 : !near(r, p) ? 2 : busy(p) ? 3 : t != null && t.get(0) != p.key ? 4 : 0;
				o.writeByte(1);
				o.writeByte(state);
				s.send(66, o);
				if (state == 0) {
					challenged.put(r.key, p.key);
					o = new Reply();
					o.writeByte(2);
					o.writeInt(r.key);
					server.push(p, 66, o);
				}
			} else if (type == 3) {
				int refused = in.readByte(), key = in.readInt();
				GameServer.RoleRecord c = other(r, key);
				if (c == null || challenged.get(key) == null || challenged.get(key) != r.key) {
					return true;
				}
				challenged.remove(key);
				if (refused == 0) {
					accepted.put(r.key, key);
				}
				o.writeByte(3);
				o.writeByte(refused);
				o.writeInt(r.key);
				server.push(c, 66, o);
			}
			return true;
		}
		case 131: { // (sent as -125) the challenger starts the accepted duel [int key]: the fight; 1 none, 2 never accepted, 3 not beside, 4 busy
			GameServer.RoleRecord p = other(r, in.readInt());
			int result = p == null ? 1 : accepted.get(p.key) == null || accepted.get(p.key) != r.key ? 2 : !near(r, p) ? 3 : busy(r) || busy(p) ? 4 : 0;
			if (result != 0) {
				o.writeByte(result);
				break;
			}
			accepted.remove(p.key);
			fight(r, p);
			return true;
		}
		case 116: { // watch a player's battle [int key] (NPC function 32): its start (MapManage.TransSpetator), then a copy of each round
			BattleArea.Fight f = battle().fights.get(in.readInt());
			if (f == null || f.init == null) {
				WorldArea.message(s, "对方不在战斗中");
				return true;
			}
			f.watchers.add(s);
			o.write(f.init);
			break;
		}
		case 117: // the watcher's battle is up: the rounds come as they are fought
			return true;
		case 118: // the watcher leaves: back on its map (27)
			for (BattleArea.Fight f : battle().fights.values()) {
				f.watchers.remove(s);
			}
			s.moveTo(r.mapNo, r.col, r.row);
			return true;
		default:
			return false;
		}
		s.send(cmd, o);
		return true;
	}

	/** a step that met a battle shows the role fighting to its map (29 status 4, so others may watch it); its next step after the battle, resting (0) */
	void stepped(GameSession s) throws IOException {
		boolean in = battle().fights.containsKey(s.role.key);
		if (in ? fighting.add(s.role.key) : fighting.remove(s.role.key)) {
			status(s.role, in ? 4 : 0);
		}
	}

	/** the role's status as the map shows it (RoleManage.SAction 29) */
	void status(GameServer.RoleRecord r, int status) throws IOException {
		Reply o = new Reply();
		o.writeInt(r.key);
		o.writeByte(status);
		server.pushMap(r.mapNo, 29, o);
	}

	/** the role fights or watches a battle */
	boolean busy(GameServer.RoleRecord r) {
		if (battle().fights.containsKey(r.key)) {
			return true;
		}
		for (BattleArea.Fight f : battle().fights.values()) {
			if (f.watchers.contains(server.session(r))) {
				return true;
			}
		}
		return false;
	}

	/** a fight between two players: each fights the other's fighter (a PvP 110 each, type 0), shown fighting to the map (29 status 4) */
	void fight(GameServer.RoleRecord a, GameServer.RoleRecord b) throws IOException {
		BattleArea battle = battle();
		for (GameServer.RoleRecord[] p : new GameServer.RoleRecord[][] { { a, b }, { b, a } }) {
			battle.start(server.session(p[0]), Collections.singletonList(battle.copy(p[1])), 0);
			fighting.add(p[0].key);
			status(p[0], 4);
		}
	}
}
