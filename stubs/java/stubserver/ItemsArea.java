/*
 * Stand-in server part (see GameServer and Area): items: mercenaries, bag, workshop, laboratory, priest, lottery.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import HD.data.JobData;
import streamPack.GameDataInputStream;

class ItemsArea extends Area {
	/** the stones (this kind) that unsealing a piece of equipment takes: its equipment level + 1 */
	static final int STONE_TYPE = 3, STONE_ID = 20;
	/** codes of the stacks a split makes, apart from the server's keys */
	private int nextCode = 0x1000000;
	/** the lottery's board (16 cells, RunRunHappy.block), ring order: prize kind (2 gold, 3 gems, 4 小红药水, 5 小蓝药水), how many */
	static final int[][] PRIZES = { { 2, 100 }, { 4, 2 }, { 3, 2 }, { 5, 2 }, { 2, 200 }, { 4, 3 }, { 3, 3 }, { 5, 3 }, { 2, 300 }, { 4, 4 },
			{ 3, 4 }, { 5, 4 }, { 2, 500 }, { 4, 5 }, { 3, 5 }, { 5, 5 } };
	/** each role's lottery: tickets and free tickets left today, for gold ([0], [1]) and gems ([2], [3]) */
	private final Map<Integer, int[]> lottery = new HashMap<Integer, int[]>();
	/** stubs/data/items.txt: the recipes */
	private World data;
	/** the gems a recast at the priest takes */
	static final int RECAST = 5;
	/** the gems a mercenary's reset takes a star */
	static final int RESET = 10;
	/** the gems an evolution takes a star it reaches, and the stars a mercenary may reach */
	static final int EVOLVE = 10, STARS = 9;
	/** the gems a fusion takes */
	static final int FUSE = 30;
	/** each role's equipment last sacrificed to, which the priest may recast */
	private final Map<Integer, GameServer.ItemRecord> recast = new HashMap<Integer, GameServer.ItemRecord>();
	private final Random random = new Random();
	/** the gems a reshape of a mercenary's growth takes, and a change of the role's look */
	static final int RESHAPE = 5, LOOK = 10;
	/** the gold a strengthening takes a level the piece will have, and the levels it may reach */
	static final int STRENGTHEN = 100, MAX_INCREASE = 10;
	/** the hammer (type 25) that takes a gem out of its hole */
	static final int HAMMER = 104;
	/** the fragments (type 39) of a mercenary that hiring it takes */
	static final int FRAGMENTS = 10;
	/** the bag expansion (type 25) and the cells the bag may reach */
	static final int BAG_ITEM = 6, BAG_MAX = 100;
	/** the gold an advance takes a grade the piece has, and the grades it may reach */
	static final int ADVANCE = 100, MAX_GRADE = 5;
	/** the gems a reshape and a quench of a piece's sides take, and the first locked side (each more doubles it) */
	static final int ORNAMENT_CHANGE = 10, ORNAMENT_QUENCH = 5, ORNAMENT_LOCK = 2;
	/** each piece's sides reshaped or quenched and not yet taken, by its code */
	private final Map<Integer, List<int[]>> quenched = new HashMap<Integer, List<int[]>>();
	/** each mercenary's six growth values (str..luk), and the reshape it has not yet kept or dropped */
	final Map<Integer, int[]> growth = new HashMap<Integer, int[]>();
	private final Map<Integer, int[]> reshaped = new HashMap<Integer, int[]>();

	ItemsArea(GameServer server) {
		super(server);
	}

	boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		switch (cmd) {
		case 228: // arrange the bag (sent as -28): stacks of one kind merged, then sorted; the bag follows on 41
		case 51: // discard a stack: code
		case 54: // split a stack: code, amount for the new stack -> its code (0 failed)
		case 56: // use an item: code, on whom
		case 57: // whom an item can be used on: the role, then its mercenaries
		case 44: // unseal equipment: 0 price / 1 do, code
		case 84: // the lottery (RunRunHappy gold 1-8, GemRunRunHappy gems 9-16)
		case 86: // contract a mercenary with a charter (item id 135-138): 0, item code, mercenary code
		case 157: // (-99) repair equipment with a tool: equipment code, tool code
		case 59: // insert a gem into equipment: equipment code, gem code
		case 164: // (0xA4) an NPC's healing price: npc key
		case 165: // (-91) heal at that NPC: npc key
		case 173: // (-83) the healing plate closed: nothing to answer
		case 58: // make an item from a recipe: recipe id
		case 36: // a mercenary's worn equipment: its code
		case 252: // (-4) the priest: 3 price, 0 sacrifice a mercenary to equipment, 1 recast it
		case 124: // the workshop: 0 its slots, 1 a piece's price and gains, 3 strengthen it with stones; 4 a piece's materials, 5 a material's price, 6 advance it; 7 a piece's sides' prices, 8 reshape, 9 quench them, 10 take the result; 11 take a gem out
		case 68: // the laboratory's reshape: 3 price, 2 reshape, 4 keep (1) or drop (0) it; a mercenary's code; a mercenary's fragments: 0 the mercenary, 1 hire it; their code
		case 159: // (0x9f) the laboratory's look: 0 price, 1 change to hair, cloth
		case 225: // (-31) the fusion screens: 1 evolution price, 2 evolve; 3 fusion price, 4 fuse; 5 a mercenary template's info; 8 reset price, 7 its skills, 6 reset
			break;
		case 96: // (2) a mercenary made a spirit (灵化) with an item: item code, mercenary code; the other subs are others'
			if (in.readByte() != 2) {
				return false;
			}
			break;
		default:
			return false;
		}
		if (!s.loggedIn(cmd) || s.role == null || cmd == 173) {
			return true;
		}
		GameServer.RoleRecord r = s.role;
		Reply o = new Reply();
		synchronized (server) {
			switch (cmd) {
			case 228:
				o.writeByte(arrange(r.bag));
				break;
			case 51:
				o.writeByte(r.bag.remove(r.item(in.readInt())) ? 0 : 1);
				break;
			case 54: {
				GameServer.ItemRecord from = r.item(in.readInt());
				int amount = in.readShort();
				GameServer.ItemRecord to = null;
				if (from != null && amount > 0 && amount < from.amount && r.bag.size() < r.bagLimit) {
					to = from.copy(nextCode++, amount);
					from.amount -= amount;
					r.bag.add(to);
				}
				o.writeInt(to != null ? to.code : 0);
				break;
			}
			case 57:
				o.writeByte(1);
				writeTarget(o, r.key, r.name, r.avatar(), new int[] { r.hp, r.maxHp, r.mp, r.maxMp, r.level });
				o.writeByte(r.mercs.size());
				for (GameServer.MercRecord m : r.mercs) {
					writeTarget(o, m.code, m.name, m.avatar(), new int[] { m.hp, m.maxHp, m.mp, m.maxMp, m.level });
				}
				break;
			case 56:
				use(o, r, r.item(in.readInt()), in.readInt());
				break;
			case 44: {
				byte step = in.readByte();
				GameServer.ItemRecord i = r.item(in.readInt());
				boolean sealed = i != null && i.type == 7 && (i.function & 16) != 0;
				int need = sealed ? i.equipLevel + 1 : 0;
				o.writeByte(step);
				if (step == 0) {
					o.writeByte(sealed ? 0 : 2);
					o.writeInt(need);
				} else if (!sealed) {
					o.writeByte(i == null ? 1 : 2);
				} else if (r.count(STONE_TYPE, STONE_ID) < need) {
					o.writeByte(3);
				} else {
					server.takeItems(r, STONE_TYPE, STONE_ID, need);
					i.function &= ~16;
					o.writeByte(0);
				}
				break;
			}
			case 84:
				lottery(o, r, in);
				break;
			case 157: { // the bag's or a worn piece: 0 repaired, 1 no such equipment, 2 no such tool, 3 not equipment, 4 whole already
				int code = in.readInt();
				GameServer.ItemRecord e = r.item(code), tool = r.item(in.readInt());
				for (GameServer.ItemRecord w : r.worn.values()) {
					e = w.code == code ? w : e;
				}
				int res = e == null ? 1 : tool == null || tool.type != 25 ? 2 : e.type != 7 ? 3 : e.dur >= e.maxDur ? 4 : 0;
				if (res == 0) {
					e.dur = e.maxDur;
					server.takeItem(r, tool.code, 1);
				}
				o.writeByte(res);
				break;
			}
			case 59: { // 0 inserted (one hole fewer, the gem kept in it), else refused
				GameServer.ItemRecord e = r.item(in.readInt()), g = r.item(in.readInt());
				boolean ok = e != null && e.type == 7 && e.slot > 0 && g != null && (g.function & 8) != 0 && e.level >= g.level;
				if (ok) {
					e.slot--;
					e.gems.add(g.copy(nextCode++, 1));
					server.takeItem(r, g.code, 1);
				}
				o.writeByte(ok ? 0 : 1);
				break;
			}
			case 164: // hp, max, its price, mp, max, its price (a gold a point), the role's gold
				o.writeShort(r.hp);
				o.writeShort(r.maxHp);
				o.writeShort(r.maxHp - r.hp);
				o.writeShort(r.mp);
				o.writeShort(r.maxMp);
				o.writeShort(r.maxMp - r.mp);
				o.writeInt(r.gold);
				break;
			case 165: { // who, hp and mp gained (-1 none: not a healer, or too little gold), the gold paid
				int price = r.maxHp - r.hp + r.maxMp - r.mp;
				boolean ok = (server.world().npcFunctions(in.readInt()) & 1 << 3) != 0 && r.gold >= price;
				o.writeUTF(r.name);
				o.writeShort(ok ? r.maxHp - r.hp : -1);
				o.writeShort(ok ? r.maxMp - r.mp : -1);
				o.writeUTF(ok ? String.valueOf(price) : "0");
				if (ok) {
					r.hp = r.maxHp;
					r.mp = r.maxMp;
					server.takeGold(r, price);
				}
				break;
			}
			case 58:
				make(o, r, in.readShort());
				break;
			case 36: { // 0, its master, name and level, its stats (none here), then each worn piece; 1 no such mercenary
				GameServer.MercRecord m = r.merc(in.readInt());
				o.writeByte(m == null ? 1 : 0);
				if (m == null) {
					break;
				}
				o.writeUTF(r.name);
				o.writeUTF(m.name);
				o.writeByte(m.level);
				for (int k = 0; k < 14; k++) {
					o.writeShort(0);
				}
				o.writeByte(m.worn.size());
				for (GameServer.ItemRecord i : m.worn.values()) {
					o.writeInt(i.code);
					o.writeUTF(i.name);
					o.writeByte(i.type);
					o.writeByte(i.amount);
					o.writeInt(i.icon);
					o.writeByte(i.function);
					o.writeByte(i.grade);
					o.writeShort(i.sellPrice);
					o.writeByte(i.equipLevel);
					o.writeByte(i.slot);
					for (short v : i.stats) {
						o.writeShort(v);
					}
					o.writeByte(i.cate);
					o.writeShort(i.dur);
					o.writeShort(i.maxDur);
				}
				break;
			}
			case 252:
				priest(o, r, in);
				break;
			case 225:
				fusion(o, r, in);
				break;
			case 68:
				reshape(o, r, in);
				break;
			case 124: {
				int sub = in.readByte();
				o.writeByte(sub);
				if (sub >= 4 && sub <= 6) {
					advance(o, r, in, sub);
				} else if (sub == 11) {
					unload(o, r, in);
				} else if (sub < 7) {
					strengthen(o, r, in, sub);
				} else {
					quench(o, r, in, sub);
				}
				break;
			}
			case 159: { // 0 and the price; 1 and 0 changed, 2 too few gems
				int sub = in.readByte();
				o.writeByte(sub);
				if (sub == 0) {
					o.writeInt(LOOK);
				} else if (r.gem < LOOK) {
					o.writeByte(2);
				} else {
					server.takeGems(r, LOOK);
					r.hair = in.readInt();
					r.cloth = in.readInt();
					o.writeByte(0);
				}
				break;
			}
			case 96: { // 2, then 0 done or 1 no such item or mercenary, or a spirit already
				GameServer.ItemRecord i = r.item(in.readInt());
				GameServer.MercRecord m = r.merc(in.readInt());
				int res = i == null || m == null || m.type == 3 ? 1 : 0;
				if (res == 0) {
					m.type = 3;
					server.takeItem(r, i.code, 1);
				}
				o.writeByte(2);
				o.writeByte(res);
				break;
			}
			case 86:
				in.readByte();
				o.writeByte(0);
				o.writeByte(charter(r, r.item(in.readInt()), r.merc(in.readInt())));
				break;
			}
		}
		s.send(cmd, o);
		return true;
	}

	/**
	 * The lottery's requests (sub, then its fields), answered under the same sub: the board, the
	 * free tickets left, a free ticket, a draw of n tickets. The gem lottery's subs are the gold
	 * one's + 8 and keep their own tickets.
	 */
	private void lottery(Reply o, GameServer.RoleRecord r, GameDataInputStream in) throws IOException {
		int sub = in.readByte();
		int gem = sub > 8 ? 2 : 0;
		int[] l = lottery.get(r.key);
		if (l == null) {
			l = new int[] { 0, 1, 0, 1 };
			lottery.put(r.key, l);
		}
		o.writeByte(sub);
		switch (sub - gem * 4) {
		case 1: // the board, then the luck meter and the tickets
			o.writeByte(PRIZES.length);
			for (int[] p : PRIZES) {
				o.writeByte(p[0]);
				o.writeInt(p[1]);
			}
			o.writeInt(0);
			o.writeInt(l[gem]);
			break;
		case 2: // free tickets left
			o.writeByte(l[gem + 1]);
			break;
		case 3: // take today's free ticket: 0 and the tickets and free ones left, or 1 taken
			o.writeByte(l[gem + 1] > 0 ? 0 : 1);
			if (l[gem + 1] > 0) {
				l[gem + 1]--;
				l[gem]++;
				o.writeInt(l[gem]);
				o.writeByte(l[gem + 1]);
			}
			break;
		case 8: { // draw: ok, times, then each draw's result (0, or 2 tickets short), cell and prize
			int times = in.readInt();
			o.writeByte(times < 1 ? 1 : 0);
			o.writeInt(times);
			for (int t = 0; t < times; t++) {
				if (l[gem] < 1) {
					o.writeByte(2);
					break;
				}
				l[gem]--;
				int cell = random.nextInt(PRIZES.length);
				int[] p = PRIZES[cell];
				if (p[0] == 2) {
					server.giveGold(r, p[1]);
				} else if (p[0] == 3) {
					server.giveGems(r, p[1]);
				} else {
					server.giveItem(r, 1, p[0] - 3, p[1]);
				}
				o.writeByte(0);
				o.writeByte(cell);
				o.writeByte(p[0]);
				o.writeInt(p[1]);
			}
			break;
		}
		}
	}

	/**
	 * A recipe of items.txt made (MakeReply): 0 and the product (level, name, icon, grade, amount),
	 * its materials taken; 1 materials short, 2 no such recipe, 3 the bag full.
	 */
	private void make(Reply o, GameServer.RoleRecord r, int recipe) throws IOException {
		String[] w = null;
		for (String[] l : data().lines("recipe")) {
			w = Integer.parseInt(l[1]) == recipe ? l : w;
		}
		int res = w == null ? 2 : r.bag.size() >= r.bagLimit ? 3 : 0;
		for (int k = 5; res == 0 && k + 2 < w.length; k += 3) {
			res = r.count(Integer.parseInt(w[k]), Integer.parseInt(w[k + 1])) < Integer.parseInt(w[k + 2]) ? 1 : 0;
		}
		o.writeByte(res);
		if (res == 0) {
			for (int k = 5; k + 2 < w.length; k += 3) {
				server.takeItems(r, Integer.parseInt(w[k]), Integer.parseInt(w[k + 1]), Integer.parseInt(w[k + 2]));
			}
			int amount = Integer.parseInt(w[4]);
			GameServer.ItemRecord i = server.giveItem(r, Integer.parseInt(w[2]), Integer.parseInt(w[3]), amount);
			o.writeByte(i.level);
			o.writeUTF(i.name);
			o.writeInt(i.icon);
			o.writeByte(i.grade);
			o.writeByte(amount);
		}
	}

	/**
	 * The fusion screens' requests (sub, then its fields), answered under the same sub: a
	 * template's info (1 no such template); a mercenary's reset (回溯): its price (RESET gems a
	 * star), its skills, the reset itself (refused at 3 stars or fewer (9), with worn equipment (8),
	 * without the gems (5); done, it is back at level 1 and star 0).
	 */
	private void fusion(Reply o, GameServer.RoleRecord r, GameDataInputStream in) throws IOException {
		int sub = in.readByte();
		o.writeByte(sub);
		WorldArea world = server.area(WorldArea.class);
		if (sub == 5) {
			GameServer.MercRecord t = template(in.readShort());
			o.writeByte(t == null ? 1 : 0);
			if (t != null) {
				world.writeMerc(o, t);
			}
			return;
		}
		GameServer.MercRecord m = r.merc(in.readInt());
		GameServer.MercRecord with = sub <= 4 ? r.merc(in.readInt()) : m;
		if (m == null || with == null) {
			o.writeByte(2); // 佣兵数据异常
			return;
		}
		if (sub <= 2) {
			evolve(o, r, sub, m, with, world);
			return;
		}
		if (sub <= 4) {
			fuse(o, r, sub, m, with, world);
			return;
		}
		int price = m.star * RESET;
		if (sub == 6 && (m.star <= 3 || !m.worn.isEmpty() || r.gem < price)) {
			o.writeByte(m.star <= 3 ? 9 : !m.worn.isEmpty() ? 8 : 5);
			return;
		}
		o.writeByte(0);
		if (sub == 8) {
			o.writeInt(price);
			return;
		}
		if (sub == 6) {
			server.takeGems(r, price);
			m.star = 0;
			m.level = 1;
			m.exp = 0;
			world.writeMerc(o, m);
		}
		o.writeByte(m.skills.size());
		for (int id : m.skills.keySet()) {
			o.writeInt(id);
		}
	}

	/**
	 * The workshop's strengthening (FurnaceScreen), answered under the same sub: its slots (one
	 * base stone, no aid); a piece's price (STRENGTHEN gold a level it has), the grade of the stone
	 * it takes (by its equipment level) and what a level gains; the strengthening, a level up for
	 * the stones and the gold (1 no such piece, 2 at MAX_INCREASE, 3 a stone not in the bag, 5 no
	 * stone of that grade, 6 too little gold).
	 */
	private void strengthen(Reply o, GameServer.RoleRecord r, GameDataInputStream in, int sub) throws IOException {
		if (sub == 0) {
			o.write(new byte[] { 0, 1, 0, 0 }); // ok, one base slot, no aid slot, gold
			o.writeInt(0);
			return;
		}
		GameServer.ItemRecord e = r.item(in.readInt());
		int grade = e == null ? 1 : Math.min(4, e.equipLevel / 10 + 1), price = e == null ? 0 : STRENGTHEN * (e.increase + 1);
		if (sub == 1) {
			int res = e == null ? 1 : e.type != 7 ? 2 : e.cate >= 20 && e.cate <= 23 ? 3 : 0;
			o.writeByte(res);
			if (res == 0) {
				o.writeInt(price);
				o.writeByte(grade);
				o.writeByte(1);
				o.writeShort(MAX_INCREASE);
				for (int i = 0; i < 6; i++) {
					o.writeShort(2); // atk def mag inv avo hit
				}
			}
			return;
		}
		List<GameServer.ItemRecord> stones = new ArrayList<GameServer.ItemRecord>();
		for (int n = in.readByte(); n > 0; n--) {
			stones.add(r.item(in.readInt()));
			in.readByte();
		}
		int res = e == null || e.type != 7 ? 1 : e.increase >= MAX_INCREASE ? 2 : stones.contains(null) ? 3 : 0;
		if (res == 0) {
			res = stones.isEmpty() || stones.get(0).type != 25 || stones.get(0).id != 76 + grade ? 5 : r.gold < price ? 6 : 0;
		}
		o.writeByte(res);
		if (res == 0) {
			for (GameServer.ItemRecord i : stones) {
				server.takeItem(r, i.code, 1);
			}
			server.takeGold(r, price);
			e.increase++;
		}
	}

	/**
	 * The workshop's advance (AdvancedScreen), answered under the same sub: a piece's materials
	 * (the bag's other equipment); a material's price (ADVANCE gold a grade), the gem it takes (the
	 * bag's first gem) and the piece now and advanced; the advance, a grade up and the material's
	 * stats half added, for the material, the gem and the gold (1 no such item, 2 not equipment, 3
	 * at MAX_GRADE, 4 too little gold, 5 a material of another category, 7 no gem).
	 */
	private void advance(Reply o, GameServer.RoleRecord r, GameDataInputStream in, int sub) throws IOException {
		GameServer.ItemRecord e = r.item(in.readInt()), m = sub > 4 ? r.item(in.readInt()) : e, g = sub > 5 ? r.item(in.readInt()) : null;
		int res = e == null || m == null ? 1 : e.type != 7 || m.type != 7 ? 2 : e.grade >= MAX_GRADE ? 3 : 0;
		if (sub == 6 && res == 0) {
			res = m.cate != e.cate || m == e ? 5 : g == null || (g.function & 8) == 0 ? 7 : r.gold < ADVANCE * e.grade ? 4 : 0;
		}
		o.writeByte(res);
		if (res != 0) {
			return;
		}
		if (sub == 4) {
			List<Integer> codes = new ArrayList<Integer>();
			for (GameServer.ItemRecord i : r.bag) {
				if (i.type == 7 && i != e) {
					codes.add(i.code);
				}
			}
			o.writeInt(codes.size());
			for (int c : codes) {
				o.writeInt(c);
			}
			return;
		}
		GameServer.ItemRecord next = e.copy(e.code, e.amount);
		next.grade++;
		for (int k = 0; k < next.stats.length; k++) {
			next.stats[k] += m.stats[k] / 2;
		}
		if (sub == 5) {
			for (GameServer.ItemRecord i : r.bag) {
				g = g == null && (i.function & 8) != 0 ? i : g;
			}
			o.writeBoolean(false);
			o.writeInt(ADVANCE * e.grade);
			o.writeInt(g == null ? 0 : g.icon);
			o.writeInt(g == null ? 0 : g.code);
			WorldArea.writeDescribe(o, e);
			WorldArea.writeDescribe(o, next);
			return;
		}
		server.takeGold(r, ADVANCE * e.grade);
		server.takeItem(r, m.code, 1);
		server.takeItem(r, g.code, 1);
		e.grade = next.grade;
		System.arraycopy(next.stats, 0, e.stats, 0, e.stats.length);
		o.writeInt(e.code);
	}

	/**
	 * A gem taken out of its hole with a hammer (UnloadGemScreen: hammer, piece, the hole's index
	 * among its gems): back in the bag, the hole free, the hammer used (1 no such piece, 2 not
	 * equipment, 3 the bag full, 4 no hammer, 5 no gem in that hole).
	 */
	private void unload(Reply o, GameServer.RoleRecord r, GameDataInputStream in) throws IOException {
		GameServer.ItemRecord h = r.item(in.readInt()), e = r.item(in.readInt());
		int hole = in.readByte();
		int res = e == null ? 1 : e.type != 7 ? 2 : r.bag.size() >= r.bagLimit ? 3 : h == null || h.type != 25 || h.id != HAMMER ? 4
				: hole < 0 || hole >= e.gems.size() ? 5 : 0;
		o.writeByte(res);
		if (res == 0) {
			r.bag.add(e.gems.remove(hole));
			e.slot++;
			server.takeItem(r, h.code, 1);
		}
	}

	/**
	 * A piece's sides (OrnamentResetScreen), answered under the same sub: the prices (gems to
	 * reshape, to quench, to lock a side); a reshape (new statuses) or a quench (new values, higher
	 * for STONE_ID stones, one a side locked and one more) of the sides not locked, kept until
	 * taken (1 no such piece or too few stones, 2 not equipment, 3 no sides, 4 too few gems, 6 too
	 * few stones); taking it (3 nothing to take).
	 */
	private void quench(Reply o, GameServer.RoleRecord r, GameDataInputStream in, int sub) throws IOException {
		GameServer.ItemRecord e = r.item(in.readInt());
		int res = e == null ? 1 : e.type != 7 ? 2 : 0;
		if (sub == 7) {
			o.writeByte(res);
			if (res == 0) {
				o.writeInt(ORNAMENT_CHANGE);
				o.writeInt(ORNAMENT_QUENCH);
				o.writeInt(ORNAMENT_LOCK);
			}
			return;
		}
		if (sub == 10) {
			List<int[]> sides = res == 0 ? quenched.remove(e.code) : null;
			o.writeByte(res != 0 ? res : sides == null ? 3 : 0);
			if (sides != null) {
				e.sides.clear();
				e.sides.addAll(sides);
			}
			return;
		}
		boolean stone = sub == 9 && in.readByte() == 1;
		List<Integer> locked = new ArrayList<Integer>();
		for (int n = in.readByte(); n > 0; n--) {
			locked.add((int) in.readByte());
		}
		int gems = sub == 8 ? ORNAMENT_CHANGE : ORNAMENT_QUENCH;
		for (int i = 0; i < locked.size(); i++) {
			gems += ORNAMENT_LOCK << i;
		}
		if (res == 0) {
			res = e.sides.isEmpty() ? 3 : stone ? r.count(STONE_TYPE, STONE_ID) <= locked.size() ? 6 : 0 : r.gem < gems ? 4 : 0;
		}
		o.writeByte(res);
		if (res != 0) {
			return;
		}
		if (stone) {
			server.takeItems(r, STONE_TYPE, STONE_ID, locked.size() + 1);
		} else {
			server.takeGems(r, gems);
		}
		List<int[]> sides = new ArrayList<int[]>();
		o.writeByte(e.sides.size());
		for (int i = 0; i < e.sides.size(); i++) {
			int[] side = e.sides.get(i).clone();
			if (!locked.contains(i)) {
				side[0] = sub == 8 ? 1 + random.nextInt(6) : side[0]; // atk def mag inv hit avo
				side[1] = 1 + random.nextInt(10) + (stone ? 10 : 0);
			}
			sides.add(side);
			WorldArea.writeSide(o, side);
		}
		quenched.put(e.code, sides);
	}

	/**
	 * The reshape of a mercenary's growth (ReshapeScreen), answered under the same sub: its price
	 * (RESHAPE gems); the reshape (1 no such mercenary, 3 too few gems, 4 a starred one), six new
	 * growth values drawn and the mercenary sent with them; then they are kept or dropped.
	 */
	private void reshape(Reply o, GameServer.RoleRecord r, GameDataInputStream in) throws IOException {
		int sub = in.readByte();
		if (sub < 2) {
			fragments(o, r, sub, r.item(in.readInt()));
			return;
		}
		boolean keep = sub == 4 && in.readByte() == 1;
		GameServer.MercRecord m = r.merc(in.readInt());
		o.writeByte(sub);
		int res = m == null || sub == 4 && !reshaped.containsKey(m.code) ? 1 : sub == 2 && m.star > 0 ? 4 : sub == 2 && r.gem < RESHAPE ? 3 : 0;
		o.writeByte(res);
		if (res != 0) {
			return;
		}
		if (sub == 3) {
			o.writeInt(RESHAPE);
		} else if (sub == 4) {
			int[] g = reshaped.remove(m.code);
			if (keep) {
				growth.put(m.code, g);
			}
		} else if (sub == 2) {
			server.takeGems(r, RESHAPE);
			int[] g = new int[6];
			for (int i = 0; i < 6; i++) {
				g[i] = 5 + random.nextInt(11);
			}
			reshaped.put(m.code, g);
			o.writeInt(m.code);
			o.writeUTF(m.name);
			WorldArea.writeLook(o, m.avatar());
			for (int v : m.status) {
				o.writeShort(v);
			}
			o.writeUTF(World.CONSTELLATIONS[m.star % 12]);
			o.writeUTF(JobData.getName(m.job));
			o.write(new byte[] { (byte) m.type, (byte) m.level });
			o.writeInt(m.exp);
			o.writeInt(m.nextExp());
			for (int v : new int[] { m.hp, m.maxHp, m.mp, m.maxMp, m.status[0] * 2, m.status[1], m.status[3] * 2, m.status[2], 90,
					m.status[4] / 2, m.status[4] }) {
				o.writeShort(v); // hp, mp, then atk def mag inv hit avo rat
			}
			for (int i = 0; i < 9; i++) {
				o.writeInt(0);
			}
			o.writeByte(0); // no skills
			for (int v : g) {
				o.writeShort(v);
			}
			o.writeByte(m.loyalty);
			o.write(new byte[20]); // four elements (int), four bytes
		}
	}

	/**
	 * An evolution (1 its price, 2 done): the second mercenary, of the same kind and star, is
	 * spent and the first gains a star, for EVOLVE gems a star it reaches; refused for another kind
	 * (3), at STARS (4), another star (6), worn equipment (8), too few gems (5).
	 */
	private void evolve(Reply o, GameServer.RoleRecord r, int sub, GameServer.MercRecord m, GameServer.MercRecord with, WorldArea world)
			throws IOException {
		int price = (m.star + 1) * EVOLVE;
		int refused = m == with || m.id != with.id ? 3 : m.star >= STARS ? 4 : 0;
		if (sub == 2 && refused == 0) {
			refused = m.star != with.star ? 6 : !m.worn.isEmpty() || !with.worn.isEmpty() ? 8 : r.gem < price ? 5 : 0;
		}
		o.writeByte(refused);
		if (refused != 0) {
			return;
		}
		if (sub == 1) {
			o.writeInt(price);
			return;
		}
		server.takeGems(r, price);
		r.mercs.remove(with);
		m.star++;
		world.writeMerc(o, m);
		o.writeByte(0); // no skills gained
	}

	/**
	 * A fusion (3 its price, 4 done; the catalyst's code is not read): by a recipe of
	 * fusion_table.dat (main and assistant mercenary and star), both are spent for a new mercenary
	 * of the result's template, for FUSE gems; refused by no recipe (4), worn equipment (5), too
	 * few gems (3).
	 */
	private void fuse(Reply o, GameServer.RoleRecord r, int sub, GameServer.MercRecord m, GameServer.MercRecord with, WorldArea world)
			throws IOException {
		if (sub == 3) {
			o.writeInt(FUSE);
			return;
		}
		GameServer.MercRecord made = null;
		for (String l : java.nio.file.Files.readAllLines(new File(server.assets, "res/source/fusion_table.dat").toPath())) {
			Map<String, String> f = new HashMap<String, String>();
			for (String field : l.trim().split("&")) {
				f.put(field.substring(0, Math.max(0, field.indexOf('='))), field.substring(field.indexOf('=') + 1));
			}
			if (m != with && ("" + m.id).equals(f.get("主佣兵编号")) && ("" + m.star).equals(f.get("主佣兵星阶"))
					&& ("" + with.id).equals(f.get("副佣兵编号")) && ("" + with.star).equals(f.get("副佣兵星阶"))) {
				made = template(Integer.parseInt(f.get("融合所得佣兵编号")));
			}
		}
		int refused = made == null ? 4 : !m.worn.isEmpty() || !with.worn.isEmpty() ? 5 : r.gem < FUSE ? 3 : 0;
		o.writeByte(refused);
		if (refused != 0) {
			return;
		}
		server.takeGems(r, FUSE);
		r.mercs.remove(m);
		r.mercs.remove(with);
		world.writeMerc(o, hire(r, made));
	}

	/**
	 * A mercenary's fragments (MercenaryFragmentRequestScreen), answered under the same sub: the
	 * mercenary of their value's template, free, as the screen reads it, then the role's
	 * mercenaries in battle and all and their limits; the hire, FRAGMENTS of them taken (1 fewer
	 * in the stack, 2 no such template, 3 the role at its limit).
	 */
	private void fragments(Reply o, GameServer.RoleRecord r, int sub, GameServer.ItemRecord f) throws IOException {
		GameServer.MercRecord t = f == null ? null : template(f.value);
		int res = f == null || f.amount < FRAGMENTS ? 1 : t == null ? 2 : sub == 1 && r.mercs.size() >= r.mercLimit ? 3 : 0;
		o.writeByte(sub);
		o.writeByte(res);
		if (res == 0 && sub == 1) {
			hire(r, t);
			server.takeItem(r, f.code, FRAGMENTS);
		}
		if (res != 0 || sub == 1) {
			return;
		}
		o.writeInt(0);
		o.writeUTF(t.name);
		WorldArea.writeLook(o, t.avatar());
		for (int v : t.status) {
			o.writeShort(v);
		}
		o.writeUTF(World.CONSTELLATIONS[0]);
		o.writeUTF(JobData.getName(t.job));
		o.writeByte(t.type);
		o.writeByte(t.level);
		o.writeInt(0);
		o.writeInt(t.nextExp());
		o.writeShort(t.hp);
		o.writeShort(t.maxHp);
		o.writeShort(t.mp);
		o.writeShort(t.maxMp);
		o.write(new byte[7 * 2 + 9 * 4 + 1 + 6 * 2]); // no battle stats, skill values, skills or growth
		o.write(new byte[] { (byte) t.loyalty, 0, 0, 0, 0 });
		int battle = 0;
		for (GameServer.MercRecord m : r.mercs) {
			battle += m.battle ? 1 : 0;
		}
		o.write(new byte[] { (byte) battle, (byte) r.mercLimit, (byte) r.mercs.size(), (byte) r.mercLimit });
	}

	/** a new mercenary of the role as that template */
	GameServer.MercRecord hire(GameServer.RoleRecord r, GameServer.MercRecord t) {
		GameServer.MercRecord n = server.giveMerc(r, t.name, t.job);
		n.id = t.id;
		System.arraycopy(t.status, 0, n.status, 0, 6);
		return n;
	}

	/** a mercenary of mercenary_base.dat's template (name&编号=..&职业=..&等级=..&, then its six stats), or null */
	GameServer.MercRecord template(int code) throws IOException {
		for (String l : java.nio.file.Files.readAllLines(new File(server.assets, "res/source/mercenary_base.dat").toPath())) {
			String[] f = l.trim().split("[&=]");
			if (f.length < 15 || Integer.parseInt(f[2]) != code) {
				continue;
			}
			GameServer.MercRecord m = new GameServer.MercRecord();
			m.code = m.id = code;
			m.name = f[0];
			m.job = Integer.parseInt(f[4]);
			m.level = Integer.parseInt(f[6]);
			for (int i = 0; i < 6; i++) {
				m.status[i] = Integer.parseInt(f[8 + 2 * i]);
			}
			m.maxHp = m.hp = 100;
			m.maxMp = m.mp = 50;
			return m;
		}
		return null;
	}

	private synchronized World data() {
		if (data == null) {
			data = new World(server.assets, new File(System.getProperty("stubserver.items", "stubs/data/items.txt")));
		}
		return data;
	}

	/**
	 * The priest's requests (ImmolateScreen, ImmolateSuccessScreen), answered under the same sub:
	 * the price of a sacrifice to that equipment (100 gold its level); the sacrifice (the mercenary
	 * of at least the equipment's level is gone, the gold paid, the equipment a grade up; the reply
	 * names it as the equipment and as the prop, then the recast's gem price); the recast of the
	 * last sacrificed equipment (its grade drawn again, RECAST gems).
	 */
	private void priest(Reply o, GameServer.RoleRecord r, GameDataInputStream in) throws IOException {
		int sub = in.readByte();
		o.writeByte(sub);
		int npc = sub == 3 ? 0 : in.readInt();
		int res = (server.world().npcFunctions(npc) & 1 << 8) != 0 ? 0 : 3;
		if (sub == 3) {
			GameServer.ItemRecord e = r.item(in.readInt());
			o.writeByte(e == null ? 1 : 0);
			o.writeInt(e == null ? 0 : 100 * Math.max(e.equipLevel, 1));
		} else if (sub == 0) {
			GameServer.ItemRecord e = r.item(in.readInt());
			GameServer.MercRecord m = r.merc(in.readInt());
			int price = e == null ? 0 : 100 * Math.max(e.equipLevel, 1);
			res = res != 0 ? res : e == null ? 4 : e.type != 7 ? 5 : m == null ? 6 : m.level < e.equipLevel ? 8 : r.gold < price ? 9 : 0;
			o.writeByte(res);
			if (res == 0) {
				r.mercs.remove(m);
				server.takeGold(r, price);
				e.grade = Math.min(e.grade + 1, 4);
				recast.put(r.key, e);
				writeItem(o, e);
				writeItem(o, e);
				o.writeInt(RECAST);
			}
		} else if (sub == 1) {
			GameServer.ItemRecord e = recast.get(r.key);
			res = res != 0 ? res : e == null || r.item(e.code) == null ? 4 : r.gem < RECAST ? 5 : 0;
			o.writeByte(res);
			if (res == 0) {
				server.takeGems(r, RECAST);
				e.grade = random.nextInt(4) + 1;
				writeItem(o, e);
				o.writeInt(RECAST);
			}
		}
	}

	/** an item as the priest's replies name it: code, name, icon, grade */
	private static void writeItem(Reply o, GameServer.ItemRecord i) throws IOException {
		o.writeInt(i.code);
		o.writeUTF(i.name);
		o.writeInt(i.icon);
		o.writeByte(i.grade);
	}

	/**
	 * A charter's contract (CharterReply codes: 0 made, 1 no such mercenary, 2 not of the charter's
	 * kind, 4 not a charter): the mercenary starts again at level 1, its stars kept; the charter is used.
	 */
	private int charter(GameServer.RoleRecord r, GameServer.ItemRecord i, GameServer.MercRecord m) {
		if (i == null || i.type != 25 || i.id < 135 || i.id > 138) {
			return 4;
		}
		if (m == null) {
			return 1;
		}
		int[][] kinds = { { 20000, 20201 }, { 10000, 10050, 14000, 14100 }, { 16400, 16500, 16200, 16300 }, { 16500, 16550, 14500, 14550 } };
		int[] k = kinds[i.id - 135];
		boolean fits = false;
		for (int j = 0; j < k.length; j += 2) {
			fits |= m.id >= k[j] && m.id < k[j + 1];
		}
		if (!fits) {
			return 2;
		}
		server.takeItem(r, i.code, 1);
		m.level = 1;
		m.exp = 0;
		return 0;
	}

	/**
	 * An item used on the role or one of its mercenaries, as the use replies read it (state; then
	 * kind, id, level, hp, max, mp, max, left): a potion heals as in battle (BattleArea.heals), items of type
	 * 2 give the role their value in exp; a bag expansion (25/BAG_ITEM) 10 more cells, refused (4)
	 * at BAG_MAX; a mercenary card (45) a mercenary of its value's template (4 none, or the role at
	 * its limit), the reply naming the template.
	 */
	private void use(Reply o, GameServer.RoleRecord r, GameServer.ItemRecord i, int target) throws IOException {
		GameServer.MercRecord m = r.merc(target);
		if (i == null) {
			o.writeByte(3);
			return;
		}
		boolean bag = i.type == 25 && i.id == BAG_ITEM;
		GameServer.MercRecord card = i.type == 45 ? template(i.value) : null;
		if (target != r.key && m == null || (i.function & 2) == 0 || bag && r.bagLimit >= BAG_MAX
				|| i.type == 45 && (card == null || r.mercs.size() >= r.mercLimit)) {
			o.writeByte(4);
			return;
		}
		int[] v = m != null ? new int[] { m.hp, m.maxHp, m.mp, m.maxMp, m.level } : new int[] { r.hp, r.maxHp, r.mp, r.maxMp, r.level };
		int[] heal = i.type == 1 ? server.area(BattleArea.class).heals.get(i.id) : null; // what a potion heals (battle.txt's item lines)
		if (heal != null) {
			v[0] = Math.min(v[1], v[0] + heal[0]);
			v[2] = Math.min(v[3], v[2] + heal[1]);
		} else if (i.type == 2) {
			server.giveExp(r, i.value);
			v[4] = r.level;
		} else if (bag) {
			r.bagLimit = Math.min(BAG_MAX, r.bagLimit + 10);
		} else if (card != null) {
			hire(r, card);
		}
		if (m != null) {
			m.hp = v[0];
			m.mp = v[2];
		} else {
			r.hp = v[0];
			r.mp = v[2];
		}
		server.takeItem(r, i.code, 1);
		o.writeByte(0);
		o.writeByte(i.type);
		o.writeByte(i.id);
		if (card != null) { // no charter: the template's code
			o.writeShort(-1);
			o.writeInt(card.id);
			return;
		}
		o.writeByte(v[4]);
		for (int k = 0; k < 4; k++) {
			o.writeShort(v[k]);
		}
		o.writeByte(i.amount);
	}

	/** one target of the use list (UsePropPlayerListReply): code, name, look, hp, max, mp, max, level */
	private static void writeTarget(Reply o, int code, String name, int[] look, int[] v) throws IOException {
		o.writeInt(code);
		o.writeUTF(name);
		WorldArea.writeLook(o, look);
		for (int k = 0; k < 4; k++) {
			o.writeShort(v[k]);
		}
		o.writeByte(v[4]);
	}

	/** stacks of one kind merged up to their stack size (equipment does not stack), then sorted by type and id; 0 done */
	private static int arrange(List<GameServer.ItemRecord> bag) {
		for (int a = 0; a < bag.size(); a++) {
			GameServer.ItemRecord i = bag.get(a);
			for (int b = bag.size() - 1; b > a && i.type != 7; b--) {
				GameServer.ItemRecord j = bag.get(b);
				int n = Math.min(j.amount, Math.max(i.stack, 1) - i.amount);
				if (j.type == i.type && j.id == i.id && n > 0) {
					i.amount += n;
					j.amount -= n;
					if (j.amount == 0) {
						bag.remove(b);
					}
				}
			}
		}
		Collections.sort(bag, new Comparator<GameServer.ItemRecord>() {
			public int compare(GameServer.ItemRecord a, GameServer.ItemRecord b) {
				return a.type != b.type ? a.type - b.type : a.id - b.id;
			}
		});
		return 0;
	}
}
