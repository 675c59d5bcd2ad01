/*
 * Stand-in server part (see GameServer and Area): the figure: figure page, job, runes, appendage, soul, reincarnation.
 */
package stubserver;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import HD.data.ItemData;
import streamPack.GameDataInputStream;

public class FigureArea extends Area {
	/** jobs a role may take (the create screen's choices); a role holds at most JOB_LIMIT of them */
	static final int[] JOBS = { 2, 3, 4, 5, 6, 7, 9, 10 };
	static final int JOB_LIMIT = 3, JOB_MAX_LEVEL = 20;
	/** a job locked until another job of the role reaches a level: job, needed job, its level */
	static final int[][] JOB_NEEDS = { { 5, 4, 5 }, { 10, 7, 5 } };
	/** associate professions (TransferScreen.AssociateArea: 11 pharmacist, 12 weapons...) every role has */
	static final int[] ASSOCIATES = { 12, 11 };
	/** runes (rune.dat ids), each unlocked for RUNE_PRICE gems */
	static final int[] RUNES = { 1, 2, 3 };
	static final int RUNE_PRICE = 50;
	/** ranks of nobility (the role's title) and the prestige each asks */
	static final String[] TITLES = { "", "勋爵", "男爵", "子爵", "伯爵", "侯爵", "公爵", "亲王" };
	static final int TITLE_PRESTIGE = 100;
	/** tactic slots: open at first, most, and the gem price of each further one */
	static final int TACTIC_SLOTS = 2, TACTIC_MAX = 4, TACTIC_PRICE = 20;
	/** reincarnation: from this level, how many times at most, and the gold and prestige of the first */
	static final int REINCARNATION_LEVEL = 99, REINCARNATIONS = 5, REINCARNATION_GOLD = 10000, REINCARNATION_PRESTIGE = 100;
	/** mercenaries a role may have in battle at once */
	static final int MERC_BATTLE_LIMIT = 2;
	/** the appendage: the role's level and the prestige that open it, its top level, prestige a level, gold a point, rate cap a level, gems a skill slot */
	static final int APPENDAGE_LEVEL = 10, APPENDAGE_PRESTIGE = 100, APPENDAGE_MAX = 5, APPENDAGE_LEVEL_PRESTIGE = 50,
			APPENDAGE_POINT_GOLD = 100, APPENDAGE_RATE = 10, APPENDAGE_SLOT_GEMS = 20;

	/** what this area keeps per role, by role key */
	private final Map<Integer, Figure> figures = new HashMap<Integer, Figure>();
	/** the shops' data, for the fashions' details */
	private World shops;

	/** what a role has here besides its record: job levels and points, recipes, runes, tactics, buffs */
	public static class Figure {
		public int jobPoints = 10;
		/** jobs held: id -> level (the current one's is the record's jobLevel too) */
		public final Map<Integer, Integer> jobs = new LinkedHashMap<Integer, Integer>();
		/** known recipes (formula.dat ids) */
		public final TreeSet<Integer> recipes = new TreeSet<Integer>();
		public final TreeSet<Integer> runes = new TreeSet<Integer>();
		/** battle tactics of the role or a mercenary, by its code: {scope, skill id, mode} a slot; and the slots open */
		public final Map<Integer, java.util.List<int[]>> tactics = new HashMap<Integer, java.util.List<int[]>>();
		public final Map<Integer, Integer> tacticSlots = new HashMap<Integer, Integer>();
		/** buffs: cultivation and carnage exp; item buffs id -> ms left */
		public int cultivationExp, carnageExp;
		public final Map<Integer, Long> itemBuffs = new LinkedHashMap<Integer, Long>();
		/** the appendage: open, its level, the soul mercenary attached, the 18 attribute rates (%), skill slots (-1 locked, 0 free, a skill) */
		public boolean appendage;
		public int appendageLevel = 1;
		public GameServer.MercRecord soul;
		public final short[] rates = new short[18];
		public final int[] soulSkills = { 0, -1, -1, -1 };
		/** fashions worn (the shop's codes) by side, of the role (0) or a mercenary (its code); the three show boxes hidden */
		public final Map<Integer, Map<Integer, Integer>> fashions = new HashMap<Integer, Map<Integer, Integer>>();
		public final Map<Integer, boolean[]> hidden = new HashMap<Integer, boolean[]>();
	}

	FigureArea(GameServer server) {
		super(server);
	}

	/** the role's figure state (a test may set it up before the role asks), made on first use */
	public synchronized Figure figure(int roleKey) {
		Figure f = figures.get(roleKey);
		if (f == null) {
			f = new Figure();
			f.recipes.add(1);
			figures.put(roleKey, f);
		}
		return f;
	}

	boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		if (s.role == null) {
			return false;
		}
		GameServer.RoleRecord role = s.role;
		Figure f = figure(role.key);
		if (f.jobs.isEmpty()) {
			f.jobs.put(role.job, role.jobLevel);
		}
		Reply r = new Reply();
		switch (cmd) {
		case 95: // recipes known: album, one, id
			r.writeShort(f.recipes.size());
			for (int id : f.recipes) {
				r.writeByte(1);
				r.writeByte(1);
				r.writeShort(id);
			}
			break;
		case 221: // (-35) jobs held and their limit, mercenaries in battle and theirs, prestige
			r.writeByte(f.jobs.size());
			r.writeByte(JOB_LIMIT);
			r.writeByte(battle(role));
			r.writeByte(MERC_BATTLE_LIMIT);
			r.writeInt(role.prestige);
			break;
		case 69: // jobs: held (not the current one), free to take, locked; then the current one
			writeJobs(r, f, role.job);
			break;
		case 167: { // (-89) job points: 0 how many, 1 spend, 2 delete price, 3 delete
			int sub = in.readByte();
			r.writeByte(sub);
			if (sub == 0) {
				r.writeInt(f.jobPoints);
			} else if (sub == 1) {
				int job = in.readByte(), points = in.readInt();
				Integer lv = f.jobs.get(job);
				int result = lv == null ? 1 : points <= 0 || points > f.jobPoints ? 2 : lv + points > JOB_MAX_LEVEL ? 3 : 0;
				if (result == 0) {
					f.jobs.put(job, lv + points);
					f.jobPoints -= points;
					role.jobLevel = f.jobs.get(role.job);
				}
				r.writeByte(result);
			} else {
				int job = in.readByte();
				Integer lv = f.jobs.get(job);
				boolean deletable = lv != null && job != role.job;
				if (sub == 2) {
					r.writeByte(deletable ? 0 : 1);
					if (deletable) {
						r.writeInt(deletePrice(lv));
					}
				} else {
					int result = !deletable ? 1 : !server.takeGems(role, deletePrice(lv)) ? 2 : 0;
					if (result == 0) {
						f.jobs.remove(job);
					}
					r.writeByte(result);
				}
			}
			break;
		}
		case 78: { // change job: 0 done, 1 not open to the role, 2 too many jobs
			int job = in.readByte();
			int result = jobState(f, job) <= 0 ? 1 : !f.jobs.containsKey(job) && f.jobs.size() >= JOB_LIMIT ? 2 : 0;
			if (result == 0) {
				if (!f.jobs.containsKey(job)) {
					f.jobs.put(job, 1);
				}
				role.job = job;
				role.jobLevel = f.jobs.get(job);
			}
			r.writeByte(result);
			break;
		}
		case 125: // associate professions: id, level, exp, next
			r.writeByte(in.readByte());
			r.writeByte(ASSOCIATES.length);
			for (int id : ASSOCIATES) {
				r.writeByte(id);
				r.writeByte(role.level);
				r.writeInt(0);
				r.writeInt(role.level * 100);
			}
			break;
		case 79: // runes: id, its debris found, whether it is active
			r.writeByte(RUNES.length);
			for (int id : RUNES) {
				r.writeShort(id);
				boolean active = f.runes.contains(id);
				r.writeByte(active ? 2 : 0);
				for (int d = 1; active && d <= 2; d++) {
					r.writeShort(id * 10 + d);
				}
				r.writeByte(1);
				r.writeBoolean(active);
			}
			break;
		case 108: { // unlock a rune: 1 its price, 2 pay it
			int sub = in.readByte(), id = in.readShort();
			boolean known = false;
			for (int rune : RUNES) {
				known |= rune == id && !f.runes.contains(id);
			}
			r.writeByte(sub);
			if (sub == 1) {
				r.writeByte(known ? 0 : 1);
				if (known) {
					r.writeInt(RUNE_PRICE);
				}
			} else {
				int result = !known ? 1 : !server.takeGems(role, RUNE_PRICE) ? 2 : 0;
				if (result == 0) {
					f.runes.add(id);
				}
				r.writeByte(result);
			}
			break;
		}
		case 55: { // buffs of one kind: 0 exp, 1 items, 2 area, 3 activities
			int kind = in.readByte();
			r.writeByte(kind);
			if (kind == 0) {
				r.writeInt(f.cultivationExp);
				r.writeInt(f.carnageExp);
			} else if (kind == 1) {
				r.writeByte(f.itemBuffs.size());
				for (Map.Entry<Integer, Long> b : f.itemBuffs.entrySet()) {
					r.writeByte(b.getKey());
					r.writeLong(b.getValue());
				}
			} else if (kind == 2) {
				r.writeByte(0);
				r.writeLong(0);
			} else {
				r.writeByte(0);
			}
			break;
		}
		case 77: { // (0x4d) nobility of a role by name: this rank, and the next with its prestige
			in.readUTF();
			int rank = java.util.Arrays.asList(TITLES).indexOf(role.title);
			r.writeByte(0);
			r.writeInt(rank);
			r.writeByte(rank);
			r.writeUTF(role.title);
			r.writeByte(0);
			r.writeByte(0);
			r.writeInt(role.prestige);
			r.writeByte(rank + 1 < TITLES.length ? 1 : 0);
			if (rank + 1 < TITLES.length) {
				r.writeByte(0);
				r.writeUTF(TITLES[rank + 1]);
				r.writeByte(0);
				r.writeByte(0);
				r.writeInt(titlePrestige(rank + 1));
			}
			break;
		}
		case 96: { // 0: reset a mercenary, 3: raise the nobility (2 is another part's)
			int sub = in.readByte();
			if (sub == 0) { // 0 done, 3 no such mercenary, 4 in battle, 5 wears items
				GameServer.MercRecord m = role.merc(in.readInt());
				int result = m == null ? 3 : m.battle ? 4 : !m.worn.isEmpty() ? 5 : 0;
				if (result == 0) {
					m.level = 1;
					m.exp = 0;
					java.util.Arrays.fill(m.status, 15);
				}
				r.writeByte(0);
				r.writeByte(result);
				break;
			}
			if (sub != 3) {
				return false;
			}
			int rank = java.util.Arrays.asList(TITLES).indexOf(role.title) + 1;
			int result = rank >= TITLES.length ? 10 : role.prestige < titlePrestige(rank) ? 11 : 0;
			if (result == 0) {
				role.prestige -= titlePrestige(rank);
				role.title = TITLES[rank];
			}
			r.writeByte(sub);
			r.writeByte(result);
			break;
		}
		case 43: { // a role's worn equipment by name: 0 and each of the six sides, or 1 not online
			GameServer.RoleRecord who = server.role(in.readUTF());
			r.writeByte(who == null ? 1 : 0);
			if (who == null) {
				break;
			}
			r.writeUTF(who.name);
			r.writeByte(who.job);
			r.writeByte(who.level);
			for (int i = 0; i < 14; i++) {
				r.writeShort(0);
			}
			r.writeByte(6);
			for (int side = 0; side < 6; side++) {
				GameServer.ItemRecord i = who.worn.get(side);
				r.writeByte(i == null ? 0 : 1);
				if (i != null) {
					r.writeByte(side);
					r.writeByte(i.cate);
					r.writeUTF(i.name);
					r.writeInt(i.icon);
					r.writeByte(i.grade);
					r.writeByte(i.equipLevel);
					r.writeByte(i.slot);
					r.writeByte(i.amount);
					r.writeByte(i.function);
					r.writeByte(i.type);
					r.writeInt(i.code);
					r.writeByte(i.value);
					for (short v : i.stats) {
						r.writeShort(v);
					}
					r.writeShort(i.dur);
					r.writeShort(i.maxDur);
				}
			}
			break;
		}
		case 30: { // wear a bag's item (the worn one of its side goes to the bag): 0 and its side, 1 none, 2 not equipment, 3 level
			GameServer.ItemRecord i = role.item(in.readInt());
			int result = i == null ? 1 : i.type != 7 ? 2 : role.level < i.equipLevel ? 3 : 0;
			r.writeByte(result);
			if (result == 0) {
				int side = ItemData.getSide(i.cate);
				role.bag.remove(i);
				GameServer.ItemRecord old = role.worn.put(side, i);
				if (old != null) {
					role.bag.add(old);
				}
				r.writeByte(side);
			}
			break;
		}
		case 31: { // take off what a side wears, into the bag: 0, 2 nothing there, 3 the bag is full
			int side = in.readByte();
			int result = !role.worn.containsKey(side) ? 2 : role.bag.size() >= role.bagLimit ? 3 : 0;
			if (result == 0) {
				role.bag.add(role.worn.remove(side));
			}
			r.writeByte(result);
			break;
		}
		case 129: // (0x81) mercenaries in battle, and the limit
			r.writeByte(battle(role));
			r.writeByte(MERC_BATTLE_LIMIT);
			break;
		case 153: { // (0x99) a mercenary to battle or back: 0 done, 1 the limit, 2 one of its kind is in battle
			GameServer.MercRecord m = role.merc(in.readInt());
			int result = m == null ? 1 : m.battle ? 0 : battle(role) >= MERC_BATTLE_LIMIT ? 1 : 0;
			for (GameServer.MercRecord o : role.mercs) {
				result = result == 0 && !m.battle && o.battle && o.id == m.id ? 2 : result;
			}
			if (result == 0) {
				m.battle = !m.battle;
			}
			r.writeByte(result);
			break;
		}
		case 154: { // (0x9a) dismiss a mercenary: 0 and its code, 1 none
			GameServer.MercRecord m = role.merc(in.readInt());
			r.writeByte(m == null ? 1 : 0);
			if (m != null) {
				role.mercs.remove(m);
				r.writeInt(m.code);
			}
			break;
		}
		case 74: { // reincarnation: 0 the role now and after, its gold and prestige price; 1 reincarnate
			int sub = in.readByte(), price = REINCARNATION_GOLD * (role.reincarnation + 1);
			if (sub > 1) { // 2: the artifacts, not kept here
				return false;
			}
			int prestige = REINCARNATION_PRESTIGE * (role.reincarnation + 1);
			r.writeByte(sub);
			if (sub == 0) {
				WorldArea.writeLook(r, role.avatar());
				writeReincarnation(r, role, role.level, role.reincarnation);
				writeReincarnation(r, role, 1, role.reincarnation + 1);
				r.writeInt(price);
				r.writeInt(prestige);
				r.writeByte(10);
				r.writeByte(10);
				r.writeByte(50);
				break;
			}
			in.readInt();
			in.readByte();
			int result = role.level < REINCARNATION_LEVEL || role.reincarnation >= REINCARNATIONS ? 1
					: role.prestige < prestige ? 3 : !server.takeGold(role, price) ? 2 : 0;
			r.writeByte(result);
			if (result == 0) {
				role.prestige -= prestige;
				role.reincarnation++;
				server.setLevel(role, 1);
				r.writeByte(1); // no element raised
			}
			break;
		}
		case 73: { // the role's skills for the tactics: superior, owned {id, level, exp, next, cost}, upgrades, two scope lists
			java.util.List<Integer> active = new java.util.ArrayList<Integer>();
			for (int id : role.skills.keySet()) {
				Integer t = server.world().skillTypes.get(id);
				if (t != null && t != 0) {
					active.add(id);
				}
			}
			r.writeByte(0);
			r.writeByte(active.size());
			for (int id : active) {
				r.writeShort(id);
				r.writeByte(role.skills.get(id));
				r.writeInt(0);
				r.writeInt(role.skills.get(id) * 100);
				r.writeShort(role.skills.get(id) * 5);
			}
			r.writeByte(0);
			r.writeShort(0);
			r.writeShort(0);
			break;
		}
		case 251: { // (-5) tactics of the role or a mercenary: 0 the list and slot prices, 1 save, 2 open a slot
			int sub = in.readByte(), code = in.readInt();
			java.util.List<int[]> list = f.tactics.get(code);
			if (list == null) {
				f.tactics.put(code, list = new java.util.ArrayList<int[]>());
			}
			int slots = f.tacticSlots.containsKey(code) ? f.tacticSlots.get(code) : TACTIC_SLOTS;
			r.writeByte(sub);
			if (sub == 0) {
				r.writeByte(list.size());
				for (int[] t : list) {
					r.writeByte(t[0]);
					r.writeByte(t[1]);
					r.writeByte(t[2]);
				}
				r.writeByte(TACTIC_MAX);
				for (int i = 0; i < TACTIC_MAX; i++) {
					r.writeInt(i < slots ? 0 : TACTIC_PRICE * (i + 1));
				}
			} else if (sub == 1) {
				list.clear();
				for (int i = in.readByte(); i > 0; i--) {
					list.add(new int[] { in.readByte(), in.readByte() & 0xff, in.readByte() });
				}
			} else {
				boolean paid = slots < TACTIC_MAX && server.takeGems(role, TACTIC_PRICE * (slots + 1));
				if (paid) {
					f.tacticSlots.put(code, slots + 1);
				}
				r.writeByte(paid ? 0 : 1);
			}
			break;
		}
		case 64: { // fashion: 0 the fashion bag, 1 worn of the role (0) or a mercenary, 2 wear, 3 take off, 4/5 the show boxes, 6 delete (answered with the bag)
			int sub = in.readByte();
			java.util.List<Integer> bought = server.area(ShopsArea.class).fashions
					.getOrDefault(role.key, new java.util.ArrayList<Integer>());
			if (sub == 6) {
				bought.remove(Integer.valueOf(in.readInt()));
				sub = 0;
			}
			if (sub == 0) {
				java.util.List<String[]> bag = new java.util.ArrayList<String[]>();
				for (String[] g : fashions()) {
					if (bought.contains(Integer.parseInt(g[1])) && !worn(f).contains(Integer.parseInt(g[1]))) {
						bag.add(g);
					}
				}
				r.writeByte(0);
				r.writeInt(bag.size());
				for (String[] g : bag) {
					writeFashion(r, g);
				}
				break;
			}
			int code = sub == 2 ? in.readInt() : 0, side = sub == 3 ? in.readByte() : 0, owner = in.readInt();
			Map<Integer, Integer> worn = f.fashions.computeIfAbsent(owner, k -> new HashMap<Integer, Integer>());
			boolean[] hidden = f.hidden.computeIfAbsent(owner, k -> new boolean[3]);
			r.writeByte(sub);
			if (sub == 1) { // a fashion (or code 0) for each side 0-6
				r.writeInt(7);
				for (int i = 0; i < 7; i++) {
					String[] g = worn.containsKey(i) ? fashion(worn.get(i)) : null;
					if (g == null) {
						r.writeInt(0);
					} else {
						writeFashion(r, g);
					}
				}
			} else if (sub == 2) { // 0 worn (one of its side goes back to the bag), 1 not in the bag
				String[] g = fashion(code);
				boolean ok = g != null && bought.contains(code) && !worn(f).contains(code);
				if (ok) {
					worn.put(Integer.parseInt(g[3]), code);
				}
				r.writeByte(ok ? 0 : 1);
			} else if (sub == 3) { // 0 taken off, 1 nothing worn there
				r.writeByte(worn.remove(side) == null ? 1 : 0);
			} else if (sub == 4) { // which show boxes are hidden
				r.writeInt(hidden.length);
				for (boolean h : hidden) {
					r.writeBoolean(h);
				}
			} else if (sub == 5) {
				for (int i = in.readInt(), j = 0; j < i; j++) {
					boolean h = in.readBoolean();
					if (j < hidden.length) {
						hidden[j] = h;
					}
				}
				r.writeByte(0);
			} else {
				return false;
			}
			break;
		}
		case 143: // (-113) the appendage: a state (0 ok, else why not), then the order and its fields
			if (!appendage(r, role, f, in)) {
				return false;
			}
			break;
		default:
			return false;
		}
		s.send(cmd, r);
		return true;
	}

	/** AppendageScreen.AppendageReply: 99 lock, 98 open, 0 info, 1 attach, 2 detach, 97/3 level up, 4 points, 5/6 a skill slot, 7 skills, 8 a skill to a slot */
	private boolean appendage(Reply r, GameServer.RoleRecord role, Figure f, GameDataInputStream in) throws IOException {
		int order = in.readByte(), state = 0, free = 0;
		while (free < f.soulSkills.length && f.soulSkills[free] != -1) {
			free++;
		}
		Reply o = new Reply();
		switch (order) {
		case 99: // 0 open, 1 open for prestige, 2 the role's level too low; the level, the prestige
			o.writeByte(f.appendage ? 0 : role.level < APPENDAGE_LEVEL ? 2 : 1);
			o.writeByte(APPENDAGE_LEVEL);
			o.writeInt(APPENDAGE_PRESTIGE);
			break;
		case 98:
			state = f.appendage || role.level < APPENDAGE_LEVEL ? 1 : role.prestige < APPENDAGE_PRESTIGE ? 6 : 0;
			if (state == 0) {
				role.prestige -= APPENDAGE_PRESTIGE;
				f.appendage = true;
			}
			break;
		case 0: // level, top level, 18 rates, their cap, gold a point, skill slots, the soul's info
			o.writeShort(f.appendageLevel);
			o.writeShort(APPENDAGE_MAX);
			for (short rate : f.rates) {
				o.writeShort(rate);
			}
			o.writeShort(APPENDAGE_RATE * f.appendageLevel);
			o.writeInt(APPENDAGE_POINT_GOLD);
			o.writeByte(f.soulSkills.length);
			for (int id : f.soulSkills) {
				o.writeShort(id);
			}
			o.writeBoolean(f.soul != null);
			if (f.soul != null) {
				server.area(WorldArea.class).writeMerc(o, f.soul);
			}
			break;
		case 1: { // a soul mercenary (type 3) out of the list onto the role; one attached goes back
			GameServer.MercRecord m = role.merc(in.readInt());
			state = m == null ? 3 : m.type != 3 ? 4 : !m.worn.isEmpty() ? 9 : 0;
			if (state == 0) {
				role.mercs.remove(m);
				if (f.soul != null) {
					role.mercs.add(f.soul);
				}
				f.soul = m;
			}
			break;
		}
		case 2:
			state = f.soul == null ? 5 : role.mercs.size() >= role.mercLimit ? 1 : 0;
			if (state == 0) {
				role.mercs.add(f.soul);
				f.soul = null;
			}
			break;
		case 97:
		case 3: {
			int price = APPENDAGE_LEVEL_PRESTIGE * f.appendageLevel;
			state = f.appendageLevel >= APPENDAGE_MAX ? 7 : order == 3 && role.prestige < price ? 6 : 0;
			if (state == 0 && order == 97) {
				o.writeInt(price);
			} else if (state == 0) {
				role.prestige -= price;
				f.appendageLevel++;
			}
			break;
		}
		case 4: { // points onto the rates, each up to the cap, for gold
			short[] add = new short[f.rates.length];
			int points = 0;
			for (int i = 0; i < add.length; i++) {
				add[i] = in.readShort();
				points += add[i];
				state = add[i] < 0 || f.rates[i] + add[i] > APPENDAGE_RATE * f.appendageLevel ? 1 : state;
			}
			state = f.soul == null ? 5 : state != 0 || points == 0 ? 1 : !server.takeGold(role, points * APPENDAGE_POINT_GOLD) ? 8 : 0;
			for (int i = 0; state == 0 && i < add.length; i++) {
				f.rates[i] += add[i];
			}
			break;
		}
		case 5:
		case 6:
			state = free >= f.soulSkills.length ? 11 : order == 6 && !server.takeGems(role, APPENDAGE_SLOT_GEMS) ? 12 : 0;
			if (state == 0 && order == 5) {
				o.writeInt(APPENDAGE_SLOT_GEMS);
			} else if (state == 0) {
				f.soulSkills[free] = 0;
			}
			break;
		case 7: // the soul's skills: id, only one of it, locked
			state = f.soul == null ? 5 : 0;
			if (state == 0) {
				o.writeInt(f.soul.skills.size());
				for (int id : f.soul.skills.keySet()) {
					o.writeInt(id);
					o.writeBoolean(false);
					o.writeBoolean(false);
				}
			}
			break;
		case 8: {
			int slot = in.readByte(), skill = in.readShort();
			state = f.soul == null ? 5 : slot < 0 || slot >= f.soulSkills.length || f.soulSkills[slot] == -1 ? 14
					: !f.soul.skills.containsKey(skill) ? 13 : 0;
			for (int i = 0; state == 0 && i < f.soulSkills.length; i++) {
				state = i != slot && f.soulSkills[i] == skill ? 15 : 0;
			}
			if (state == 0) {
				f.soulSkills[slot] = skill;
			}
			break;
		}
		default:
			return false;
		}
		r.writeByte(state);
		if (state == 0) {
			r.writeByte(order);
			r.write(o.bytes());
		}
		return true;
	}

	/** the fashions of the shop's data (stubs/data/shops.txt): fashion CODE SERIAL SIDE IMAGE PRICE NAME */
	java.util.List<String[]> fashions() {
		if (shops == null) {
			shops = new World(server.assets, new java.io.File(System.getProperty("stubserver.shops", "stubs/data/shops.txt")));
		}
		return shops.lines("fashion");
	}

	private String[] fashion(int code) {
		for (String[] g : fashions()) {
			if (Integer.parseInt(g[1]) == code) {
				return g;
			}
		}
		return null;
	}

	/** the codes of the fashions the role and its mercenaries wear */
	private static java.util.Set<Integer> worn(Figure f) {
		java.util.Set<Integer> codes = new java.util.HashSet<Integer>();
		for (Map<Integer, Integer> w : f.fashions.values()) {
			codes.addAll(w.values());
		}
		return codes;
	}

	/** FashionProp.create (IN_PACK): code, serial, name, side, image, no ornaments or skills, no suit */
	private static void writeFashion(Reply r, String[] g) throws IOException {
		r.writeInt(Integer.parseInt(g[1]));
		r.writeShort(Integer.parseInt(g[2]));
		r.writeUTF(g[6]);
		r.writeByte(Integer.parseInt(g[3]));
		r.writeInt(Integer.parseInt(g[4]));
		r.writeByte(0);
		r.writeByte(0);
		r.writeBoolean(false);
	}

	/** prestige asked for that rank */
	static int titlePrestige(int rank) {
		return TITLE_PRESTIGE * rank;
	}

	/** gems asked to delete a job of that level */
	static int deletePrice(int level) {
		return 10 * (level - 1);
	}

	/** 1 held, 2 free to take, 0 locked, -1 no such job */
	static int jobState(Figure f, int job) {
		if (f.jobs.containsKey(job)) {
			return 1;
		}
		for (int[] need : JOB_NEEDS) {
			if (need[0] == job) {
				Integer lv = f.jobs.get(need[1]);
				return lv != null && lv >= need[2] ? 2 : 0;
			}
		}
		for (int j : JOBS) {
			if (j == job) {
				return 2;
			}
		}
		return -1;
	}

	/** ReincarnationScreen's block of a role at a level and reincarnation: level, reincarnation, max hp, max mp, 6 attributes, 4 elements */
	static void writeReincarnation(Reply r, GameServer.RoleRecord role, int level, int reincarnation) throws IOException {
		r.writeByte(level);
		r.writeByte(reincarnation);
		r.writeInt(role.maxHp * level / role.level);
		r.writeInt(role.maxMp * level / role.level);
		for (int v : role.status) {
			r.writeShort(v - role.level + level + 10 * reincarnation);
		}
		for (int i = 0; i < 4; i++) {
			r.writeInt(reincarnation);
		}
	}

	/** mercenaries the role has in battle */
	static int battle(GameServer.RoleRecord role) {
		int n = 0;
		for (GameServer.MercRecord m : role.mercs) {
			n += m.battle ? 1 : 0;
		}
		return n;
	}

	/** TransferScreen.ChangeJobReply: three groups, then the current job */
	private static void writeJobs(Reply r, Figure f, int current) throws IOException {
		for (int state : new int[] { 1, 2, 0 }) {
			int n = 0;
			for (int j : JOBS) {
				if (jobState(f, j) == state && j != current) {
					n++;
				}
			}
			r.writeByte(n);
			for (int j : JOBS) {
				if (jobState(f, j) != state || j == current) {
					continue;
				}
				r.writeByte(j);
				if (state == 1) {
					writeJob(r, f, j);
					continue;
				}
				r.writeUTF(explain(j));
				if (state == 0) {
					for (int[] need : JOB_NEEDS) {
						if (need[0] == j) {
							r.writeByte(need[1]);
							r.writeByte(need[2]);
						}
					}
				}
				r.writeShort(4);
				r.writeShort(2);
			}
		}
		r.writeByte(current);
		writeJob(r, f, current);
	}

	/** a held job after its id: level, explain, exp, next, active and passive skills and their limits */
	private static void writeJob(Reply r, Figure f, int job) throws IOException {
		int lv = f.jobs.get(job);
		r.writeByte(lv);
		r.writeUTF(explain(job));
		r.writeInt(0);
		r.writeInt(lv * 100);
		r.writeShort(Math.min(4, 1 + lv / 5));
		r.writeShort(4);
		r.writeShort(Math.min(2, lv / 10));
		r.writeShort(2);
	}

	private static String explain(int job) {
		return job == 3 || job == 6 ? "守护队友的防御职业" : job == 9 ? "治疗与辅助的职业" : "擅长攻击的职业";
	}
}
