/*
 * Stand-in server part (see GameServer and Area): rewards: recharge (billing answers unpaid), VIP, activities, rewards, red bags (jobs/4-shops-rewards.md C-F).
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
	/** role key -> the day it last took the gem rebate */
	private final Map<Integer, String> rebated = new HashMap<Integer, String>();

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
		case 248: { // (-8) an order: channel, goods code, amount, firm -> what the channel's pay gets (RechargePayReply)
			in.readUTF();
			String[] g = find("recharge", in.readInt());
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
			o.writeUTF(g[3] + "宝石");
			o.writeByte(Integer.parseInt(g[2]));
			o.writeByte(1);
			o.writeInt(Integer.parseInt(g[2]));
			o.writeInt(0);
			break;
		}
		case 203: // (-53) [1] the daily gem rebate (RebateScreen.RebateListReply): 0 + gems, 1 already today
			in.mark(8);
			if (in.readByte() != 1 || in.available() > 0) {
				in.reset();
				return false; // the mines' requests on the same command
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
			in.mark(8);
			int sub = in.readByte();
			if (sub != 2 && sub != 3) {
				in.reset();
				return false; // the daily login reward's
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
			in.mark(8);
			int sub = in.readByte();
			if (sub != 0 && sub != 1) {
				in.reset();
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
			in.mark(8);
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
				in.reset();
				return false;
			}
			break;
		}
		default:
			return false;
		}
		s.send(cmd, o);
		return true;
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
