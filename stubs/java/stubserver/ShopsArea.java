/*
 * Stand-in server part (see GameServer and Area): shops: NPC shop, bank, markets, shop city, fashion shop.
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

public class ShopsArea extends Area {
	/** shops.txt's lines by their first word */
	private World data;
	/** role key -> the first of the mall's goods it is shown (a refresh moves it on) */
	private final Map<Integer, Integer> mallStart = new HashMap<Integer, Integer>();

	/** role key -> the first of the mystic shop's goods it is shown; "role:start:code" of those it bought */
	private final Map<Integer, Integer> mysticStart = new HashMap<Integer, Integer>();
	private final java.util.Set<String> mysticBought = new java.util.HashSet<String>();
	/** role key -> the fashions it bought (codes) */
	public final Map<Integer, List<Integer>> fashions = new HashMap<Integer, List<Integer>>();
	/** role key -> its fashion vouchers (时装兑换券), the fashion shop's money */
	public final Map<Integer, Integer> vouchers = new HashMap<Integer, Integer>();
	/** role key -> the items in its bank, and its size when enlarged (else bank-size) */
	public final Map<Integer, List<GameServer.ItemRecord>> banks = new HashMap<Integer, List<GameServer.ItemRecord>>();
	private final Map<Integer, Integer> bankLimit = new HashMap<Integer, Integer>();
	/** role key -> the mercenaries in its warehouse, and its slots open (else merc-warehouse's) */
	public final Map<Integer, List<GameServer.MercRecord>> warehouses = new HashMap<Integer, List<GameServer.MercRecord>>();
	private final Map<Integer, Integer> warehouseOpen = new HashMap<Integer, Integer>();
	/** role key -> the items it sold to the shops (when: ends), to buy back at what it got */
	public final Map<Integer, List<Cargo>> sold = new HashMap<Integer, List<Cargo>>();
	private int nextSold;
	/** the black market's goods on sale (shops.txt's market lines at first) */
	public final List<Cargo> market = new ArrayList<Cargo>();

	/** a black market's goods (or an item sold to a shop): its code, seller, price (gems; gold to buy back), tab, when it ends (or was sold) and the item */
	public static class Cargo {
		public long code, ends;
		public String seller;
		public int price, kind;
		public GameServer.ItemRecord item;
	}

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
			o.writeByte(g == null ? 6 : buy(r, Integer.parseInt(g[2]), Integer.parseInt(g[3]), in.readByte(), Integer.parseInt(g[4]), GEMS));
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
		case 193: // (-63) the honor shop: 0 its goods and the role's honor, 1 buy: code, amount (HonorShopScreen)
			if (in.readByte() == 0) {
				List<String[]> goods = data().lines("honor");
				o.writeByte(0);
				o.writeByte(goods.size());
				for (String[] g : goods) {
					GameServer.ItemRecord i = server.world().item(Integer.parseInt(g[2]), Integer.parseInt(g[3]));
					writeListItem(o, Integer.parseInt(g[1]), i, i.stack);
					o.writeByte(2); // paid in honor
					o.writeInt(Integer.parseInt(g[4]));
				}
				o.writeInt(r.honor);
			} else {
				String[] g = find(data().lines("honor"), in.readInt());
				int result = g == null ? 1 : buy(r, Integer.parseInt(g[2]), Integer.parseInt(g[3]), in.readByte(), Integer.parseInt(g[4]), HONOR);
				o.writeByte(1);
				o.writeByte(result == 9 ? 2 : result == 2 ? 3 : result);
			}
			break;
		case 15: { // the fashion shop: 0 its fashions and the role's fashion vouchers, 1 buy: code (FashionShopScreen.Reply)
			int op = in.readByte();
			o.writeByte(op);
			if (op == 0) {
				List<String[]> goods = data().lines("fashion");
				o.writeInt(goods.size());
				for (String[] g : goods) {
					o.writeInt(Integer.parseInt(g[1]));
					o.writeShort(Integer.parseInt(g[2]));
					o.writeUTF(g[6]);
					o.writeByte(Integer.parseInt(g[3]));
					o.writeInt(Integer.parseInt(g[4]));
					o.writeByte(0); // no ornament or skill lines, no suit
					o.writeByte(0);
					o.writeBoolean(false);
					o.writeInt(374); // the currency's icon: the vouchers', as the shop shows their balance
					o.writeInt(Integer.parseInt(g[5]));
				}
				o.writeInt(vouchers.getOrDefault(r.key, 0));
				break;
			}
			String[] g = find(data().lines("fashion"), in.readInt());
			synchronized (this) {
				int left = vouchers.getOrDefault(r.key, 0) - (g == null ? 0 : Integer.parseInt(g[5]));
				if (g == null) {
					o.writeByte(1);
				} else if (left < 0) {
					o.writeByte(2);
				} else {
					vouchers.put(r.key, left);
					fashions.computeIfAbsent(r.key, k -> new ArrayList<Integer>()).add(Integer.parseInt(g[1]));
					o.writeByte(0);
					o.writeInt(left);
				}
			}
			break;
		}
		case 62: { // sell to a shop: shop code, bag item code, amount (SellScreen.SellReply): 0 sold, 5 bad item
			in.readInt();
			int code = in.readInt(), amount = in.readShort();
			synchronized (server) {
				GameServer.ItemRecord i = r.item(code);
				if (i == null || amount <= 0 || !server.takeItem(r, code, amount)) {
					o.writeByte(5);
					break;
				}
				server.giveGold(r, i.sellPrice * amount);
				Cargo back = new Cargo();
				back.code = ++nextSold;
				back.seller = r.name;
				back.price = i.sellPrice * amount;
				back.ends = System.currentTimeMillis();
				back.item = i.copy((int) back.code, amount);
				sold.computeIfAbsent(r.key, k -> new ArrayList<Cargo>()).add(back);
			}
			o.writeByte(0);
			break;
		}
		case 192: { // (-64) the mystic shop: 0 goods, 1 reset price, 2 resets left, 3 reset, 4 buy: code (MysticShopScreen)
			int op = in.readByte();
			o.writeByte(op);
			List<String[]> all = data().lines("mystic");
			synchronized (this) {
				int start = mysticStart.getOrDefault(r.key, 0);
				List<String[]> shown = new ArrayList<String[]>();
				for (int k = 0; k < Math.min(number("mystic-size"), all.size()); k++) {
					String[] g = all.get((start + k) % all.size());
					if (!mysticBought.contains(r.key + ":" + start + ":" + g[1])) {
						shown.add(g);
					}
				}
				if (op == 0) {
					o.writeByte(0);
					o.writeByte(shown.size());
					for (String[] g : shown) {
						writeListItem(o, Integer.parseInt(g[1]), server.world().item(Integer.parseInt(g[2]), Integer.parseInt(g[3])), 1);
						o.writeByte(Integer.parseInt(g[4]));
						o.writeInt(Integer.parseInt(g[5]));
					}
				} else if (op == 1) {
					o.writeInt(number("mystic-reset"));
				} else if (op == 2) {
					o.writeByte(1);
				} else if (op == 3) {
					if (server.takeGems(r, number("mystic-reset"))) {
						mysticStart.put(r.key, (start + number("mystic-size")) % all.size());
						o.writeByte(0);
					} else {
						o.writeByte(2);
					}
				} else {
					String[] g = find(shown, in.readInt());
					int result = g == null ? 6 : buy(r, Integer.parseInt(g[2]), Integer.parseInt(g[3]), 1, Integer.parseInt(g[5]), Integer.parseInt(g[4]));
					if (result == 0) {
						mysticBought.add(r.key + ":" + start + ":" + g[1]);
					}
					o.writeByte(result == 0 ? 0 : result == 6 ? 1 : result == 2 ? 3 : 2);
				}
			}
			break;
		}
		case 75: { // item info of a mystic shop's cargo: 23, code (MysticShopItemInfo); of the exchange shop's: 24, code (ActiveShopItemInfo)
			in.mark(8);
			int place = in.readByte();
			if (place != 23 && place != 24) {
				in.reset();
				return false;
			}
			String[] g = find(data().lines(place == 23 ? "mystic" : "exchange"), in.readInt());
			o.writeByte(place);
			o.writeByte(g == null ? 2 : 0);
			if (g != null) {
				WorldArea.writeDescribe(o, server.world().item(Integer.parseInt(g[2]), Integer.parseInt(g[3])));
			}
			break;
		}
		case 236: { // (-20) the token exchange shop: 0 its goods, each with its token's icon and price; 1 exchange: code -> 0 done, 1 no such goods, 2 too few tokens, 3 the bag is full (ExchangeShopScreen.CargoListReply)
			int op = in.readByte();
			o.writeByte(op);
			List<String[]> goods = data().lines("exchange");
			if (op == 0) {
				o.writeByte(goods.size());
				for (String[] g : goods) {
					writeListItem(o, Integer.parseInt(g[1]), server.world().item(Integer.parseInt(g[2]), Integer.parseInt(g[3])), 1);
					o.writeInt(server.world().item(25, Integer.parseInt(g[4])).icon);
					o.writeInt(Integer.parseInt(g[5]));
				}
				break;
			}
			String[] g = find(goods, in.readInt());
			synchronized (server) {
				if (g == null) {
					o.writeByte(1);
				} else if (r.count(25, Integer.parseInt(g[4])) < Integer.parseInt(g[5])) {
					o.writeByte(2);
				} else if (r.bag.size() >= r.bagLimit) {
					o.writeByte(3);
				} else {
					server.takeItems(r, 25, Integer.parseInt(g[4]), Integer.parseInt(g[5]));
					server.giveItem(r, Integer.parseInt(g[2]), Integer.parseInt(g[3]), 1);
					o.writeByte(0);
				}
			}
			break;
		}
		case 63: // the shop's buy page opened or left: nothing to answer
		case 172: // (-84) the bank's pages opened or left: nothing to answer
			return true;
		case 169: // (-87) deposit: bank code, bag item code (StorageScreen.StorageReply): 0 stored, 1 the bank is full
		case 170: { // (0xaa, -86) withdraw: bank code, bank item code (BankFunctionScreen.ExtractReply): 0 taken, 1 the bag is full
			in.readInt();
			int code = in.readInt();
			synchronized (server) {
				List<GameServer.ItemRecord> bank = bank(r), from = cmd == 169 ? r.bag : bank, to = cmd == 169 ? bank : r.bag;
				GameServer.ItemRecord i = null;
				for (GameServer.ItemRecord e : from) {
					i = e.code == code ? e : i;
				}
				boolean room = to.size() < (cmd == 169 ? bankLimit.getOrDefault(r.key, number("bank-size")) : r.bagLimit);
				if (i != null && room) {
					from.remove(i);
					to.add(i);
				}
				o.writeByte(i != null && room ? 0 : 1);
			}
			break;
		}
		case 168: { // (-88) the bank: bank code -> gold kept, its size, its items (ExtractScreen.BankReply)
			in.readInt();
			synchronized (server) {
				List<GameServer.ItemRecord> bank = bank(r);
				o.writeInt(0);
				o.writeByte(bankLimit.getOrDefault(r.key, number("bank-size")));
				o.writeByte(bank.size());
				for (int k = 0; k < bank.size(); k++) {
					GameServer.ItemRecord i = bank.get(k);
					o.writeByte(k);
					o.writeInt(i.code);
					o.writeUTF(i.name);
					o.writeByte(i.type);
					o.writeShort(i.amount);
					o.writeInt(i.icon);
					o.writeByte(i.function);
					o.writeByte(i.grade);
					o.writeByte(i.level);
					o.writeByte(0);
					o.writeUTF("");
					o.writeUTF(i.explain);
					o.writeShort(i.sellPrice);
					if (i.type == 7) {
						o.writeByte(i.equipLevel);
						o.writeByte(i.slot);
						for (short v : i.stats) {
							o.writeShort(v);
						}
						o.writeByte(i.cate);
					}
				}
			}
			break;
		}
		case 148: { // (-108) the special shop: [0] its goods (a bank enlargement, as many as the bank can still take); [1, code, amount] buy with gems: 0 done (the bank enlarged), 1 no such goods, 2 a bad amount, 3 too few gems
			String[] g = data().lines("bank-enlarge").get(0);
			int place = Integer.parseInt(g[4]), left = (number("bank-max") - bankLimit.getOrDefault(r.key, number("bank-size"))) / place;
			GameServer.ItemRecord i = server.world().item(Integer.parseInt(g[2]), Integer.parseInt(g[3]));
			int op = in.readByte();
			o.writeByte(op);
			if (op == 0) {
				o.writeUTF("");
				o.writeByte(1);
				o.writeInt(Integer.parseInt(g[1]));
				o.writeUTF(i.name);
				o.writeByte(i.type);
				o.writeByte(i.id);
				o.writeShort(left);
				o.writeInt(i.icon);
				o.writeByte(i.function);
				o.writeByte(i.grade);
				o.writeByte(i.level);
				o.writeByte(0);
				o.writeUTF("");
				o.writeByte(1); // gems
				o.writeInt(Integer.parseInt(g[5]));
				o.writeUTF(i.explain);
				o.writeInt(0);
				o.writeInt(0);
				o.writeShort(0);
				break;
			}
			int code = in.readInt(), amount = in.readShort();
			synchronized (server) {
				if (code != Integer.parseInt(g[1])) {
					o.writeByte(1);
				} else if (amount <= 0 || amount > left) {
					o.writeByte(2);
				} else if (!server.takeGems(r, amount * Integer.parseInt(g[5]))) {
					o.writeByte(3);
				} else {
					bankLimit.put(r.key, bankLimit.getOrDefault(r.key, number("bank-size")) + amount * place);
					o.writeByte(0);
					o.writeInt(r.gold);
					o.writeInt(r.gem);
				}
			}
			break;
		}
		case 67: { // the mercenary warehouse (MercenaryWarehouseScreen): 0 its slots and mercenaries; 2 store: code (0 done, 2 full, 3 in battle); 3 take: long code (0 done, 2 the role has its limit); 5 a slot's price: index; 4 open it (0 + the slots open, 2 too few gems)
			String[] w = data().lines("merc-warehouse").get(0);
			int op = in.readByte();
			o.writeByte(op);
			synchronized (server) {
				List<GameServer.MercRecord> kept = warehouses.computeIfAbsent(r.key, k -> new ArrayList<GameServer.MercRecord>());
				int open = warehouseOpen.getOrDefault(r.key, Integer.parseInt(w[2]));
				if (op == 0) {
					o.writeByte(0);
					o.writeInt(Integer.parseInt(w[1]));
					o.writeInt(open);
					o.writeInt(kept.size());
					for (GameServer.MercRecord m : kept) {
						o.writeLong(m.code);
						o.writeInt(m.id);
						o.writeByte(m.job);
						o.writeUTF(m.name);
						WorldArea.writeLook(o, m.avatar());
						o.writeByte(m.level);
						o.writeByte(0);
						o.writeByte(0);
						o.writeBoolean(false);
					}
				} else if (op == 2) {
					GameServer.MercRecord m = r.merc(in.readInt());
					int result = m == null ? 1 : m.battle ? 3 : kept.size() >= open ? 2 : 0;
					if (result == 0) {
						r.mercs.remove(m);
						kept.add(m);
					}
					o.writeByte(result);
				} else if (op == 3) {
					long code = in.readLong();
					GameServer.MercRecord m = null;
					for (GameServer.MercRecord e : kept) {
						m = e.code == code ? e : m;
					}
					int result = m == null ? 1 : r.mercs.size() >= r.mercLimit ? 2 : 0;
					if (result == 0) {
						kept.remove(m);
						r.mercs.add(m);
					}
					o.writeByte(result);
				} else if (op == 5) {
					o.writeByte(0);
					o.writeInt(in.readInt());
					o.writeInt(0);
					o.writeInt(Integer.parseInt(w[3]));
				} else if (op == 4) {
					in.readInt();
					if (open >= Integer.parseInt(w[1])) {
						o.writeByte(1);
					} else if (!server.takeGems(r, Integer.parseInt(w[3]))) {
						o.writeByte(2);
					} else {
						warehouseOpen.put(r.key, open + 1);
						o.writeByte(0);
						o.writeInt(open + 1);
					}
				} else {
					return false;
				}
			}
			break;
		}
		case 242: // (-14) sort the bank: bank code (ExtractScreen.RefreshBankReply): 0 sorted
			in.readInt();
			synchronized (server) {
				bank(r).sort((a, b) -> a.type != b.type ? a.type - b.type : a.id - b.id);
			}
			o.writeByte(0);
			break;
		case 60: { // an NPC's shop: shop code (the NPC's key) -> its goods (BuyScreen.ShopReply)
			int shop = in.readInt();
			List<String[]> goods = shopGoods(shop);
			o.writeUTF(goods.isEmpty() ? "" : goods.get(0)[6]);
			o.writeByte(goods.size());
			for (String[] g : goods) {
				GameServer.ItemRecord i = server.world().item(Integer.parseInt(g[3]), Integer.parseInt(g[4]));
				o.writeInt(Integer.parseInt(g[2]));
				writeCargo(o, i);
				o.writeInt(Integer.parseInt(g[5]));
				o.writeUTF(i.explain);
				if (i.type == 7) {
					o.writeByte(i.value);
				}
				writeEquip(o, i);
			}
			break;
		}
		case 61: { // buy from an NPC's shop: shop code, goods code, amount, 0 (BuyScreen.BuyReply)
			String[] g = find(shopGoods(in.readInt()), in.readInt());
			int result = g == null ? 6 : buy(r, Integer.parseInt(g[3]), Integer.parseInt(g[4]), in.readShort(), Integer.parseInt(g[5]), GOLD);
			o.writeByte(result);
			if (result == 0) {
				o.writeByte(99); // the shop's stock does not run out
			}
			break;
		}
		case 195: { // (0xc3) the black market (BlackMarketManage.Reply): exchange type, op: 0 consign, 1 search, 2 pull off, 3 buy
			int type = in.readByte(), op = in.readByte();
			o.writeByte(type);
			o.writeByte(op);
			if (op == 1) {
				int how = in.readByte(); // 0 leaving, 1 all, 2 a keyword, 3 a tab, 4 a seller's
				if (how == 0) {
					return true;
				}
				String word = how == 2 || how == 4 ? in.readUTF() : null;
				int tab = how == 3 ? in.readByte() : 0;
				if (how == 3) {
					in.readShort();
				}
				int start = in.readInt(), size = in.readInt();
				List<Cargo> found = new ArrayList<Cargo>();
				for (Cargo c : market()) {
					if ((word == null || (how == 4 ? c.seller.equals(word) : c.item.name.contains(word))) && (tab == 0 || c.kind == tab)) {
						found.add(c);
					}
				}
				found = found.subList(Math.min(start, found.size()), Math.min(start + size, found.size()));
				o.writeInt(found.size());
				for (Cargo c : found) {
					writeMarketCargo(o, c);
				}
			} else if (op == 0) { // bag item code, price, days, tab: 0 done, 2 no such item, 4 bound, 5 more than a day
				int code = in.readInt(), price = in.readInt(), days = in.readByte(), kind = in.readByte();
				synchronized (server) {
					GameServer.ItemRecord i = r.item(code);
					o.writeByte(i == null ? 2 : i.binding != 0 ? 4 : days != 1 ? 5 : 0);
					GameServer.ItemRecord item = i == null ? null : i.copy(0, i.amount);
					if (i != null && i.binding == 0 && days == 1 && server.takeItem(r, code, i.amount)) {
						market();
						Cargo c = new Cargo();
						c.code = nextCargo++;
						c.seller = r.name;
						c.price = price;
						c.kind = kind;
						c.ends = System.currentTimeMillis() + 86400000L;
						c.item = item;
						market.add(c);
					}
				}
			} else if (op == 2) { // pull one's own goods off: code -> 0 done (back in the bag), 2 no such goods
				long code = in.readLong();
				synchronized (server) {
					Cargo c = null;
					for (Cargo m : market()) {
						c = m.code == code && m.seller.equals(r.name) ? m : c;
					}
					o.writeByte(c == null ? 2 : 0);
					if (c != null) {
						market.remove(c);
						server.giveItem(r, c.item.type, c.item.id, c.item.amount);
					}
				}
			} else {
				long code = in.readLong();
				synchronized (server) {
					Cargo c = null;
					for (Cargo m : market()) {
						c = m.code == code ? m : c;
					}
					if (c == null) {
						o.writeByte(2);
					} else if (!server.takeGems(r, c.price)) {
						o.writeByte(6);
					} else {
						market.remove(c);
						server.giveItem(r, c.item.type, c.item.id, c.item.amount);
						o.writeByte(0);
					}
				}
			}
			break;
		}
		case 33: { // buy back (RedemptionScreen): 0 the items sold; 1 buy one back: code (0 done, 1 no such item, 2 too little gold, 3 the bag is full); 2 leaving; 3 a pursuit order
			int op = in.readByte();
			if (op == 2) {
				return true;
			}
			o.writeByte(op);
			List<Cargo> items = sold.computeIfAbsent(r.key, k -> new ArrayList<Cargo>());
			if (op == 0) {
				o.writeInt(items.size());
				for (Cargo c : items) {
					GameServer.ItemRecord i = c.item;
					o.writeInt(i.code);
					o.writeUTF(c.seller);
					o.writeInt(c.price);
					o.writeLong(c.ends);
					o.writeUTF(i.name);
					o.writeUTF(i.explain);
					o.writeByte(i.type);
					o.writeShort(i.id);
					o.writeByte(i.amount);
					writeItemTail(o, i);
				}
				break;
			}
			int code = in.readInt();
			if (op == 3) { // a pursuit order (25/113) from the bag on a role by name: 0 done, the order used (its battle is not the stand-in's); 1 no order; 2 no such role in the world
				GameServer.RoleRecord t = server.role(in.readUTF());
				GameServer.ItemRecord i = r.item(code);
				o.writeByte(i == null || i.type != 25 || i.id != 113 ? 1 : t == r || !server.onlineRoles().contains(t) ? 2 : server.takeItem(r, code, 1) ? 0 : 1);
				break;
			}
			synchronized (server) {
				Cargo c = null;
				for (Cargo b : items) {
					c = b.code == code ? b : c;
				}
				if (c == null) {
					o.writeByte(1);
				} else if (r.gold < c.price) {
					o.writeByte(2);
				} else if (server.giveItem(r, c.item.type, c.item.id, c.item.amount) == null) {
					o.writeByte(3);
				} else {
					server.takeGold(r, c.price);
					items.remove(c);
					o.writeByte(0);
				}
			}
			break;
		}
		default:
			return false;
		}
		s.send(cmd, o);
		return true;
	}

	/** the role's bank (the NPC's and the VIP menu's are one), its items keep their bag codes */
	private List<GameServer.ItemRecord> bank(GameServer.RoleRecord r) {
		return banks.computeIfAbsent(r.key, k -> new ArrayList<GameServer.ItemRecord>());
	}

	/** the black market's goods, from shops.txt's market lines at first */
	private synchronized List<Cargo> market() {
		if (market.isEmpty() && data().lines("market").size() > 0 && nextCargo == 0) {
			for (String[] g : data().lines("market")) {
				Cargo c = new Cargo();
				c.code = Long.parseLong(g[1]);
				c.seller = g[2];
				c.item = server.world().item(Integer.parseInt(g[3]), Integer.parseInt(g[4])).copy(0, Integer.parseInt(g[5]));
				c.price = Integer.parseInt(g[6]);
				c.kind = Integer.parseInt(g[7]);
				c.ends = System.currentTimeMillis() + 86400000L;
				market.add(c);
				nextCargo = Math.max(nextCargo, c.code + 1);
			}
		}
		return market;
	}
	private long nextCargo;

	/** a black market goods' record: code, seller, price, time left, the item and its EQ block with durability */
	private static void writeMarketCargo(Reply o, Cargo c) throws IOException {
		GameServer.ItemRecord i = c.item;
		o.writeLong(c.code);
		o.writeUTF(c.seller);
		o.writeInt(c.price);
		o.writeLong(Math.max(c.ends - System.currentTimeMillis(), 0));
		o.writeUTF(i.name);
		o.writeUTF(i.explain);
		o.writeByte(i.type);
		o.writeByte(i.id);
		o.writeShort(i.amount);
		writeItemTail(o, i);
	}

	/** icon, function, grade, a short, level, create way and from, binding and equipment's EQ block with durability: the black market's and buy-back's item */
	private static void writeItemTail(Reply o, GameServer.ItemRecord i) throws IOException {
		o.writeInt(i.icon);
		o.writeByte(i.function);
		o.writeByte(i.grade);
		o.writeShort(0);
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

	/** the mall's goods the role is shown now */
	private List<String[]> mallGoods(GameServer.RoleRecord r) {
		List<String[]> all = data().lines("mall");
		List<String[]> shown = new ArrayList<String[]>();
		for (int k = 0; k < Math.min(number("mall-size"), all.size()); k++) {
			shown.add(all.get((mallStart.getOrDefault(r.key, 0) + k) % all.size()));
		}
		return shown;
	}

	/** an NPC shop's goods: shop KEY CODE TYPE ID PRICE NAME lines of that NPC */
	private List<String[]> shopGoods(int shop) {
		List<String[]> goods = new ArrayList<String[]>();
		for (String[] g : data().lines("shop")) {
			if (Integer.parseInt(g[1]) == shop) {
				goods.add(g);
			}
		}
		return goods;
	}

	/** the goods line with that code (its second word, or third for an NPC shop's), or null */
	private static String[] find(List<String[]> goods, int code) {
		for (String[] g : goods) {
			if (Integer.parseInt(g[g[0].equals("shop") ? 2 : 1]) == code) {
				return g;
			}
		}
		return null;
	}

	/** what a shop takes: gold, gems, honor */
	static final int GOLD = 0, GEMS = 1, HONOR = 2;

	/**
	 * Buys amount of the item at price each in that money: the shops' result codes, 0 bought,
	 * 2 the bag is full, 3 too little gold, 7 a bad amount, 9 too few gems (or honor).
	 */
	int buy(GameServer.RoleRecord r, int type, int id, int amount, int price, int money) throws IOException {
		synchronized (server) {
			if (amount <= 0) {
				return 7;
			}
			int cost = price * amount;
			if ((money == GOLD ? r.gold : money == GEMS ? r.gem : r.honor) < cost) {
				return money == GOLD ? 3 : 9;
			}
			int room = (r.bagLimit - r.bag.size()) * Math.max(server.world().item(type, id).stack, 1);
			for (GameServer.ItemRecord i : r.bag) {
				room += i.type == type && i.id == id ? Math.max(i.stack - i.amount, 0) : 0;
			}
			if (room < amount) {
				return 2;
			}
			if (money == GOLD) {
				server.takeGold(r, cost);
			} else if (money == GEMS) {
				server.takeGems(r, cost);
			} else {
				r.honor -= cost;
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

	/**
	 * goods code, name, explain, type, id, value, amount, icon, function, grade, a short, level,
	 * create way and from, a byte (binding or kind), then equipment's EQ block with durability:
	 * the honor and mystic shops' item
	 */
	static void writeListItem(Reply o, int code, GameServer.ItemRecord i, int amount) throws IOException {
		o.writeInt(code);
		o.writeUTF(i.name);
		o.writeUTF(i.explain);
		o.writeByte(i.type);
		o.writeByte(i.id);
		o.writeInt(i.value);
		o.writeShort(amount);
		o.writeInt(i.icon);
		o.writeByte(i.function);
		o.writeByte(i.grade);
		o.writeShort(0);
		o.writeByte(i.level);
		o.writeByte(0);
		o.writeUTF("");
		o.writeByte(0);
		writeEquip(o, i);
		if (i.type == 7) {
			o.writeShort(i.dur);
			o.writeShort(i.maxDur);
		}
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
