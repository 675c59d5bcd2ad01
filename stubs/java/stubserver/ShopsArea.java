/*
 * Stand-in server part (see GameServer and Area): shops: NPC shop, bank, markets, shop city, fashion shop (jobs/4-shops-rewards.md A-B).
 * Goods and prices come from stubs/data/shops.txt; money and the bag are the role state's.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import streamPack.GameDataInputStream;

class ShopsArea extends Area {
	/** shops.txt's lines by their first word */
	private World data;
	/** role key -> the first of the mall's goods it is shown (a refresh moves it on) */
	private final Map<Integer, Integer> mallStart = new HashMap<Integer, Integer>();

	ShopsArea(GameServer server) {
		super(server);
	}

	private synchronized World data() {
		if (data == null) {
			data = new World(server.assets, new File(System.getProperty("stubserver.shops", "stubs/data/shops.txt")));
		}
		return data;
	}

	private int number(String kind) {
		return Integer.parseInt(data().lines(kind).get(0)[1]);
	}

	boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		GameServer.RoleRecord r = s.role;
		if (r == null || !s.loggedIn(cmd)) {
			return false;
		}
		Reply o = new Reply();
		switch (cmd) {
		case 226: { // (-30) the mall's goods for the role (MallScreen.ShopReply)
			o.writeUTF(r.name);
			List<String[]> goods = mallGoods(r);
			o.writeByte(goods.size());
			for (String[] g : goods) {
				GameServer.ItemRecord i = server.world().item(Integer.parseInt(g[2]), Integer.parseInt(g[3]));
				o.writeInt(Integer.parseInt(g[1]));
				writeCargo(o, i);
				o.writeShort(Integer.parseInt(g[4]));
				o.writeUTF(i.explain);
				writeEquip(o, i);
			}
			o.writeInt(0); // no discounts
			break;
		}
		case 227: { // (-29) buy from the mall: code, amount (MallScreen.BuyReply)
			String[] g = find(mallGoods(r), in.readInt());
			o.writeByte(g == null ? 6 : buy(r, Integer.parseInt(g[2]), Integer.parseInt(g[3]), in.readByte(), Integer.parseInt(g[4]), true));
			break;
		}
		case 144: // (-112) the mall's refresh: 2 its price, 3 refresh (MallScreen.PriceReply)
			int sub = in.readByte();
			o.writeByte(sub);
			if (sub == 2) {
				o.writeInt(number("mall-refresh"));
			} else if (server.takeGems(r, number("mall-refresh"))) {
				mallStart.put(r.key, (mallStart.getOrDefault(r.key, 0) + number("mall-size")) % data().lines("mall").size());
				o.writeByte(0);
			} else {
				o.writeByte(1);
			}
			break;
		default:
			return false;
		}
		s.send(cmd, o);
		return true;
	}

	/** the mall's goods the role is shown now */
	private List<String[]> mallGoods(GameServer.RoleRecord r) {
		List<String[]> all = data().lines("mall");
		List<String[]> shown = new ArrayList<String[]>();
		for (int k = 0; k < Math.min(number("mall-size"), all.size()); k++) {
			shown.add(all.get((mallStart.getOrDefault(r.key, 0) + k) % all.size()));
		}
		return shown;
	}

	/** the goods line with that code, or null */
	private static String[] find(List<String[]> goods, int code) {
		for (String[] g : goods) {
			if (Integer.parseInt(g[1]) == code) {
				return g;
			}
		}
		return null;
	}

	/**
	 * Buys amount of the item at price each, in gems or gold: the shops' result codes, 0 bought,
	 * 2 the bag is full, 3 too little gold, 7 a bad amount, 9 too few gems.
	 */
	int buy(GameServer.RoleRecord r, int type, int id, int amount, int price, boolean gems) throws IOException {
		synchronized (server) {
			if (amount <= 0) {
				return 7;
			}
			if ((gems ? r.gem : r.gold) < price * amount) {
				return gems ? 9 : 3;
			}
			int room = (r.bagLimit - r.bag.size()) * Math.max(server.world().item(type, id).stack, 1);
			for (GameServer.ItemRecord i : r.bag) {
				room += i.type == type && i.id == id ? Math.max(i.stack - i.amount, 0) : 0;
			}
			if (room < amount) {
				return 2;
			}
			if (gems) {
				server.takeGems(r, price * amount);
			} else {
				server.takeGold(r, price * amount);
			}
			server.giveItem(r, type, id, amount);
			return 0;
		}
	}

	/** name, type, stack, icon, function, grade, level, create way and from: the shops' common item head */
	static void writeCargo(Reply o, GameServer.ItemRecord i) throws IOException {
		o.writeUTF(i.name);
		o.writeByte(i.type);
		o.writeShort(i.stack);
		o.writeInt(i.icon);
		o.writeByte(i.function);
		o.writeByte(i.grade);
		o.writeByte(i.level);
		o.writeByte(0);
		o.writeUTF("");
	}

	/** equipment's level, slot, 12 stats and category (the shops' EQ block); nothing for other items */
	static void writeEquip(Reply o, GameServer.ItemRecord i) throws IOException {
		if (i.type != 7) {
			return;
		}
		o.writeByte(i.equipLevel);
		o.writeByte(i.slot);
		for (int k = 0; k < 12; k++) {
			o.writeShort(i.stats[k]);
		}
		o.writeByte(i.cate);
	}
}
