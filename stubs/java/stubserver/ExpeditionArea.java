/*
 * Stand-in server part (see GameServer and Area): the tower, the world boss and the dungeons; the
 * expedition, offline battle and cross-server battle. What each offers comes
 * from stubs/data/expedition.txt; the fights are BattleArea's, their result read when next asked.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import HD.data.JobData;
import streamPack.GameDataInputStream;

class ExpeditionArea extends Area {
	/** expedition.txt's lines by their first word */
	final World data;
	/** per role key: its tower */
	final Map<Integer, Tower> towers = new HashMap<Integer, Tower>();

	/** per role key: its expedition teams by slot (the open slots) */
	final Map<Integer, List<Team>> expeditions = new HashMap<Integer, List<Team>>();

	/** per role key: the battle areas it opened; its ability slots */
	final Map<Integer, List<Integer>> areas = new HashMap<Integer, List<Integer>>();
	final Map<Integer, Integer> abilitySlots = new HashMap<Integer, Integer>();
	/** per role key: when its offline battle time ends (ms); since when the stand-in fights for it offline */
	final Map<Integer, Long> offline = new HashMap<Integer, Long>(), offlineSince = new HashMap<Integer, Long>();

	/** per world boss id: its hp left, its deaths, the damage each role did to it (by name, most first) */
	final Map<Integer, Integer> bossHp = new HashMap<Integer, Integer>(), bossDeaths = new HashMap<Integer, Integer>();
	final Map<Integer, Map<String, Integer>> bossDamage = new HashMap<Integer, Map<String, Integer>>();
	/** per role key: it challenged a boss today; the damage buff (percent) it bought; its boss fight {boss, hp before} */
	final java.util.Set<Integer> challenged = new java.util.HashSet<Integer>();
	final Map<Integer, Integer> buffs = new HashMap<Integer, Integer>();
	final Map<Integer, BattleArea.Fight> bossFights = new HashMap<Integer, BattleArea.Fight>();
	final Map<Integer, int[]> bossFought = new HashMap<Integer, int[]>();

	/** per role key: its cross-server team {name, then mercenary code and slot pairs} */
	final Map<Integer, List<String>> xteams = new HashMap<Integer, List<String>>();
	/** the cross-server fights in the order fought: {challenger's team line, challenged team's line, when (ms), the fight, their mercenaries, its start (a 110)} */
	final List<Object[]> xfights = new ArrayList<Object[]>();
	/** per role key: the cross-server fight it watches again */
	final Map<Integer, BattleArea.Fight> watching = new HashMap<Integer, BattleArea.Fight>();

	/** per role key: the monster king tiers it won, its tries by tier, the boxes it took ("level:place"); its king fight {level} */
	final Map<Integer, java.util.Set<Integer>> kingsWon = new HashMap<Integer, java.util.Set<Integer>>();
	final Map<Integer, Map<Integer, Integer>> kingTries = new HashMap<Integer, Map<Integer, Integer>>();
	final Map<Integer, java.util.Set<String>> kingBoxes = new HashMap<Integer, java.util.Set<String>>();
	final Map<Integer, BattleArea.Fight> kingFights = new HashMap<Integer, BattleArea.Fight>();
	final Map<Integer, Integer> kingFought = new HashMap<Integer, Integer>();

	/** an expedition team: its slot, the open mercenary and ability slots, who is in it, where it went and until when */
	static class Team {
		long code;
		int index, fighters, abilities, map, state, exp;
		long end;
		final List<GameServer.MercRecord> members = new ArrayList<GameServer.MercRecord>();
		/** what it brought back, not taken yet */
		final List<GameServer.ItemRecord> rewards = new ArrayList<GameServer.ItemRecord>();

		/** back and emptied: ready to be sent again */
		void free() {
			state = 0;
			end = 0;
			map = 0;
			members.clear();
		}
	}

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
		return server.area(BattleArea.class);
	}

	/** the dungeon line of that code (expedition.txt), or null */
	String[] dungeon(int code) {
		for (String[] d : data.lines("dungeon")) {
			if (Integer.parseInt(d[1]) == code) {
				return d;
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
		case 219: // (-37) the expedition (ExpeditionScreen): the first byte says what
			expedition(r, in.readByte(), in, o);
			break;
		case 205: // (-51) offline battle (OfflineBattleScreen): 0 the cards and the time left, 1 buy, 2 start
			offline(s, r, in.readByte(), in, o);
			return true;
		case 158: // (-98) the world boss (ChallengeScreen, DoubleDamageScreen): the first byte says what
			worldBoss(s, r, in.readByte(), in, o);
			return true;
		case 186: // (-70) the cross-server battle (ServerBattleBaseScreen, TeamListScreen): the first byte says what
			crossServer(s, r, in.readByte(), in, o);
			return true;
		case 49: // the dungeons (DungeonScreen): 0 the list, 1 a dungeon's rewards by box grade
			if (in.readByte() == 0) {
				List<String[]> all = data.lines("dungeon");
				o.writeByte(0);
				o.writeShort(all.size());
				for (String[] d : all) {
					o.writeByte(Integer.parseInt(d[2]));
					o.writeByte(Integer.parseInt(d[3]));
					o.writeInt(Integer.parseInt(d[1]));
					o.writeUTF(d[4]);
					o.writeByte(Integer.parseInt(d[5]));
					o.writeByte(Integer.parseInt(d[6]));
					o.writeShort(Integer.parseInt(d[7]));
					o.writeShort(Integer.parseInt(d[8]));
					o.writeShort(0); // players in it
					o.writeByte(Integer.parseInt(d[9]));
					o.writeByte((d.length - 10) / 4);
					for (int i = 10; i + 3 < d.length; i += 4) {
						GameServer.ItemRecord item = data.item(Integer.parseInt(d[i + 1]), Integer.parseInt(d[i + 2]));
						o.writeByte(item.type);
						o.writeUTF(item.name);
						o.writeInt(item.icon);
						o.writeByte(item.equipLevel);
						o.writeByte(Integer.parseInt(d[i]));
						o.writeInt(item.code);
					}
					o.writeLong(0); // no time left to wait
				}
				o.writeShort(0); // no bosses
			} else {
				int code = in.readInt(), grade = in.readByte();
				// each reward's code: the dungeon's code * 10 + its place on the dungeon's line
				List<Integer> rewards = new ArrayList<Integer>();
				String[] d = dungeon(code);
				for (int i = 10; d != null && i + 3 < d.length; i += 4) {
					if (Integer.parseInt(d[i]) == grade) {
						rewards.add(i);
					}
				}
				o.writeByte(1);
				o.writeByte(d == null ? 1 : rewards.isEmpty() ? 2 : 0); // 1 no such dungeon, 2 no such box
				o.writeInt(rewards.size());
				for (int i : rewards) {
					ShopsArea.writeListItem(o, code * 10 + (i - 10) / 4, data.item(Integer.parseInt(d[i + 1]), Integer.parseInt(d[i + 2])), Integer.parseInt(d[i + 3]));
				}
			}
			break;
		case 75: { // item info of a dungeon's reward: 8, the dungeon's code, the reward's (DungeonItemInfo)
			if (in.readByte() != 8) {
				return false;
			}
			int code = in.readInt(), i = 10 + 4 * (in.readInt() - code * 10);
			String[] d = dungeon(code);
			boolean found = d != null && i >= 10 && i + 3 < d.length;
			o.writeByte(8);
			o.writeByte(found ? 0 : 2);
			if (found) {
				WorldArea.writeDescribe(o, data.item(Integer.parseInt(d[i + 1]), Integer.parseInt(d[i + 2])));
			}
			break;
		}
		case 185: { // (-71) a replay's rounds (JBattle watching): 2 the next part, 3 done (back to the map)
			BattleArea.Fight f = watching.get(r.key);
			if (f == null) {
				return false;
			}
			if (in.readByte() == 2) {
				// the round asked for as the fight played it, the next one's index and how many
				int n = in.readByte();
				o.writeByte(2);
				o.writeByteArray(f.rounds.get(n));
				o.writeByte(n + 1);
				o.writeByte(f.rounds.size());
				break;
			}
			// back where the role stands
			watching.remove(r.key);
			s.moveTo(r.mapNo, r.col, r.row);
			return true;
		}
		case 46: // the monster king (MonsterKingScreen): 0 the tiers, 1 a challenge, 2 a won tier's box
			monsterKing(s, r, in.readByte(), in, o);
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
		case 7:
			writeTiers(o, "tower-reward");
			break;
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
				if (result == 0 && server.takeItems(r, type, id, amount)) {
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
				GameServer.ItemRecord item = data.item(Integer.parseInt(g[2]), Integer.parseInt(g[3]));
				ShopsArea.writeListItem(o, Integer.parseInt(g[1]), item, item.stack); // its stack: the most bought at once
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

	/** the role's expedition teams, the first slot open from the start */
	synchronized List<Team> teams(GameServer.RoleRecord r) {
		List<Team> l = expeditions.get(r.key);
		if (l == null) {
			l = new ArrayList<Team>();
			expeditions.put(r.key, l);
			open(r, l);
		}
		return l;
	}

	/** a mercenary as the expedition lists it: code, id, job, name, look, level, fighting power */
	static void writeMember(Reply o, GameServer.MercRecord m) throws IOException {
		o.writeLong(m.code);
		o.writeInt(m.id);
		o.writeByte(m.job);
		o.writeUTF(m.name);
		WorldArea.writeLook(o, m.avatar());
		o.writeByte(m.level);
		o.writeInt(m.level * 100);
	}

	/** a team's items not taken yet: code, name, icon, type, id, amount, explanation */
	static void writeRewards(Reply o, Team t) throws IOException {
		o.writeShort(t.rewards.size());
		for (GameServer.ItemRecord item : t.rewards) {
			o.writeInt(item.code);
			o.writeUTF(item.name);
			o.writeInt(item.icon);
			o.writeByte(item.type);
			o.writeShort(item.id);
			o.writeShort(item.amount);
			o.writeUTF(item.explain);
		}
	}

	/** the team (of these) that has that mercenary, or null */
	static Team teamOf(List<Team> l, int merc) {
		for (Team t : l) {
			for (GameServer.MercRecord m : t.members) {
				if (m.code == merc) {
					return t;
				}
			}
		}
		return null;
	}

	/** the team of that code, or null */
	static Team team(List<Team> l, long code) {
		for (Team t : l) {
			if (t.code == code) {
				return t;
			}
		}
		return null;
	}

	/** opens the next team slot */
	void open(GameServer.RoleRecord r, List<Team> l) {
		Team t = new Team();
		t.index = l.size();
		t.code = r.key * 10L + t.index;
		t.fighters = Integer.parseInt(data.lines("expedition-open").get(0)[1]);
		t.abilities = Integer.parseInt(data.lines("expedition-open").get(0)[2]);
		l.add(t);
	}

	/** -37: 0 the teams; 3/4 what opening a slot costs and paying it */
	void expedition(GameServer.RoleRecord r, int tag, GameDataInputStream in, Reply o) throws IOException {
		List<Team> l = teams(r);
		String[] limits = data.lines("expedition-limits").get(0);
		o.writeByte(tag);
		switch (tag) {
		case 0:
			o.writeByte(0);
			o.writeByte(Integer.parseInt(limits[1]));
			o.writeByte(Integer.parseInt(limits[2]));
			o.writeByte(Integer.parseInt(limits[3]));
			o.writeByte(l.size());
			if (l.size() < Integer.parseInt(limits[1])) {
				String[] price = data.lines("expedition-unlock").get(0);
				o.writeInt(Integer.parseInt(price[2]));
				o.writeInt(Integer.parseInt(price[3]));
				o.writeInt(Integer.parseInt(price[4]));
			}
			for (Team t : l) {
				o.writeLong(t.code);
				o.writeShort(t.index);
				o.writeShort(t.fighters);
				o.writeShort(t.abilities);
				o.writeLong(t.end);
				o.writeByte(t.map);
				o.writeByte(t.state == 1 && t.end <= System.currentTimeMillis() ? 2 : t.state); // back: to be collected
				o.writeShort(t.members.size());
				for (GameServer.MercRecord m : t.members) {
					writeMember(o, m);
				}
				o.writeShort(0); // abilities
			}
			break;
		case 3:
		case 4: {
			int index = in.readByte(), type = in.readByte();
			in.readByte(); // which slot of the team (1-based)
			String[] price = data.lines("expedition-unlock").get(type);
			int gold = Integer.parseInt(price[2]), prestige = Integer.parseInt(price[3]), gems = Integer.parseInt(price[4]);
			if (tag == 3) {
				o.writeInt(gold);
				o.writeInt(prestige);
				o.writeInt(gems);
				break;
			}
			boolean normal = in.readByte() == 0;
			Team t = type == 0 ? null : index < l.size() ? l.get(index) : null;
			boolean open = type == 0 ? index == l.size() && l.size() < Integer.parseInt(limits[1])
					: t != null && t.state == 0 && (type == 1 ? t.fighters : t.abilities) < Integer.parseInt(limits[type + 1]);
			if (!open) {
				o.writeByte(1);
			} else if (normal && r.prestige < prestige) {
				o.writeByte(4);
			} else if (normal && !server.takeGold(r, gold)) {
				o.writeByte(3);
			} else if (!normal && !server.takeGems(r, gems)) {
				o.writeByte(2);
			} else {
				r.prestige -= normal ? prestige : 0;
				if (type == 0) {
					open(r, l);
				} else if (type == 1) {
					t.fighters++;
				} else {
					t.abilities++;
				}
				o.writeByte(0);
			}
			break;
		}
		case 1: { // the team editor: the role's mercenaries (those out locked), its abilities, the battle areas open
			o.writeByte(0);
			o.writeInt(r.mercs.size());
			for (GameServer.MercRecord m : r.mercs) {
				writeMember(o, m);
				o.writeBoolean(teamOf(l, m.code) != null);
			}
			o.writeShort(0);
			List<String[]> open = new ArrayList<String[]>();
			for (String[] a : data.lines("expedition-area")) {
				if (areas(r).contains(Integer.parseInt(a[1]))) {
					open.add(a);
				}
			}
			o.writeByte(open.size());
			for (String[] a : open) {
				o.writeUTF(a[11]);
				o.writeByte(Integer.parseInt(a[1]));
				o.writeInt(Integer.parseInt(a[2]));
				o.writeInt(Integer.parseInt(a[3]));
			}
			break;
		}
		case 2: { // a team sent out: its slot, its mercenaries, its abilities, the battle area
			int index = in.readByte();
			Team t = index >= 0 && index < l.size() ? l.get(index) : null;
			List<GameServer.MercRecord> members = new ArrayList<GameServer.MercRecord>();
			boolean ok = t != null && t.state == 0;
			for (int i = in.readByte(); i > 0; i--) {
				GameServer.MercRecord m = r.merc((int) in.readLong());
				ok &= m != null && teamOf(l, m.code) == null;
				members.add(m);
			}
			for (int i = in.readByte(); i > 0; i--) {
				in.readLong(); // abilities: none won yet
			}
			int area = in.readByte();
			String[] a = null;
			for (String[] w : data.lines("expedition-area")) {
				a = Integer.parseInt(w[1]) == area && areas(r).contains(area) ? w : a;
			}
			ok &= a != null && !members.isEmpty() && members.size() <= t.fighters;
			if (ok) {
				t.members.clear();
				t.members.addAll(members);
				t.map = area;
				t.state = 1;
				t.end = System.currentTimeMillis() + Integer.parseInt(a[10]) * 60000L;
			}
			o.writeByte(ok ? 0 : 1);
			break;
		}
		case 10: // finishing early: the gems it costs
		case 11: { // paid: the team is back
			Team t = team(l, in.readLong());
			long left = t == null ? 0 : t.end - System.currentTimeMillis();
			int gems = (int) (Math.max(1, (left + 59999) / 60000) * number("expedition-finish"));
			if (t == null) {
				o.writeByte(7);
			} else if (t.state != 1 || left <= 0) {
				o.writeByte(11);
			} else if (tag == 10) {
				o.writeByte(0);
				o.writeInt(gems);
			} else if (!server.takeGems(r, gems)) {
				o.writeByte(2);
			} else {
				t.end = System.currentTimeMillis();
				o.writeByte(0);
			}
			break;
		}
		case 7: { // a team back: what it brought (exp to its mercenaries; the items kept on it until taken)
			Team t = team(l, in.readLong());
			if (t == null) {
				o.writeByte(7);
				break;
			} else if (t.state != 1 || t.end > System.currentTimeMillis()) {
				o.writeByte(10);
				break;
			}
			if (t.rewards.isEmpty()) {
				String[] a = null;
				for (String[] w : data.lines("expedition-area")) {
					a = Integer.parseInt(w[1]) == t.map ? w : a;
				}
				int minutes = Integer.parseInt(a[10]);
				t.exp = 50 * minutes;
				for (GameServer.MercRecord m : t.members) {
					m.exp += t.exp;
				}
				GameServer.ItemRecord item = data.item(Integer.parseInt(a[7]), Integer.parseInt(a[8])).copy((int) t.code, Integer.parseInt(a[9]) * minutes);
				t.rewards.add(item);
			}
			o.writeByte(0);
			o.writeInt(t.exp);
			writeRewards(o, t);
			o.writeBoolean(false); // no ability won
			o.writeInt(0);
			o.writeInt(t.members.get(0).level);
			break;
		}
		case 8: { // the chosen items taken into the bag; the team free once none is left
			Team t = team(l, in.readLong());
			for (int i = in.readShort(); i > 0 && t != null; i--) {
				int code = in.readInt();
				for (GameServer.ItemRecord item : new ArrayList<GameServer.ItemRecord>(t.rewards)) {
					if (item.code == code && server.giveItem(r, item.type, item.id, item.amount) != null) {
						t.rewards.remove(item);
					}
				}
			}
			if (t == null) {
				o.writeByte(7);
				break;
			}
			o.writeByte(0);
			writeRewards(o, t);
			o.writeInt(r.bag.size());
			o.writeInt(r.bagLimit);
			if (t.rewards.isEmpty()) {
				t.free();
			}
			break;
		}
		case 9: { // left: the rest dropped, the team free
			Team t = team(l, in.readLong());
			o.writeByte(t == null ? 7 : 0);
			if (t != null) {
				t.rewards.clear();
				t.free();
			}
			break;
		}
		case 5: { // the battle areas: what opening one takes, what it brings, open or not
			List<String[]> all = data.lines("expedition-area");
			o.writeByte(all.size());
			for (String[] a : all) {
				o.writeShort(Integer.parseInt(a[1]));
				o.writeShort(Integer.parseInt(a[2]));
				o.writeInt(Integer.parseInt(a[3]));
				o.writeByte(1);
				writeThing(o, Integer.parseInt(a[4]), Integer.parseInt(a[5]), Integer.parseInt(a[6]));
				o.writeShort(1);
				writeThing(o, Integer.parseInt(a[7]), Integer.parseInt(a[8]), Integer.parseInt(a[9]));
				o.writeBoolean(areas(r).contains(Integer.parseInt(a[1])));
			}
			break;
		}
		case 6: { // open a battle area with its material (0) or its gems (1)
			int area = in.readByte(), type = in.readByte();
			String[] a = null;
			for (String[] w : data.lines("expedition-area")) {
				a = Integer.parseInt(w[1]) == area ? w : a;
			}
			int result = a == null || areas(r).contains(area) ? 1
					: type == 0 ? server.takeItems(r, Integer.parseInt(a[4]), Integer.parseInt(a[5]), Integer.parseInt(a[6])) ? 0 : 8
					: server.takeGems(r, Integer.parseInt(a[3])) ? 0 : 2;
			if (result == 0) {
				areas(r).add(area);
			}
			o.writeByte(result);
			break;
		}
		case 13: { // the abilities page: its slots, those open, the abilities (none won yet)
			o.writeByte(0);
			o.writeInt(Integer.parseInt(data.lines("expedition-ability-slots").get(0)[2]));
			o.writeInt(slots(r));
			o.writeShort(0);
			break;
		}
		case 14: // what the next ability slot costs (gold, gems)
		case 15: { // and paying it
			in.readInt(); // the slot
			String[] price = data.lines("expedition-ability-price").get(0);
			int max = Integer.parseInt(data.lines("expedition-ability-slots").get(0)[2]);
			if (tag == 14) {
				o.writeByte(slots(r) < max ? 0 : 16);
				o.writeInt(Integer.parseInt(price[1]));
				o.writeInt(Integer.parseInt(price[2]));
			} else if (slots(r) >= max) {
				o.writeByte(16);
			} else if (r.gold < Integer.parseInt(price[1])) {
				o.writeByte(3);
			} else if (!server.takeGems(r, Integer.parseInt(price[2]))) {
				o.writeByte(2);
			} else {
				server.takeGold(r, Integer.parseInt(price[1]));
				abilitySlots.put(r.key, slots(r) + 1);
				o.writeByte(0);
			}
			break;
		}
		}
	}

	/** the battle areas the role opened (the first from the start) */
	synchronized List<Integer> areas(GameServer.RoleRecord r) {
		if (!areas.containsKey(r.key)) {
			areas.put(r.key, new ArrayList<Integer>());
			areas.get(r.key).add(Integer.parseInt(data.lines("expedition-area").get(0)[1]));
		}
		return areas.get(r.key);
	}

	/** the role's ability slots */
	synchronized int slots(GameServer.RoleRecord r) {
		Integer n = abilitySlots.get(r.key);
		return n != null ? n : Integer.parseInt(data.lines("expedition-ability-slots").get(0)[1]);
	}

	/** rewards by tier (rank row) from the data lines KIND TIER TYPE ID AMOUNT: the tiers, each with its items in full */
	void writeTiers(Reply o, String kind) throws IOException {
		List<String[]> rewards = data.lines(kind);
		int tiers = Integer.parseInt(rewards.get(rewards.size() - 1)[1]);
		o.writeByte(tiers);
		for (int tier = 1; tier <= tiers; tier++) {
			List<String[]> these = new ArrayList<String[]>();
			for (String[] w : rewards) {
				if (Integer.parseInt(w[1]) == tier) {
					these.add(w);
				}
			}
			o.writeByte(tier);
			o.writeByte(these.size());
			for (String[] w : these) {
				ShopsArea.writeListItem(o, tier * 100 + these.indexOf(w), data.item(Integer.parseInt(w[2]), Integer.parseInt(w[3])), Integer.parseInt(w[4]));
			}
		}
	}

	/** an item as the expedition's lists give it: name, icon, type, id, amount, explanation */
	void writeThing(Reply o, int type, int id, int amount) throws IOException {
		GameServer.ItemRecord i = data.item(type, id);
		o.writeUTF(i.name);
		o.writeInt(i.icon);
		o.writeByte(type);
		o.writeShort(id);
		o.writeShort(amount);
		o.writeUTF(i.explain);
	}

	/**
	 * -51: 0 the cards and the time left, 1 a card bought with gems (more time), 2 the start, refused
	 * without time (started, the link is dropped); back, what the offline fighting earned is given first
	 */
	void offline(GameSession s, GameServer.RoleRecord r, int tag, GameDataInputStream in, Reply o) throws IOException {
		List<String[]> cards = data.lines("offline-card");
		Long since = offlineSince.remove(r.key);
		if (since != null) {
			// exp and gold for each minute fought, until the time ran out
			long minutes = (Math.min(System.currentTimeMillis(), offline.get(r.key)) - since) / 60000;
			String[] earn = data.lines("offline-earn").get(0);
			int exp = (int) minutes * Integer.parseInt(earn[1]), gold = (int) minutes * Integer.parseInt(earn[2]);
			server.giveExp(r, exp);
			server.giveGold(r, gold);
			WorldArea.message(s, "离线挂机" + minutes + "分钟，获得经验" + exp + "，金币" + gold);
		}
		long left = Math.max(0, (offline.containsKey(r.key) ? offline.get(r.key) : 0) - System.currentTimeMillis());
		o.writeByte(tag);
		if (tag == 0) {
			for (String[] c : cards) {
				GameServer.ItemRecord i = data.item(Integer.parseInt(c[1]), Integer.parseInt(c[2]));
				o.writeUTF(i.name);
				o.writeByte(i.type);
				o.writeByte(i.id);
				o.writeInt(i.icon);
				o.writeByte(i.level);
				o.writeInt(Integer.parseInt(c[3]));
			}
			o.writeLong(left);
		} else if (tag == 1) {
			String[] c = cards.get(in.readByte());
			if (!server.takeGems(r, Integer.parseInt(c[3]))) {
				o.writeByte(1);
			} else {
				left += Long.parseLong(c[4]) * 3600000L;
				offline.put(r.key, System.currentTimeMillis() + left);
				o.writeByte(0);
				o.writeLong(left);
			}
		} else {
			o.writeByte(left > 0 ? 0 : 1);
			if (left > 0) {
				// started: the stand-in fights for the role, away from the game
				s.send(205, o);
				offlineSince.put(r.key, System.currentTimeMillis());
				s.close();
				return;
			}
		}
		s.send(205, o);
	}

	/** the world boss's record; its hp and damage rank set up on first asking, a fight that ended counted */
	synchronized String[] boss(GameServer.RoleRecord r, int id) {
		String[] b = null;
		for (String[] w : data.lines("worldboss")) {
			b = Integer.parseInt(w[1]) == id ? w : b;
		}
		if (b != null && !bossHp.containsKey(id)) {
			bossHp.put(id, Integer.parseInt(b[4]));
			bossDeaths.put(id, 0);
			bossDamage.put(id, new HashMap<String, Integer>());
			for (String[] w : data.lines("worldboss-rank")) {
				if (Integer.parseInt(w[1]) == id) {
					bossDamage.get(id).put(w[2], Integer.parseInt(w[3]));
				}
			}
		}
		BattleArea.Fight f = bossFights.get(r.key);
		if (f != null && !battles().fights.containsValue(f)) {
			// the damage the fight did, raised by the buff bought for it
			int[] fought = bossFought.remove(r.key);
			bossFights.remove(r.key);
			int left = f.fighters.get(1).hp;
			int damage = (fought[1] - left) * (buffs.containsKey(r.key) ? buffs.remove(r.key) : 100) / 100;
			Map<String, Integer> d = bossDamage.get(fought[0]);
			d.put(r.name, (d.containsKey(r.name) ? d.get(r.name) : 0) + damage);
			int hp = Math.max(0, bossHp.get(fought[0]) - damage);
			bossHp.put(fought[0], hp);
			if (hp == 0) {
				bossDeaths.put(fought[0], bossDeaths.get(fought[0]) + 1);
			}
		}
		return b;
	}

	/** -98: 0 the bosses, 3 their damage ranks, 2 another challenge for gems, 4/5 the damage buffs and buying one, 1 the challenge */
	void worldBoss(GameSession s, GameServer.RoleRecord r, int tag, GameDataInputStream in, Reply o) throws IOException {
		List<String[]> all = data.lines("worldboss");
		for (String[] b : all) {
			boss(r, Integer.parseInt(b[1]));
		}
		o.writeByte(tag);
		switch (tag) {
		case 0:
			o.writeInt(all.size());
			for (String[] b : all) {
				int id = Integer.parseInt(b[1]);
				o.writeByte(id - 1);
				o.writeInt(bossHp.get(id));
				o.writeByte(Integer.parseInt(b[3]));
				o.writeInt(Integer.parseInt(b[13]));
				o.writeInt(bossDeaths.get(id));
				o.writeLong(0); // no rebirth to wait for
			}
			o.writeInt(number("worldboss-reset"));
			o.writeBoolean(!challenged.contains(r.key));
			break;
		case 3:
			o.writeByte(all.size());
			for (String[] b : all) {
				List<Map.Entry<String, Integer>> rank = new ArrayList<Map.Entry<String, Integer>>(bossDamage.get(Integer.parseInt(b[1])).entrySet());
				rank.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
				o.writeInt(rank.size());
				for (Map.Entry<String, Integer> e : rank) {
					GameServer.RoleRecord p = server.role(e.getKey());
					o.writeUTF(e.getKey());
					o.writeInt(e.getValue());
					o.writeByte(p != null ? p.level : 1);
					o.writeByte(p != null ? p.job : 1);
					o.writeByte(p != null ? p.jobLevel : 1);
					o.writeInt(e.getValue() / 10); // honor
				}
			}
			break;
		case 2:
			if (challenged.contains(r.key) && server.takeGems(r, number("worldboss-reset"))) {
				challenged.remove(r.key);
				o.writeByte(0);
			} else {
				o.writeByte(1);
			}
			break;
		case 4: {
			List<String[]> buff = data.lines("worldboss-buff");
			o.writeByte(buff.size());
			for (String[] b : buff) {
				o.writeByte(Integer.parseInt(b[1]));
				o.writeByte(Integer.parseInt(b[2]));
				o.writeInt(Integer.parseInt(b[3]));
				o.writeInt(Integer.parseInt(b[4]));
			}
			o.writeInt(buffs.containsKey(r.key) ? buffs.get(r.key) : 100);
			break;
		}
		case 5: {
			String[] b = data.lines("worldboss-buff").get(in.readByte());
			if (server.takeGems(r, Integer.parseInt(b[4]))) {
				buffs.put(r.key, Integer.parseInt(b[3]));
				o.writeByte(0);
			} else {
				o.writeByte(1);
			}
			break;
		}
		case 1: {
			int id = in.readByte() + 1;
			String[] b = boss(r, id);
			int result = battles().fights.containsKey(r.key) ? 2 : challenged.contains(r.key) ? 3 : b == null || bossHp.get(id) <= 0 ? 4 : 0;
			o.writeByte(result);
			if (result == 0) {
				s.send(158, o);
				challenged.add(r.key);
				// the boss with the hp it has left
				String[] now = b.clone();
				now[4] = String.valueOf(bossHp.get(id));
				bossFought.put(r.key, new int[] { id, bossHp.get(id) });
				bossFights.put(r.key, battles().start(s, java.util.Collections.singletonList(now)));
				return;
			}
			break;
		}
		}
		s.send(158, o);
	}

	/** the cross-server teams by score, the role's own (when registered, its wins and losses from its fights) among the others' */
	List<String[]> ranked(GameServer.RoleRecord r) {
		List<String[]> l = new ArrayList<String[]>(data.lines("xteam"));
		List<String> mine = xteams.get(r.key);
		if (mine != null) {
			int won = 0, lost = 0;
			for (Object[] x : xfights) {
				int result = ((String[]) x[0])[1].equals("me" + r.key) ? ((BattleArea.Fight) x[3]).result : 0;
				won += result == 1 ? 1 : 0;
				lost += result == 0 || result == 1 ? 0 : 1;
			}
			l.add(new String[] { "xteam", "me" + r.key, "1", "本服", r.name, mine.get(0), String.valueOf(r.level), "0", String.valueOf(won), String.valueOf(lost) });
		}
		l.sort((a, b) -> Integer.parseInt(b[7]) - Integer.parseInt(a[7]));
		return l;
	}

	/** a cross-server team's mercenaries: the others' from the world data, the role's own from its state */
	List<GameServer.MercRecord> xmercs(GameServer.RoleRecord r, String[] t) {
		List<GameServer.MercRecord> mercs = new ArrayList<GameServer.MercRecord>();
		if (t[1].equals("me" + r.key)) {
			List<String> mine = xteams.get(r.key);
			for (int i = 1; i < mine.size(); i += 2) {
				mercs.add(r.merc(Integer.parseInt(mine.get(i))));
			}
		} else {
			for (int i = 10; i + 3 < t.length; i += 4) {
				GameServer.MercRecord m = new GameServer.MercRecord();
				m.code = i;
				m.name = t[i];
				m.job = JobData.getJobType(t[i + 1]);
				m.level = Integer.parseInt(t[i + 2]);
				m.hp = m.maxHp = Integer.parseInt(t[i + 3]);
				m.mp = m.maxMp = 50 + 10 * m.level;
				mercs.add(m);
			}
		}
		return mercs;
	}

	/** ServerTeamData: a team, its mercenaries (the others' from the world data, the role's own from its state), its totals */
	void writeXTeam(Reply o, GameServer.RoleRecord r, String[] t, int rank) throws IOException {
		o.writeUTF(t[1]);
		o.writeInt(Integer.parseInt(t[2]));
		o.writeUTF(t[3]);
		o.writeUTF(t[4]);
		o.writeUTF(t[5]);
		List<GameServer.MercRecord> mercs = xmercs(r, t);
		o.writeByte(mercs.size());
		for (GameServer.MercRecord m : mercs) {
			o.writeByte(1);
			o.writeInt(m.code);
			o.writeUTF(m.name);
			o.writeByte(m.level);
			o.writeUTF(JobData.getName(m.job));
			o.writeInt(m.id);
			o.writeByte(m.star);
			WorldArea.writeLook(o, m.avatar());
			o.writeShort(m.hp);
			o.writeShort(m.maxHp);
			o.writeShort(m.mp);
			o.writeShort(m.maxMp);
		}
		o.writeInt(Integer.parseInt(t[6]));
		o.writeInt(rank);
		o.writeInt(Integer.parseInt(t[7]));
		o.writeInt(Integer.parseInt(t[8]));
		o.writeInt(Integer.parseInt(t[9]));
	}

	/** -70: 6 the rank list from a place, 9 the role's team, 11 the rewards by tier, 2 register a team, 3 disband it, 4 challenge a team, 8 a team's fights, 7 a replay; 12, 13 the same of all fights */
	void crossServer(GameSession s, GameServer.RoleRecord r, int tag, GameDataInputStream in, Reply o) throws IOException {
		List<String[]> ranked = ranked(r);
		o.writeByte(tag);
		switch (tag) {
		case 6: {
			int from = in.readInt(), amount = in.readInt();
			List<String[]> page = ranked.subList(Math.min(from, ranked.size()), Math.min(from + amount, ranked.size()));
			o.writeInt(page.size());
			for (String[] t : page) {
				writeXTeam(o, r, t, ranked.indexOf(t) + 1);
			}
			break;
		}
		case 9: {
			String[] mine = null;
			for (String[] t : ranked) {
				mine = t[1].equals("me" + r.key) ? t : mine;
			}
			o.writeByte(mine == null ? 1 : 0);
			if (mine != null) {
				writeXTeam(o, r, mine, ranked.indexOf(mine) + 1);
			}
			break;
		}
		case 11: {
			in.readByte(); // survival or not: the same rewards here
			writeTiers(o, "xreward");
			break;
		}
		case 2: { // a team name and its mercenaries with their places: 1 a taken name or none of the role's, 2 a team already
			String name = in.readUTF();
			int n = in.readByte();
			List<String> team = new ArrayList<String>();
			team.add(name);
			boolean mine = n > 0;
			for (int i = 0; i < n; i++) {
				int code = in.readInt(), slot = in.readByte();
				mine &= r.merc(code) != null;
				team.add(String.valueOf(code));
				team.add(String.valueOf(slot));
			}
			boolean taken = false;
			for (String[] t : ranked) {
				taken |= t[5].equals(name);
			}
			int result = xteams.containsKey(r.key) ? 2 : taken || !mine ? 1 : 0;
			o.writeByte(result);
			if (result == 0) {
				xteams.put(r.key, team);
			}
			break;
		}
		case 3: // disband the role's team
			o.writeByte(xteams.remove(r.key) != null ? 0 : 1);
			break;
		case 4: { // challenge a team: its mercenaries fight the role (S→C 110)
			String id = in.readUTF();
			String[] mine = null, theirs = null;
			for (String[] t : ranked) {
				mine = t[1].equals("me" + r.key) ? t : mine;
				theirs = t[1].equals(id) ? t : theirs;
			}
			int result = mine == null ? 1 : theirs == null ? 2 : theirs == mine ? 3 : battles().fights.containsKey(r.key) ? 4 : 0;
			o.writeByte(result);
			s.send(186, o);
			if (result == 0) {
				// each mercenary fights with its hp and a role's other numbers for its level
				List<String[]> enemies = new ArrayList<String[]>();
				for (GameServer.MercRecord m : xmercs(r, theirs)) {
					enemies.add(new String[] { "xteam", id, m.name, String.valueOf(m.level), String.valueOf(m.maxHp), String.valueOf(m.maxMp), String.valueOf(20 + 4 * m.level),
							String.valueOf(8 + 2 * m.level), String.valueOf(10 + m.level), "1", "0", "0", "0" });
				}
				// the fight (its start, kept by BattleArea, is its replay's)
				Object[] x = { mine, theirs, System.currentTimeMillis(), null, xmercs(r, mine), xmercs(r, theirs) };
				x[3] = battles().start(s, enemies);
				xfights.add(x);
			}
			return;
		}
		case 7: // a replay of a team's fight (13 of any fight): its start (185 [1]); its rounds when the client asks (-71)
		case 13: {
			String id = tag == 7 ? in.readUTF() : null;
			int index = in.readInt();
			Object[] x = index >= 0 && index < xfights.size() ? xfights.get(index) : null;
			int result = x == null ? 2 : id == null || ((String[]) x[0])[1].equals(id) || ((String[]) x[1])[1].equals(id) ? 0 : 1;
			o.writeByte(result);
			s.send(186, o);
			if (result == 0) {
				watching.put(r.key, (BattleArea.Fight) x[3]);
				byte[] start = ((BattleArea.Fight) x[3]).init;
				Reply w = new Reply();
				w.writeByte(1);
				w.writeBoolean(false);
				w.writeByteArray(java.util.Arrays.copyOfRange(start, 1, start.length)); // without the movie flag
				s.send(185, w);
			}
			return;
		}
		case 8: // a team's fights (12 the best fights: all) from a place to another: BattleTeamInfoData, the first team the challenger's
		case 12: {
			String id = tag == 8 ? in.readUTF() : null;
			int from = in.readInt(), to = in.readInt();
			List<Object[]> fought = new ArrayList<Object[]>();
			for (Object[] x : xfights) {
				if (id == null || ((String[]) x[0])[1].equals(id) || ((String[]) x[1])[1].equals(id)) {
					fought.add(x);
				}
			}
			o.writeByte(0);
			fought = fought.subList(Math.min(from, fought.size()), Math.min(Math.max(from, to), fought.size()));
			o.writeInt(fought.size());
			for (Object[] x : fought) {
				String[] left = (String[]) x[0], right = (String[]) x[1];
				int result = ((BattleArea.Fight) x[3]).result;
				o.writeInt(xfights.indexOf(x));
				for (int i : new int[] { 1, 3, 4, 5 }) {
					o.writeUTF(left[i]);
					o.writeUTF(right[i]);
				}
				o.writeLong((Long) x[2]);
				o.writeByte(0); // the daily match
				o.writeByte(result == 1 ? 1 : result == 0 ? 0 : 2);
				for (int side = 4; side <= 5; side++) {
					List<?> mercs = (List<?>) x[side];
					o.writeByte(mercs.size());
					for (Object each : mercs) {
						GameServer.MercRecord m = (GameServer.MercRecord) each;
						o.writeUTF(m.name);
						o.writeByte(m.level);
						o.writeInt(m.id);
						o.writeByte(m.star);
						WorldArea.writeLook(o, m.avatar());
					}
				}
			}
			break;
		}
		}
		s.send(186, o);
	}

	/** the tiers the role won, a king fight that ended counted */
	synchronized java.util.Set<Integer> kingsWon(GameServer.RoleRecord r) {
		if (!kingsWon.containsKey(r.key)) {
			kingsWon.put(r.key, new java.util.HashSet<Integer>());
			kingTries.put(r.key, new HashMap<Integer, Integer>());
			kingBoxes.put(r.key, new java.util.HashSet<String>());
		}
		BattleArea.Fight f = kingFights.get(r.key);
		if (f != null && !battles().fights.containsValue(f)) {
			kingFights.remove(r.key);
			int level = kingFought.remove(r.key);
			if (f.result == 1) {
				kingsWon.get(r.key).add(level);
			}
		}
		return kingsWon.get(r.key);
	}

	/** 46: 0 the tiers (open once the one below is won, its tries, its boxes), 1 fight a tier's king, 2 take a box of a won tier */
	void monsterKing(GameSession s, GameServer.RoleRecord r, int tag, GameDataInputStream in, Reply o) throws IOException {
		java.util.Set<Integer> won = kingsWon(r);
		Map<Integer, Integer> tries = kingTries.get(r.key);
		List<String[]> tiers = data.lines("mking");
		o.writeByte(tag);
		if (tag == 0) {
			o.writeByte(0);
			o.writeByte(tiers.size());
			for (String[] t : tiers) {
				int level = Integer.parseInt(t[1]);
				o.writeByte(level);
				o.writeByte(level == 1 || won.contains(level - 1) ? 1 : 0);
				o.writeUTF(t[2]);
				o.writeShort(Integer.parseInt(t[3]));
				o.writeShort(tries.getOrDefault(level, 0));
				List<String[]> boxes = new ArrayList<String[]>();
				for (String[] w : data.lines("mking-reward")) {
					if (Integer.parseInt(w[1]) == level) {
						boxes.add(w);
					}
				}
				o.writeByte(boxes.size());
				for (String[] b : boxes) {
					o.writeByte(kingBoxes.get(r.key).contains(level + ":" + b[2]) ? 2 : won.contains(level) ? 1 : 0);
					o.writeByte(Integer.parseInt(b[2]));
					o.writeByte(1);
					o.writeByte(Integer.parseInt(b[3]));
					o.writeByte(Integer.parseInt(b[4]));
					o.writeShort(Integer.parseInt(b[5]));
					o.writeByte(1);
				}
			}
			s.send(46, o);
			return;
		}
		int level = in.readByte();
		String[] tier = level >= 1 && level <= tiers.size() ? tiers.get(level - 1) : null;
		if (tag == 1) {
			int result = tier == null || battles().fights.containsKey(r.key) ? 1 : level > 1 && !won.contains(level - 1) ? 3
					: tries.getOrDefault(level, 0) >= Integer.parseInt(tier[3]) ? 2 : 0;
			o.writeByte(result);
			s.send(46, o);
			if (result == 0) {
				tries.put(level, tries.getOrDefault(level, 0) + 1);
				// the king: the tier's fields shifted into a tower guard's places
				String[] king = new String[13];
				king[2] = tier[2];
				System.arraycopy(tier, 4, king, 3, 10);
				kingFought.put(r.key, level);
				kingFights.put(r.key, battles().start(s, java.util.Collections.singletonList(king)));
			}
			return;
		}
		int place = in.readByte();
		String[] box = null;
		for (String[] w : data.lines("mking-reward")) {
			box = Integer.parseInt(w[1]) == level && Integer.parseInt(w[2]) == place ? w : box;
		}
		if (box == null || !won.contains(level) || !kingBoxes.get(r.key).add(level + ":" + place)) {
			o.writeByte(1);
		} else {
			server.giveItem(r, Integer.parseInt(box[3]), Integer.parseInt(box[4]), Integer.parseInt(box[5]));
			o.writeByte(0);
			o.writeByte(level);
			o.writeByte(place);
			o.writeByte(Integer.parseInt(box[3]));
			o.writeByte(Integer.parseInt(box[4]));
			o.writeInt(Integer.parseInt(box[5]));
		}
		s.send(46, o);
	}
}
