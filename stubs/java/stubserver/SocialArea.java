/*
 * Stand-in server part (see GameServer and Area): social: chat, friends, mail; the system menu.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import streamPack.GameDataInputStream;

class SocialArea extends Area {
	/** the system menu's settings mask (HD.ui.configset.ConfigStatus): bit 1 friend requests, 2 challenges, 4 trade, 5 team invites */
	static final int FRIEND = 1, TRADE = 4, TEAM = 5;
	/** a new role allows all four */
	static final int ALL_ALLOWED = 1 << FRIEND | 1 << 2 | 1 << TRADE | 1 << TEAM;

	/** per role key: the settings mask */
	final Map<Integer, Integer> settings = new HashMap<Integer, Integer>();

	/** the name mail to the GM goes to (CallGMMailScreen) */
	static final String GM = "Master";

	/** per role key: its mailbox, oldest first */
	final Map<Integer, List<Mail>> mailboxes = new HashMap<Integer, List<Mail>>();
	/** mail to the GM */
	final List<Mail> gmBox = new ArrayList<Mail>();
	private int nextMail = 1;

	/** per role key: its friends' names */
	final Map<Integer, List<String>> friends = new HashMap<Integer, List<String>>();
	/** per role key: who asked to be its friend and waits for the answer */
	final Map<Integer, List<String>> friendRequests = new HashMap<Integer, List<String>>();
	/** per role key: the names it blocks (FriendScreen's block list) */
	final Map<Integer, List<String>> blocked = new HashMap<Integer, List<String>>();
	/** how many names a block list holds */
	static final int BLOCK_LIMIT = 50;


	/** gift codes and the gold each gives */
	final Map<String, Integer> codes = new HashMap<String, Integer>();
	/** per role key: the gift codes it has used */
	final Map<Integer, List<String>> codesUsed = new HashMap<Integer, List<String>>();

	/** the megaphone item (PropFunctionScreen: type 25, id 67) */
	static final int MEGAPHONE_TYPE = 25, MEGAPHONE_ID = 67;

	/** what a line on the world channel costs in gold */
	static final int WORLD_CHAT_GOLD = 100;

	SocialArea(GameServer server) {
		super(server);
		try {
			for (String line : Files.readAllLines(new File(System.getProperty("stubserver.social", "stubs/data/social.txt")).toPath(), StandardCharsets.UTF_8)) {
				String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
				if (w[0].equals("code")) {
					codes.put(w[1], Integer.parseInt(w[2]));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("no social data", e);
		}
	}

	boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		switch (cmd) {
		case 71: { // system settings (ConfigStatus.SystemReply): byte 0 query, or byte 1 and the mask to keep
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			byte type = in.readByte();
			Reply r = new Reply();
			r.writeByte(type);
			if (type == 0) {
				r.writeInt(setting(s.role.key));
			} else {
				synchronized (this) {
					settings.put(s.role.key, in.readInt());
				}
			}
			s.send(cmd, r);
			return true;
		}
		case 134: { // send a mail (MailSendPlate, CallGMMailScreen): to, theme, text, short n, n x item code (the bag's stack goes with it)
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			String to = in.readUTF();
			Mail m = new Mail(s.role.name, in.readUTF(), in.readUTF());
			int items = in.readShort();
			for (int i = 0; i < items; i++) {
				GameServer.ItemRecord item = s.role.item(in.readInt());
				if (item != null && !m.items.contains(item)) {
					m.items.add(item);
				}
			}
			Reply r = new Reply();
			GameServer.RoleRecord target = server.role(to);
			if (m.items.size() < items || to.equals(GM) && items > 0 || !to.equals(GM) && target == null) {
				r.writeByte(1); // no such role or item; the GM takes none
			} else if (to.equals(GM)) {
				synchronized (this) {
					m.code = nextMail++;
					gmBox.add(m);
				}
				r.writeByte(0);
			} else {
				synchronized (this) {
					m.code = nextMail++;
					mailbox(target.key).add(m);
				}
				synchronized (server) {
					s.role.bag.removeAll(m.items);
				}
				r.writeByte(0);
				GameSession t = server.session(target);
				if (t != null) {
					notifyMail(t, target.key);
				}
			}
			s.send(cmd, r);
			return true;
		}
		case 97: { // the mailbox (MailScreen.MailListReply): ubyte n, n x {code, sender, theme, date}
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			Reply r = new Reply();
			synchronized (this) {
				List<Mail> box = mailbox(s.role.key);
				r.writeByte(box.size());
				for (Mail m : box) {
					r.writeInt(m.code);
					r.writeUTF(m.sender);
					r.writeUTF(m.theme);
					r.writeLong(m.date);
				}
			}
			s.send(cmd, r);
			return true;
		}
		case 136: { // read a mail (AcceptMailScreen): int code -> byte 0, sender, theme, text, date, byte n attachments
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			Mail m = mail(s.role.key, in.readInt());
			Reply r = new Reply();
			if (m == null) {
				r.writeByte(1);
			} else {
				r.writeByte(0);
				r.writeUTF(m.sender);
				r.writeUTF(m.theme);
				r.writeUTF(m.text);
				r.writeLong(m.date);
				r.writeByte(m.items.size());
				for (GameServer.ItemRecord i : m.items) {
					writeAttachment(r, i);
				}
				m.read = true;
			}
			s.send(cmd, r);
			notifyMail(s, s.role.key);
			return true;
		}
		case 138: { // (-118) take a mail's attachment into the bag: int mail, int item -> 0 taken, 1 no such mail, 2 bag full, 3 no such item
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			Mail m = mail(s.role.key, in.readInt());
			int code = in.readInt();
			int result;
			synchronized (server) {
				GameServer.ItemRecord item = null;
				for (int i = 0; m != null && i < m.items.size(); i++) {
					if (m.items.get(i).code == code) {
						item = m.items.get(i);
					}
				}
				result = m == null ? 1 : item == null ? 3 : s.role.bag.size() >= s.role.bagLimit ? 2 : 0;
				if (result == 0) {
					m.items.remove(item);
					s.role.bag.add(item);
				}
			}
			s.send(cmd, new Reply(result));
			return true;
		}
		case 215: { // delete mails (MailScreen): byte n, n x code -> byte 0
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			List<Integer> codes = new ArrayList<Integer>();
			for (int n = in.readByte(); n > 0; n--) {
				codes.add(in.readInt());
			}
			synchronized (this) {
				for (Iterator<Mail> i = mailbox(s.role.key).iterator(); i.hasNext();) {
					if (codes.contains(i.next().code)) {
						i.remove();
					}
				}
			}
			Reply r = new Reply();
			r.writeByte(0);
			s.send(cmd, r);
			return true;
		}
		case 155: { // (-101) say: byte channel (1 map, 2 private, 4 team, 8 guild), text, byte n linked items {text, code, grade}, [channel 2: UTF to]
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			byte channel = in.readByte();
			String text = in.readUTF();
			Reply r = new Reply(); // InherentOrder.ChatReply: type, name, key, text, the items
			r.writeByte(channel);
			r.writeUTF(s.role.name);
			r.writeInt(s.role.key);
			r.writeUTF(text);
			int n = in.readByte();
			r.writeByte(n);
			for (int i = 0; i < n; i++) {
				r.writeUTF(in.readUTF());
				r.writeInt(in.readInt());
				r.writeByte(in.readByte());
			}
			if (channel == 1) {
				server.pushMap(s.role.mapNo, cmd, r);
			} else if (channel == 2) {
				GameServer.RoleRecord to = server.role(in.readUTF());
				if (to == null || server.session(to) == null) {
					Reply off = new Reply(); // a system line: not online
					off.writeByte(64);
					off.writeUTF("");
					off.writeInt(0);
					off.writeUTF("对方不在线");
					off.writeByte(0);
					s.send(cmd, off);
				} else {
					server.push(to, cmd, r);
					if (to != s.role) {
						s.send(cmd, r);
					}
				}
			} else if (channel == 32) { // the world: paid in gold, to everyone
				if (server.takeGold(s.role, WORLD_CHAT_GOLD)) {
					for (GameServer.RoleRecord to : server.inWorld()) {
						server.push(to, cmd, r);
					}
				}
			} else {
				s.send(cmd, r); // team and guild: no one else keeps a team or guild here yet
			}
			return true;
		}
		case 229: { // (-27) a GM's notice (GM_Screen): byte type, UTF, text [type 2: byte seconds] -> 229 to everyone (InherentOrder.NoticeReply)
			if (!s.loggedIn(cmd) || s.role == null || !server.world().isGm(s.account.name)) {
				return true;
			}
			byte type = in.readByte();
			Reply r = new Reply();
			r.writeByte(type);
			r.writeUTF(in.readUTF());
			r.writeUTF(in.readUTF());
			if (type == 2) {
				r.writeByte(in.readByte());
			}
			for (GameServer.RoleRecord to : server.inWorld()) {
				server.push(to, cmd, r);
			}
			return true;
		}
		case 223: { // (-33) redeem a gift code (PresentScreen.CodeReply): 0 done, 1 no such code or used
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			String code = in.readUTF().trim();
			Integer gold = codes.get(code);
			boolean fresh;
			synchronized (this) {
				fresh = gold != null && !list(codesUsed, s.role.key).contains(code);
				if (fresh) {
					list(codesUsed, s.role.key).add(code);
				}
			}
			if (fresh) {
				server.giveGold(s.role, gold);
			}
			Reply r = new Reply();
			r.writeByte(fresh ? 0 : 1);
			s.send(cmd, r);
			return true;
		}
		case 250: { // (-6) a price: byte 1 a line on the world channel (ORDER_REQUEST_PRICE type 1: gold, gems, and what the role has)
			if (!s.loggedIn(cmd) || s.role == null || in.readByte() != 1) {
				return true;
			}
			Reply r = new Reply();
			r.writeByte(1);
			r.writeInt(WORLD_CHAT_GOLD);
			r.writeInt(0);
			r.writeInt(s.role.gold);
			r.writeInt(s.role.gem);
			s.send(cmd, r);
			return true;
		}
		case 162: { // (0xa2) my friends (FriendScreen.InputReply): those online with what they show, then the names of those offline
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			List<GameServer.RoleRecord> on = new ArrayList<GameServer.RoleRecord>();
			List<String> off = new ArrayList<String>();
			for (String name : list(friends, s.role.key)) {
				GameServer.RoleRecord f = server.role(name);
				if (f != null && server.session(f) != null) {
					on.add(f);
				} else {
					off.add(name);
				}
			}
			Reply r = new Reply();
			r.writeByte(on.size());
			for (GameServer.RoleRecord f : on) {
				writeFriend(r, f);
			}
			r.writeByte(off.size());
			for (String name : off) {
				r.writeUTF(name);
			}
			s.send(cmd, r);
			return true;
		}
		case 160: { // (-96) byte 1 ask a role by name to be friends; byte 3 answer (0 yes), the asker's name
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			byte type = in.readByte();
			if (type == 1) {
				String name = in.readUTF();
				GameServer.RoleRecord to = server.role(name);
				Reply r = new Reply(); // InherentOrder.AddFriendRequestReply type 1: state
				r.writeByte(1);
				if (to == null || server.session(to) == null) {
					r.writeByte(1); // not online
				} else if (list(friends, s.role.key).contains(name)) {
					r.writeByte(4); // already a friend
				} else if (!allows(to.key, FRIEND)) {
					r.writeByte(6); // it takes no friend requests (system menu)
				} else {
					synchronized (this) {
						list(friendRequests, to.key).add(s.role.name);
					}
					Reply ask = new Reply(); // type 2: who asks
					ask.writeByte(2);
					ask.writeInt(s.role.key);
					ask.writeInt(s.role.job);
					ask.writeUTF(s.role.name);
					ask.writeByte(s.role.level);
					server.push(to, cmd, ask);
					r.writeByte(0);
				}
				s.send(cmd, r);
			} else if (type == 3) {
				byte answer = in.readByte();
				String name = in.readUTF();
				GameServer.RoleRecord asker = server.role(name);
				boolean asked;
				synchronized (this) {
					asked = list(friendRequests, s.role.key).remove(name);
					if (asked && answer == 0 && asker != null) {
						list(friends, s.role.key).add(name);
						list(friends, asker.key).add(s.role.name);
					}
				}
				if (asked && asker != null) {
					Reply r = new Reply(); // type 3: the answer, and who gave it
					r.writeByte(3);
					r.writeByte(answer);
					r.writeUTF(s.role.name);
					server.push(asker, cmd, r);
				}
			}
			return true;
		}
		case 224: { // (-32) byte 1: players nearby (FriendScreen.PeripheryEvent): byte 1, int n, n x the friend record
			if (!s.loggedIn(cmd) || s.role == null || in.readByte() != 1) {
				return true;
			}
			List<GameServer.RoleRecord> near = server.onMap(s.role.mapNo);
			near.remove(s.role);
			Reply r = new Reply();
			r.writeByte(1);
			r.writeInt(near.size());
			for (GameServer.RoleRecord f : near) {
				writeFriend(r, f);
			}
			s.send(cmd, r);
			return true;
		}
		case 241: { // (-15) a new friend's record (FriendScreen.AddFriendReply): byte 0 and the record, or 1
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			GameServer.RoleRecord f = server.role(in.readUTF());
			Reply r = new Reply();
			if (f == null || !list(friends, s.role.key).contains(f.name)) {
				r.writeByte(1);
			} else {
				r.writeByte(0);
				writeFriend(r, f);
			}
			s.send(cmd, r);
			return true;
		}
		case 218: { // (0xda) the block list (FriendScreen, MapManage): byte 0 the names; 1 add one (0 ok, 1 full, 2 already, 3 no such role); 2 remove one, no reply
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			byte type = in.readByte();
			Reply r = new Reply();
			r.writeByte(type);
			synchronized (this) {
				List<String> names = list(blocked, s.role.key);
				if (type == 0) {
					r.writeByte(names.size());
					for (String name : names) {
						r.writeUTF(name);
					}
				} else if (type == 1) {
					String name = in.readUTF();
					int result = server.role(name) == null ? 3 : names.contains(name) ? 2 : names.size() >= BLOCK_LIMIT ? 1 : 0;
					if (result == 0) {
						names.add(name);
					}
					r.writeByte(result);
				} else {
					names.remove(in.readUTF());
					return true;
				}
			}
			s.send(cmd, r);
			return true;
		}
		case 247: { // (-9) to a friend's (byte 0) or a guild member's (byte 1) side: 0 there, 1 not a friend or member, 2 not online, 3 another map asks a 时空水晶 (none in the bag here)
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			byte kind = in.readByte();
			GameServer.RoleRecord to = server.role(in.readUTF());
			boolean known = false;
			if (to != null && kind == 0) {
				known = list(friends, s.role.key).contains(to.name);
			} else if (to != null) {
				GuildArea guilds = server.area(GuildArea.class);
				GuildArea.Guild g = guilds.guildOf(s.role.name);
				known = g != null && g == guilds.guildOf(to.name);
			}
			int result = !known ? 1 : server.session(to) == null ? 2 : to.mapNo != s.role.mapNo ? 3 : 0;
			s.send(cmd, new Reply(result));
			if (result == 0) {
				s.moveTo(to.mapNo, to.col, to.row + 1);
			}
			return true;
		}
		case 202: { // (-54) a megaphone (MegaphoneInputScreen): int item code, int how many, text -> 202 to everyone (InherentOrder.MegaphoneReply); nothing without the item
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			GameServer.ItemRecord item = s.role.item(in.readInt());
			int n = in.readInt();
			String text = in.readUTF();
			if (item != null && item.type == MEGAPHONE_TYPE && item.id == MEGAPHONE_ID && server.takeItem(s.role, item.code, n)) {
				Reply r = new Reply(); // name, job, text, its colour, how many
				r.writeUTF(s.role.name);
				r.writeByte(s.role.job);
				r.writeUTF(text);
				r.writeUTF("FFFF00");
				r.writeInt(n);
				for (GameServer.RoleRecord to : server.inWorld()) {
					server.push(to, cmd, r);
				}
			}
			return true;
		}
		case 75: { // item info, place 12 (OtherPackInfo): an item linked in chat, by its owner's name and its code -> 12, 0 and the item (WorldArea.writeDescribe), or 2
			in.mark(64);
			if (!s.loggedIn(cmd) || s.role == null || in.readByte() != 12) {
				in.reset();
				return false;
			}
			GameServer.RoleRecord owner = server.role(in.readUTF());
			GameServer.ItemRecord item = owner == null ? null : owner.item(in.readInt());
			Reply r = new Reply();
			r.writeByte(12);
			r.writeByte(item == null ? 2 : 0);
			if (item != null) {
				WorldArea.writeDescribe(r, item);
			}
			s.send(cmd, r);
			return true;
		}
		case 161: // (0xa1) remove a friend by name; no reply
			if (s.loggedIn(cmd) && s.role != null) {
				String name = in.readUTF();
				synchronized (this) {
					list(friends, s.role.key).remove(name);
				}
			}
			return true;
		default:
			return false;
		}
	}

	/** the role's list in that table */
	synchronized List<String> list(Map<Integer, List<String>> table, int roleKey) {
		List<String> l = table.get(roleKey);
		if (l == null) {
			l = new ArrayList<String>();
			table.put(roleKey, l);
		}
		return l;
	}

	/** one online friend as FriendScreen reads it: name, job, level, map, title, look */
	private void writeFriend(Reply r, GameServer.RoleRecord f) throws IOException {
		r.writeUTF(f.name);
		r.writeByte(f.job);
		r.writeByte(f.level);
		r.writeUTF(String.valueOf(f.mapNo));
		r.writeUTF("");
		WorldArea.writeLook(r, f.avatar());
	}

	/** a mail's attachment as AcceptMailScreen reads it (equipment with its level, slot, 14 stats and category) */
	private void writeAttachment(Reply r, GameServer.ItemRecord i) throws IOException {
		r.writeInt(i.code);
		r.writeUTF(i.name);
		r.writeByte(i.type);
		r.writeShort(i.amount);
		r.writeInt(i.icon);
		r.writeByte(i.function);
		r.writeByte(i.grade);
		r.writeShort(i.sellPrice);
		r.writeByte(i.level);
		r.writeByte(i.binding);
		r.writeUTF("");
		if (i.type == 7) {
			r.writeByte(i.equipLevel);
			r.writeByte(i.slot);
			for (short stat : i.stats) {
				r.writeShort(stat);
			}
			r.writeByte(i.cate);
		}
	}

	synchronized List<Mail> mailbox(int roleKey) {
		List<Mail> box = mailboxes.get(roleKey);
		if (box == null) {
			box = new ArrayList<Mail>();
			mailboxes.put(roleKey, box);
		}
		return box;
	}

	synchronized Mail mail(int roleKey, int code) {
		for (Mail m : mailbox(roleKey)) {
			if (m.code == code) {
				return m;
			}
		}
		return null;
	}

	/** push 135 (MAIL.NotifyMail): the count of unread mails */
	void notifyMail(GameSession s, int roleKey) throws IOException {
		int unread = 0;
		synchronized (this) {
			for (Mail m : mailbox(roleKey)) {
				unread += m.read ? 0 : 1;
			}
		}
		Reply r = new Reply();
		r.writeByte(unread);
		s.send(135, r);
	}

	/** the role's settings mask */
	synchronized int setting(int roleKey) {
		Integer v = settings.get(roleKey);
		return v != null ? v : ALL_ALLOWED;
	}

	/** whether the role allows that (FRIEND, TRADE, TEAM) */
	boolean allows(int roleKey, int bit) {
		return (setting(roleKey) & 1 << bit) != 0;
	}

	static class Mail {
		int code;
		final String sender, theme, text;
		final long date = System.currentTimeMillis();
		boolean read;
		/** the items it carries (the sender's stacks) */
		final List<GameServer.ItemRecord> items = new ArrayList<GameServer.ItemRecord>();

		Mail(String sender, String theme, String text) {
			this.sender = sender;
			this.theme = theme;
			this.text = text;
		}
	}
}
