/*
 * Stand-in server part (see GameServer and Area): the tower, the world boss and the dungeons; the
 * expedition, offline battle and cross-server battle (jobs/2-battle.md D-I). What each offers comes
 * from stubs/data/expedition.txt; the fights are BattleArea's, their result read when next asked.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import streamPack.GameDataInputStream;

class ExpeditionArea extends Area {
	/** expedition.txt's lines by their first word */
	final World data;
	/** per role key: its tower */
	final Map<Integer, Tower> towers = new HashMap<Integer, Tower>();

	/** a role's tower: its best floor, the score of the week, tries used and bought today, the floor it fights now */
	static class Tower {
		int floor, score, used, bought;
		BattleArea.Fight fight;
		int fighting;
	}

	ExpeditionArea(GameServer server) {
		super(server);
		data = new World(server.assets, new File(System.getProperty("stubserver.expedition", "stubs/data/expedition.txt")));
	}

	/** the number that data line gives (its first value) */
	int number(String kind) {
		return Integer.parseInt(data.lines(kind).get(0)[1]);
	}

	/** the stand-in's battle area */
	BattleArea battles() {
		for (Area a : server.areas) {
			if (a instanceof BattleArea) {
				return (BattleArea) a;
			}
		}
		return null;
	}

	boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		GameServer.RoleRecord r = s.role;
		if (r == null || !s.loggedIn(cmd)) {
			return false;
		}
		Reply o = new Reply();
		switch (cmd) {
		case 94: // the tower (TowerInfoScreen, TowerShopScreen): the first byte says what
			tower(s, r, in.readByte(), in, o);
			return true;
		case 127: { // a rank list (TowerInfoScreen.RankReply): 6 the tower's, by the week's score
			int tag = in.readByte();
			if (tag != 6) {
				return false;
			}
			o.writeByte(0);
			o.writeByte(tag);
			List<String[]> rank = new ArrayList<String[]>(data.lines("tower-rank"));
			Tower t = tower(r);
			String[] mine = { "", r.name, String.valueOf(r.level), String.valueOf(t.score), String.valueOf(r.job), "" };
			int place = -1;
			if (t.score > 0) {
				place = 0;
				while (place < rank.size() && Integer.parseInt(rank.get(place)[3]) >= t.score) {
					place++;
				}
				rank.add(place, mine);
			}
			o.writeInt(rank.size());
			for (String[] p : rank) {
				o.writeByte(p == mine ? 1 : 0);
				o.writeUTF(p[1]);
				o.writeShort(Integer.parseInt(p[2]));
				int[] look = p == mine ? r.avatar() : new int[] { 1, 1, 1, 0 };
				o.writeInt(look[0]);
				o.writeInt(look[1]);
				o.writeInt(look[2]);
				o.writeInt(look[3]);
				o.writeInt(Integer.parseInt(p[3]));
				o.writeByte(Integer.parseInt(p[4]));
				o.writeUTF(p[5]);
			}
			o.writeInt(place < 0 ? -1 : place + 1);
			break;
		}
		default:
			return false;
		}
		s.send(cmd, o);
		return true;
	}

	/** the role's tower, a won floor counted once its fight has ended */
	synchronized Tower tower(GameServer.RoleRecord r) {
		Tower t = towers.get(r.key);
		if (t == null) {
			t = new Tower();
			towers.put(r.key, t);
		}
		if (t.fight != null && t.fight.result != 0 && !battles().fights.containsValue(t.fight)) {
			if (t.fight.result == 1) {
				t.floor = Math.max(t.floor, t.fighting);
				t.score += t.fighting * 10;
				r.tower += t.fighting * 10;
			}
			t.fight = null;
		}
		return t;
	}

	/** 94: 2 the counts, 7 the rank rewards, 3/4 a try's price and buying it, 8/1 the climb and its start, 9 a skip, 5/6 the shop */
	void tower(GameSession s, GameServer.RoleRecord r, int tag, GameDataInputStream in, Reply o) throws IOException {
		Tower t = tower(r);
		int tries = number("tower-tries") + t.bought - t.used;
		String[] skip = data.lines("tower-skip").get(0);
		o.writeByte(tag);
		switch (tag) {
		case 2:
			o.writeInt(r.tower);
			o.writeInt(t.score);
			o.writeInt(t.floor);
			o.writeByte(number("tower-tries"));
			o.writeByte(t.used);
			o.writeByte(number("tower-buys"));
			o.writeByte(t.bought);
			break;
		case 7: {
			List<String[]> rewards = data.lines("tower-reward");
			int rows = Integer.parseInt(rewards.get(rewards.size() - 1)[1]);
			o.writeByte(rows);
			for (int row = 1; row <= rows; row++) {
				List<String[]> these = new ArrayList<String[]>();
				for (String[] w : rewards) {
					if (Integer.parseInt(w[1]) == row) {
						these.add(w);
					}
				}
				o.writeByte(row);
				o.writeByte(these.size());
				for (String[] w : these) {
					ShopsArea.writeListItem(o, row * 100 + these.indexOf(w), data.item(Integer.parseInt(w[2]), Integer.parseInt(w[3])), Integer.parseInt(w[4]));
				}
			}
			break;
		}
		case 3:
			o.writeInt(number("tower-price"));
			break;
		case 4:
			if (t.bought >= number("tower-buys")) {
				o.writeByte(1);
			} else if (!server.takeGems(r, number("tower-price"))) {
				o.writeByte(2);
			} else {
				t.bought++;
				o.writeByte(0);
			}
			break;
		case 8: {
			o.writeInt(Integer.parseInt(skip[1]));
			o.writeInt(t.floor);
			o.writeInt(Integer.parseInt(skip[2]));
			o.writeByte(Integer.parseInt(skip[3]));
			o.writeByte(Integer.parseInt(skip[4]));
			o.writeInt(Integer.parseInt(skip[5]));
			break;
		}
		case 9:
		case 1: {
			int type = Integer.parseInt(skip[3]), id = Integer.parseInt(skip[4]), amount = Integer.parseInt(skip[5]);
			int result = battles().fights.containsKey(r.key) ? 1 : tries <= 0 ? 3 : 0;
			if (tag == 9) {
				result = t.floor < Integer.parseInt(skip[1]) ? 1 : r.count(type, id) < amount ? 2 : tries <= 0 ? 4 : 0;
				if (result == 0) {
					for (GameServer.ItemRecord i : new ArrayList<GameServer.ItemRecord>(r.bag)) {
						int n = Math.min(amount, i.type == type && i.id == id ? i.amount : 0);
						server.takeItem(r, i.code, n);
						amount -= n;
					}
					t.floor = Math.max(t.floor, Integer.parseInt(skip[2]) - 1);
				}
				o.writeByte(result);
				break;
			}
			o.writeByte(result);
			if (result == 0) {
				s.send(94, o);
				// the next floor's guard (the top one again above the last)
				List<String[]> floors = data.lines("tower-floor");
				t.used++;
				t.fighting = t.floor + 1;
				List<String[]> guard = floors.subList(Math.min(t.floor, floors.size() - 1), Math.min(t.floor, floors.size() - 1) + 1);
				t.fight = battles().start(s, guard);
				return;
			}
			break;
		}
		case 5: {
			List<String[]> goods = data.lines("tower-goods");
			o.writeByte(goods.size());
			for (String[] g : goods) {
				ShopsArea.writeListItem(o, Integer.parseInt(g[1]), data.item(Integer.parseInt(g[2]), Integer.parseInt(g[3])), 1);
				o.writeByte(0); // tower points
				o.writeInt(Integer.parseInt(g[4]));
			}
			o.writeInt(r.tower);
			break;
		}
		case 6: {
			int code = in.readInt(), n = in.readByte();
			String[] g = null;
			for (String[] w : data.lines("tower-goods")) {
				g = Integer.parseInt(w[1]) == code ? w : g;
			}
			int price = g == null ? 0 : Integer.parseInt(g[4]) * n;
			if (g == null || n <= 0) {
				o.writeByte(1);
			} else if (r.tower < price) {
				o.writeByte(2);
			} else if (server.giveItem(r, Integer.parseInt(g[2]), Integer.parseInt(g[3]), n) == null) {
				o.writeByte(3);
			} else {
				r.tower -= price;
				o.writeByte(0);
			}
			break;
		}
		}
		s.send(94, o);
	}
}
