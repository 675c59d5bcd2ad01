/*
 * Stand-in server part (see GameServer and Area): items: mercenaries, bag, workshop, laboratory, priest, lottery (jobs/3-figure-items.md D-J).
 */
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import streamPack.GameDataInputStream;

class ItemsArea extends Area {
	/** each role's bag, by role key; made with a few items on first use */
	private final Map<Integer, Bag> bags = new HashMap<Integer, Bag>();

	ItemsArea(GameServer server) {
		super(server);
	}

	boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		switch (cmd) {
		case 41: // the bag (ORDER_PACK)
		case 228: // arrange it (sent as -28): stacks of one kind merged, then sorted; the bag follows on 41
		case 51: // discard a stack: code
		case 54: // split a stack: code, amount for the new stack -> its code (0 failed)
		case 56: // use an item: code, on whom
		case 57: // whom an item can be used on: the role, then its mercenaries
		case 75: // an item's details (place 1: the bag, code)
		case 44: // unseal equipment: 0 price / 1 do, code
			break;
		default:
			return false;
		}
		if (!s.loggedIn(cmd) || s.role == null) {
			return true;
		}
		Bag bag = bag(s.role);
		Reply r = new Reply();
		switch (cmd) {
		case 41:
			bag.write(r);
			break;
		case 228:
			r.writeByte(bag.arrange());
			break;
		case 51:
			r.writeByte(bag.items.remove(bag.find(in.readInt())) ? 0 : 1);
			break;
		case 54: {
			Item from = bag.find(in.readInt());
			int amount = in.readShort();
			Item to = null;
			if (from != null && amount > 0 && amount < from.amount && bag.items.size() < bag.limit) {
				to = from.copy(bag.nextCode++);
				to.amount = amount;
				from.amount -= amount;
				bag.items.add(to);
			}
			r.writeInt(to != null ? to.code : 0);
			break;
		}
		case 57:
			r.writeByte(1);
			writeTarget(r, s.role, bag);
			r.writeByte(0);
			break;
		case 56:
			use(r, s.role, bag, bag.find(in.readInt()), in.readInt());
			break;
		case 75: {
			byte place = in.readByte();
			Item it = place == 1 ? bag.find(in.readInt()) : null;
			r.writeByte(place);
			r.writeByte(it != null ? 0 : 1);
			if (it != null) {
				it.describe(r);
			}
			break;
		}
		case 44: {
			byte step = in.readByte();
			Item it = bag.find(in.readInt());
			Item stones = bag.byKind(3, 2);
			int need = it != null ? it.sealed : 0;
			r.writeByte(step);
			if (step == 0) {
				r.writeByte(it != null && need > 0 ? 0 : 1);
				r.writeInt(need);
			} else if (it == null || need == 0) {
				r.writeByte(1);
			} else if (stones == null || stones.amount < need) {
				r.writeByte(3);
			} else {
				bag.take(stones, need);
				it.sealed = 0;
				it.function &= ~16;
				r.writeByte(0);
			}
			break;
		}
		}
		s.send(cmd, r);
		return true;
	}

	/** an item used on the role (hp and mp items heal it), as the use replies read it */
	private void use(Reply r, GameServer.RoleRecord role, Bag bag, Item it, int target) throws IOException {
		if (it == null) {
			r.writeByte(3);
			return;
		}
		if (target != role.key || (it.function & 2) == 0) {
			r.writeByte(4);
			return;
		}
		if (it.type == 1 && it.id == 1) {
			bag.hp = Math.min(bag.maxhp, bag.hp + it.value);
		} else if (it.type == 1 && it.id == 2) {
			bag.mp = Math.min(bag.maxmp, bag.mp + it.value);
		} else if (it.type == 2) {
			role.exp += it.value;
		}
		bag.take(it, 1);
		r.writeByte(0);
		r.writeByte(it.type);
		r.writeByte(it.id);
		r.writeByte(role.level);
		r.writeShort(bag.hp);
		r.writeShort(bag.maxhp);
		r.writeShort(bag.mp);
		r.writeShort(bag.maxmp);
		r.writeByte(it.amount);
	}

	/** one target of the use list (UsePropPlayerListReply): code, name, look, hp, mp, level */
	private void writeTarget(Reply r, GameServer.RoleRecord role, Bag bag) throws IOException {
		r.writeInt(role.key);
		r.writeUTF(role.name);
		int[] look = role.avatar();
		r.writeByte(look.length);
		for (int part : look) {
			r.writeInt(part);
		}
		r.writeShort(bag.hp);
		r.writeShort(bag.maxhp);
		r.writeShort(bag.mp);
		r.writeShort(bag.maxmp);
		r.writeByte(role.level);
	}

	synchronized Bag bag(GameServer.RoleRecord role) {
		Bag b = bags.get(role.key);
		if (b == null) {
			b = new Bag();
			bags.put(role.key, b);
		}
		return b;
	}

	/** one stack in the bag, with the fields ORDER_PACK reads */
	static class Item {
		int code, type, id, value, amount, icon, function, grade, price, level;
		String name, explain;
		/** equipment: category, durability, strengthen level; stones its seal takes (0 none) */
		int cate, durable, maxDurable, increase, sealed;

		Item(int code, int type, int id, String name, int value, int amount, int icon, int function, String explain) {
			this.code = code;
			this.type = type;
			this.id = id;
			this.name = name;
			this.value = value;
			this.amount = amount;
			this.icon = icon;
			this.function = function;
			this.explain = explain;
			grade = 1;
			level = 1;
			price = 5;
		}

		Item copy(int code) {
			Item c = new Item(code, type, id, name, value, amount, icon, function, explain);
			c.cate = cate;
			c.durable = durable;
			c.maxDurable = maxDurable;
			return c;
		}

		void write(Reply r, int loc) throws IOException {
			r.writeByte(loc);
			r.writeInt(code);
			r.writeUTF(name);
			r.writeUTF(explain);
			r.writeByte(type);
			r.writeByte(id);
			r.writeInt(value);
			r.writeShort(amount);
			r.writeInt(icon);
			r.writeByte(function);
			r.writeByte(grade);
			r.writeShort(price);
			r.writeByte(level);
			r.writeByte(0); // made: no way, from nowhere
			r.writeUTF("");
			r.writeByte(0); // not bound
			if (type == 7) {
				r.writeByte(level);
				r.writeByte(cate);
				for (int i = 0; i < 14; i++) {
					r.writeShort(i == 0 ? value : 0); // atk, the rest none
				}
				r.writeByte(cate);
				r.writeShort(durable);
				r.writeShort(maxDurable);
				r.writeByte(increase);
			}
		}

		/** its details (PropDescribe parts): title, durability for equipment, introduction */
		void describe(Reply r) throws IOException {
			r.writeByte(type == 7 ? 3 : 2);
			r.writeByte(1);
			r.writeUTF(name);
			r.writeInt(icon);
			r.writeByte(grade);
			r.writeByte(type);
			if (type == 7) {
				r.writeByte(0);
				r.writeByte(4);
				r.writeShort(durable);
				r.writeShort(maxDurable);
			}
			r.writeByte(10);
			r.writeUTF(explain);
		}
	}

	/** a role's bag, and the hp and mp its items restore */
	static class Bag {
		final List<Item> items = new ArrayList<Item>();
		int limit = 40, nextCode = 1;
		int hp = 60, maxhp = 100, mp = 20, maxmp = 50;

		Bag() {
			add(new Item(0, 1, 1, "小红药水", 30, 12, 1, 2, "恢复30点生命"));
			add(new Item(0, 1, 2, "小蓝药水", 20, 5, 2, 2, "恢复20点魔法"));
			add(new Item(0, 3, 1, "铁矿石", 0, 8, 6, 0, "打造武器的材料"));
			add(new Item(0, 1, 1, "小红药水", 30, 3, 1, 2, "恢复30点生命"));
			Item sword = add(new Item(0, 7, 1, "铁剑", 12, 1, 4, 1 | 8 | 16, "普通的铁剑"));
			sword.cate = 1;
			sword.durable = 30;
			sword.maxDurable = 50;
			sword.sealed = 2;
			add(new Item(0, 2, 1, "经验卷轴", 50, 1, 3, 2, "获得50点经验"));
			add(new Item(0, 3, 2, "圣光之石", 0, 3, 7, 0, "解开装备封印的石头"));
		}

		Item add(Item it) {
			it.code = nextCode++;
			items.add(it);
			return it;
		}

		Item find(int code) {
			for (Item it : items) {
				if (it.code == code) {
					return it;
				}
			}
			return null;
		}

		Item byKind(int type, int id) {
			for (Item it : items) {
				if (it.type == type && it.id == id) {
					return it;
				}
			}
			return null;
		}

		/** takes n off a stack; an empty stack leaves the bag */
		void take(Item it, int n) {
			it.amount -= n;
			if (it.amount <= 0) {
				items.remove(it);
			}
		}

		/** stacks of one kind merged (equipment does not stack), then sorted by type and id; 0 done */
		int arrange() {
			for (int i = 0; i < items.size(); i++) {
				Item a = items.get(i);
				for (int j = items.size() - 1; j > i && a.type != 7; j--) {
					Item b = items.get(j);
					if (b.type == a.type && b.id == a.id) {
						a.amount += b.amount;
						items.remove(j);
					}
				}
			}
			Collections.sort(items, new Comparator<Item>() {
				public int compare(Item a, Item b) {
					return a.type != b.type ? a.type - b.type : a.id - b.id;
				}
			});
			return 0;
		}

		/** the bag as ORDER_PACK reads it: two ints, limit, count, the stacks in their places */
		void write(Reply r) throws IOException {
			r.writeInt(0);
			r.writeInt(0);
			r.writeByte(limit);
			r.writeByte(items.size());
			for (int i = 0; i < items.size(); i++) {
				items.get(i).write(r, i);
			}
		}
	}
}
