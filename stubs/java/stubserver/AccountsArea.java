/*
 * Stand-in server part (see GameServer and Area): accounts: the start and account jobs past the plain log-in.
 * It keeps each account's real name and ID card once certified (the real-name check stays in force: an account not
 * certified is asked for them at every log in, one under 18 is refused), and the accounts that a setting names
 * inactive (stubserver.inactive) or frozen (stubserver.frozen), comma-separated. The server list's other servers and
 * its notice lines come from stubs/data/accounts.txt, and, when a setting asks for them, a newer version (stubserver.update,
 * its file served over HTTP on loopback) and resource files to download (stubserver.resources). Roles that came from
 * another server (accounts.txt) stay locked until unlocked, with a new name where theirs clashed.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import HD.restrict.RestrictLogic;
import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

class AccountsArea extends Area {
	/** certified accounts: account name -> {real name, ID card} */
	private final Map<String, String[]> certified = new HashMap<String, String[]>();
	final Set<String> inactive = new HashSet<String>(), frozen = new HashSet<String>();
	/** the account that a session's last log in found not activated */
	private final Map<GameSession, String> activating = new HashMap<GameSession, String>();
	private World data;
	private HttpServer http;
	/** the keys of the roles from another server that were unlocked */
	private final Set<Integer> unlocked = new HashSet<Integer>();
	/** the other servers' roles moved here: server/role */
	private final Set<String> moved = new HashSet<String>();

	AccountsArea(GameServer server) {
		super(server);
		inactive.addAll(Arrays.asList(System.getProperty("stubserver.inactive", "").split(",")));
		frozen.addAll(Arrays.asList(System.getProperty("stubserver.frozen", "").split(",")));
	}

	/** a log-in gate from the account's flags: 0 none, 5 not activated (the session may activate it), 6 frozen; under the server's lock */
	int gate(GameSession s, String account) {
		if (frozen.contains(account)) {
			return 6;
		}
		if (inactive.contains(account)) {
			activating.put(s, account);
			return 5;
		}
		return 0;
	}

	private synchronized World data() {
		if (data == null) {
			data = new World(server.assets, new File(System.getProperty("stubserver.accounts", "stubs/data/accounts.txt")));
		}
		return data;
	}

	/** the server list's other servers (accounts.txt), in gateway.Reply0's form, after the stand-in's own */
	List<String[]> servers() {
		return data().lines("server");
	}

	void writeServer(GameDataOutputStream out, String[] w) throws IOException {
		out.writeInt(Integer.parseInt(w[1]));
		out.writeBoolean(Boolean.parseBoolean(w[3]));
		out.writeUTF(w[2]);
		out.writeByte(Integer.parseInt(w[4]));
		out.writeUTF("127.0.0.1");
		out.writeInt(server.getGamePort());
		out.writeInt(Integer.parseInt(w[5]));
	}

	/** the server list's notice lines (accounts.txt) */
	List<String> notices() {
		List<String> l = new ArrayList<String>();
		for (String[] w : data().lines("notice")) {
			l.add(String.join(" ", Arrays.asList(w).subList(1, w.length)));
		}
		return l;
	}

	/** the gateway's version record (14), resource list (12) and files (13) when a setting asks for them; false for others */
	boolean gateway(Link link, int cmd, GameDataInputStream in) throws IOException {
		Reply r = new Reply();
		if (cmd == 14 && Boolean.getBoolean("stubserver.update")) { // a newer version than the client's: A.begin.CheckUpdata's VersionInfoReply
			String[] w = data().lines("update").get(0);
			r.writeInt(Integer.parseInt(w[1]));
			r.writeUTF(w[2]);
			r.writeUTF("http://127.0.0.1:" + http().getAddress().getPort() + "/" + w[3]);
			r.writeBoolean(true);
			r.writeBoolean(false);
		} else if (cmd == 12 && Boolean.getBoolean("stubserver.resources")) { // the files: gateway.Reply1
			List<String[]> files = data().lines("resource");
			r.writeUTF("");
			r.writeShort(files.size());
			for (String[] w : files) {
				r.writeUTF(w[1]);
				r.writeInt(resource(w[1]).length);
			}
		} else if (cmd == 13) { // a file by name -> its chunks (8): name, count, index, bytes
			String name = in.readUTF();
			byte[] file = resource(name);
			int count = (file.length + CHUNK - 1) / CHUNK;
			for (int i = 0; i < count; i++) {
				Reply c = new Reply();
				c.writeUTF(name);
				c.writeInt(count);
				c.writeInt(i);
				c.writeByteArray(Arrays.copyOfRange(file, i * CHUNK, Math.min(file.length, (i + 1) * CHUNK)));
				link.send(8, c.bytes());
			}
			return true;
		} else {
			return false;
		}
		link.send(cmd, r.bytes());
		return true;
	}

	/** bytes a resource chunk holds */
	static final int CHUNK = 1024;

	/** a resource file of accounts.txt by name: its asset, or a zip of its assets */
	byte[] resource(String name) throws IOException {
		for (String[] w : data().lines("resource")) {
			if (w[1].equals(name) && !name.endsWith(".zip")) {
				return Files.readAllBytes(new File(server.assets, w[2]).toPath());
			} else if (w[1].equals(name)) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ZipOutputStream zip = new ZipOutputStream(bytes);
				for (int i = 2; i < w.length; i++) {
					zip.putNextEntry(new ZipEntry(name.replace(".zip", "/") + new File(w[i]).getName()));
					zip.write(Files.readAllBytes(new File(server.assets, w[i]).toPath()));
				}
				zip.close();
				return bytes.toByteArray();
			}
		}
		throw new IOException("no resource " + name);
	}

	/** the HTTP server on loopback that serves the update's file (accounts.txt's update line), started when first asked */
	private synchronized HttpServer http() throws IOException {
		if (http == null) {
			final String[] w = data().lines("update").get(0);
			http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			http.createContext("/" + w[3], new HttpHandler() {
				public void handle(HttpExchange x) throws IOException {
					byte[] file = Files.readAllBytes(new File(server.assets, w[4]).toPath());
					x.sendResponseHeaders(200, file.length);
					x.getResponseBody().write(file);
					x.close();
				}
			});
			http.start();
		}
		return http;
	}

	/** the accounts.txt line of a role from another server not yet unlocked, or null */
	private String[] oldServer(GameServer.RoleRecord role) {
		for (String[] w : data().lines("oldrole")) {
			if (w[1].equals(role.name) && !unlocked.contains(role.key)) {
				return w;
			}
		}
		return null;
	}

	/** the accounts.txt line of a role the session's account has on that server (any when null), or null */
	private String[] otherRole(GameSession s, String serverName, String role) {
		for (String[] w : data().lines("otherrole")) {
			if (s.account != null && w[1].equals(s.account.name) && (serverName == null || w[2].equals(serverName)) && w[3].equals(role)
					&& !moved.contains(w[2] + "/" + w[3])) {
				return w;
			}
		}
		return null;
	}

	/** MergeScreen's 166: 2 the servers where the account has roles, 3 a server's roles, 4 a role moved here (0, or 1 its name is taken) */
	private boolean merge(GameSession s, int type, GameDataInputStream in) throws IOException {
		Reply r = new Reply();
		r.writeByte(type);
		if (type == 2) {
			Set<String> servers = new java.util.LinkedHashSet<String>();
			for (String[] w : data().lines("otherrole")) {
				if (otherRole(s, w[2], w[3]) != null) {
					servers.add(w[2]);
				}
			}
			r.writeInt(servers.size());
			for (String name : servers) {
				r.writeUTF(name);
			}
		} else if (type == 3) { // as the role list's, the look's block with two spare bytes
			String serverName = in.readUTF();
			List<String[]> roles = new ArrayList<String[]>();
			for (String[] w : data().lines("otherrole")) {
				if (otherRole(s, serverName, w[3]) != null) {
					roles.add(w);
				}
			}
			r.writeInt(roles.size());
			for (String[] w : roles) {
				GameServer.RoleRecord role = new GameServer.RoleRecord(0, w[3], Integer.parseInt(w[4]), Integer.parseInt(w[6]), GameServer.HAIR[0], GameServer.CLOTH[0]);
				Reply look = new Reply(role.star, 0, 0, 0);
				WorldArea.writeLook(look, role.avatar());
				Reply b = new Reply();
				b.writeUTF(role.name);
				b.writeByte(0);
				b.writeByte(role.job);
				b.writeByte(Integer.parseInt(w[5]));
				b.writeByte(0);
				b.writeInt(0);
				b.writeInt(Integer.parseInt(w[5]) * 100);
				b.writeInt(0);
				b.writeInt(0);
				b.writeUTF("");
				b.writeInt(0);
				b.writeInt(0);
				b.writeByteArray(look.bytes());
				b.writeBoolean(false);
				b.writeUTF("");
				r.writeByteArray(b.bytes());
			}
		} else { // server, role, its name here
			String[] w = otherRole(s, in.readUTF(), in.readUTF());
			String name = in.readUTF();
			int made = w == null ? 2 : server.createRole(s.account, 1, 1, Integer.parseInt(w[6]), name, Integer.parseInt(w[4]));
			if (made == 0) {
				moved.add(w[2] + "/" + w[3]);
				server.role(name).level = Integer.parseInt(w[5]);
			}
			r.writeByte(made == 0 ? 0 : made == 5 ? 1 : 2);
		}
		s.send(166, r);
		return true;
	}

	/** the role card's old-server flag and the server's name (ModuleEnter.COM_PREVIEW) */
	void writeOldServer(GameDataOutputStream out, GameServer.RoleRecord role) throws IOException {
		String[] old;
		synchronized (server) {
			old = oldServer(role);
		}
		out.writeBoolean(old != null);
		out.writeUTF(old != null ? old[2] : "");
	}

	/** the server's accounts area */
	static AccountsArea of(GameServer server) {
		return server.area(AccountsArea.class);
	}

	/** the level the client's own table (HD.restrict.RestrictLogic.OPEN_LEVEL) opens a feature of that type at */
	static int openLevel(int type) {
		try {
			java.lang.reflect.Field f = RestrictLogic.class.getDeclaredField("OPEN_LEVEL");
			f.setAccessible(true);
			return ((byte[]) f.get(null))[type];
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		switch (cmd) {
		case 49: // the dungeons (副本) and entering one (65; its [4] is the boss transport inside one): below the level they open at refused with the client's notice, else the next area's
		case 65:
			if (s.role == null || cmd == 65 && in.readByte() == 4 || s.role.reincarnation > 0 || s.role.level >= openLevel(RestrictLogic.DUNGEON)) {
				return false;
			}
			WorldArea.message(s, "该功能尚未开启！" + RestrictLogic.getCloseText(RestrictLogic.DUNGEON));
			return true;
		case 214: { // (sent as -42) real name: 1 certify, 3 reset the password; 7 the map is entered (no answer); others are other areas'
			int type = in.readByte();
			Reply r = new Reply();
			r.writeByte(type);
			if (type == 1) { // account, password, name, ID card, age, phone -> CertificationActivity's reply
				String account = in.readUTF(), password = in.readUTF(), name = in.readUTF(), id = in.readUTF();
				r.writeByte(certify(s, account, password, name, id));
			} else if (type == 3) { // account, name, ID card, new password -> ForgetPasswordDialog's reply
				r.writeByte(resetPassword(in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF()));
			} else if (type != 7) {
				return false;
			} else {
				return true;
			}
			s.send(cmd, r);
			return true;
		}
		case 166: { // (sent as -90) unlocking an old server's role: 0 check, 1 unlock (with its name kept or a new one)
			Reply r = new Reply();
			int type = in.readByte();
			r.writeByte(type);
			synchronized (server) {
				if (type == 2 || type == 3 || type == 4) { // A.MergeScreen's: the other servers, their roles, moving one here
					return merge(s, type, in);
				}
				String name0 = in.readUTF();
				GameServer.RoleRecord role = s.account == null ? null : s.account.find(name0);
				String[] old = role == null ? null : oldServer(role);
				if (old == null && type == 0 && otherRole(s, null, name0) != null) { // a role of another server: 1 its name is in use here
					r.writeByte(server.role(name0) != null ? 1 : 0);
				} else if (old == null) {
					r.writeByte(2);
				} else if (type == 0) { // 0 unlock keeping the name, 1 a new name first
					r.writeByte(old[3].equals("rename") ? 1 : 0);
				} else if (type == 1) { // 0 unlocked, 1 the name is taken
					String name = in.readUTF();
					boolean taken = !name.equals(role.name) && server.role(name) != null || name.equals(old[1]) && old[3].equals("rename");
					if (!taken) {
						role.name = name;
						unlocked.add(role.key);
					}
					r.writeByte(taken ? 1 : 0);
				} else {
					return false;
				}
			}
			s.send(cmd, r);
			return true;
		}
		case 4: { // activation (after a log in answered 5): 0 activated, the client logs in again; 1 failed
			Reply r = new Reply();
			synchronized (server) {
				String account = activating.remove(s);
				r.writeByte(account != null && inactive.remove(account) ? 0 : 1);
			}
			s.send(cmd, r);
			return true;
		}
		default:
			return false;
		}
	}

	/**
	 * After a log in with a password: an account not certified is asked for its real name (214 [1,0] opens
	 * CertificationActivity); one certified under 18 gets the under-18 notice (214 [1,9]), which ends the game.
	 */
	void loggedIn(GameSession s) throws IOException {
		String[] c;
		synchronized (server) {
			c = s.account != null ? certified.get(s.account.name) : null;
		}
		if (c != null && age(c[1]) >= 18) {
			return;
		}
		Reply r = new Reply();
		r.writeByte(1);
		r.writeByte(c == null ? 0 : 9);
		s.send(214, r);
	}

	boolean certified(String account) {
		synchronized (server) {
			return certified.containsKey(account);
		}
	}

	/** true when the session's account may play: certified and 18 or over, or signed in by a channel (which certifies); else it is asked again */
	boolean certified(GameSession s) throws IOException {
		synchronized (server) {
			String[] c = certified.get(s.account.name);
			if (s.account.password == null || c != null && age(c[1]) >= 18) {
				return true;
			}
		}
		loggedIn(s);
		return false;
	}

	/** CertificationActivity's codes: 0 certified, 1 bad name, 2 bad ID card, 5 not the logged-in account, 9 certified but under 18 */
	private int certify(GameSession s, String account, String password, String name, String id) {
		synchronized (server) {
			if (s.account == null || !s.account.name.equals(account) || !password.equals(s.account.password)) {
				return 5;
			}
			if (!name.matches("[\\p{IsHan}·]{2,15}")) {
				return 1;
			}
			int age = age(id);
			if (age < 0) {
				return 2;
			}
			certified.put(account, new String[] { name, id.toUpperCase() });
			return age < 18 ? 9 : 0;
		}
	}

	/** ForgetPasswordDialog's codes: 0 reset, 1 name or ID card not the account's, 2 no such account */
	private int resetPassword(String account, String name, String id, String password) {
		synchronized (server) {
			if (!server.exists(account)) {
				return 2;
			}
			String[] c = certified.get(account);
			if (c == null || !c[0].equals(name) || !c[1].equalsIgnoreCase(id) || password.length() == 0) {
				return 1;
			}
			server.resetPassword(account, password);
			return 0;
		}
	}

	/**
	 * The holder's age in years from an 18-character ID card (6 digits of area, the birth date yyyyMMdd, 3 digits,
	 * the check digit of GB 11643), or -1 when it is not a valid one
	 */
	static int age(String id) {
		if (!id.matches("\\d{17}[\\dXx]")) {
			return -1;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
		}
		if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
			return -1;
		}
		try {
			LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
			LocalDate today = LocalDate.now();
			return birth.isAfter(today) || birth.getYear() < 1900 ? -1 : Period.between(birth, today).getYears();
		} catch (DateTimeParseException e) {
			return -1;
		}
	}
}
