/*
 * Stand-in server part (see GameServer and Area): battles: the battle itself; PK, arena, tower, world boss, dungeon; expedition, offline and cross-server battle.
 * The battle: one a session, its fighters (the role, monsters from stubs/data/battle.txt) with
 * hp, mp, attack, defence and speed; each round is computed from the actions sent (MapManage 110,
 * JBattle 111/112/27).
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import streamPack.GameDataInputStream;

class BattleArea extends Area {
	/** actions of C→S 111 (SelectObjectScreen, Defenselab, EscapeLab, AutoLab, SelectObjectItemScreen) */
	static final int NONE = 0, ESCAPE = 2, DEFEND = 15, ATTACK = 31, ITEM = -10, AUTO = -11;
	/** the stand-in's mark for a skill sent as [id, level, int target, byte scope] (its id may be 2 as escape's) */
	static final int SKILL = 1000;

	/** the world data: monsters by map, steps between encounters by map */
	final Map<Integer, List<String[]>> monsters = new HashMap<Integer, List<String[]>>();
	final Map<Integer, Integer> encounter = new HashMap<Integer, Integer>();
	/** what a battle item heals, by its catalogue id: {hp, mp} */
	final Map<Integer, int[]> heals = new HashMap<Integer, int[]>();
	/** the skills' battle records (skill ID NAME ICON MP DAMAGE HEAL), by id */
	final Map<Integer, String[]> skills = new HashMap<Integer, String[]>();
	/** per role key: its battle, its steps since the last encounter, its encounters so far */
	final Map<Integer, Fight> fights = new HashMap<Integer, Fight>();
	final Map<Integer, Integer> steps = new HashMap<Integer, Integer>();
	final Map<Integer, Integer> met = new HashMap<Integer, Integer>();
	/** seconds a battle waits for its client to load it (C→S 110); then it is a quick battle, fought alone */
	int quick;
	final java.util.Timer timer = new java.util.Timer(true);
	/** the role keys in PK (robber) mode */
	final java.util.Set<Integer> robbers = new java.util.HashSet<Integer>();
	/** per role key: the formation, fighter code -> site 1..10 (BattleTeamframe) */
	final Map<Integer, Map<Integer, Integer>> sites = new HashMap<Integer, Map<Integer, Integer>>();
	/** the sports arena (0) and the plunder arena (1): per role key in one (listed in this order), {its arena, its streak of wins} */
	final Map<Integer, int[]> arena = new java.util.TreeMap<Integer, int[]>();
	/** the tournament (ORDER_TOURNAMENT): who waits for a match, who is matched with whom until both confirm, who confirmed */
	final List<Integer> queue = new ArrayList<Integer>();
	final Map<Integer, Integer> matched = new HashMap<Integer, Integer>();
	final java.util.Set<Integer> confirmed = new java.util.HashSet<Integer>();
	/** per role key: its tournament day, {points today, wins, losses, free battles used, battles bought} (its points are the role's sports) */
	final Map<Integer, int[]> tournament = new HashMap<Integer, int[]>();
	/** the tournament rules from the world data: points a day, free battles a day, battles one may buy, their gem price, points a win, the level to join */
	final Map<String, Integer> rules = new HashMap<String, Integer>();
	/** the tournament shop's goods {type, id, points, rank} and the rank list's rewards {gems, gold, type, id, count} */
	final List<int[]> goods = new ArrayList<int[]>(), rewards = new ArrayList<int[]>();
	/** the dungeons by code: {the map file laid out as it, the exit's col, row}; per role key in one: {code, monsters beaten, the map, col and row it came from} */
	final Map<Integer, int[]> dungeons = new HashMap<Integer, int[]>(), inDungeon = new HashMap<Integer, int[]>();
	/** the NPCs whose talk is a fight (talk NPC MONSTER [TASK]) */
	final List<String[]> talks = new ArrayList<String[]>();

	BattleArea(GameServer server) {
		super(server);
		try {
			for (String line : Files.readAllLines(new File("stubs/data/battle.txt").toPath(), StandardCharsets.UTF_8)) {
				String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
				if (w[0].equals("monster")) {
					int map = Integer.parseInt(w[1]);
					if (!monsters.containsKey(map)) {
						monsters.put(map, new ArrayList<String[]>());
					}
					monsters.get(map).add(w);
				} else if (w[0].equals("item")) {
					heals.put(Integer.parseInt(w[1]), new int[] { Integer.parseInt(w[2]), Integer.parseInt(w[3]) });
				} else if (w[0].equals("skill")) {
					skills.put(Integer.parseInt(w[1]), w);
				} else if (w[0].equals("encounter")) {
					encounter.put(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				} else if (w[0].equals("dungeon")) {
					dungeons.put(Integer.parseInt(w[1]), new int[] { Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]) });
				} else if (w[0].equals("talk")) {
					talks.add(w);
				} else if (w[0].equals("quick")) {
					quick = Integer.parseInt(w[1]);
				} else if (w[0].equals("tournament")) {
					rules.put(w[1], Integer.parseInt(w[2]));
				} else if (w[0].equals("goods") || w[0].equals("reward")) {
					int[] g = new int[w.length - 1];
					for (int i = 1; i < w.length; i++) {
						g[i - 1] = Integer.parseInt(w[i]);
					}
					(w[0].equals("goods") ? goods : rewards).add(g);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("no battle data in stubs/data/battle.txt", e);
		}
	}

	/** one side's fighter: the role (identity 0) or a monster */
	static class Fighter {
		int key, side, site, level, hp, mp, hpMax, mpMax, atk, def, speed, body, weapon, exp, gold;
		String name;
		/** its action this round (a C→S 111 body for the role); defending halves damage taken */
		int action = NONE, target, item, skill;
		boolean defending;
		String[] drop;

		boolean alive() {
			return hp > 0;
		}
	}

	/** a session's battle */
	static class Fight {
		int type = 1, world = 1, escapeTries;
		/** the client loaded it (JBattle); a quick battle's client (EasyBattleScreen) does not */
		boolean loaded;
		final List<Fighter> fighters = new ArrayList<Fighter>();
		Fighter role;
		/** the tournament rival's role key, 0 for none; the arena team's (its leader's key) challenged */
		int rival, team;
		/** 1: side 0 won, 2: side 1 won, -1: the role escaped, 0: going on */
		int result;
		/** its start as 110 sent it, and the sessions watching it (116): each gets a copy of its rounds and its end */
		byte[] init;
		/** each round as 112 sent it, for a replay */
		final List<byte[]> rounds = new ArrayList<byte[]>();
		final List<GameSession> watchers = new java.util.concurrent.CopyOnWriteArrayList<GameSession>();
	}

	boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		Fight f = s.role != null ? fights.get(s.role.key) : null;
		switch (cmd) {
		case 110: // JBattle loaded: the first turn
			if (f != null) {
				f.loaded = true;
				turn(s, f);
			}
			return true;
		case 111: // the role's action this turn
			if (f != null && f.result == 0) {
				act(f, in);
				round(s, f);
			}
			return true;
		case 112: // the round was played: the next turn, or the end
			if (f != null) {
				if (f.result == 0) {
					turn(s, f);
				} else {
					end(s, f);
				}
			}
			return true;
		case 42: // the role's skills for the magic and stunt menus (SkillSelectiveScreen), none added
			if (s.role != null) {
				List<String[]> known = new ArrayList<String[]>();
				for (int id : s.role.skills.keySet()) {
					if (skills.containsKey(id)) {
						known.add(skills.get(id));
					}
				}
				Reply r = new Reply();
				r.writeByte(known.size());
				for (String[] k : known) {
					int id = Integer.parseInt(k[1]);
					r.writeShort(id);
					r.writeUTF(k[2]);
					r.writeShort(Integer.parseInt(k[3]));
					r.writeByte(s.role.skills.get(id));
					r.writeShort(Integer.parseInt(k[4]));
					r.writeByte(0); // one target
					r.writeShort(Integer.parseInt(k[5]));
					r.writeShort(Integer.parseInt(k[5]));
				}
				r.writeByte(0);
				r.writeInt(0);
				r.writeInt(0);
				s.send(42, r);
			}
			return true;
		case 72: // the bag's battle items (ItemSelectScreen): type 41 and their battle_item.dat id
			if (s.role != null) {
				List<GameServer.ItemRecord> usable = new ArrayList<GameServer.ItemRecord>();
				for (GameServer.ItemRecord i : s.role.bag) {
					if (i.type == 1 && heals.containsKey(i.id)) {
						usable.add(i);
					}
				}
				Reply r = new Reply();
				r.writeByte(usable.size());
				for (GameServer.ItemRecord i : usable) {
					r.writeInt(i.code);
					r.writeByte(41);
					r.writeByte(i.id);
					r.writeUTF(i.name);
					r.writeByte(i.amount);
					r.writeInt(i.icon);
					r.writeByte(i.level);
				}
				s.send(72, r);
			}
			return true;
		case 184: // (sent as -72) the formation: 1 its fighters, 2 their sites; 3 the saved one sent on entry
			if (s.role != null) {
				int type = in.readByte();
				Reply r = new Reply();
				r.writeByte(type);
				if (type == 1) {
					r.writeByte(1);
					r.writeInt(s.role.key);
					r.writeUTF(s.role.name);
					r.writeUTF("");
					r.writeInt(s.role.hair);
					r.writeByte(s.role.level);
				} else if (type == 2) {
					Map<Integer, Integer> chosen = new HashMap<Integer, Integer>();
					int n = in.readByte(), result = n > 1 ? 1 : 0;
					for (int i = 0; i < n; i++) {
						int code = in.readInt(), site = in.readByte();
						result = result != 0 ? result : site < 1 || site > 10 ? 2 : chosen.containsValue(site) ? 3 : 0;
						chosen.put(code, site);
					}
					if (result == 0) {
						sites.put(s.role.key, chosen);
					}
					r.writeByte(result);
				} else {
					r.writeByte(0);
				}
				s.send(184, r);
			}
			return true;
		case 213: // (sent as -43) PK mode on or off (RoleManage.RobStatus), told to the map; refused below level 2
			if (s.role != null) {
				Reply r = new Reply();
				boolean refused = s.role.level < 2;
				if (!refused && !robbers.remove(s.role.key)) {
					robbers.add(s.role.key);
				}
				r.writeByte(refused ? 1 : 0);
				r.writeInt(s.role.key);
				r.writeBoolean(robbers.contains(s.role.key));
				if (refused) {
					s.send(213, r);
				} else {
					server.pushMap(s.role.mapNo, 213, r);
				}
			}
			return true;
		case 222: // (sent as -34) the tournament: 0 join, 1 status, 2 confirm the match, 3 leave or cancel it, 5 buy battles, 6 their price
			if (s.role != null) {
				tournament(s, in.readByte(), in);
			}
			return true;
		case 109: // the tournament shop (TournamentShopScreen): 0 its goods, 1 [int code, byte n] bought with tournament points
			if (s.role != null) {
				GameServer.RoleRecord r = s.role;
				int[] t = record(r);
				Reply o = new Reply();
				if (in.readByte() == 0) {
					o.writeByte(0);
					o.writeByte(goods.size());
					for (int i = 0; i < goods.size(); i++) {
						GameServer.ItemRecord item = server.world().item(goods.get(i)[0], goods.get(i)[1]);
						ShopsArea.writeListItem(o, i + 1, item, item.stack);
						o.writeByte(4); // priced in tournament points
						o.writeInt(goods.get(i)[2]);
						o.writeShort(goods.get(i)[3]);
					}
					o.writeInt(r.sports);
					o.writeShort(t[WINS]); // its rank points: the wins
				} else {
					int code = in.readInt(), n = in.readByte();
					int[] g = code >= 1 && code <= goods.size() && n > 0 ? goods.get(code - 1) : null;
					int result = g == null ? 1 : r.sports < g[2] * n ? 2 : r.bag.size() >= r.bagLimit ? 3 : t[WINS] < g[3] ? 4 : 0;
					if (result == 0) {
						r.sports -= g[2] * n;
						server.giveItem(r, g[0], g[1], n);
					}
					o.writeByte(1);
					o.writeByte(result);
				}
				s.send(109, o);
			}
			return true;
		case 141: // (sent as -115) the arena ranking by tournament points, each place's reward (RankScreen)
			if (s.role != null) {
				List<GameServer.RoleRecord> list = ranking();
				Reply o = new Reply();
				o.writeInt(list.size());
				for (GameServer.RoleRecord x : list) {
					o.writeUTF(x.name);
					o.writeShort(x.level);
					o.writeInt(x.sports);
					WorldArea.writeLook(o, x.avatar());
				}
				o.writeInt(rewards.size());
				for (int[] w : rewards) {
					o.writeInt(w[0]);
					o.writeInt(w[1]);
					GameServer.ItemRecord item = w.length > 4 ? server.world().item(w[2], w[3]) : null;
					o.writeByte(item == null ? 0 : 1);
					if (item != null) {
						o.writeInt(0);
						o.writeUTF(item.name);
						o.writeUTF(item.explain);
						o.writeByte(item.type);
						o.writeByte(item.id);
						o.writeShort(w[4]);
						o.writeInt(item.icon);
						o.writeByte(item.function);
						o.writeByte(item.grade);
						o.writeShort(item.sellPrice);
						o.writeByte(item.level);
						o.writeByte(0);
						o.writeUTF("");
					}
				}
				s.send(141, o);
			}
			return true;
		case 238: // (sent as -18) the arenas (SportsScreen, PlunderScreen): 1 [kind] open now; 0 [int start, byte n, kind] their teams
			if (s.role != null) {
				int type = in.readByte();
				Reply o = new Reply();
				o.writeByte(type);
				if (type == 1) {
					o.writeByte(in.readByte());
					o.writeLong(0); // open: no time to wait
				} else {
					int start = in.readInt(), n = in.readByte(), kind = in.readByte();
					List<GameServer.RoleRecord> teams = new ArrayList<GameServer.RoleRecord>();
					for (Map.Entry<Integer, int[]> e : arena.entrySet()) {
						if (e.getValue()[0] == kind && entrants.containsKey(e.getKey())) {
							teams.add(entrants.get(e.getKey()));
						}
					}
					teams = teams.subList(Math.min(start, teams.size()), Math.min(start + n, teams.size()));
					o.writeByte(teams.size());
					for (GameServer.RoleRecord t : teams) {
						o.writeInt(t.key);
						o.writeUTF(t.name);
						o.writeInt(t.prestige);
						o.writeInt(t.sports);
						o.writeInt(t.gold);
						o.writeByte(arena.get(t.key)[1]);
						o.writeByte(1); // one member: the leader
						WorldArea.writeLook(o, t.avatar());
						o.writeByte(t.job);
						o.writeShort(t.level);
						o.writeInt(0);
						o.writeByte(0); // alone
						o.writeByte(fights.containsKey(t.key) ? 1 : 0); // fighting, or ready
						o.writeByte(0);
					}
				}
				s.send(238, o);
			}
			return true;
		case 237: // (sent as -19) join an arena [byte allowTeam, byte kind]: 1 in one already
			if (s.role != null) {
				in.readByte();
				int kind = in.readByte();
				record(s.role);
				Reply o = new Reply();
				o.writeByte(arena.containsKey(s.role.key) ? 1 : 0);
				if (!arena.containsKey(s.role.key)) {
					arena.put(s.role.key, new int[] { kind, 0 });
				}
				s.send(237, o);
			}
			return true;
		case 240: // (sent as -16) leave the arena: 1 in none
			if (s.role != null) {
				Reply o = new Reply();
				o.writeByte(arena.remove(s.role.key) != null ? 0 : 1);
				s.send(240, o);
			}
			return true;
		case 216: // (sent as -40) the arena bar (CpvManage): 0 in the sports arena, 1 in the plunder arena, 3 in none
			if (s.role != null) {
				int[] a = arena.get(s.role.key);
				Reply o = new Reply();
				o.writeByte(a == null ? 3 : a[0]);
				o.writeInt(s.role.gem);
				o.writeInt(0);
				o.writeInt(s.role.gold);
				o.writeInt(0);
				o.writeInt(s.role.prestige);
				o.writeInt(0);
				o.writeInt(s.role.sports);
				s.send(216, o);
			}
			return true;
		case 239: // (sent as -17) challenge a team [int leader, byte kind]: 0 the fight; 3 gone, 4 fighting, 6 oneself, 7 not in, 8 another arena, 9 five levels below
			if (s.role != null) {
				int code = in.readInt(), kind = in.readByte();
				int[] mine = arena.get(s.role.key), theirs = arena.get(code);
				GameServer.RoleRecord t = entrants.get(code);
				int result = mine == null ? 7 : code == s.role.key ? 6 : theirs == null || t == null ? 3 : theirs[0] != kind || mine[0] != kind ? 8
						: fights.containsKey(code) ? 4 : t.level < s.role.level - 5 ? 9 : 0;
				Reply o = new Reply();
				o.writeByte(result);
				s.send(239, o);
				if (result == 0) {
					start(s, Collections.singletonList(copy(t))).team = code;
				}
			}
			return true;
		case 65: // go to a dungeon (DungeonScreen.TransBtn): 0 [code] its price (none), 1 [code] go: 1 one not here
			if (s.role != null) {
				int type = in.readByte(), code = in.readInt();
				Reply o = new Reply();
				o.writeByte(type);
				if (type == 0) {
					o.writeInt(0);
					s.send(65, o);
				} else {
					int[] d = dungeons.get(code);
					boolean refused = d == null || fights.containsKey(s.role.key);
					o.writeByte(refused ? 1 : 0);
					s.send(65, o);
					if (!refused) {
						GameServer.RoleRecord r = s.role;
						inDungeon.put(r.key, new int[] { code, 0, r.mapNo, r.col, r.row });
						GameServer.MapData map = server.map(d[0]);
						r.mapNo = d[0];
						r.col = map.startCol;
						r.row = map.startRow;
						s.send(27, dungeonMap(r));
					}
				}
			}
			return true;
		case 19: // the dungeon's random map (Map.RadMapData): the map file it is laid out as
			if (s.role != null && inDungeon.containsKey(s.role.key)) {
				Reply o = new Reply();
				o.writeByteArrayLarge(server.map(s.role.mapNo).layout);
				s.send(19, o);
			}
			return true;
		case 119: // back on the map after a battle (MapManage.BattleToMap): no team
			Reply r = new Reply();
			r.writeByte(0);
			s.send(119, r);
			return true;
		case 207: // the client's report of a fault in a battle
			System.out.println("game server: battle fault report, kind " + in.readByte());
			return true;
		default:
			return false;
		}
	}

	/** the fields of a role's tournament record */
	static final int TODAY = 0, WINS = 1, LOSSES = 2, USED = 3, BOUGHT = 4;
	/** the roles that took part in the tournament, by key */
	final Map<Integer, GameServer.RoleRecord> entrants = new HashMap<Integer, GameServer.RoleRecord>();

	/** the role's tournament record, a new one on its first visit */
	int[] record(GameServer.RoleRecord r) {
		if (!tournament.containsKey(r.key)) {
			tournament.put(r.key, new int[5]);
			entrants.put(r.key, r);
		}
		return tournament.get(r.key);
	}

	/** the tournament's roles by their points, the most first */
	List<GameServer.RoleRecord> ranking() {
		List<GameServer.RoleRecord> list = new ArrayList<GameServer.RoleRecord>(entrants.values());
		Collections.sort(list, new Comparator<GameServer.RoleRecord>() {
			public int compare(GameServer.RoleRecord a, GameServer.RoleRecord b) {
				return b.sports - a.sports;
			}
		});
		return list;
	}

	/** the tournament (ORDER_TOURNAMENT, 222): join, status, confirm, leave or cancel, buy battles */
	void tournament(GameSession s, int type, GameDataInputStream in) throws IOException {
		GameServer.RoleRecord r = s.role;
		int[] t = record(r);
		int free = rules.get("free"), price = rules.get("price");
		Reply o = new Reply();
		o.writeByte(type);
		if (type == 0) { // join: 2 waiting already, 3 no battles left, 4 below the level
			int left = free + t[BOUGHT] - t[USED];
			int result = queue.contains(r.key) || matched.containsKey(r.key) ? 2 : left <= 0 ? 3 : r.level < rules.get("level") ? 4 : 0;
			o.writeByte(result);
			s.send(222, o);
			if (result == 0) {
				queue.add(r.key);
				status(s);
				if (queue.size() >= 2) {
					// the first two waiting are matched: each has its time to confirm
					int a = queue.remove(0), b = queue.remove(0);
					matched.put(a, b);
					matched.put(b, a);
					for (int k : new int[] { a, b }) {
						o = new Reply();
						o.writeByte(2);
						o.writeLong(20000);
						server.session(entrants.get(k)).send(222, o);
					}
				}
			}
		} else if (type == 1) {
			status(s);
		} else if (type == 2 && matched.containsKey(r.key)) { // confirmed: once both have, they fight
			confirmed.add(r.key);
			GameServer.RoleRecord rival = entrants.get(matched.get(r.key));
			if (confirmed.contains(rival.key)) {
				for (GameServer.RoleRecord[] p : new GameServer.RoleRecord[][] { { r, rival }, { rival, r } }) {
					matched.remove(p[0].key);
					confirmed.remove(p[0].key);
					record(p[0])[USED]++;
					start(server.session(p[0]), Collections.singletonList(copy(p[1]))).rival = p[1].key;
				}
			}
		} else if (type == 3) { // leaves the queue, or cancels the match: both are told who cancelled
			if (queue.remove((Integer) r.key)) {
				status(s);
			} else if (matched.containsKey(r.key)) {
				int rival = matched.remove(r.key);
				matched.remove(rival);
				confirmed.remove(rival);
				confirmed.remove(r.key);
				for (int k : new int[] { r.key, rival }) {
					o = new Reply();
					o.writeByte(3);
					o.writeByte(1);
					o.writeUTF(String.valueOf(r.key));
					server.session(entrants.get(k)).send(222, o);
					status(server.session(entrants.get(k)));
				}
			}
		} else if (type == 6) { // how many battles may be bought, and the gems each
			o.writeByte(0);
			o.writeByte(rules.get("buy") - t[BOUGHT]);
			o.writeByte(price);
			s.send(222, o);
		} else if (type == 5) { // buy: 1 too few gems, 2 a wrong number
			int n = in.readByte();
			int result = n < 1 || n > rules.get("buy") - t[BOUGHT] ? 2 : !server.takeGems(r, n * price) ? 1 : 0;
			if (result == 0) {
				t[BOUGHT] += n;
			}
			o.writeByte(result);
			s.send(222, o);
			status(s);
		}
	}

	/** another player as an enemy of the world data's form: its fighter's numbers, its look, nothing won */
	String[] copy(GameServer.RoleRecord r) {
		Fighter x = roleFighter(r);
		int[] look = r.avatar();
		return new String[] { "player", "" + r.mapNo, r.name, "" + r.level, "" + x.hp, "" + x.mp, "" + x.atk, "" + x.def, "" + x.speed,
				"" + look[0], "" + look[3], "0", "0" };
	}

	/** the role's tournament status (222 [1]) and whether it waits in the queue (222 [4]) */
	void status(GameSession s) throws IOException {
		GameServer.RoleRecord r = s.role;
		int[] t = record(r);
		int free = rules.get("free");
		Reply o = new Reply();
		o.writeByte(1);
		o.writeByte(0);
		o.writeInt(ranking().indexOf(r) + 1);
		o.writeInt(r.sports);
		o.writeInt(t[TODAY]);
		o.writeInt(rules.get("points"));
		o.writeLong(queue.contains(r.key) ? 60000 : 0); // the expected wait while queued
		o.writeInt(t[WINS]);
		o.writeInt(t[LOSSES]);
		o.writeByte(Math.max(0, free - t[USED]));
		o.writeInt(t[BOUGHT] - Math.max(0, t[USED] - free));
		s.send(222, o);
		o = new Reply();
		o.writeByte(4);
		o.writeByte(queue.contains(r.key) ? 1 : 0);
		s.send(222, o);
	}

	void stepped(GameSession s) throws IOException {
		int[] d = inDungeon.get(s.role.key);
		int where = d != null ? d[0] : s.role.mapNo;
		Integer every = encounter.get(where);
		if (every == null || fights.containsKey(s.role.key)) {
			return;
		}
		int n = steps.containsKey(s.role.key) ? steps.get(s.role.key) + 1 : 1;
		steps.put(s.role.key, n % every);
		if (n >= every) {
			// the map's monsters in turn, one an encounter; a dungeon's in its order, the next not beaten yet
			List<String[]> on = monsters.get(where);
			int m = d != null ? d[1] : met.containsKey(s.role.key) ? met.get(s.role.key) : 0;
			if (d == null) {
				met.put(s.role.key, m + 1);
			}
			start(s, on.subList(m % on.size(), m % on.size() + 1));
		}
	}

	/** starts a battle of the role against these monsters (records of the world data): S→C 110 */
	Fight start(GameSession s, List<String[]> enemies) throws IOException {
		return start(s, enemies, 1);
	}

	/** the same of that battle type (0: a fight between players, CpvLoad) */
	Fight start(GameSession s, List<String[]> enemies, int type) throws IOException {
		Reply r = new Reply();
		Fight f = begin(s, enemies, type, r);
		s.send(110, r);
		return f;
	}

	/** a battle of the role against these monsters, its 110 body written to r */
	Fight begin(GameSession s, List<String[]> enemies, int type, Reply r) throws IOException {
		Fight f = new Fight();
		f.type = type;
		if ("worldboss".equals(enemies.get(0)[0])) {
			f.world = 7; // the world boss (ExpeditionArea's record) before its own background (BattleBeiJing.BOSS)
		}
		f.role = roleFighter(s.role);
		f.fighters.add(f.role);
		int site = 11;
		for (String[] m : enemies) {
			Fighter e = new Fighter();
			e.key = -site;
			e.side = 1;
			e.site = site++;
			e.name = m[2];
			e.level = Integer.parseInt(m[3]);
			e.hp = e.hpMax = Integer.parseInt(m[4]);
			e.mp = e.mpMax = Integer.parseInt(m[5]);
			e.atk = Integer.parseInt(m[6]);
			e.def = Integer.parseInt(m[7]);
			e.speed = Integer.parseInt(m[8]);
			e.body = Integer.parseInt(m[9]);
			e.weapon = Integer.parseInt(m[10]);
			e.exp = Integer.parseInt(m[11]);
			e.gold = Integer.parseInt(m[12]);
			e.drop = m.length > 15 ? new String[] { m[13], m[14], m[15] } : null;
			f.fighters.add(e);
		}
		fights.put(s.role.key, f);
		r.writeBoolean(false); // no movie
		r.writeByte(f.type);
		r.writeByte(f.world);
		r.writeByte(1); // players
		r.writeByte(f.fighters.size());
		for (Fighter x : f.fighters) {
			r.writeInt(x.key);
			r.writeByte(0); // job
			r.writeByte(x == f.role ? 0 : 2); // identity: 0 the player's own
			r.writeByte(0); // shape: a look of parts (a monster's: its body and weapon, hair 1 for its bust in the quick battle's list)
			WorldArea.writeLook(r, x == f.role ? s.role.avatar() : new int[] { x.body, 0, 1, x.weapon, 0, 0, 0 });
			r.writeByte(x == f.role ? 0 : 1); // the body stays or fades when dead
			r.writeInt(0); // npc number
			r.writeByte(0); // race
			r.writeByte(0); // reincarnation
			r.writeByte(x.level);
			r.writeByte(0); // no partners
			r.writeInt(x.side == 0 ? 9 : 14); // standing, facing the other side
			r.writeByte(x.site);
			r.writeByte(x.side);
			r.writeByte(0); // no effect
			r.writeByte(0); // alive
			r.writeInt(x.hp);
			r.writeInt(x.mp);
			r.writeInt(x.hpMax);
			r.writeInt(x.mpMax);
			r.writeUTF(x.name);
			r.writeUTF("");
			r.writeByte(0); // skills
		}
		for (int i = 0; i < f.fighters.size(); i++) {
			r.writeShort(0); // no fetters
		}
		f.init = r.bytes();
		alone(s, f);
		return f;
	}

	/** the fight an NPC's talk starts (MapArea's 130, action 2), its 110 body; null when that talk is no fight */
	byte[] talked(GameSession s, int npc) throws IOException {
		for (String[] t : talks) {
			if (Integer.parseInt(t[1]) != npc || fights.containsKey(s.role.key) || t.length > 3 && !Integer.valueOf(1).equals(tasks(s.role).get(t[3]))) {
				continue;
			}
			for (List<String[]> on : monsters.values()) {
				for (String[] m : on) {
					if (m[2].equals(t[2])) {
						Reply r = new Reply();
						begin(s, Collections.singletonList(m), 1, r);
						return r.bytes();
					}
				}
			}
		}
		return null;
	}

	/** the role's tasks as the map area keeps them (task key -> 1 held, 2 done) */
	Map<String, Integer> tasks(GameServer.RoleRecord role) {
		return server.area(MapArea.class).tasks(role);
	}

	/** a battle its client has not loaded in time is a quick battle: the stand-in fights it alone, the role attacking each round, and ends it */
	void alone(final GameSession s, final Fight f) {
		final int key = s.role.key;
		timer.schedule(new java.util.TimerTask() {
			public void run() {
				synchronized (BattleArea.this) {
					// a tournament match is fought by both players
					if (f.loaded || f.rival != 0 || fights.get(key) != f) {
						return;
					}
					try {
						while (f.result == 0) {
							f.role.action = ATTACK;
							f.role.target = side(f, 1).get(0).key;
							round(s, f);
						}
						end(s, f);
					} catch (IOException e) {
						// the client went away
					}
				}
			}
		}, quick * 1000L);
	}

	/** the role as a fighter: hp and mp from the role state, the rest from its level */
	Fighter roleFighter(GameServer.RoleRecord role) {
		Fighter x = new Fighter();
		x.key = role.key;
		x.site = sites.containsKey(role.key) && sites.get(role.key).containsKey(role.key) ? sites.get(role.key).get(role.key) : 1;
		x.name = role.name;
		x.level = role.level;
		x.hp = Math.max(1, role.hp);
		x.hpMax = role.maxHp;
		x.mp = role.mp;
		x.mpMax = role.maxMp;
		x.atk = 20 + 4 * role.level;
		x.def = 8 + 2 * role.level;
		x.speed = 10 + role.level;
		return x;
	}

	/** S→C 111: the turn's countdown and which menus are open (magic, stunt, item) */
	void turn(GameSession s, Fight f) throws IOException {
		Reply r = new Reply();
		r.writeByte(30);
		r.writeBoolean(true);
		r.writeBoolean(true);
		r.writeBoolean(true);
		s.send(111, r);
	}

	/** records the role's action from a C→S 111 body */
	void act(Fight f, GameDataInputStream in) throws IOException {
		Fighter x = f.role;
		x.action = in.available() > 0 ? in.readByte() : NONE;
		x.target = 0;
		if (x.action == ATTACK) {
			x.target = in.readInt();
		} else if (x.action == ITEM) {
			x.item = in.readInt();
			x.target = in.readInt();
		} else if (x.action == AUTO) {
			x.action = ATTACK;
		} else if (skills.containsKey(x.action) && in.available() > 0) {
			x.skill = x.action;
			x.action = SKILL;
			in.readByte(); // its level
			x.target = in.readInt();
		}
	}

	/** the living fighters of a side */
	static List<Fighter> side(Fight f, int side) {
		List<Fighter> l = new ArrayList<Fighter>();
		for (Fighter x : f.fighters) {
			if (x.side == side && x.alive()) {
				l.add(x);
			}
		}
		return l;
	}

	/** resolves the round in speed order, the enemy acting too: S→C 112 with its records and the final hp/mp */
	void round(GameSession s, Fight f) throws IOException {
		GameServer.RoleRecord owner = s.role;
		List<Fighter> order = new ArrayList<Fighter>(f.fighters);
		Collections.sort(order, new Comparator<Fighter>() {
			public int compare(Fighter a, Fighter b) {
				return b.speed - a.speed;
			}
		});
		for (Fighter x : order) {
			x.defending = x.alive() && x.action == DEFEND;
		}
		Reply records = new Reply();
		int count = 0;
		for (Fighter x : order) {
			if (!x.alive() || f.result != 0) {
				continue;
			}
			List<Fighter> foes = side(f, 1 - x.side);
			if (x != f.role) {
				x.action = ATTACK; // a monster attacks a living opponent
				x.target = foes.get(0).key;
			}
			if (x.action == ESCAPE) {
				f.escapeTries++;
				int fastest = 0;
				for (Fighter e : foes) {
					fastest = Math.max(fastest, e.speed);
				}
				if (x.speed * f.escapeTries >= fastest) {
					records.writeByte(-1); // Script38: leaves the battle
					records.writeInt(x.key);
					count++;
					f.result = -1;
				}
			} else if (x.action == ITEM) {
				// an item of the bag heals a living friend and is used up
				GameServer.ItemRecord i = owner.item(x.item);
				Fighter t = null;
				for (Fighter e : side(f, x.side)) {
					if (e.key == x.target) {
						t = e;
					}
				}
				if (i != null && t != null && heals.containsKey(i.id) && server.takeItem(owner, i.code, 1)) {
					t.hp = Math.min(t.hpMax, t.hp + heals.get(i.id)[0]);
					t.mp = Math.min(t.mpMax, t.mp + heals.get(i.id)[1]);
				}
			} else if (x.action == SKILL && x.mp >= Integer.parseInt(skills.get(x.skill)[4])) {
				// a skill costs its mp: it heals a friend, or strikes harder than an attack
				String[] k = skills.get(x.skill);
				x.mp -= Integer.parseInt(k[4]);
				int heal = Integer.parseInt(k[6]);
				for (Fighter t : side(f, heal > 0 ? x.side : 1 - x.side)) {
					if (t.key == x.target && heal > 0) {
						t.hp = Math.min(t.hpMax, t.hp + heal);
					} else if (t.key == x.target) {
						count += hit(f, records, x, t, x.atk + Integer.parseInt(k[5]));
					}
				}
			} else if (x.action == ATTACK) {
				Fighter t = null;
				for (Fighter e : foes) {
					if (e.key == x.target) {
						t = e;
					}
				}
				if (t == null) {
					t = foes.get(0);
				}
				count += hit(f, records, x, t, x.atk);
			}
		}
		for (Fighter x : f.fighters) {
			x.action = NONE;
		}
		Reply r = new Reply();
		r.writeByte(count);
		r.write(records.bytes());
		r.writeByte(f.fighters.size());
		for (Fighter x : f.fighters) {
			r.writeInt(x.key);
			r.writeInt(x.hp);
			r.writeInt(x.mp);
		}
		f.rounds.add(r.bytes());
		if (f.loaded) {
			s.send(112, r);
		}
		for (GameSession w : f.watchers) {
			w.send(112, r);
		}
	}

	/** one strike of that power (defence halves it, defending halves the rest): record 12 (Script7); 1, the records written */
	static int hit(Fight f, Reply records, Fighter x, Fighter t, int power) throws IOException {
		int damage = Math.max(1, power - t.def / 2);
		if (t.defending) {
			damage = Math.max(1, damage / 2);
		}
		t.hp = Math.max(0, t.hp - damage);
		records.writeByte(12); // Script7: a plain hit
		records.writeInt(x.key);
		records.writeByte(1);
		records.writeInt(t.key);
		records.writeByte(0); // a plain number
		records.writeByte(t.defending ? 2 : 0); // hit, or blocked
		records.writeInt(damage);
		records.writeBoolean(!t.alive());
		records.writeByte(0);
		if (side(f, t.side).isEmpty()) {
			f.result = t.side == 1 ? 1 : 2;
		}
		return 1;
	}

	/** the end: the result, what the win brought (into the role state), back on the map (S→C 208, 142, 140, 149, 27) */
	void end(GameSession s, Fight f) throws IOException {
		fights.remove(s.role.key);
		if (f.rival != 0 && f.result > 0) {
			// a tournament match: the points and the record, the rival's battle ends with it
			int[] t = record(s.role), u = record(entrants.get(f.rival));
			t[f.result == 1 ? WINS : LOSSES]++;
			u[f.result == 1 ? LOSSES : WINS]++;
			GameServer.RoleRecord winner = f.result == 1 ? s.role : entrants.get(f.rival);
			record(winner)[TODAY] += rules.get("win");
			winner.sports += rules.get("win");
			fights.remove(f.rival);
		}
		if (f.team != 0 && f.result > 0 && arena.containsKey(f.team) && arena.containsKey(s.role.key)) {
			// an arena fight: the winner's streak grows, the loser's ends
			arena.get(f.result == 1 ? s.role.key : f.team)[1]++;
			arena.get(f.result == 1 ? f.team : s.role.key)[1] = 0;
		}
		s.role.hp = Math.max(1, f.role.hp);
		s.role.mp = f.role.mp;
		for (GameServer.ItemRecord i : s.role.worn.values()) { // a point of each worn piece's durability (10000: never wears)
			i.dur = i.maxDur == 10000 ? i.dur : Math.max(0, i.dur - 1);
		}
		if (f.result > 0 && f.loaded) {
			Reply r = new Reply();
			r.writeByte(f.result);
			s.send(208, r);
		}
		if (f.result == 1) {
			int exp = 0, gold = 0, level = s.role.level;
			for (Fighter x : f.fighters) {
				if (x.side == 1) {
					exp += x.exp;
					gold += x.gold;
				}
			}
			Reply r = new Reply();
			r.writeInt(exp);
			r.writeLong(0);
			r.writeInt(gold);
			if (f.loaded) {
				s.send(142, r);
			}
			for (Fighter x : f.fighters) {
				GameServer.ItemRecord i = x.side == 1 && x.drop != null
						? server.giveItem(s.role, Integer.parseInt(x.drop[0]), Integer.parseInt(x.drop[1]), Integer.parseInt(x.drop[2])) : null;
				if (i != null && f.loaded) {
					r = new Reply();
					r.writeInt(i.code);
					r.writeByte(i.level);
					r.writeUTF(i.name);
					r.writeInt(i.icon);
					r.writeByte(i.grade);
					r.writeByte(Integer.parseInt(x.drop[2]));
					s.send(140, r);
				}
			}
			server.giveGold(s.role, gold);
			server.giveExp(s.role, exp);
			if (s.role.level > level && f.loaded) {
				r = new Reply();
				r.writeInt(s.role.key);
				s.send(149, r);
			}
		}
		int[] d = inDungeon.get(s.role.key);
		if (d != null && f.result == 1 && ++d[1] < monsters.get(d[0]).size()) {
			s.send(76, dungeonMap(s.role)); // on in the dungeon
			return;
		}
		if (d != null) {
			// its last monster beaten, or the fight lost: out where the role went in
			inDungeon.remove(s.role.key);
			s.role.mapNo = d[2];
			s.role.col = d[3];
			s.role.row = d[4];
		}
		Reply r = new Reply();
		s.writeMap(r);
		int code = d != null ? 76 : 27;
		s.send(code, r);
		for (GameSession w : f.watchers) {
			w.send(code, r);
		}
	}

	/** the role's dungeon as a map (27, 76): a random map (type 3) of the dungeon's code, the size of its layout, the exit's cell */
	Reply dungeonMap(GameServer.RoleRecord role) throws IOException {
		int[] d = inDungeon.get(role.key), layout = dungeons.get(d[0]);
		GameServer.MapData map = server.map(layout[0]);
		Reply r = new Reply();
		r.writeByte(3);
		r.writeInt(d[0]);
		r.writeByte(map.cols);
		r.writeByte(map.rows);
		r.writeByte(0);
		r.writeByte(layout[1]);
		r.writeByte(layout[2]);
		return r;
	}
}
