/*
 * Stand-in server part (see GameServer and Area): rewards: recharge (billing answers unpaid), VIP, activities, rewards, red bags.
 * Goods and rewards come from stubs/data/rewards.txt; money and the bag are the role state's.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import streamPack.GameDataInputStream;

public class RewardsArea extends Area {
	/** rewards.txt's lines by their first word */
	private World data;
	/** recharge orders not yet paid: order id -> the role and its goods line */
	private final Map<Integer, Object[]> orders = new LinkedHashMap<Integer, Object[]>();
	private int nextOrder = 90001;
	/** role key -> how many online rewards it took, and when the next is due (ms) */
	public final Map<Integer, Integer> onlineTaken = new HashMap<Integer, Integer>();
	public final Map<Integer, Long> onlineDue = new HashMap<Integer, Long>();
	/** role key -> the days (yyyy-mm-dd) it signed in for its SVIP daily items */
	public final Map<Integer, java.util.Set<String>> svipSigned = new HashMap<Integer, java.util.Set<String>>();
	/** role key -> the day it became SVIP (its sign-in periods count from it) */
	private final Map<Integer, LocalDate> svipSince = new HashMap<Integer, LocalDate>();
	/** the roles that have auto-sell on */
	private final java.util.Set<Integer> autoSell = new java.util.HashSet<Integer>();
	/** "role key:day" -> when it watched its ads that day */
	private final Map<String, List<Long>> ads = new HashMap<String, List<Long>>();
	/** role key -> its mines (ids from 1) and the day each runs out; "role key:id:day" of each day's yield taken */
	private final Map<Integer, Map<Integer, LocalDate>> mineEnds = new HashMap<Integer, Map<Integer, LocalDate>>();
	private final java.util.Set<String> mined = new java.util.HashSet<String>();
	/** role key -> the daily login rewards it took, and the day it took the last */
	public final Map<Integer, Integer> loginDays = new HashMap<Integer, Integer>();
	private final Map<Integer, String> loginTaken = new HashMap<Integer, String>();
	/** role key -> the achievements whose rewards it claimed */
	public final Map<Integer, java.util.Set<Integer>> achieved = new HashMap<Integer, java.util.Set<Integer>>();
	/** the GM's server red bag: its items, and who got what from the last sent */
	private final List<GameServer.ItemRecord> redBag = new ArrayList<GameServer.ItemRecord>();
	private final Map<String, List<String[]>> redBagSent = new LinkedHashMap<String, List<String[]>>();
	/** role key -> the day it last took the gem rebate */
	private final Map<Integer, String> rebated = new HashMap<Integer, String>();
	/** role key -> the first day of its seven-day missions, its visits to each feature (-52 [1, id]) and the prizes it took ("sub:id") */
	private final Map<Integer, LocalDate> guideSince = new HashMap<Integer, LocalDate>();
	private final Map<Integer, Map<Integer, Integer>> visits = new HashMap<Integer, Map<Integer, Integer>>();
	public final Map<Integer, java.util.Set<String>> guideTaken = new HashMap<Integer, java.util.Set<String>>();

	RewardsArea(GameServer server) {
		super(server);
	}

	private synchronized World data() {
		if (data == null) {
			data = new World(server.assets, new File(System.getProperty("stubserver.rewards", "stubs/data/rewards.txt")));
		}
		return data;
	}

	boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		GameServer.RoleRecord r = s.role;
		if (r == null || !s.loggedIn(cmd)) {
			return false;
		}
		Reply o = new Reply();
		switch (cmd) {
		case 200: { // (-56) [0] the recharge goods (NormalRecharge.RechargeShopReply)
			List<String[]> goods = data().lines("recharge");
			o.writeByte(0);
			o.writeUTF("");
			o.writeByte(goods.size());
			for (String[] g : goods) {
				o.writeInt(Integer.parseInt(g[1]));
				o.writeUTF(g[5]);
				o.writeByte(Integer.parseInt(g[2]));
				o.writeByte(1);
				o.writeInt(Integer.parseInt(g[2]));
				o.writeByte(0);
				o.writeByte(0);
				o.writeByte(0);
				o.writeInt(Integer.parseInt(g[4]));
				o.writeUTF(g[3] + "宝石");
			}
			o.writeInt(0);
			o.writeInt(0);
			o.writeShort(0);
			break;
		}
		case 83: { // [0] the gift packs, bought with money (RMBShopScreen.ShopReply): each as its item, the price, no time limit
			List<String[]> packs = data().lines("giftpack");
			o.writeByte(0);
			o.writeByte(packs.size());
			for (String[] g : packs) {
				GameServer.ItemRecord i = server.world().item(Integer.parseInt(g[2]), Integer.parseInt(g[3]));
				o.writeInt(Integer.parseInt(g[1]));
				o.writeUTF(i.name);
				o.writeByte(i.type);
				o.writeByte(i.id);
				o.writeByte(Integer.parseInt(g[4]));
				o.writeInt(i.icon);
				o.writeByte(i.function);
				o.writeByte(i.grade);
				o.writeByte(i.level);
				o.writeInt(Integer.parseInt(g[5]));
				o.writeUTF(i.explain);
				o.writeLong(0);
			}
			break;
		}
		case 248: { // (-8) an order: channel, goods code, amount, firm -> what the channel's pay gets (RechargePayReply)
			in.readUTF();
			int code = in.readInt();
			String[] g = find("recharge", code);
			if (g == null && find("giftpack", code) != null) { // a gift pack: as gems goods of no gems, its item given once paid
				String[] p = find("giftpack", code);
				GameServer.ItemRecord i = server.world().item(Integer.parseInt(p[2]), Integer.parseInt(p[3]));
				g = new String[] { p[0], p[1], String.valueOf(i.type), "0", p[5], i.name, p[2], p[3], p[4] };
			}
			List<String[]> mines = data().lines("mine");
			for (int k = 0; g == null && k < mines.size(); k++) { // a mine: its first reward given and its days begun once paid
				String[] m = mines.get(k);
				g = Integer.parseInt(m[1]) == code ? new String[] { m[0], m[1], "34", "0", m[3], "矿山" + (k + 1), m[5], m[6], m[7], String.valueOf(k + 1), m[4] } : null;
			}
			if (g == null) {
				o.writeByte(2);
				break;
			}
			int order;
			synchronized (this) {
				order = nextOrder++;
				orders.put(order, new Object[] { r, g });
			}
			o.writeByte(0);
			o.writeUTF(String.valueOf(order));
			o.writeUTF(g[5]);
			o.writeInt(Integer.parseInt(g[4]));
			o.writeByte(1);
			o.writeUTF(g[0].equals("recharge") ? g[3] + "宝石" : g[5]);
			o.writeByte(Integer.parseInt(g[2]));
			o.writeByte(1);
			o.writeInt(Integer.parseInt(g[2]));
			if (s.account.password == null) { // signed in through the channel SDK (UC): its account id and the order's sign (UcSDK.onPay)
				o.writeInt(2);
				o.writeUTF(s.account.name);
				o.writeUTF(sign(s.account.name + order + g[4]));
			} else {
				o.writeInt(0);
			}
			break;
		}
		case 203: // (-53) [1] the daily gem rebate (RebateScreen.RebateListReply): 0 + gems, 1 already today
			in.mark(8);
			if (in.readByte() != 1 || in.available() > 0) {
				in.reset();
				mines(r, in, o); // the mines' requests on the same command
				break;
			}
			o.writeByte(1);
			synchronized (this) {
				if (today().equals(rebated.put(r.key, today()))) {
					o.writeByte(1);
					break;
				}
			}
			int gems = Integer.parseInt(data().lines("rebate").get(0)[1]);
			server.giveGems(r, gems);
			o.writeByte(0);
			o.writeInt(gems);
			break;
		case 156: { // (-100) the online reward's time (TopButtonOnlineReward.RewardTimeReply): ms left, 1 while one is left
			List<String[]> rewards = data().lines("online");
			synchronized (this) {
				int n = onlineTaken.getOrDefault(r.key, 0);
				if (n < rewards.size()) {
					long due = onlineDue.computeIfAbsent(r.key, k -> System.currentTimeMillis() + Integer.parseInt(rewards.get(n)[1]) * 1000L);
					o.writeLong(Math.max(0, due - System.currentTimeMillis()));
				} else {
					o.writeLong(0);
				}
				o.writeByte(n < rewards.size() ? 1 : 0);
			}
			break;
		}
		case 245: { // (-11) the online reward: [2] the next one, [3] take it: 0 taken, 1 none left, 3 not yet (OnlineRewardScreen)
			int sub = in.readByte();
			if (sub == 0 || sub == 1) {
				loginReward(r, sub, o);
				break;
			}
			List<String[]> rewards = data().lines("online");
			synchronized (this) {
				int n = onlineTaken.getOrDefault(r.key, 0);
				String[] w = n < rewards.size() ? rewards.get(n) : null;
				GameServer.ItemRecord i = w == null ? null : server.world().item(Integer.parseInt(w[2]), Integer.parseInt(w[3]));
				o.writeByte(sub);
				if (sub == 2) {
					o.writeByte(i == null ? 0 : 1);
					if (i != null) {
						o.writeByte(i.type);
						o.writeByte(i.id);
						o.writeUTF(i.name);
						o.writeByte(Integer.parseInt(w[4]));
						o.writeInt(i.icon);
						o.writeByte(i.grade);
						o.writeByte(i.level);
					}
				} else if (i == null) {
					o.writeByte(1);
					o.writeLong(0);
				} else if (onlineDue.getOrDefault(r.key, Long.MAX_VALUE) > System.currentTimeMillis()) {
					o.writeByte(3);
					o.writeLong(0);
				} else {
					server.giveItem(r, i.type, i.id, Integer.parseInt(w[4]));
					onlineTaken.put(r.key, n + 1);
					onlineDue.remove(r.key);
					o.writeByte(0);
					o.writeLong(0);
				}
			}
			break;
		}
		case 98: { // SVIP daily items (SVIPDailyPropScreen): [0] the days of the period since the role became SVIP, [1, day] sign in that day: 0 signed, 2 already, 3 not today, 4 not SVIP
			int sub = in.readByte();
			if (sub != 0 && sub != 1) {
				return false;
			}
			LocalDate now = LocalDate.now();
			List<String[]> items = data().lines("svip-daily");
			int days = Integer.parseInt(data().lines("svip-days").get(0)[1]);
			synchronized (this) {
				java.util.Set<String> signed = svipSigned.computeIfAbsent(r.key, k -> new java.util.HashSet<String>());
				LocalDate start = svipSince.getOrDefault(r.key, now);
				int today = (int) (now.toEpochDay() - start.toEpochDay()) % days;
				start = now.minusDays(today);
				o.writeByte(sub);
				if (sub == 0) {
					o.writeByte(0); // no repair price: past days are not signed late here
					o.writeByte(today);
					o.writeInt(days);
					for (int d = 0; d < days; d++) {
						o.writeByte(signed.contains(start.plusDays(d).toString()) ? 1 : 0);
						o.writeByte(items.size());
						for (String[] w : items) {
							GameServer.ItemRecord i = server.world().item(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
							o.writeUTF(i.name);
							o.writeByte(i.type);
							o.writeByte(i.id);
							o.writeShort(Integer.parseInt(w[3]));
							o.writeByte(i.level);
							o.writeByte(0);
						}
					}
					break;
				}
				int day = in.readByte();
				if (r.svip <= 0) {
					o.writeByte(4);
				} else if (day != today) {
					o.writeByte(3);
				} else if (!signed.add(now.toString())) {
					o.writeByte(2);
				} else {
					for (String[] w : items) {
						server.giveItem(r, Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
					}
					o.writeByte(0);
				}
			}
			break;
		}
		case 214: { // (-42) [13] auto-sell crystals for SVIP 2 and up: 0 + on (0) / off (1), 1 not SVIP; [12] watch an ad: 0 seen, 1 + the last time (cooling), 2 none left today
			int sub = in.readByte();
			o.writeByte(sub);
			if (sub == 13) {
				synchronized (this) {
					boolean on = r.svip > 1 && !autoSell.remove(r.key);
					if (on) {
						autoSell.add(r.key);
					}
					o.writeByte(r.svip > 1 ? 0 : 1);
					if (r.svip > 1) {
						o.writeByte(on ? 0 : 1);
					}
				}
			} else if (sub == 12) {
				long now = System.currentTimeMillis();
				synchronized (this) {
					List<Long> seen = ads.computeIfAbsent(r.key + ":" + today(), k -> new ArrayList<Long>());
					String[] ad = data().lines("ad").get(0);
					if (seen.size() >= Integer.parseInt(ad[1])) {
						o.writeByte(2);
					} else if (!seen.isEmpty() && now - seen.get(seen.size() - 1) < Integer.parseInt(ad[2]) * 1000L) {
						o.writeByte(1);
						o.writeLong(seen.get(seen.size() - 1));
					} else {
						seen.add(now);
						o.writeByte(0);
						server.giveGems(r, Integer.parseInt(ad[3]));
					}
				}
			} else {
				return false;
			}
			break;
		}
		case 233: // (-23) [0] the money paid in, for the accumulated-recharge rewards (RechargeRewardScreen; tiers in rechargereward.dat)
			o.writeByte(in.readByte());
			o.writeInt(r.paid);
			break;
		case 210: { // (-46) achievements (PersonalAchievementScreen): [0] the ids claimed and each event's count; [1, id] its rewards; [2, id] claim: 0 done, 1 no such, 2 not reached, 3 claimed
			int sub = in.readByte();
			o.writeByte(sub);
			synchronized (this) {
				java.util.Set<Integer> claimed = achieved.computeIfAbsent(r.key, k -> new java.util.HashSet<Integer>());
				if (sub == 0) {
					o.writeInt(claimed.size());
					for (int id : claimed) {
						o.writeInt(id);
						o.writeBoolean(true);
					}
					o.writeInt(2);
					for (int type = 1; type <= 2; type++) {
						o.writeInt(type);
						o.writeInt(achievementCount(r, type));
					}
					break;
				}
				String[] a = find("achievement", in.readInt());
				if (sub == 1) {
					o.writeInt(a == null ? 0 : 1);
					if (a != null) {
						WorldArea.writeItem(o, server.world().item(Integer.parseInt(a[4]), Integer.parseInt(a[5])), Integer.parseInt(a[6]));
					}
				} else if (a == null) {
					o.writeByte(1);
				} else if (achievementCount(r, Integer.parseInt(a[2])) < Integer.parseInt(a[3])) {
					o.writeByte(2);
				} else if (!claimed.add(Integer.parseInt(a[1]))) {
					o.writeByte(3);
				} else {
					server.giveItem(r, Integer.parseInt(a[4]), Integer.parseInt(a[5]), Integer.parseInt(a[6]));
					o.writeByte(0);
				}
			}
			break;
		}
		case 254: { // (-2) [54, bytes] the GM's server red bag (master.RedBagScreen); WorldArea hands order 54 on
			if (in.readByte() != 54 || !server.world().isGm(s.account.name)) {
				return false;
			}
			redBag(r, new GameDataInputStream(new java.io.ByteArrayInputStream(in.readByteArray())), o);
			break;
		}
		case 127: { // a ranking (GameRankScreen.RankReply): 1 fighting power, 2 level, 3 gold, 4 prestige of the roles in the world; 5 guilds (none kept here)
			int type = in.readByte();
			if (type == 6) { // the tower's (ExpeditionArea)
				return false;
			}
			List<GameServer.RoleRecord> roles = type == 5 ? new ArrayList<GameServer.RoleRecord>() : server.onlineRoles();
			roles.sort((a, b) -> rankValue(b, type) - rankValue(a, type));
			o.writeByte(0);
			o.writeByte(type);
			o.writeInt(roles.size());
			for (GameServer.RoleRecord e : roles) {
				int[] look = e.avatar();
				o.writeByte(1);
				o.writeUTF(e.name);
				o.writeShort(e.level);
				o.writeInt(look[0]);
				o.writeInt(look[1]);
				o.writeInt(look[2]);
				o.writeInt(look[3]);
				o.writeInt(rankValue(e, type));
				o.writeByte(e.job);
				o.writeUTF("");
			}
			o.writeInt(roles.indexOf(r) + 1);
			break;
		}
		case 204: { // (-52) [1, short id] a feature visited (VipFunctionScreen, BossInfoRaidersScreen, BuffListScreen...): counted, no answer; the seven-day missions but [2] (a go-to the server makes: none here)
			int sub = in.readByte();
			if (sub == 2) {
				return false;
			} else if (sub == 1) {
				synchronized (this) {
					visits.computeIfAbsent(r.key, k -> new HashMap<Integer, Integer>()).merge((int) in.readShort(), 1, Integer::sum);
				}
				return true;
			}
			missions(r, sub, in, o);
			break;
		}
		default:
			return false;
		}
		s.send(cmd, o);
		return true;
	}

	/** an achievement event's count (achievement.dat's serial): 1 the role's level, 2 its gold */
	private static int achievementCount(GameServer.RoleRecord r, int type) {
		return type == 1 ? r.level : r.gold;
	}

	/** what a ranking sorts by: 1 fighting power (the attributes and the worn items' stats), 2 level, 3 gold, 4 prestige */
	private static int rankValue(GameServer.RoleRecord r, int type) {
		if (type == 1) {
			int power = 0;
			for (int v : r.status) {
				power += v;
			}
			for (GameServer.ItemRecord i : r.worn.values()) {
				for (short v : i.stats) {
					power += v;
				}
			}
			return power;
		}
		return type == 2 ? r.level : type == 3 ? r.gold : r.prestige;
	}

	/**
	 * The GM's server red bag (RedBagScreen, reply 54 and the sub): [0] its items; [1, int n] sent
	 * to n of the roles in the world (the GM's too), each told by push 214 [11] (OpenRedBagScreen)
	 * and given the items: 0 sent, 1 nothing in it; [2] who got what; [3, int code] taken out;
	 * [4, int code] a copy of the GM's bag item put in.
	 */
	private void redBag(GameServer.RoleRecord r, GameDataInputStream p, Reply o) throws IOException {
		int sub = p.readByte();
		o.writeByte(54);
		o.writeByte(sub);
		synchronized (this) {
			if (sub == 0) {
				o.writeInt(redBag.size());
				for (GameServer.ItemRecord i : redBag) {
					WorldArea.writeItem(o, i);
				}
			} else if (sub == 1) {
				int n = p.readInt();
				List<GameServer.RoleRecord> roles = server.onlineRoles();
				o.writeByte(redBag.isEmpty() || n <= 0 ? 1 : 0);
				for (int k = 0; k < Math.min(n, roles.size()) && !redBag.isEmpty(); k++) {
					GameServer.RoleRecord t = roles.get(k);
					Reply bag = new Reply();
					bag.writeByte(11);
					bag.writeByte(redBag.size());
					List<String[]> got = new ArrayList<String[]>();
					for (GameServer.ItemRecord i : redBag) {
						WorldArea.writeItem(bag, i, i.amount);
						if (i.type == 7) {
							bag.writeByte(0); // its increase level
						}
						server.giveItem(t, i.type, i.id, i.amount);
						got.add(new String[] { i.name, String.valueOf(i.amount) });
					}
					redBagSent.put(t.name, got);
					server.push(t, 214, bag);
				}
				redBag.clear();
			} else if (sub == 2) {
				o.writeInt(redBagSent.size());
				for (Map.Entry<String, List<String[]>> e : redBagSent.entrySet()) {
					o.writeUTF(e.getKey());
					o.writeInt(e.getValue().size());
					for (String[] g : e.getValue()) {
						o.writeUTF(g[0]);
						o.writeInt(Integer.parseInt(g[1]));
					}
				}
			} else {
				int code = p.readInt();
				GameServer.ItemRecord i = r.item(code);
				if (sub == 4 && i != null) {
					redBag.add(i.copy(i.code, i.amount));
				} else if (sub == 3) {
					redBag.removeIf(e -> e.code == code);
				}
			}
		}
	}

	/**
	 * The daily login reward (EveryDayRewardScreen, -11 245): [0] taken today, the day reached and
	 * each day's reward (1 an item, 2 gems, 3 gold); [1] take today's: 0 taken, 2 taken today already.
	 */
	private void loginReward(GameServer.RoleRecord r, int sub, Reply o) throws IOException {
		List<String[]> days = data().lines("login");
		synchronized (this) {
			int day = loginDays.getOrDefault(r.key, 0);
			boolean taken = today().equals(loginTaken.get(r.key));
			o.writeByte(sub);
			if (sub == 0) {
				o.writeBoolean(taken);
				o.writeByte(day);
				o.writeInt(days.size());
				for (String[] w : days) {
					int kind = Integer.parseInt(w[1]);
					o.writeByte(kind);
					if (kind == 1) {
						GameServer.ItemRecord i = server.world().item(Integer.parseInt(w[2]), Integer.parseInt(w[3]));
						o.writeByte(i.type);
						o.writeByte(i.id);
						o.writeUTF(i.name);
						o.writeByte(Integer.parseInt(w[4]));
						o.writeInt(i.icon);
						o.writeByte(i.grade);
						o.writeByte(i.level);
					} else {
						o.writeInt(Integer.parseInt(w[2]));
						o.writeInt(Integer.parseInt(w[3]));
					}
				}
				return;
			}
			if (taken || day >= days.size()) {
				o.writeByte(2);
				return;
			}
			String[] w = days.get(day);
			int kind = Integer.parseInt(w[1]);
			if (kind == 1) {
				server.giveItem(r, Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
			} else if (kind == 2) {
				server.giveGems(r, Integer.parseInt(w[2]));
			} else {
				server.giveGold(r, Integer.parseInt(w[2]));
			}
			loginDays.put(r.key, day + 1);
			loginTaken.put(r.key, today());
			o.writeByte(0);
		}
	}

	/**
	 * The mines (MineScreen, 0xCB 203): [0] each mine (its code, points, first and daily rewards)
	 * and the days left of those the role owns; [1, int id] the day's yield of an owned mine: 0 +
	 * the times taken today, 1 taken today already, 2 not owned. A mine is bought as recharge goods.
	 */
	private void mines(GameServer.RoleRecord r, GameDataInputStream in, Reply o) throws IOException {
		List<String[]> mines = data().lines("mine");
		int sub = in.readByte();
		o.writeByte(sub);
		synchronized (this) {
			Map<Integer, LocalDate> owned = mineEnds.computeIfAbsent(r.key, k -> new HashMap<Integer, LocalDate>());
			if (sub == 0) {
				o.writeByte(mines.size());
				for (String[] m : mines) {
					o.writeInt(Integer.parseInt(m[1]));
					o.writeInt(Integer.parseInt(m[2]));
					for (int k = 5; k <= 8; k += 3) {
						GameServer.ItemRecord i = server.world().item(Integer.parseInt(m[k]), Integer.parseInt(m[k + 1]));
						o.writeByte(1);
						WorldArea.writeItem(o, i, Integer.parseInt(m[k + 2]));
					}
				}
				List<Integer> ids = new ArrayList<Integer>();
				for (Map.Entry<Integer, LocalDate> e : owned.entrySet()) {
					if (e.getValue().isAfter(LocalDate.now())) {
						ids.add(e.getKey());
					}
				}
				o.writeByte(ids.size());
				for (int id : ids) {
					o.writeByte(id);
					o.writeByte(mined.contains(r.key + ":" + id + ":" + today()) ? 1 : 0);
					o.writeInt((int) (owned.get(id).toEpochDay() - LocalDate.now().toEpochDay()));
				}
				return;
			}
			int id = in.readInt();
			if (id < 1 || id > mines.size() || !owned.getOrDefault(id, LocalDate.MIN).isAfter(LocalDate.now())) {
				o.writeByte(2);
			} else if (!mined.add(r.key + ":" + id + ":" + today())) {
				o.writeByte(1);
			} else {
				String[] m = mines.get(id - 1);
				server.giveItem(r, Integer.parseInt(m[8]), Integer.parseInt(m[9]), Integer.parseInt(m[10]));
				o.writeByte(0);
				o.writeByte(1);
			}
		}
	}

	/**
	 * The guide's seven-day missions (DayMissionScreen, -52 204), the role's seven days counted
	 * from its first look: [0, day] the day's missions (each counts the visits to the feature of
	 * its id), the day's prize, and on day 7 the seven days' prize, a mercenary; [3, short id] a
	 * mission's reward, [4, day] the day's prize (all its missions done), [5, 1] the seven days'
	 * (all done): 0 given, 1 the seven days are over, 2 no such, 3 not done, 4 taken, 5 its day
	 * has not come.
	 */
	private void missions(GameServer.RoleRecord r, int sub, GameDataInputStream in, Reply o) throws IOException {
		List<String[]> missions = data().lines("day-mission");
		synchronized (this) {
			LocalDate start = guideSince.computeIfAbsent(r.key, k -> LocalDate.now());
			int today = (int) (LocalDate.now().toEpochDay() - start.toEpochDay()) + 1;
			java.util.Set<String> taken = guideTaken.computeIfAbsent(r.key, k -> new java.util.HashSet<String>());
			int id = sub == 3 ? in.readShort() : in.readByte();
			List<String[]> due = new ArrayList<String[]>(); // the missions it rests on
			int done = 0;
			for (String[] m : missions) {
				if (sub == 5 || Integer.parseInt(m[sub == 3 ? 1 : 2]) == id) {
					due.add(m);
					done += visits(r, m) >= Integer.parseInt(m[3]) ? 1 : 0;
				}
			}
			o.writeByte(sub);
			if (sub == 0) {
				o.writeByte(id);
				o.writeLong(System.currentTimeMillis());
				o.writeLong(start.plusDays(7).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
				o.writeInt(due.size());
				for (String[] m : due) {
					o.writeShort(Integer.parseInt(m[1]));
					o.writeUTF(m[7]);
					o.writeInt(Integer.parseInt(m[3]));
					o.writeInt(visits(r, m));
					o.writeBoolean(visits(r, m) >= Integer.parseInt(m[3]));
					o.writeBoolean(taken.contains("3:" + m[1]));
					o.writeInt(1);
					WorldArea.writeItem(o, server.world().item(Integer.parseInt(m[4]), Integer.parseInt(m[5])), Integer.parseInt(m[6]));
				}
				String[] prize = find("day-prize", id);
				o.writeBoolean(taken.contains("4:" + id));
				o.writeInt(prize == null ? 0 : 1);
				if (prize != null) {
					WorldArea.writeItem(o, server.world().item(Integer.parseInt(prize[2]), Integer.parseInt(prize[3])), Integer.parseInt(prize[4]));
				}
				if (id == 7) {
					int all = 0;
					for (String[] m : missions) {
						all += visits(r, m) >= Integer.parseInt(m[3]) ? 1 : 0;
					}
					o.writeInt(missions.size());
					o.writeInt(all);
					o.writeBoolean(taken.contains("5:1"));
					server.area(WorldArea.class).writeMerc(o, sevenDayMerc());
				}
				return;
			}
			int day = sub == 3 && !due.isEmpty() ? Integer.parseInt(due.get(0)[2]) : sub == 4 ? id : 7;
			String[] prize = sub == 3 ? due.isEmpty() ? null : due.get(0) : sub == 4 ? find("day-prize", id) : null;
			if (due.isEmpty() || sub == 4 && prize == null) {
				o.writeByte(2);
			} else if (today > 7) {
				o.writeByte(1);
			} else if (day > today) {
				o.writeByte(5);
			} else if (done < due.size()) {
				o.writeByte(3);
			} else if (!taken.add(sub + ":" + id)) {
				o.writeByte(4);
			} else {
				if (sub == 5) {
					GameServer.MercRecord m = sevenDayMerc();
					server.giveMerc(r, m.name, m.job);
				} else {
					int k = sub == 3 ? 4 : 2;
					server.giveItem(r, Integer.parseInt(prize[k]), Integer.parseInt(prize[k + 1]), Integer.parseInt(prize[k + 2]));
				}
				o.writeByte(0);
			}
		}
	}

	/** a seven-day mission's count: the role's visits to the feature of the mission's id */
	private int visits(GameServer.RoleRecord r, String[] mission) {
		return visits.getOrDefault(r.key, new HashMap<Integer, Integer>()).getOrDefault(Integer.parseInt(mission[1]), 0);
	}

	/** the seven days' prize (seven-day JOB NAME): a mercenary as giveMerc makes one */
	private GameServer.MercRecord sevenDayMerc() {
		String[] w = data().lines("seven-day").get(0);
		GameServer.MercRecord m = new GameServer.MercRecord();
		m.id = m.job = Integer.parseInt(w[1]);
		m.name = w[2];
		m.maxHp = m.hp = 100;
		m.maxMp = m.mp = 50;
		return m;
	}

	private static String today() {
		return LocalDate.now().toString();
	}

	/** the data line of that kind whose code (its second word) is this, or null */
	private String[] find(String kind, int code) {
		for (String[] g : data().lines(kind)) {
			if (Integer.parseInt(g[1]) == code) {
				return g;
			}
		}
		return null;
	}

	/** an order's sign for the channel's pay: the MD5 of its account id, order id and price, in hex */
	private static String sign(String order) {
		try {
			return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(order.getBytes(java.nio.charset.StandardCharsets.UTF_8))));
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** the orders made and not paid, oldest first */
	public synchronized List<Integer> openOrders() {
		return new java.util.ArrayList<Integer>(orders.keySet());
	}

	/**
	 * The billing stand-in reports the order paid (only code among the tests calls this: billing
	 * answers unpaid): the role gets the gems and its client the pay-done push (StaticOrder 17).
	 */
	public void paid(int order) throws IOException {
		Object[] o;
		synchronized (this) {
			o = orders.remove(order);
		}
		GameServer.RoleRecord r = (GameServer.RoleRecord) o[0];
		String[] g = (String[]) o[1];
		r.paid += Integer.parseInt(g[4]);
		server.giveGems(r, Integer.parseInt(g[3]));
		if (!g[0].equals("recharge")) {
			server.giveItem(r, Integer.parseInt(g[6]), Integer.parseInt(g[7]), Integer.parseInt(g[8]));
		}
		if (g[0].equals("mine")) {
			synchronized (this) {
				mineEnds.computeIfAbsent(r.key, k -> new HashMap<Integer, LocalDate>()).put(Integer.parseInt(g[9]), LocalDate.now().plusDays(Integer.parseInt(g[10])));
			}
		}
		int svip = r.svip;
		for (String[] w : data().lines("svip")) {
			r.svip = r.paid >= Integer.parseInt(w[1]) ? Math.max(r.svip, Integer.parseInt(w[2])) : r.svip;
		}
		synchronized (this) {
			svipSince.putIfAbsent(r.key, LocalDate.now());
		}
		if (r.svip != svip) { // the SVIP level (EMLoad -111 type 44): level, end time
			Reply level = new Reply();
			level.writeByte(44);
			level.writeByte(r.svip);
			level.writeLong(System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
			server.push(r, 145, level);
		}
		Reply done = new Reply();
		done.writeByte(0);
		done.writeInt(order);
		server.push(r, 17, done);
	}
}
