/*
 * Stand-in server part (see GameServer and Area): social: chat, friends, mail; guild; the system menu (jobs/5-social-system.md).
 */
package stubserver;

import java.io.IOException;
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

	SocialArea(GameServer server) {
		super(server);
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
		case 206: { // back to town (sent as -50; ReturnCity, MainRequestToTown): no reply of its own, the map change (27, as a door)
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			GameServer.MapData town = server.map(GameServer.FIRST_MAP);
			synchronized (server) {
				s.role.mapNo = GameServer.FIRST_MAP;
				s.role.col = town.startCol;
				s.role.row = town.startRow;
			}
			Reply r = new Reply(); // MapManage.TransMap, read by MapTrans
			r.writeByte(0);
			r.writeInt(s.role.mapNo);
			r.writeByte(town.cols);
			r.writeByte(town.rows);
			r.writeByte(0);
			r.writeByte(0);
			r.writeByte(0);
			s.send(27, r);
			return true;
		}
		case 134: { // send a mail (MailSendPlate, CallGMMailScreen): to, theme, text, short n, n x item code
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			String to = in.readUTF();
			Mail m = new Mail(s.role.name, in.readUTF(), in.readUTF());
			int items = in.readShort();
			Reply r = new Reply();
			GameServer.RoleRecord target = server.role(to);
			if (items > 0 || !to.equals(GM) && target == null) {
				r.writeByte(1); // no such role; attachments are not kept here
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
				r.writeByte(0);
				m.read = true;
			}
			s.send(cmd, r);
			notifyMail(s, s.role.key);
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
		default:
			return false;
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

		Mail(String sender, String theme, String text) {
			this.sender = sender;
			this.theme = theme;
			this.text = text;
		}
	}
}
