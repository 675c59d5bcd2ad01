/*
 * Stand-in, not the game's own server (that cannot be had): a plain gateway and game server on
 * this machine that speak the client's framed protocol (torveRo.Net) and keep, for the run, the
 * accounts registered, who is logged in or queued, each account's roles and the chosen role, and
 * where each role stands: the maps, their doors and NPCs come from the client's own assets.
 * Start: java -cp ... stubserver.GameServer [gatewayPort]  (the game server listens on port + 1).
 * Point the client at it with -Dgateway.host=127.0.0.1 -Dgateway.port=<gatewayPort>.
 */
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import map.Mapclass;
import streamPack.GameDataInputStream;

public class GameServer {
	/** the map a new role starts on; its data file is res/source/<FIRST_MAP>.map in the assets */
	public static final int FIRST_MAP = 1;
	/** hair and cloth ids in the order of the create screen's choices (A.begin...CreateRoleScreen) */
	static final int[] HAIR = { 11, 13, 15, 17, 9, 19, 21, 23 };
	static final int[] CLOTH = { 11, 13, 17, 15, 9, 19, 21, 23 };

	final File assets;
	/** how many may be in at once; the rest are queued (a test may change it) */
	public volatile int capacity;
	private ServerSocket gatewaySocket, gameSocket;

	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, GameSession> online = new HashMap<String, GameSession>();
	private final List<GameSession> queue = new ArrayList<GameSession>();
	private final Map<Integer, MapData> maps = new HashMap<Integer, MapData>();
	private List<NpcRecord> npcs;
	private int nextKey = 10001;
	/** the areas that answer what GameSession leaves to them, in the order they are asked */
	final List<Area> areas = new ArrayList<Area>();
	private int tourists;
	private World world;
	private List<MapObject> objects;

	public GameServer(File assets, int capacity) {
		this.assets = assets;
		this.capacity = capacity;
		areas.add(new WorldArea(this));
		areas.add(new AccountsArea(this));
		areas.add(new GuildArea(this)); // before MapArea and SocialArea: the rifts' 92 and the war's price 250 [2] are the guild's
		areas.add(new MapArea(this));
		areas.add(new BattleArea(this));
		areas.add(new FigureArea(this));
		areas.add(new ItemsArea(this));
		areas.add(new ShopsArea(this));
		areas.add(new RewardsArea(this));
		areas.add(new SocialArea(this));
		areas.add(new ExpeditionArea(this));
		areas.add(new PlayersArea(this));
	}

	/** the area of that class */
	<T extends Area> T area(Class<T> type) {
		for (Area a : areas) {
			if (type.isInstance(a)) {
				return type.cast(a);
			}
		}
		throw new IllegalStateException("no " + type.getSimpleName());
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 14999;
		GameServer server = new GameServer(new File(System.getProperty("stubserver.assets", "src/main/assets")),
				Integer.getInteger("stubserver.capacity", 100));
		server.start(port, port + 1);
		System.out.println("stand-in gateway on 127.0.0.1:" + server.getGatewayPort() + ", game server on 127.0.0.1:" + server.getGamePort());
	}

	/** Listens on loopback; a port of 0 takes a free one. */
	public void start(int gatewayPort, int gamePort) throws IOException {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		gatewaySocket = new ServerSocket(gatewayPort, 50, loopback);
		gameSocket = new ServerSocket(gamePort, 50, loopback);
		accept(gatewaySocket, true);
		accept(gameSocket, false);
	}

	public int getGatewayPort() {
		return gatewaySocket.getLocalPort();
	}

	public int getGamePort() {
		return gameSocket.getLocalPort();
	}

	public void close() throws IOException {
		gatewaySocket.close();
		gameSocket.close();
	}

	private void accept(final ServerSocket ss, final boolean gateway) {
		new Thread("accept " + ss.getLocalPort()) {
			public void run() {
				try {
					while (true) {
						Socket s = ss.accept();
						Link link = new Link(s);
						new Thread(gateway ? new GatewaySession(GameServer.this, link) : new GameSession(GameServer.this, link)).start();
					}
				} catch (IOException e) {
					// the listening socket was closed
				}
			}
		}.start();
	}

	// ---- accounts ----

	synchronized boolean exists(String name) {
		return accounts.containsKey(name);
	}

	/** 0 registered, 1 name taken, 2 name or password empty or with blanks */
	synchronized int register(String name, String password) {
		if (name.length() == 0 || password.length() == 0 || name.matches(".*\\s.*") || password.matches(".*\\s.*")) {
			return 2;
		}
		if (accounts.containsKey(name)) {
			return 1;
		}
		accounts.put(name, new Account(name, password));
		return 0;
	}

	/** a tourist account with a generated name and password: {name, password} */
	synchronized String[] registerTourist() {
		String name;
		do {
			name = "gs01" + (++tourists);
		} while (accounts.containsKey(name));
		String password = String.valueOf(100000 + (System.nanoTime() & 0x7ffff));
		accounts.put(name, new Account(name, password));
		return new String[] { name, password };
	}

	/** an account signed in by a channel SDK: made on first use, no password */
	synchronized void sdkAccount(String name) {
		if (!accounts.containsKey(name)) {
			accounts.put(name, new Account(name, null));
		}
	}

	/** 0 changed, 1 wrong password, 2 no such account */
	synchronized int changePassword(String name, String old, String password) {
		Account a = accounts.get(name);
		if (a == null) {
			return 2;
		}
		if (a.password == null || !a.password.equals(old)) {
			return 1;
		}
		a.password = password;
		return 0;
	}

	/** true when the account's real name is certified */
	public boolean certified(String name) {
		return AccountsArea.of(this).certified(name);
	}

	/** a forgotten password set anew (AccountsArea checks the real name first) */
	synchronized void resetPassword(String name, String password) {
		accounts.get(name).password = password;
	}

	/**
	 * The login answer (ServerBar.COM_ENTER codes): 0 in, 1 queued, 2 was in elsewhere (that
	 * session is put out, so a retry gets in), 3 no such account, 4 wrong password, 5 not activated, 6 frozen.
	 */
	synchronized int login(GameSession s, String name, String password, boolean sdk) {
		Account a = accounts.get(name);
		if (a == null) {
			return 3;
		}
		if (!sdk && (a.password == null || !a.password.equals(password))) {
			return 4;
		}
		int gate = AccountsArea.of(this).gate(s, name);
		if (gate != 0) {
			return gate;
		}
		GameSession other = online.get(name);
		if (other == null) {
			for (GameSession q : queue) {
				if (q.account == a) {
					other = q;
				}
			}
		}
		if (other != null && other != s) {
			logout(other);
			other.kick();
			return 2;
		}
		logout(s);
		s.account = a;
		if (online.size() < capacity) {
			online.put(name, s);
			return 0;
		}
		queue.add(s);
		return 1;
	}

	/** gateway.Reply0's load: 1 free, 2 normal, 3 busy, 4 full */
	synchronized int load() {
		int n = online.size() + queue.size();
		return n * 4 < capacity ? 1 : n * 2 < capacity ? 2 : n < capacity ? 3 : 4;
	}

	/** place in the queue from 0, or -1 when not queued */
	synchronized int queuePlace(GameSession s) {
		return queue.indexOf(s);
	}

	/** frees the session's place; the first one queued then gets in */
	synchronized void logout(GameSession s) {
		queue.remove(s);
		if (s.account != null && online.get(s.account.name) == s) {
			online.remove(s.account.name);
			if (!queue.isEmpty() && online.size() < capacity) {
				GameSession next = queue.remove(0);
				online.put(next.account.name, next);
				next.admitted();
			}
		}
		s.account = null;
		s.role = null;
	}

	synchronized boolean isOnline(GameSession s) {
		return s.account != null && online.get(s.account.name) == s;
	}

	// ---- roles ----

	synchronized List<RoleRecord> roles(Account a) {
		return new ArrayList<RoleRecord>(a.roles);
	}

	/** CreateRoleScreen codes: 0 made, 1 hair, 2 cloth, 3 constellation, 4 bad name, 5 name taken */
	synchronized int createRole(Account a, int hair, int cloth, int star, String name, int job) {
		if (hair < 1 || hair > HAIR.length) {
			return 1;
		}
		if (cloth < 1 || cloth > CLOTH.length) {
			return 2;
		}
		if (star < 0 || star > 11) {
			return 3;
		}
		if (name.trim().length() == 0 || !name.equals(name.trim())) {
			return 4;
		}
		if (findRole(name) != null) {
			return 5;
		}
		RoleRecord r = new RoleRecord(nextKey++, name, job, star, HAIR[hair - 1], CLOTH[cloth - 1]);
		world().start(this, r);
		a.roles.add(r);
		return 0;
	}

	/** Event6 codes: 0 deleted, 1 wrong password, 2 no such role */
	synchronized int deleteRole(Account a, String name, String password) {
		RoleRecord r = a.find(name);
		if (r == null) {
			return 2;
		}
		if (password.length() > 0 && !password.equals(a.password)) {
			return 1;
		}
		a.roles.remove(r);
		return 0;
	}

	/** the account's role of that name, its log-ins counted; null when it has none */
	synchronized RoleRecord chooseRole(Account a, String name) {
		RoleRecord r = a.find(name);
		if (r != null) {
			r.logins++;
		}
		return r;
	}

	private RoleRecord findRole(String name) {
		for (Account a : accounts.values()) {
			if (a.find(name) != null) {
				return a.find(name);
			}
		}
		return null;
	}

	// ---- role state (the areas change it through these; each pushes what the client shows) ----

	/** the world data (stubs/data/world.txt) and the client's item and skill data, read once */
	synchronized World world() {
		if (world == null) {
			world = new World(assets, new File(System.getProperty("stubserver.world", "stubs/data/world.txt")));
		}
		return world;
	}

	/** the role of that name, or null */
	public synchronized RoleRecord role(String name) {
		return findRole(name);
	}

	/** the roles in the world now */
	synchronized List<RoleRecord> onlineRoles() {
		List<RoleRecord> roles = new ArrayList<RoleRecord>();
		for (GameSession s : online.values()) {
			if (s.role != null) {
				roles.add(s.role);
			}
		}
		return roles;
	}

	/** the session the role plays in now, or null */
	synchronized GameSession session(RoleRecord r) {
		for (GameSession s : online.values()) {
			if (s.role == r) {
				return s;
			}
		}
		return null;
	}

	/** sends the reply to the role's client when it is in the world */
	void push(RoleRecord r, int cmd, Area.Reply reply) {
		GameSession s = session(r);
		if (s != null) {
			try {
				s.send(cmd, reply);
			} catch (IOException e) {
				// the client went away
			}
		}
	}

	/** the money refresh (InherentOrder.RefreshAssets 132): gold, gems */
	void pushMoney(RoleRecord r) throws IOException {
		Area.Reply o = new Area.Reply();
		o.writeInt(r.gold);
		o.writeInt(r.gem);
		push(r, 132, o);
	}

	/** level, hp and mp as the map shows them (StaticOrder.PlayerInfoReply 50) */
	void pushLevel(RoleRecord r) throws IOException {
		Area.Reply o = new Area.Reply();
		o.writeByte(r.level);
		o.writeShort(r.hp);
		o.writeShort(r.maxHp);
		o.writeShort(r.mp);
		o.writeShort(r.maxMp);
		o.writeByte(r.job);
		o.writeInt(0);
		o.writeInt(0);
		push(r, 50, o);
	}

	public synchronized void giveGold(RoleRecord r, int n) throws IOException {
		r.gold += n;
		pushMoney(r);
	}

	/** false (and nothing taken) when the role has less */
	public synchronized boolean takeGold(RoleRecord r, int n) throws IOException {
		if (n < 0 || r.gold < n) {
			return false;
		}
		r.gold -= n;
		pushMoney(r);
		return true;
	}

	public synchronized void giveGems(RoleRecord r, int n) throws IOException {
		r.gem += n;
		pushMoney(r);
	}

	/** false (and nothing taken) when the role has fewer */
	public synchronized boolean takeGems(RoleRecord r, int n) throws IOException {
		if (n < 0 || r.gem < n) {
			return false;
		}
		r.gem -= n;
		pushMoney(r);
		return true;
	}

	/** exp, with a level (and full hp and mp) for each next-exp reached, pushed (50) */
	public synchronized void giveExp(RoleRecord r, int n) throws IOException {
		r.exp += n;
		int level = r.level;
		while (r.exp >= r.nextExp() && r.level < World.TOP_LEVEL) {
			r.exp -= r.nextExp();
			r.level++;
		}
		if (r.level != level) {
			setLevel(r, r.level);
		}
	}

	/** sets the level (status one more each level above the first, hp and mp full), pushed (50) */
	public synchronized void setLevel(RoleRecord r, int level) throws IOException {
		int[] base = World.STATUS[r.star % 12];
		for (int i = 0; i < 6; i++) {
			r.status[i] = base[i] + level - 1;
		}
		r.level = level;
		r.heal();
		pushLevel(r);
	}

	/** puts items of the catalogue (propinfo.dat, world.txt) in the bag, stacked; null for an unknown item or a full bag */
	public synchronized ItemRecord giveItem(RoleRecord r, int type, int id, int amount) {
		ItemRecord t = world().item(type, id);
		if (t == null || amount <= 0) {
			return null;
		}
		ItemRecord last = null;
		for (ItemRecord i : r.bag) {
			if (i.type == type && i.id == id && i.amount < t.stack) {
				int n = Math.min(amount, t.stack - i.amount);
				i.amount += n;
				amount -= n;
				last = i;
			}
		}
		while (amount > 0 && r.bag.size() < r.bagLimit) {
			last = t.copy(nextKey++, Math.min(amount, Math.max(t.stack, 1)));
			amount -= last.amount;
			r.bag.add(last);
		}
		return last;
	}

	/** takes that many of the bag's item with that code; false (nothing taken) when it has fewer */
	/** takes that many of a kind from the bag across its stacks; false, nothing taken, when it holds fewer */
	public synchronized boolean takeItems(RoleRecord r, int type, int id, int amount) {
		if (r.count(type, id) < amount) {
			return false;
		}
		for (ItemRecord i : new ArrayList<ItemRecord>(r.bag)) {
			int n = Math.min(amount, i.type == type && i.id == id ? i.amount : 0);
			takeItem(r, i.code, n);
			amount -= n;
		}
		return true;
	}

	public synchronized boolean takeItem(RoleRecord r, int code, int amount) {
		ItemRecord i = r.item(code);
		if (i == null || amount < 0 || i.amount < amount) {
			return false;
		}
		i.amount -= amount;
		if (i.amount == 0) {
			r.bag.remove(i);
		}
		return true;
	}

	/** a new mercenary of that job, joined to the role; null when it has its limit */
	public synchronized MercRecord giveMerc(RoleRecord r, String name, int job) {
		if (r.mercs.size() >= r.mercLimit) {
			return null;
		}
		MercRecord m = new MercRecord();
		m.code = nextKey++;
		m.id = job;
		m.job = job;
		m.name = name;
		m.maxHp = m.hp = 100;
		m.maxMp = m.mp = 50;
		for (int skill : world().jobSkills(job)) {
			m.skills.put(skill, 1);
		}
		r.mercs.add(m);
		return m;
	}

	/** a new mercenary of mercenary_base.dat's template (its id, job, name and stats), joined to the role; null for no such template or at its limit */
	public synchronized MercRecord giveMerc(RoleRecord r, int template) throws IOException {
		MercRecord t = area(ItemsArea.class).template(template);
		return t == null || r.mercs.size() >= r.mercLimit ? null : area(ItemsArea.class).hire(r, t);
	}

	// ---- maps ----

	/** The map file that the client opens (map.Map.initMapData), read once */
	synchronized MapData map(int mapNo) {
		MapData m = maps.get(mapNo);
		if (m == null) {
			m = readMap(mapNo);
			maps.put(mapNo, m);
		}
		return m;
	}

	/**
	 * One step of the role in ControlZhu's directions (1 down, 2 left, 3 right, 4 up). A step onto
	 * a door takes the role to the start cell of the map the door leads to; true when it did.
	 */
	synchronized boolean step(RoleRecord r, int dir) {
		MapData m = map(r.mapNo);
		int col = r.col + (dir == 3 ? 1 : dir == 2 ? -1 : 0);
		int row = r.row + (dir == 1 ? 1 : dir == 4 ? -1 : 0);
		r.dir = dir;
		if (col < 0 || row < 0 || col >= m.cols || row >= m.rows) {
			return false;
		}
		r.col = col;
		r.row = row;
		int to = m.doorTo(col, row);
		if (to < 0) {
			return false;
		}
		MapData next = map(to);
		r.mapNo = to;
		r.col = next.startCol;
		r.row = next.startRow;
		return true;
	}

	/**
	 * Reads the map file: its size, the start (the first block that does not block the way) and
	 * its doors (Map.CHUAN objects), each leading to the map whose name (map.Mapclass) it bears.
	 */
	private MapData readMap(int mapNo) {
		File f = new File(assets, "res/source/" + mapNo + ".map");
		try {
			GameDataInputStream file = new GameDataInputStream(new FileInputStream(f));
			try {
				file.readShort();
				MapData m = new MapData();
				m.layout = file.readByteArrayLarge();
				GameDataInputStream in = new GameDataInputStream(new ByteArrayInputStream(m.layout));
				m.cols = in.readShort();
				m.rows = in.readShort();
				m.startCol = -1;
				int blocks = in.readInt();
				for (int i = 0; i < blocks; i++) {
					int col = in.read() & 0xff;
					int row = in.read() & 0xff;
					in.read();
					in.read();
					int type = in.read();
					int collide = (type & 0xf) == 1 ? 1 : (type & 0xf) == 2 ? 0 : (type >> 4) & 0xf;
					if (collide != 0) {
						m.blocked.add(col * 256 + row);
					}
					if (m.startCol < 0 && collide == 0 && col < m.cols && row < m.rows) {
						m.startCol = col;
						m.startRow = row;
					}
				}
				if (m.startCol < 0) {
					m.startCol = m.cols / 2;
					m.startRow = m.rows / 2;
				}
				int objects = in.readInt();
				for (int i = 0; i < objects; i++) {
					int type = in.read();
					in.readInt();
					if (type == 1) { // Map.PTOBJ: picture, col, row
						in.skipBytes(3);
					} else if (type == 2) { // Map.CHUAN: picture, col, row, name, level
						in.read();
						int col = in.read() & 0xff;
						int row = in.read() & 0xff;
						String name = in.readUTF();
						in.readByte();
						m.doors.add(new int[] { col, row, mapNamed(name) });
					} else {
						break; // kinds the stand-in doesn't read; no doors are listed after them
					}
				}
				return m;
			} finally {
				file.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("map " + mapNo + " is not in " + f, e);
		}
	}

	/** the number of the map file in the assets that bears that name, or -1 */
	private int mapNamed(String name) {
		String[] files = new File(assets, "res/source").list();
		for (String file : files != null ? files : new String[0]) {
			if (file.matches("\\d+\\.map")) {
				int n = Integer.parseInt(file.substring(0, file.length() - 4));
				if (name.equals(Mapclass.getMapName(n))) {
					return n;
				}
			}
		}
		return -1;
	}

	/** the NPCs that npcdata.dat places on the map */
	synchronized List<NpcRecord> npcs(int mapNo) {
		if (npcs == null) {
			npcs = new ArrayList<NpcRecord>();
			File f = new File(assets, "res/source/npcdata.dat");
			try {
				GameDataInputStream in = new GameDataInputStream(new FileInputStream(f));
				try {
					for (int i = in.readInt(); i > 0; i--) {
						int key = in.readInt();
						String name = in.readUTF();
						int npcMap = in.readInt();
						in.readByte();
						npcs.add(new NpcRecord(key, name, npcMap, in.readShort(), in.readShort()));
					}
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new IllegalStateException("no NPC list in " + f, e);
			}
		}
		List<NpcRecord> on = new ArrayList<NpcRecord>();
		for (NpcRecord n : npcs) {
			if (n.mapNo == mapNo) {
				on.add(n);
			}
		}
		return on;
	}

	/** a map object (map.Map's types): where it stands, its picture and kind */
	public static class MapObject {
		public int key, mapNo, type, col, row, picture, kind;
		public String name = "";
	}

	/** the objects on the map now (from the world data at start); the areas take and put them with removeObject and addObject */
	public synchronized List<MapObject> objects(int mapNo) {
		if (objects == null) {
			objects = new ArrayList<MapObject>();
			for (String[] w : world().lines("object")) {
				MapObject o = new MapObject();
				o.mapNo = Integer.parseInt(w[1]);
				o.key = Integer.parseInt(w[2]);
				o.type = Integer.parseInt(w[3]);
				o.col = Integer.parseInt(w[4]);
				o.row = Integer.parseInt(w[5]);
				o.picture = Integer.parseInt(w[6]);
				o.kind = Integer.parseInt(w[7]);
				o.name = w[8].equals("-") ? "" : w[8];
				objects.add(o);
			}
		}
		List<MapObject> on = new ArrayList<MapObject>();
		for (MapObject o : objects) {
			if (o.mapNo == mapNo) {
				on.add(o);
			}
		}
		return on;
	}

	/** takes the object off its map, pushed (91) to the roles there */
	public synchronized void removeObject(MapObject o) throws IOException {
		objects(o.mapNo);
		objects.remove(o);
		Area.Reply r = new Area.Reply();
		r.writeInt(o.key);
		pushMap(o.mapNo, 91, r);
	}

	/** puts the object on its map, pushed (90) to the roles there */
	public synchronized void addObject(MapObject o) throws IOException {
		objects(o.mapNo);
		objects.add(o);
		Area.Reply r = new Area.Reply();
		WorldArea.writeObject(r, o);
		pushMap(o.mapNo, 90, r);
	}

	/** the roles in the world */
	synchronized List<RoleRecord> inWorld() {
		List<RoleRecord> l = new ArrayList<RoleRecord>();
		for (GameSession s : online.values()) {
			if (s.role != null) {
				l.add(s.role);
			}
		}
		return l;
	}

	/** the roles in the world on that map */
	synchronized List<RoleRecord> onMap(int mapNo) {
		List<RoleRecord> l = new ArrayList<RoleRecord>();
		for (GameSession s : online.values()) {
			if (s.role != null && s.role.mapNo == mapNo) {
				l.add(s.role);
			}
		}
		return l;
	}

	/** sends the reply to every role in the world on that map */
	synchronized void pushMap(int mapNo, int cmd, Area.Reply reply) {
		for (GameSession s : online.values()) {
			if (s.role != null && s.role.mapNo == mapNo) {
				push(s.role, cmd, reply);
			}
		}
	}

	static class MapData {
		int cols, rows, startCol, startRow;
		/** the file's layout as it is (a dungeon's random map sends it, 19) */
		byte[] layout;
		/** {col, row, map it leads to} */
		final List<int[]> doors = new ArrayList<int[]>();
		/** the cells that block the way, col * 256 + row */
		final java.util.Set<Integer> blocked = new java.util.HashSet<Integer>();

		/** the map the door on that cell leads to, or -1 */
		int doorTo(int col, int row) {
			for (int[] d : doors) {
				if (d[0] == col && d[1] == row) {
					return d[2];
				}
			}
			return -1;
		}
	}

	static class NpcRecord {
		final int key, mapNo, col, row;
		final String name;

		NpcRecord(int key, String name, int mapNo, int col, int row) {
			this.key = key;
			this.name = name;
			this.mapNo = mapNo;
			this.col = col;
			this.row = row;
		}
	}

	public static class Account {
		final String name;
		String password;
		/** real-name certification passed (no setting, script or stand-in passes it) */
		public boolean certified;
		final List<RoleRecord> roles = new ArrayList<RoleRecord>();

		Account(String name, String password) {
			this.name = name;
			this.password = password;
		}

		RoleRecord find(String roleName) {
			for (RoleRecord r : roles) {
				if (r.name.equals(roleName)) {
					return r;
				}
			}
			return null;
		}
	}

	public static class RoleRecord {
		public final int key;
		/** its name (a role from another server may take a new one) */
		public String name;
		public final int star;
		/** the look: hair and cloth (the laboratory changes them) */
		public int hair, cloth;
		/** the job now (a role may change it) and the title of nobility */
		public int job;
		public String title = "";
		public int level = 1, exp, logins;
		/** where it stands; col -1 until it first enters the world */
		public int mapNo = FIRST_MAP, col = -1, row = -1, dir = 1;
		/** the counts the role info (Leader.InfoReply) carries */
		public int reincarnation, jobLevel = 1, jobExp, hp, maxHp, mp, maxMp, gold, gem, soul, prestige, sports, honor, tower;
		/** str, con, spi, wis, agi, luk: the create screen's values for the constellation, one more each a level */
		public final int[] status = new int[6];
		/** money paid in (only code among the tests may set it: billing answers unpaid) and the SVIP level it gives */
		public int paid, svip;
		/** skill id -> level */
		public final Map<Integer, Integer> skills = new LinkedHashMap<Integer, Integer>();
		public final List<ItemRecord> bag = new ArrayList<ItemRecord>();
		/** worn equipment by its slot (the side the item info asks for) */
		public final Map<Integer, ItemRecord> worn = new LinkedHashMap<Integer, ItemRecord>();
		public final List<MercRecord> mercs = new ArrayList<MercRecord>();
		public int bagLimit = 60, mercLimit = 5;

		RoleRecord(int key, String name, int job, int star, int hair, int cloth) {
			this.key = key;
			this.name = name;
			this.job = job;
			this.star = star;
			this.hair = hair;
			this.cloth = cloth;
		}

		public int nextExp() {
			return level * 100;
		}

		/** hp and mp at full for the level */
		void heal() {
			maxHp = 100 + 20 * (level - 1) + 2 * status[1];
			maxMp = 50 + 10 * (level - 1) + 2 * status[2];
			hp = maxHp;
			mp = maxMp;
		}

		/** the bag's item with that code, or null */
		public ItemRecord item(int code) {
			for (ItemRecord i : bag) {
				if (i.code == code) {
					return i;
				}
			}
			return null;
		}

		/** how many of that item (type, id) the bag holds */
		public int count(int type, int id) {
			int n = 0;
			for (ItemRecord i : bag) {
				if (i.type == type && i.id == id) {
					n += i.amount;
				}
			}
			return n;
		}

		public MercRecord merc(int code) {
			for (MercRecord m : mercs) {
				if (m.code == code) {
					return m;
				}
			}
			return null;
		}

		/** body, cloth, hair, weapon, wings, head, cap: the parts npc.Npc reads */
		int[] avatar() {
			return new int[] { 1, cloth, hair, 0, 0, 0, 0 };
		}
	}

	/** one item as the bag (HD.order.ORDER_PACK) lists it; type 7 is equipment */
	public static class ItemRecord {
		public int code, type, id, value, amount, icon, function, grade, sellPrice, level, stack, binding;
		public String name, explain;
		/** equipment: its level, slot, category, durability and 14 stats (atk, mag, def, inv, cri, hit, avo, rat, str, con, spi, wis, agi, luk) */
		public int equipLevel, slot, cate, dur, maxDur, increase;
		public final short[] stats = new short[14];
		/** equipment: its ornament sides (OrnamentDescribe), each a status type (ItemData) and its value */
		public final List<int[]> sides = new ArrayList<int[]>();
		/** equipment: the gems inserted in its holes (SlotDescribe), one item each */
		public final List<ItemRecord> gems = new ArrayList<ItemRecord>();

		ItemRecord copy(int code, int amount) {
			ItemRecord i = new ItemRecord();
			i.code = code;
			i.amount = amount;
			i.type = type;
			i.id = id;
			i.value = value;
			i.icon = icon;
			i.function = function;
			i.grade = grade;
			i.sellPrice = sellPrice;
			i.level = level;
			i.stack = stack;
			i.name = name;
			i.explain = explain;
			i.equipLevel = equipLevel;
			i.slot = slot;
			i.cate = cate;
			i.dur = dur;
			i.maxDur = maxDur;
			System.arraycopy(stats, 0, i.stats, 0, stats.length);
			return i;
		}
	}

	/** one mercenary of a role (the mercenary list and info) */
	public static class MercRecord {
		public int code, id, level = 1, star, job, type, exp, hp, maxHp, mp, maxMp, loyalty = 100;
		public String name;
		public boolean battle;
		public final int[] status = { 15, 15, 15, 15, 15, 15 };
		public final Map<Integer, Integer> skills = new LinkedHashMap<Integer, Integer>();
		/** worn equipment by slot */
		public final Map<Integer, ItemRecord> worn = new LinkedHashMap<Integer, ItemRecord>();

		public int nextExp() {
			return level * 100;
		}

		int[] avatar() {
			return new int[] { 1, 11, 11, 0, 0, 0, 0 };
		}
	}
}
