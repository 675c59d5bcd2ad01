/*
 * Stand-in server part (see GameServer and Area): the world: role state and the shared replies (role info, bag, portraits, mercenaries, item info, money), what the map asks on entering, NPC menus, map objects, entry pushes, the GM console.
 */
package stubserver;

import java.io.IOException;
import java.util.Map;

import HD.data.JobData;
import streamPack.GameDataInputStream;

class WorldArea extends Area {
	WorldArea(GameServer server) {
		super(server);
	}

	boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		GameServer.RoleRecord r = s.role;
		if (r == null || !s.loggedIn(cmd)) {
			return false;
		}
		Reply o = new Reply();
		switch (cmd) {
		case 220: { // (-36) role info: byte 0 the role / 1 a mercenary, int code (HD.Leader)
			in.readByte();
			int code = in.readInt();
			GameServer.MercRecord m = code == r.key ? null : r.merc(code);
			if (m == null && code != r.key) {
				o.writeByte(1);
			} else {
				writeLeader(o, r, m);
			}
			break;
		}
		case 41: // the bag (HD.order.ORDER_PACK)
			writeBag(o, r);
			break;
		case 128: // (0x80) portraits: the mercenaries (PortraitArea.Data)
			o.writeByte(r.mercLimit);
			o.writeByte(r.mercs.size());
			for (GameServer.MercRecord m : r.mercs) {
				o.writeInt(m.code);
				writeLook(o, m.avatar());
				o.writeByte(m.battle ? 1 : 0);
				o.writeByte(m.loyalty);
			}
			for (GameServer.MercRecord m : r.mercs) {
				o.writeByte(m.star);
			}
			break;
		case 151: // (-105) the mercenary list (EMLoad.MerListReply, MercenarySelectScreen)
			o.writeByte(0);
			o.writeByte(r.mercs.size());
			for (GameServer.MercRecord m : r.mercs) {
				o.writeByte(m.battle ? 1 : 0);
				o.writeInt(m.code);
				o.writeInt(m.id);
				o.writeUTF(m.name);
				o.writeByte(m.level);
				o.writeByte(m.star);
				o.writeUTF(JobData.getName(m.job));
				o.writeByte(m.type);
				writeLook(o, m.avatar());
				o.writeShort(m.hp);
				o.writeShort(m.maxHp);
				o.writeShort(m.mp);
				o.writeShort(m.maxMp);
			}
			break;
		case 152: { // (-104) one mercenary (ORDER_MERCENARY_INFO); an unknown one gets an empty reply
			GameServer.MercRecord m = r.merc(in.readInt());
			if (m != null) {
				writeMerc(o, m);
			}
			break;
		}
		case 75: // item info (ItemInfoScreenData.CheckReply): byte place, its own fields
			if (!itemInfo(o, r, in)) {
				return false;
			}
			break;
		case 132: // (-124) money (InherentOrder.RefreshAssets): gold, gems
			o.writeInt(r.gold);
			o.writeInt(r.gem);
			break;
		case 28: { // an NPC's functions (RoleManage.Npc_list): its key and bits from the world data; 0 for no NPC here
			int key = in.readInt();
			boolean here = false;
			for (GameServer.NpcRecord n : server.npcs(r.mapNo)) {
				here |= n.key == key;
			}
			for (GameServer.RoleRecord p : server.onMap(r.mapNo)) {
				if (!here && p.key == key) {
					return false; // another player: the players area's
				}
			}
			o.writeInt(here ? key : 0);
			o.writeInt(server.world().npcFunctions(key));
			break;
		}
		case 254: // (-2) a GM order: byte order, its fields as a byte array (master.order.MasterOrder)
			in.mark(1);
			if (in.readByte() == 54) { // the server red bag: the rewards area's
				in.reset();
				return false;
			}
			in.reset();
			gmOrder(s, r, in.readByte(), new GameDataInputStream(new java.io.ByteArrayInputStream(in.readByteArray())));
			return true;
		case 16: // the GM's online list (GMOrderScreen.GMOrder)
			if (!server.world().isGm(s.account.name)) {
				message(s, "你没有GM权限");
				return true;
			}
			java.util.List<GameServer.RoleRecord> roles = server.onlineRoles();
			o.writeInt(roles.size());
			for (GameServer.RoleRecord p : roles) {
				o.writeUTF(p.name);
				o.writeShort(p.level);
				o.writeByte(p.reincarnation);
				o.writeInt(p.mapNo);
				o.writeShort(p.col);
				o.writeShort(p.row);
				o.writeByte(p.job);
				o.writeShort(0);
				o.writeUTF("127.0.0.1");
				o.writeInt(p.gold);
				o.writeInt(p.gem);
				o.writeInt(p.honor);
				o.writeInt(p.prestige);
				o.writeInt(0);
				o.writeInt(p.paid);
				o.writeInt(0);
				o.writeInt(0);
			}
			break;
		case 40: { // the role's status (TournamentScreen.Data, EquipScreen.StatusReply)
			int[] st = r.status;
			short[] eq = wornStats(r.worn);
			o.writeUTF(r.name);
			o.writeByte(r.reincarnation);
			o.writeByte(r.level);
			o.writeInt(r.exp);
			o.writeInt(r.nextExp());
			o.writeByte(r.job);
			o.writeByte(r.jobLevel);
			o.writeInt(r.jobExp);
			o.writeInt(r.jobLevel * 100);
			o.writeInt(r.hp);
			o.writeInt(r.maxHp);
			o.writeInt(r.mp);
			o.writeInt(r.maxMp);
			for (int v : derived(st, eq)) {
				o.writeShort(v);
			}
			for (int i = 0; i < 6; i++) {
				o.writeInt(st[i] + eq[8 + i]);
			}
			for (int i = 0; i < 4; i++) {
				o.writeInt(0); // the elements
			}
			o.writeUTF(World.CONSTELLATIONS[r.star % 12]);
			o.writeByte(0); // jobs, mercenaries, runes: amount and limit
			o.writeByte(0);
			o.writeByte(r.mercs.size());
			o.writeByte(r.mercLimit);
			o.writeByte(0);
			o.writeByte(0);
			for (int i = 0; i < 9; i++) {
				o.writeInt(0);
			}
			break;
		}
		case 50: // level, hp, mp (StaticOrder.PlayerInfoReply)
			server.pushLevel(r);
			return true;
		default:
			return false;
		}
		s.send(cmd, o);
		return true;
	}

	/**
	 * The map's own requests on entering and standing that no area took: each answered as
	 * "nothing there" in the form its handler reads, so that nothing waits. Areas that keep the
	 * state (tasks, friends, rewards ...) answer them first.
	 */
	boolean fallback(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		GameServer.RoleRecord r = s.role;
		if (r == null || !s.loggedIn(cmd)) {
			return false;
		}
		Reply o = new Reply();
		switch (cmd) {
		case 218: // [0] the shield list (MapManage.ShieldListReplyF): ok, none
			o.writeByte(0);
			o.writeByte(0);
			break;
		case 234: // double time (MapManage.DoubleTime): none
			o.writeLong(0);
			break;
		case 209: // NPCs with tasks for the small map (RoleManage.MissionSmap): none
			o.writeByte(0);
			break;
		case 146: // (-110) [1] auto walk off (TopFunctionAuto.AutoAction type 1)
			if (in.readByte() != 1) {
				return false;
			}
			o.writeByte(1);
			break;
		case 156: // (-100) the online reward (TopButtonOnlineReward.RewardTimeReply): due 5 minutes after entering
			o.writeLong(Math.max(0, 300000 - (System.currentTimeMillis() - s.entered)));
			o.writeByte(1);
			break;
		case 137: // (0x89) [1] traced tasks (TraceTaskManage.refreshTaskList): none
			o.writeByte(0);
			o.writeByte(0);
			break;
		case 85: // [int key] an NPC's task marker (StaticOrder.NpcMissionReply): none
			o.writeInt(in.readInt());
			o.writeByte(0);
			break;
		case 187: // (-69) the area the role stands in (StaticOrder.ChangeArea): the map's own
			o.writeUTF("");
			o.writeUTF("");
			o.writeByte(0);
			o.writeByte(0);
			break;
		case 75: // item info from a place no area keeps: "can't be seen"
			o.writeByte(in.readByte());
			o.writeByte(2);
			break;
		default:
			return false;
		}
		s.send(cmd, o);
		return true;
	}

	/** one map object as Map.addMapObject reads it: type, key, then its type's fields */
	static void writeObject(Reply o, GameServer.MapObject m) throws IOException {
		o.writeByte(m.type);
		o.writeInt(m.key);
		switch (m.type) {
		case 3: // an item on the ground: cell, name, a byte, icon
			o.writeByte(m.col);
			o.writeByte(m.row);
			o.writeUTF(m.name);
			o.writeByte(m.kind);
			o.writeShort(m.picture);
			break;
		case 4: // collect point and boxes: picture, cell, the cell a tap and a walk meet (its own), kind
		case 10:
		case 13:
		case 15:
			o.writeByte(m.picture);
			o.writeByte(m.col);
			o.writeByte(m.row);
			o.writeByte(m.col);
			o.writeByte(m.row);
			o.writeByte(m.kind);
			break;
		case 7: // a crop: as a collect point, then owner, planted (ms), name, count
			o.writeByte(m.picture);
			o.writeByte(m.col);
			o.writeByte(m.row);
			o.writeByte(m.col);
			o.writeByte(m.row);
			o.writeUTF("");
			o.writeLong(0);
			o.writeUTF(m.name);
			o.writeByte(1);
			break;
		default: // 1, 6 soil, 8 transport stone, 14 portal circle, 17 guild rift: picture, cell
			o.writeByte(m.picture);
			o.writeByte(m.col);
			o.writeByte(m.row);
			break;
		}
	}

	/** a line in the game's message box (StaticOrder.Message 211) */
	static void message(GameSession s, String text) throws IOException {
		Reply o = new Reply();
		o.writeUTF(text);
		s.send(211, o);
	}

	/**
	 * A GM order (master.MasterOrderLibrary's numbers) on the stand-in's state, for an account the
	 * world names a GM: 0 opens the console (214 [0]); 2 gold, 3 exp (levels pushed), 4 gems, 5 move
	 * on a map, 6 summon a player, 8 make an item, 9 job exp, 10 prestige, 15 kick, 18 move to an
	 * NPC, 19 honor, 21 a mercenary of a template, 23 arena points, 28 rebirth, 36 role stats, 43 and 47 add and
	 * delete a skill. The rest keep no state here (or would pay: 4 with recharge points) and are
	 * refused with a message, as is every order of an account that is no GM.
	 */
	private void gmOrder(GameSession s, GameServer.RoleRecord r, int order, GameDataInputStream p) throws IOException {
		if (!server.world().isGm(s.account.name)) {
			message(s, "你没有GM权限");
			return;
		}
		if (order == 0) {
			s.send(214, new Reply(0));
			return;
		}
		if (order == 5) {
			int map = p.readInt(), row = p.readShort(), col = p.readShort();
			if (!new java.io.File(server.assets, "res/source/" + map + ".map").exists()) {
				message(s, "没有这张地图");
				return;
			}
			s.moveTo(map, col, row);
			return;
		}
		if (order == 18) {
			int key = p.readInt();
			for (GameServer.NpcRecord n : server.npcs(r.mapNo)) {
				if (n.key == key) {
					s.moveTo(n.mapNo, n.col, n.row + 1);
					return;
				}
			}
			message(s, "没有这个NPC");
			return;
		}
		java.util.Set<Integer> named = new java.util.HashSet<Integer>(java.util.Arrays.asList(2, 3, 4, 6, 8, 9, 10, 15, 19, 21, 23, 28, 36, 43, 47));
		if (!named.contains(order)) {
			message(s, "该GM指令未开放");
			return;
		}
		GameServer.RoleRecord t = server.role(p.readUTF());
		if (t == null) {
			message(s, "没有这个角色");
			return;
		}
		switch (order) {
		case 2:
			server.giveGold(t, p.readInt());
			break;
		case 3:
			server.giveExp(t, p.readInt());
			break;
		case 4: {
			int n = p.readInt();
			if (p.readByte() != 1) {
				message(s, "该GM指令未开放");
				return;
			}
			server.giveGems(t, n);
			break;
		}
		case 6: {
			GameSession ts = server.session(t);
			if (ts == null) {
				message(s, "该角色不在线");
				return;
			}
			ts.moveTo(r.mapNo, r.col, r.row);
			break;
		}
		case 8: { // type, id, amount, value, binding (MasterScreen's 类型,编号,数量,参数,绑定)
			int type = p.readUnsignedByte(), id = p.readUnsignedByte(); // as MasterOrder8 writes them: a byte each
			if (server.giveItem(t, type, id, Math.max(1, p.readUnsignedByte())) == null) {
				message(s, "没有这个物品");
				return;
			}
			break;
		}
		case 9:
			t.jobExp += p.readInt();
			break;
		case 10:
			t.prestige += p.readInt();
			break;
		case 15: {
			GameSession ts = server.session(t);
			if (ts != null) {
				server.logout(ts);
				ts.kick();
			}
			break;
		}
		case 19:
			t.honor += p.readInt();
			break;
		case 21: { // template (mercenary_base.dat), level, star, type
			GameServer.MercRecord m = server.giveMerc(t, p.readInt());
			if (m == null) {
				message(s, t.mercs.size() >= t.mercLimit ? "佣兵已满" : "没有这个佣兵");
				return;
			}
			m.level = Math.max(1, (int) p.readByte());
			m.star = p.readByte();
			m.type = p.readByte();
			break;
		}
		case 23:
			t.sports += p.readInt();
			break;
		case 28:
			t.reincarnation = p.readInt();
			break;
		case 36:
			for (int i = 0; i < 6; i++) {
				t.status[i] = p.readShort();
			}
			break;
		case 43:
			t.skills.put(p.readInt(), (int) p.readByte());
			break;
		case 47:
			t.skills.remove(p.readInt());
			break;
		}
		message(s, "GM指令已执行");
	}

	/**
	 * What a server pushes once a log-in when the map is up (GameSession sends them after the map's first 234, asked once its screen is built): the festivals running (99 [1], from
	 * the world data's festival lines), the first-recharge notice on the first entry of a role that
	 * never paid (99 [2]), the guide button (99 [3]), the activity button and, for an account not certified,
	 * the certification button (214 [14, id]), the figure page's mercenary reset (145 [43, 1]), the SVIP level of a role that has one (145 [44]).
	 */
	void entryPushes(GameSession s, GameServer.RoleRecord r) throws IOException {
		if (!s.entryPushes) {
			return;
		}
		s.entryPushes = false;
		java.util.List<String[]> festivals = server.world().lines("festival");
		if (!festivals.isEmpty()) {
			Reply o = new Reply();
			o.writeByte(1);
			o.writeInt(festivals.size());
			for (String[] w : festivals) {
				o.writeUTF(w[1]);
			}
			s.send(99, o);
		}
		if (r.paid == 0 && r.logins == 1) {
			s.send(99, new Reply(2));
		}
		s.send(99, new Reply(3));
		s.send(145, new Reply(43, 1));
		s.send(214, new Reply(14, 1));
		if (!s.account.certified) {
			s.send(214, new Reply(14, 2));
		}
		if (r.svip > 0) {
			Reply o = new Reply();
			o.writeByte(44);
			o.writeByte(r.svip);
			o.writeLong(System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
			s.send(145, o);
		}
	}

	/** a look of parts (RoleRecord.avatar): their count, then each */
	static void writeLook(Reply o, int[] look) throws IOException {
		o.writeByte(look.length);
		for (int part : look) {
			o.writeInt(part);
		}
	}

	/** HD.Leader.InfoReply: the role (m null) or one of its mercenaries */
	private void writeLeader(Reply o, GameServer.RoleRecord r, GameServer.MercRecord m) throws IOException {
		int[] st = m == null ? r.status : m.status;
		int level = m == null ? r.level : m.level;
		o.writeByte(0);
		o.writeInt(r.gem);
		o.writeInt(r.gold);
		o.writeUTF(m == null ? r.title : "");
		o.writeUTF(m == null ? r.name : m.name);
		o.writeInt(m == null ? r.key : m.code);
		o.writeByte(m == null ? r.job : m.job);
		o.writeInt(r.jobLevel);
		o.writeInt(level);
		o.writeUTF(World.CONSTELLATIONS[(m == null ? r.star : m.star) % 12]);
		o.writeByte(m == null ? 0 : m.type);
		o.writeByte(m == null ? r.reincarnation : 0);
		o.writeInt(m == null ? r.exp : m.exp);
		o.writeInt(m == null ? r.nextExp() : m.nextExp());
		o.writeInt(m == null ? r.hp : m.hp);
		o.writeInt(m == null ? r.maxHp : m.maxHp);
		o.writeInt(m == null ? r.mp : m.mp);
		o.writeInt(m == null ? r.maxMp : m.maxMp);
		writeLook(o, m == null ? r.avatar() : m.avatar());
		short[] eq = wornStats(m == null ? r.worn : m.worn);
		int[] g = derived(st, eq);
		// atk mag def inv cri abs hit avo loa rat
		for (int v : new int[] { g[0], g[1], g[2], g[3], g[4], 0, g[5], g[6], 100, g[7] }) {
			o.writeShort(v);
		}
		for (int i = 0; i < 6; i++) {
			o.writeInt(st[i] + eq[8 + i]);
		}
		for (int i = 0; i < 8; i++) {
			o.writeShort(0);
		}
		for (int i = 0; i < 4; i++) {
			o.writeInt(0);
		}
		o.writeInt(0);
		o.writeInt(0);
		o.writeInt(level * 10 + st[0] + st[1]); // fight point
		o.writeInt(m == null ? r.jobExp : 0);
		o.writeInt(r.jobLevel * 100);
		o.writeByte(0); // part-time and guard counts and limits
		o.writeByte(0);
		o.writeByte(0);
		o.writeByte(0);
		o.writeInt(r.soul);
		o.writeInt(r.prestige);
		o.writeInt(r.sports);
		o.writeInt(r.honor);
		o.writeInt(r.tower);
		o.writeByte(0); // no knight skills
		Map<Integer, Integer> skills = m == null ? r.skills : m.skills;
		int active = 0;
		for (int id : skills.keySet()) {
			if (type(id) != 0) {
				active++;
			}
		}
		o.writeByte(active);
		for (Map.Entry<Integer, Integer> e : skills.entrySet()) {
			if (type(e.getKey()) != 0) {
				o.writeShort(e.getKey());
				o.writeByte(e.getValue());
				o.writeInt(0);
				o.writeInt(e.getValue() * 100);
				o.writeShort(e.getValue() * 5);
			}
		}
		o.writeShort(skills.size() - active);
		for (int id : skills.keySet()) {
			if (type(id) == 0) {
				o.writeShort(id);
			}
		}
		o.writeByte(0); // no job changes
		if (m == null) {
			o.writeInt(0);
			o.writeInt(World.TOP_LEVEL);
		} else {
			o.writeInt(m.id);
			for (int i = 0; i < 12; i++) {
				o.writeShort(10);
			}
			o.writeByte(m.loyalty);
		}
	}

	private int type(int skill) {
		Integer t = server.world().skillTypes.get(skill);
		return t == null ? 0 : t;
	}

	/** the worn items' 14 stats added up */
	/** atk mag def inv cri hit avo rat of a role's or mercenary's status (str con spi wis agi luk) and its worn stats */
	static int[] derived(int[] st, short[] eq) {
		return new int[] { st[0] * 2 + eq[0], st[3] * 2 + eq[1], st[1] + eq[2], st[2] + eq[3], eq[4], 90 + eq[5], st[4] / 2 + eq[6], st[4] + eq[7] };
	}

	private static short[] wornStats(Map<Integer, GameServer.ItemRecord> worn) {
		short[] sum = new short[14];
		for (GameServer.ItemRecord i : worn.values()) {
			for (int k = 0; k < sum.length; k++) {
				sum[k] += i.stats[k];
			}
		}
		return sum;
	}

	/** HD.order.ORDER_PACK */
	private static void writeBag(Reply o, GameServer.RoleRecord r) throws IOException {
		o.writeInt(0);
		o.writeInt(0);
		o.writeByte(r.bagLimit);
		o.writeByte(r.bag.size());
		int loc = 0;
		for (GameServer.ItemRecord i : r.bag) {
			o.writeByte(loc++);
			writeItem(o, i);
		}
	}

	/** one item after its place, as ORDER_PACK reads it (the guild's depot too): code, name ... binding, then equipment's block */
	static void writeItem(Reply o, GameServer.ItemRecord i) throws IOException {
		writeItem(o, i, i.amount);
		if (i.type == 7) {
			o.writeByte(i.increase);
		}
	}

	/** the same of that amount, equipment's block without its increase level (the readers that stop at durability) */
	static void writeItem(Reply o, GameServer.ItemRecord i, int amount) throws IOException {
		o.writeInt(i.code);
		o.writeUTF(i.name);
		o.writeUTF(i.explain);
		o.writeByte(i.type);
		o.writeByte(i.id);
		o.writeInt(i.value);
		o.writeShort(amount);
		o.writeInt(i.icon);
		o.writeByte(i.function);
		o.writeByte(i.grade);
		o.writeShort(i.sellPrice);
		o.writeByte(i.level);
		o.writeByte(0);
		o.writeUTF("");
		o.writeByte(i.binding);
		if (i.type == 7) {
			o.writeByte(i.equipLevel);
			o.writeByte(i.slot);
			for (short v : i.stats) {
				o.writeShort(v);
			}
			o.writeByte(i.cate);
			o.writeShort(i.dur);
			o.writeShort(i.maxDur);
		}
	}

	/** ORDER_MERCENARY_INFO.createMercenary */
	void writeMerc(Reply o, GameServer.MercRecord m) throws IOException {
		o.writeInt(m.code);
		o.writeInt(m.id);
		o.writeUTF(m.name);
		writeLook(o, m.avatar());
		for (int v : m.status) {
			o.writeInt(v);
		}
		o.writeUTF(World.CONSTELLATIONS[m.star % 12]);
		o.writeUTF(JobData.getName(m.job));
		o.writeByte(m.type);
		o.writeByte(m.level);
		o.writeInt(m.exp);
		o.writeInt(m.nextExp());
		o.writeInt(m.hp);
		o.writeInt(m.maxHp);
		o.writeInt(m.mp);
		o.writeInt(m.maxMp);
		short[] eq = wornStats(m.worn);
		int[] g = derived(m.status, eq);
		for (int v : new int[] { g[0], g[2], g[1], g[3], g[5], g[6], g[7] }) { // atk def mag inv hit avo rat
			o.writeShort(v);
		}
		for (int i = 0; i < 9; i++) {
			o.writeInt(i == 0 ? 100 : 0);
		}
		o.writeByte(0); // no battle skills
		int active = 0;
		for (int id : m.skills.keySet()) {
			if (type(id) != 0) {
				active++;
			}
		}
		o.writeByte(active);
		for (Map.Entry<Integer, Integer> e : m.skills.entrySet()) {
			if (type(e.getKey()) != 0) {
				o.writeShort(e.getKey());
				o.writeByte(e.getValue());
				o.writeInt(0);
				o.writeInt(e.getValue() * 100);
				o.writeByte(e.getValue() * 5);
			}
		}
		o.writeShort(0); // learnt skills
		o.writeByte(0); // skill changes
		o.writeShort(m.skills.size() - active);
		for (int id : m.skills.keySet()) {
			if (type(id) == 0) {
				o.writeShort(id);
			}
		}
		for (int i = 0; i < 12; i++) {
			o.writeShort(10);
		}
		o.writeByte(m.loyalty);
		for (int i = 0; i < 4; i++) {
			o.writeInt(0);
		}
		o.writeByte(m.star);
		o.writeByte(0);
	}

	/** item info (75) for the places the world keeps: 1 the bag, 2 worn, 11 a mercenary's, 4 any item of the catalogue */
	private boolean itemInfo(Reply o, GameServer.RoleRecord r, GameDataInputStream in) throws IOException {
		in.mark(64);
		int place = in.readByte();
		GameServer.ItemRecord i;
		if (place == 1) {
			i = r.item(in.readInt());
		} else if (place == 2) {
			i = r.worn.get((int) in.readByte());
		} else if (place == 11) {
			GameServer.MercRecord m = r.merc(in.readInt());
			int side = in.readByte();
			i = m == null ? null : m.worn.get(side);
		} else if (place == 4) {
			int type = in.readByte();
			int id = in.readInt();
			in.readInt();
			i = server.world().item(type, id);
		} else {
			in.reset();
			return false;
		}
		o.writeByte(place);
		if (place != 4) {
			o.writeByte(i == null ? 2 : 0);
			if (i == null) {
				return true;
			}
		} else if (i == null) {
			o.writeByte(0);
			return true;
		}
		writeDescribe(o, i);
		return true;
	}

	/** HD.ui.PropDescribe: title, then what the item is (equipment: its stats and durability), then its explanation */
	static void writeDescribe(Reply o, GameServer.ItemRecord i) throws IOException {
		int stats = 0;
		for (short v : i.stats) {
			stats += v != 0 ? 1 : 0;
		}
		o.writeByte(i.type == 7 ? 3 + stats + i.gems.size() + i.slot + i.sides.size() : 2);
		o.writeByte(1); // TitleDescribe
		o.writeUTF(i.name);
		o.writeInt(i.icon);
		o.writeByte(i.grade);
		o.writeByte(i.type);
		if (i.type == 7) {
			o.writeByte(0);
			for (int k = 0; k < i.stats.length; k++) {
				if (i.stats[k] != 0) {
					o.writeByte(3); // PropertyDescribe: type, value, added
					o.writeByte(k + 1);
					o.writeShort(i.stats[k]);
					o.writeShort(0);
					if (k < 6) {
						o.writeInt(0); // types 1-6 carry a rate
					}
				}
			}
			o.writeByte(4); // EndureDescribe
			o.writeShort(i.dur);
			o.writeShort(i.maxDur);
			for (GameServer.ItemRecord g : i.gems) {
				writeGem(o, g);
			}
			for (int k = 0; k < i.slot; k++) {
				o.writeByte(6); // SlotDescribe: a free hole
				o.writeUTF("");
			}
			for (int[] side : i.sides) {
				o.writeByte(9);
				writeSide(o, side);
			}
		}
		o.writeByte(10); // IntroduceDescribe
		o.writeUTF(i.explain);
	}

	/** HD.ui.describe.propdata.SlotDescribe: a gem in its hole, its name and stats, no skill */
	static void writeGem(Reply o, GameServer.ItemRecord g) throws IOException {
		int stats = 0;
		for (short v : g.stats) {
			stats += v != 0 ? 1 : 0;
		}
		o.writeByte(6);
		o.writeUTF(g.name);
		o.writeByte(stats);
		for (int k = 0; k < g.stats.length; k++) {
			if (g.stats[k] != 0) {
				o.writeByte(k + 1);
				o.writeShort(g.stats[k]);
			}
		}
		o.writeByte(0);
	}

	/** HD.ui.describe.propdata.OrnamentDescribe: no name, state 0, one status and its value, no skill */
	static void writeSide(Reply o, int[] side) throws IOException {
		o.writeUTF("");
		o.writeByte(0);
		o.writeByte(1);
		o.writeByte(side[0]);
		o.writeShort(side[1]);
		o.writeByte(0);
	}
}
