/*
 * Stand-in server part (see GameServer): one client on the game server. Each request is answered
 * in the form that the client's handler for it reads, from what it sent and the run's state.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

class GameSession implements Runnable {
	private final GameServer server;
	private final Link link;
	/** the logged-in (or queued) account and the chosen role; set under the server's lock */
	GameServer.Account account;
	GameServer.RoleRecord role;
	/** a door was passed: steps are not counted until the client asks who is on the new map */
	private boolean changingMap;
	/** when the role entered the world (ms) */
	long entered;
	/** the entry pushes are still to be sent (once a log-in, after the map's first 234) */
	boolean entryPushes;

	GameSession(GameServer server, Link link) {
		this.server = server;
		this.link = link;
	}

	public void run() {
		try {
			link.send(0, new byte[] { 0 });
			while (true) {
				byte[] frame = link.read();
				try {
					if (frame.length > 0) {
						handle(frame[0] & 0xff, new GameDataInputStream(new ByteArrayInputStream(frame, 1, frame.length - 1)));
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			// the client went away or was put out
		} finally {
			try {
				if (role != null && server.isOnline(this)) {
					tellOthers(role.mapNo, 24, keyOf(role)); // Remove_Role: it left the world
				}
			} catch (IOException e) {
				// none to tell
			}
			server.logout(this);
			link.close();
		}
	}

	private void handle(int cmd, GameDataInputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GameDataOutputStream out = new GameDataOutputStream(bytes);
		switch (cmd) {
		case 1: { // log in: account, password, channel
			String name = in.readUTF();
			String password = in.readUTF();
			int answer = server.login(this, name, password, false);
			out.writeByte(answer);
			link.send(cmd, bytes);
			if (answer == 0) {
				AccountsArea.of(server).loggedIn(this);
			}
			return;
		}
		case 9: { // channel SDK log in: count, then channel, user name, token, ...
			String[] v = new String[in.readByte()];
			for (int i = 0; i < v.length; i++) {
				v[i] = in.readUTF();
			}
			String name = v.length > 1 && v[1].length() > 0 ? v[1] : v.length > 2 ? v[2] : "";
			if (name.length() == 0) {
				out.writeByte(3);
				break;
			}
			server.sdkAccount(name);
			ByteArrayOutputStream sdk = new ByteArrayOutputStream();
			GameDataOutputStream sdkOut = new GameDataOutputStream(sdk);
			sdkOut.writeUTF(name);
			sdkOut.writeUTF("1");
			link.send(9, sdk);
			out.writeByte(server.login(this, name, null, true));
			cmd = 1;
			break;
		}
		case 2: { // queue place
			int place = server.queuePlace(this);
			if (place < 0) {
				return;
			}
			out.writeShort(place);
			break;
		}
		case 5: // register: account, password (and fields that only some screens send)
			out.writeByte(server.register(in.readUTF(), in.readUTF()));
			break;
		case 6: // is the account name taken
			out.writeByte(server.exists(in.readUTF()) ? 1 : 0);
			break;
		case 14: // change password: account, old, new
			out.writeByte(server.changePassword(in.readUTF(), in.readUTF(), in.readUTF()));
			break;
		case 235: { // tourist account (sent as -21): device id
			String[] a = server.registerTourist();
			out.writeByte(0);
			out.writeUTF(a[0]);
			out.writeUTF(a[1]);
			break;
		}
		case 13: // role list
			if (!loggedIn(cmd)) {
				return;
			}
			writeRoles(out, server.roles(account));
			break;
		case 10: // create a role: hair, cloth, constellation, name, job
			if (!loggedIn(cmd)) {
				return;
			}
			int hair = in.readByte(), cloth = in.readByte(), star = in.readByte();
			String name = in.readUTF();
			out.writeByte(server.createRole(account, hair, cloth, star, name, in.readByte()));
			break;
		case 11: // delete a role: name, password
			if (!loggedIn(cmd)) {
				return;
			}
			out.writeByte(server.deleteRole(account, in.readUTF(), in.readUTF()));
			break;
		case 12: // choose a role: name -> its key; only once the account's real name is certified
			if (!loggedIn(cmd) || !AccountsArea.of(server).certified(this)) {
				return;
			}
			role = server.chooseRole(account, in.readUTF());
			out.writeInt(role != null ? role.key : -1);
			break;
		case 70: { // screen size, then the chosen role's map (PreviewScreen2.StartGameReply)
			if (!loggedIn(cmd) || role == null) {
				return;
			}
			in.readShort();
			in.readShort();
			GameServer.MapData map = server.map(role.mapNo);
			if (role.col < 0 || role.col >= map.cols || role.row >= map.rows) {
				role.col = map.startCol;
				role.row = map.startRow;
			}
			writeMap(out);
			entered = System.currentTimeMillis();
			entryPushes = true;
			cmd = 27;
			break;
		}
		case 25: // a step (ControlZhu: 1 down, 2 left, 3 right, 4 up); onto a door it changes map
			if (!loggedIn(cmd) || role == null || changingMap) {
				return;
			}
			int from = role.mapNo;
			if (!server.step(role, in.readByte())) {
				tellOthers(role.mapNo, 25, placeOf(role)); // MoveData: the others see the step
				for (Area a : server.areas) {
					a.stepped(this);
				}
				return;
			}
			tellOthers(from, 24, keyOf(role));
			changingMap = true;
			writeMap(out); // MapManage.TransMap, read by MapTrans
			cmd = 27;
			break;
		case 20: // a turn on the spot, same directions
			if (loggedIn(cmd) && role != null && !changingMap) {
				role.dir = in.readByte();
			}
			return;
		case 23: // who is on the map: the player where it stands, then the map's NPCs (npc.RoleManage.Npc_join)
			if (!loggedIn(cmd) || role == null) {
				return;
			}
			changingMap = false;
			out.writeInt(role.key);
			out.writeByte(role.col);
			out.writeByte(role.row);
			out.writeByte(role.dir);
			out.writeByte(MapArea.area(server, role)); // its area type (MapDetailScreen's area)
			out.writeByte(0);
			out.writeLong(0);
			link.send(cmd, bytes);
			for (GameServer.NpcRecord n : server.npcs(role.mapNo)) {
				ByteArrayOutputStream npc = new ByteArrayOutputStream();
				GameDataOutputStream o = new GameDataOutputStream(npc);
				o.writeInt(n.key);
				o.writeByte(n.col);
				o.writeByte(n.row);
				o.writeByte(1); // facing down, area 0, nothing more
				o.writeByte(0);
				o.writeByte(0);
				link.send(cmd, npc);
			}
			for (GameServer.RoleRecord p : server.onMap(role.mapNo)) { // the other players here, and this one to them
				if (p != role) {
					send(23, placeOf(p));
				}
			}
			tellOthers(role.mapNo, 23, placeOf(role));
			return;
		case 22: // the map's blocks in view (Map.sendBlock): what stands there beyond the map file (Map.blockread)
			if (!loggedIn(cmd) || role == null) {
				return;
			}
			out.writeInt(in.readInt());
			int col = in.readByte() & 0xff, row = in.readByte() & 0xff, cols = in.readByte() & 0xff, rows = in.readByte() & 0xff;
			List<Area.Reply> objects = new ArrayList<Area.Reply>();
			for (GameServer.MapObject o : server.objects(role.mapNo)) {
				if (o.col >= col && o.col < col + cols && o.row >= row && o.row < row + rows) {
					Area.Reply r = new Area.Reply();
					WorldArea.writeObject(r, o);
					objects.add(r);
				}
			}
			out.writeInt(objects.size()); // the world data's objects in those blocks
			for (Area.Reply r : objects) {
				out.write(r.bytes());
			}
			out.writeInt(0); // players: none shown here
			break;
		case 190: { // (sent as -66) who are these: byte 1, count, keys -> npc.RoleManage.RoleInfo
			if (!loggedIn(cmd) || role == null || in.readByte() != 1) {
				return;
			}
			List<GameServer.NpcRecord> npcs = server.npcs(role.mapNo);
			List<GameServer.NpcRecord> asked = new ArrayList<GameServer.NpcRecord>();
			List<byte[]> infos = new ArrayList<byte[]>();
			for (int i = in.readInt(); i > 0; i--) {
				int key = in.readInt();
				for (GameServer.NpcRecord n : npcs) {
					if (n.key == key) {
						asked.add(n);
					}
				}
				for (GameServer.RoleRecord p : server.onMap(role.mapNo)) {
					if (p.key == key) {
						infos.add(playerInfo(p));
					}
				}
			}
			for (GameServer.NpcRecord n : asked) {
				infos.add(npcInfo(n));
			}
			out.writeByte(1);
			out.writeInt(infos.size());
			for (byte[] b : infos) {
				out.writeByteArray(b);
			}
			break;
		}
		default:
			WorldArea world = server.area(WorldArea.class);
			boolean handled = false;
			in.mark(Integer.MAX_VALUE);
			for (Area a : server.areas) {
				if (!handled && a.handle(this, cmd, in)) {
					handled = true;
				}
				in.reset(); // the next area reads the request from its start
			}
			if (!handled && !world.fallback(this, cmd, in)) {
				System.out.println("game server: command " + cmd + " not handled");
			}
			if (cmd == 234 && role != null) { // the map has built its screen (MapManage.createRes): the entry pushes
				world.entryPushes(this, role);
			}
			return;
		}
		link.send(cmd, bytes);
	}

	/** takes the role to that cell of that map as a door does (27, then the client asks 23) */
	void moveTo(int mapNo, int col, int row) throws IOException {
		GameServer.MapData map = server.map(mapNo);
		tellOthers(role.mapNo, 24, keyOf(role));
		role.mapNo = mapNo;
		role.col = Math.max(0, Math.min(col, map.cols - 1));
		role.row = Math.max(0, Math.min(row, map.rows - 1));
		changingMap = true;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		writeMap(new GameDataOutputStream(bytes));
		link.send(27, bytes);
	}

	/** sends one reply under that command */
	void send(int cmd, Area.Reply reply) throws IOException {
		link.send(cmd, reply.bytes());
	}

	/** drops the link, as the server does when it fights for the role offline */
	void close() {
		link.close();
	}

	boolean loggedIn(int cmd) {
		if (server.isOnline(this)) {
			return true;
		}
		System.out.println("game server: command " + cmd + " before log in");
		return false;
	}

	/** the role's map, as PreviewScreen2.StartGameReply and MapManage.MapTrans read it */
	void writeMap(GameDataOutputStream out) throws IOException {
		GameServer.MapData map = server.map(role.mapNo);
		out.writeByte(0);
		out.writeInt(role.mapNo);
		out.writeByte(map.cols);
		out.writeByte(map.rows);
		out.writeByte(0);
		out.writeByte(0);
		out.writeByte(0);
	}

	/** a role where it stands, as another player's map reads it (RoleManage.Npc_join 23, MoveData 25): key, cell, facing, area, nothing more */
	Area.Reply placeOf(GameServer.RoleRecord r) throws IOException {
		Area.Reply o = new Area.Reply();
		o.writeInt(r.key);
		o.writeByte(r.col);
		o.writeByte(r.row);
		o.writeByte(r.dir);
		o.writeByte(MapArea.area(server, r));
		o.writeByte(0);
		return o;
	}

	private static Area.Reply keyOf(GameServer.RoleRecord r) throws IOException {
		Area.Reply o = new Area.Reply();
		o.writeInt(r.key);
		return o;
	}

	/** sends the reply to the other roles on that map */
	void tellOthers(int mapNo, int cmd, Area.Reply reply) {
		for (GameServer.RoleRecord p : server.onMap(mapNo)) {
			if (p != role) {
				server.push(p, cmd, reply);
			}
		}
	}

	/** another player as Npc.setInfo reads it (type 0): its name, look and level; no guild, no team, resting */
	private byte[] playerInfo(GameServer.RoleRecord r) throws IOException {
		Area.Reply o = new Area.Reply();
		o.writeInt(r.key);
		o.writeByte(0);
		o.writeShort(0);
		o.writeUTF(r.name);
		o.writeByte(r.reincarnation);
		o.writeUTF("");
		o.writeUTF("");
		o.writeInt(0); // pk value
		o.writeBoolean(false); // a robber is told by 213
		o.writeByte(r.star);
		o.writeByte(r.job);
		WorldArea.writeLook(o, r.avatar());
		o.writeByte(r.level);
		o.writeShort(r.hp);
		o.writeShort(r.maxHp);
		o.writeShort(r.mp);
		o.writeShort(r.maxMp);
		o.writeByte(0); // status, race
		o.writeByte(0);
		o.writeByte(0); // no team
		return o.bytes();
	}

	/** one NPC as Npc.setInfo reads it (npcdata.dat gives no look: the figure is a plain body and hair, whose bust the NPC list shows) */
	private byte[] npcInfo(GameServer.NpcRecord n) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GameDataOutputStream out = new GameDataOutputStream(bytes);
		out.writeInt(n.key);
		out.writeByte(1); // an NPC, not a player (0)
		out.writeShort(n.key); // its number
		out.writeUTF(n.name);
		out.writeByte(0);
		out.writeUTF(""); // no guild, no rank in it
		out.writeUTF("");
		out.writeInt(0);
		out.writeBoolean(false);
		out.writeByte(0); // constellation, job
		out.writeByte(0);
		out.writeByte(3); // figure: body 1, no cloth, hair 1
		out.writeInt(1);
		out.writeInt(0);
		out.writeInt(1);
		out.writeByte(1); // level, hp, max hp, mp, max mp, status, race
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(0);
		out.writeByte(0);
		out.writeByte(0);
		out.writeByte(0); // no team
		return bytes.toByteArray();
	}

	/** ModuleEnter.COM_PREVIEW: count, then one block per role */
	private void writeRoles(GameDataOutputStream out, List<GameServer.RoleRecord> roles) throws IOException {
		out.writeInt(roles.size());
		for (GameServer.RoleRecord r : roles) {
			ByteArrayOutputStream look = new ByteArrayOutputStream();
			GameDataOutputStream l = new GameDataOutputStream(look);
			l.writeByte(r.star);
			l.writeByte(0);
			l.writeByte(r.job);
			l.writeByte(0);
			int[] avatar = r.avatar();
			l.writeByte(avatar.length);
			for (int part : avatar) {
				l.writeInt(part);
			}
			ByteArrayOutputStream block = new ByteArrayOutputStream();
			GameDataOutputStream b = new GameDataOutputStream(block);
			b.writeUTF(r.name);
			b.writeByte(0);
			b.writeByte(r.job);
			b.writeByte(r.level);
			b.writeByte(0);
			b.writeInt(r.exp);
			b.writeInt(r.level * 100);
			b.writeInt(0);
			b.writeInt(0);
			b.writeUTF("");
			b.writeInt(0);
			b.writeInt(r.logins);
			b.writeByteArray(look.toByteArray());
			AccountsArea.of(server).writeOldServer(b, r);
			out.writeByteArray(block.toByteArray());
		}
	}

	/** let in from the queue */
	void admitted() {
		try {
			link.send(1, new byte[] { 0 });
			if (account.password != null) {
				AccountsArea.of(server).loggedIn(this);
			}
		} catch (IOException e) {
			link.close();
		}
	}

	/** the account logged in elsewhere: InherentOrder's break notice (the client then closes the line) */
	void kick() {
		try {
			link.send(3, new byte[] { 1 });
		} catch (IOException e) {
			link.close();
		}
	}
}
