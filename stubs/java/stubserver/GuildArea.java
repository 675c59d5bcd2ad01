/*
 * Stand-in server part (see GameServer and Area): the guild.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import HD.data.JobData;
import streamPack.GameDataInputStream;

class GuildArea extends Area {
	/** the guild-making item (PropFunctionScreen: type 25, id 69) */
	static final int ITEM_TYPE = 25, ITEM_ID = 69;
	/** the items that found a base on a rift (UnionListScreen lists type 38) */
	static final int BASE_TYPE = 38;
	/** what declaring war on a station costs in gold (WarRequestScreen) and what a depot holds */
	static final int WAR_GOLD = 500, DEPOT_LIMIT = 30;
	/** how many guards and guard teams a station holds */
	static final int GUARD_LIMIT = 10, TEAM_LIMIT = 5;

	/** the guilds by name, in the order made */
	final Map<String, Guild> guilds = new LinkedHashMap<String, Guild>();
	/** the positions a guild has below its leader (GuildArea.Position), from guild.txt */
	final List<Position> positions = new ArrayList<Position>();
	/** the rifts (map objects of type 17) by their key, with the station a guild founded on one */
	final Map<Integer, Rift> rifts = new LinkedHashMap<Integer, Rift>();
	private int nextCode = 1;

	GuildArea(GameServer server) {
		super(server);
		try {
			for (String line : Files.readAllLines(new File(System.getProperty("stubserver.guild", "stubs/data/guild.txt")).toPath(), StandardCharsets.UTF_8)) {
				String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
				if (w[0].equals("position")) {
					positions.add(new Position(w[1], Integer.parseInt(w[2]), Integer.parseInt(w[3], 16)));
				} else if (w[0].equals("guild")) {
					Guild g = guild(w[1], w[4], w.length > 5 ? w[5] : "");
					g.level = Integer.parseInt(w[2]);
					g.limit = Integer.parseInt(w[3]);
				} else if (w[0].equals("rift")) {
					Rift r = new Rift();
					r.object = new GameServer.MapObject();
					r.object.key = Integer.parseInt(w[1]);
					r.object.mapNo = Integer.parseInt(w[2]);
					r.object.type = 17;
					r.object.col = Integer.parseInt(w[3]);
					r.object.row = Integer.parseInt(w[4]);
					r.object.picture = 1;
					r.areaCode = Integer.parseInt(w[5]);
					r.area = w[6];
					r.min = Integer.parseInt(w[7]);
					r.max = Integer.parseInt(w[8]);
					r.owner = w.length > 9 ? w[9] : null;
					rifts.put(r.object.key, r);
					server.addObject(r.object);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("no guild data", e);
		}
	}

	boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		switch (cmd) {
		case 180: { // (-76) my guild (GuildScreen.GuildInfoReply): 1 when the role has none
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			Reply r = new Reply();
			synchronized (this) {
				Guild g = guildOf(s.role.name);
				if (g == null) {
					r.writeByte(1);
				} else {
					r.writeByte(0);
					r.writeUTF(g.name);
					r.writeInt(g.level);
					r.writeInt(rank(g));
					r.writeInt(g.members.size());
					r.writeInt(g.limit);
					r.writeUTF(g.intro);
					r.writeUTF(g.notice);
					r.writeUTF(g.leader());
					r.writeByte(stations(g).size());
					r.writeInt(g.allies.size());
					for (String name : g.allies) {
						r.writeUTF(name);
					}
					r.writeInt(g.hostile.size());
					for (String name : g.hostile) {
						r.writeUTF(name);
					}
					r.writeInt(g.members.size());
					for (Member m : g.members.values()) {
						r.writeUTF(m.name);
						r.writeInt(m.level);
						GameServer.RoleRecord role = server.role(m.name);
						boolean online = role != null && server.session(role) != null;
						r.writeBoolean(online);
						if (online) {
							r.writeShort(role.level);
							r.writeByte(role.job);
							r.writeByte(role.jobLevel);
							r.writeByte(role.star);
							r.writeInt(m.purview);
							r.writeUTF(m.position);
						}
					}
				}
			}
			s.send(cmd, r);
			return true;
		}
		case 178: { // (-78) create a guild (GuildCreateScreen): int item code, name, introduction
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			int code = in.readInt();
			String name = in.readUTF().trim(), intro = in.readUTF();
			int result;
			synchronized (this) {
				GameServer.ItemRecord item = s.role.item(code);
				if (item == null || item.type != ITEM_TYPE || item.id != ITEM_ID) {
					result = 1; // no item
				} else if (guildOf(s.role.name) != null) {
					result = 2; // already in a guild
				} else if (name.isEmpty()) {
					result = 3;
				} else if (guilds.containsKey(name)) {
					result = 4; // name taken
				} else {
					server.takeItem(s.role, code, 1);
					guild(name, s.role.name, intro);
					result = 0;
				}
			}
			s.send(cmd, new Reply(result));
			return true;
		}
		case 179: { // (-77) membership: 4 the list, 3 apply, 5 applications, 6 answer one, 2 kick or quit, 0 invite, 1 join
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			byte type = in.readByte();
			Reply r = new Reply();
			r.writeByte(type);
			synchronized (this) {
				Guild mine = guildOf(s.role.name);
				if (type == 4) { // GuildListScreen.GuildListReply: name, level, members, limit, base, chairman
					r.writeInt(guilds.size());
					for (Guild g : guilds.values()) {
						r.writeUTF(g.name);
						r.writeByte(g.level);
						r.writeInt(g.members.size());
						r.writeInt(g.limit);
						r.writeByte(0);
						r.writeUTF(g.leader());
					}
				} else if (type == 3) { // GuildApplyReply: 0 sent, 1 fail, 2 no such guild, 3 full
					Guild g = guilds.get(in.readUTF());
					int result = g == null ? 2 : g.members.size() >= g.limit ? 3 : mine != null ? 1 : 0;
					if (result == 0 && !g.applications.containsKey(s.role.name)) {
						g.applications.put(s.role.name, System.currentTimeMillis());
					}
					r.writeByte(result);
				} else if (type == 5) { // the applications (ApplyListBtn, GuildApplyListScreen): byte 0, n, n x 6 UTF
					if (mine == null || (mine.members.get(s.role.name).purview & 0x01) == 0) {
						r.writeByte(1);
					} else {
						r.writeByte(0);
						r.writeInt(mine.applications.size());
						for (Map.Entry<String, Long> e : mine.applications.entrySet()) {
							GameServer.RoleRecord a = server.role(e.getKey());
							r.writeUTF(e.getKey());
							r.writeUTF(String.valueOf(e.getValue()));
							r.writeUTF(String.valueOf(a == null ? 0 : a.job));
							r.writeUTF(String.valueOf(a == null ? 1 : a.level));
							r.writeUTF(String.valueOf(a == null ? 0 : a.reincarnation));
							r.writeUTF("0");
						}
					}
				} else if (type == 2) { // kick a member, or quit (one's own name): 0 ok, 1 no guild, 2 no right, 3 no such member, 4 the leader
					String name = in.readUTF();
					Member m = mine == null ? null : mine.members.get(name);
					int result = mine == null ? 1 : m == null ? 3 : m.purview == -1 ? 4
							: !name.equals(s.role.name) && !mine.may(s.role.name, 0x02) ? 2 : 0;
					if (result == 0) {
						mine.members.remove(name);
						tell(name, null, null);
					}
					r.writeByte(result);
				} else if (type == 6) { // an application answered (GuildApplyListScreen): name, 0 agree or 1 refuse; 0 ok, 1 none, 2 no guild, 3 no right, 4 full
					String name = in.readUTF();
					boolean agree = in.readByte() == 0;
					int result = mine == null ? 2 : !mine.may(s.role.name, 0x01) ? 3 : !mine.applications.containsKey(name) ? 1
							: agree && mine.members.size() >= mine.limit ? 4 : 0;
					if (result == 0) {
						mine.applications.remove(name);
						if (agree && guildOf(name) == null) {
							join(mine, name);
						}
					}
					r.writeByte(result);
				} else if (type == 0) { // invite a role by name: 0 sent, 1 no guild, 2 no right, 3 not online, 4 full, 5 in a guild
					GameServer.RoleRecord to = server.role(in.readUTF());
					int result = mine == null ? 1 : !mine.may(s.role.name, 0x01) ? 2 : to == null || server.session(to) == null ? 3
							: mine.members.size() >= mine.limit ? 4 : guildOf(to.name) != null ? 5 : 0;
					if (result == 0) {
						mine.invited.add(to.name);
						Reply ask = new Reply(); // push 145 type 24 (EMLoad): who invites, the guild
						ask.writeByte(24);
						ask.writeUTF(s.role.name);
						ask.writeInt(mine.code);
						ask.writeUTF(mine.name);
						ask.writeInt(mine.level);
						ask.writeInt(rank(mine));
						ask.writeInt(mine.members.size());
						ask.writeUTF(mine.intro);
						ask.writeUTF(mine.leader());
						ask.writeByte(0);
						ask.writeInt(0);
						ask.writeInt(0);
						server.push(to, 145, ask);
					}
					r.writeByte(result);
				} else if (type == 1) { // an invitation taken (InviteRequestScreen): code, name; 0 joined, 1 no such guild, 2 not invited, 3 full, 4 in a guild
					int code = in.readInt();
					Guild g = guilds.get(in.readUTF());
					int result = g == null || g.code != code ? 1 : !g.invited.contains(s.role.name) ? 2
							: g.members.size() >= g.limit ? 3 : mine != null ? 4 : 0;
					if (result == 0) {
						g.invited.remove(s.role.name);
						join(g, s.role.name);
					}
					r.writeByte(result);
				} else {
					return true;
				}
			}
			s.send(cmd, r);
			return true;
		}
		case 181: { // (-75) the guild's affairs: 3 disband, 4 introduction, 9 notice, 6 positions, 2 appoint, 10 positions' rights, 11 allies and hostile guilds
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			byte type = in.readByte();
			if (type == 6 || type == 2 || type == 10) {
				s.send(cmd, positions(s, type, in));
				return true;
			}
			if (type == 11) {
				s.send(cmd, relation(s, in));
				return true;
			}
			if (type >= 12 && type <= 19) {
				station(s, type, in);
				return true;
			}
			if (type != 3 && type != 4 && type != 9) {
				return false;
			}
			int result;
			synchronized (this) {
				Guild mine = guildOf(s.role.name);
				// the right each needs: disband 0x80000000, the introduction 8, the notice 4
				int right = type == 3 ? 0x80000000 : type == 4 ? 8 : 4;
				if (mine == null) {
					result = 1; // no guild
				} else if ((mine.members.get(s.role.name).purview & right) == 0) {
					result = 2; // no right
				} else if (type == 3) {
					guilds.remove(mine.name);
					result = 0;
				} else {
					String text = in.readUTF();
					if (type == 4) {
						mine.intro = text;
					} else {
						mine.notice = text;
					}
					result = 0;
				}
			}
			s.send(cmd, new Reply(type, result));
			return true;
		}
		case 92: { // (Map.Object_list) what a rift offers: 10 found a base; on one's own station 11 guards, 13 depot; on another's 12 attack, 14 declare war
			Rift rift;
			synchronized (this) {
				rift = rifts.get(in.readInt());
			}
			if (rift == null) {
				return false;
			}
			Guild mine = guildOf(s.role.name);
			Reply r = new Reply();
			r.writeInt(rift.owner == null ? 1 << 10 : mine != null && rift.owner.equals(mine.name) ? 1 << 11 | 1 << 13 : 1 << 12 | 1 << 14);
			s.send(cmd, r);
			return true;
		}
		case 182: { // (0xB6) found a guild base on a rift (SelectUnionlab): byte 0, rift key, item code; RoleManage.CreateUnionReply
			if (!s.loggedIn(cmd) || s.role == null || in.readByte() != 0) {
				return true;
			}
			int key = in.readInt(), code = in.readInt();
			int result;
			synchronized (this) {
				Rift rift = rifts.get(key);
				GameServer.ItemRecord item = s.role.item(code);
				Guild mine = guildOf(s.role.name);
				// 1 no rift, 2 too far, 4 no stone, 5 founded already, 6 no guild, 8 the guild has its station
				result = rift == null || rift.object.mapNo != s.role.mapNo ? 1
						: Math.abs(rift.object.col - s.role.col) + Math.abs(rift.object.row - s.role.row) > 2 ? 2
						: item == null || item.type != BASE_TYPE ? 4 : rift.owner != null ? 5 : mine == null ? 6
						: !stations(mine).isEmpty() ? 8 : 0;
				if (result == 0) {
					server.takeItem(s.role, code, 1);
					rift.owner = mine.name;
				}
			}
			Reply r = new Reply(0, result);
			if (result == 0) {
				r.writeInt(s.role.key);
			}
			s.send(cmd, r);
			return true;
		}
		case 232: // (-24) a station's guards (GuildGuardScreen, GuarderEventRequestScreen, GuildGuarderListScreen, GuildAddGuarderScreen)
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			s.send(cmd, guards(s, in));
			return true;
		case 250: { // (-6) a price: byte 2 war on a station (WarRequestScreen: result, gold, gems, and what the role has)
			if (!s.loggedIn(cmd) || s.role == null || in.readByte() != 2) {
				return false;
			}
			in.readInt();
			Reply r = new Reply(2, 0);
			r.writeInt(WAR_GOLD);
			r.writeInt(0);
			r.writeInt(s.role.gold);
			r.writeInt(s.role.gem);
			s.send(cmd, r);
			return true;
		}
		default:
			return false;
		}
	}

	/**
	 * 181 17 the guild's stations; 18 teleport to one (by area code); 12 a depot's goods, 14 store
	 * an item, 15 take one out, 16 the treasury and its log, 13 money in (or out, negative); 19 war
	 * on a station (by rift key). Results: 0 done, 1 no station, 3 not the guild's, 4 no guild,
	 * 5 no such item (or too little money), 6 full, 7 war declared already.
	 */
	private void station(GameSession s, byte type, GameDataInputStream in) throws IOException {
		Reply r = new Reply();
		r.writeByte(type);
		Rift moveTo = null;
		synchronized (this) {
			Guild mine = guildOf(s.role.name);
			if (type == 17) { // StationListReply: n x {code, area code, area, level, area's lowest and highest level}
				List<Rift> l = mine == null ? new ArrayList<Rift>() : stations(mine);
				r.writeByte(l.size());
				for (Rift rift : l) {
					r.writeInt(rift.object.key);
					r.writeByte(rift.areaCode);
					r.writeUTF(rift.area);
					r.writeByte(rift.level);
					r.writeByte(rift.min);
					r.writeByte(rift.max);
				}
				s.send(181, r);
				return;
			}
			if (type == 19) { // WarReply: 0 declared, 1 no station, 3 one's own, 4 no guild, 5 too little gold, 7 declared already
				Rift rift = rifts.get(in.readInt());
				int result = rift == null || rift.owner == null ? 1 : mine == null ? 4 : rift.owner.equals(mine.name) ? 3
						: rift.war.contains(mine.name) ? 7 : s.role.gold < WAR_GOLD ? 5 : 0;
				if (result == 0) {
					server.takeGold(s.role, WAR_GOLD);
					rift.war.add(mine.name);
				}
				r.writeByte(result);
				s.send(181, r);
				return;
			}
			int areaCode = type == 18 ? in.readByte() : in.readInt();
			Rift rift = null;
			for (Rift each : rifts.values()) {
				if (each.owner != null && each.areaCode == areaCode) {
					rift = each;
				}
			}
			int result = mine == null ? (type == 18 ? 3 : 4) : rift == null ? 1 : !rift.owner.equals(mine.name) ? (type == 18 ? 2 : 3) : 0;
			if (result == 0 && type == 18) {
				moveTo = rift;
			} else if (result == 0 && type == 12) {
				r.writeByte(0);
				r.writeInt(rift.money);
				r.writeByte(DEPOT_LIMIT);
				r.writeByte(rift.depot.size());
				for (int i = 0; i < rift.depot.size(); i++) {
					r.writeByte(i);
					WorldArea.writeItem(r, rift.depot.get(i)); // as the bag's (GuildDepotExtractScreen.DepotReply)
				}
				s.send(181, r);
				return;
			} else if (result == 0 && type == 16) {
				r.writeByte(0);
				r.writeInt(rift.money);
				r.writeByte(rift.log.size());
				for (Object[] e : rift.log) {
					r.writeByte((Integer) e[0]);
					r.writeUTF((String) e[1]);
					r.writeInt((Integer) e[2]);
					r.writeLong((Long) e[3]);
				}
				s.send(181, r);
				return;
			} else if (result == 0 && type == 14) { // the whole stack into the depot
				GameServer.ItemRecord item = s.role.item(in.readInt());
				result = item == null ? 5 : rift.depot.size() >= DEPOT_LIMIT ? 6 : 0;
				if (result == 0) {
					s.role.bag.remove(item);
					rift.depot.add(item);
				}
			} else if (result == 0 && type == 15) { // back into the bag
				int code = in.readInt();
				GameServer.ItemRecord item = null;
				for (GameServer.ItemRecord i : rift.depot) {
					item = i.code == code ? i : item;
				}
				result = item == null ? 5 : s.role.bag.size() >= s.role.bagLimit ? 6 : 0;
				if (result == 0) {
					rift.depot.remove(item);
					s.role.bag.add(item);
				}
			} else if (result == 0 && type == 13) { // the role's gold in (or out of) the treasury
				int money = in.readInt();
				result = money > 0 ? (s.role.gold < money ? 5 : 0) : rift.money < -money ? 5 : 0;
				if (result == 0) {
					if (money > 0) {
						server.takeGold(s.role, money);
					} else {
						server.giveGold(s.role, -money);
					}
					rift.money += money;
					rift.log.add(new Object[] { money > 0 ? 0 : 1, s.role.name, Math.abs(money), System.currentTimeMillis() });
				}
			}
			r.writeByte(result);
		}
		s.send(181, r);
		if (moveTo != null) {
			s.moveTo(moveTo.object.mapNo, moveTo.object.col, moveTo.object.row + 1);
		}
	}

	/**
	 * 232: byte sub, int station (rift key). 3 its guards; 4 one guard's details; 1 a mercenary of
	 * the role's sent to guard it, 2 one of the role's guards called back, 5 a guard put out (the
	 * right 0x40), both back to their masters; 8 its guard teams, 6 a team made of guards, 7 a team
	 * broken up, 9 a team's guards. Results: 0 done, 1 no station, 3 not the guild's, else per sub
	 * as the client's replies read them.
	 */
	private synchronized Reply guards(GameSession s, GameDataInputStream in) throws IOException {
		byte sub = in.readByte();
		Rift rift = rifts.get(in.readInt());
		Guild mine = guildOf(s.role.name);
		// the result for no guild, per sub
		int noGuild = sub == 1 ? 6 : sub == 2 || sub == 6 ? 5 : 4;
		int result = rift == null || rift.owner == null ? 1 : mine == null ? noGuild : !rift.owner.equals(mine.name) ? 3 : 0;
		Reply r = new Reply(sub);
		if (result != 0) {
			r.writeByte(result);
			return r;
		}
		if (sub == 3) {
			r.writeByte(0);
			r.writeInt(rift.guards.size());
			for (Guard g : rift.guards) {
				writeGuard(r, g);
			}
		} else if (sub == 4) {
			Guard g = rift.guard(in.readInt());
			r.writeByte(g == null ? 5 : 0);
			if (g != null) {
				writeGuardInfo(r, rift, g);
			}
		} else if (sub == 1) { // 4 no such mercenary, 5 the station's guards are full
			GameServer.MercRecord m = s.role.merc(in.readInt());
			result = m == null ? 4 : rift.guards.size() >= GUARD_LIMIT ? 5 : 0;
			if (result == 0) {
				s.role.mercs.remove(m);
				rift.guards.add(new Guard(m, s.role.name));
			}
			r.writeByte(result);
		} else if (sub == 2 || sub == 5) { // 2: 4 the role's mercenaries full, 6 no such guard, 7 not the role's; 5: 5 no such guard, 6 no right
			Guard g = rift.guard(in.readInt());
			GameServer.RoleRecord master = g == null ? null : server.role(g.master);
			if (sub == 2) {
				result = g == null ? 6 : !g.master.equals(s.role.name) ? 7 : s.role.mercs.size() >= s.role.mercLimit ? 4 : 0;
			} else {
				result = g == null ? 5 : !mine.may(s.role.name, 0x40) ? 6 : 0;
			}
			if (result == 0) {
				rift.guards.remove(g);
				for (List<Guard> team : rift.teams.values()) {
					team.remove(g);
				}
				if (master != null) {
					master.mercs.add(g.merc);
				}
			}
			r.writeByte(result);
		} else if (sub == 8) {
			r.writeByte(0);
			r.writeByte(rift.teams.size());
			for (Map.Entry<String, List<Guard>> e : rift.teams.entrySet()) {
				r.writeUTF(e.getKey());
				r.writeByte(0);
				r.writeByte(e.getValue().size());
				for (Guard g : e.getValue()) {
					writeGuard(r, g);
				}
			}
		} else if (sub == 6) { // 4 no such guard, 6 no right, 7 too many teams, 8 more than ten
			int[] codes = in.readIntArray();
			List<Guard> team = new ArrayList<Guard>();
			for (int code : codes) {
				team.add(rift.guard(code));
			}
			result = team.contains(null) ? 4 : !mine.may(s.role.name, 0x40) ? 6 : rift.teams.size() >= TEAM_LIMIT ? 7 : codes.length > 10 ? 8 : 0;
			if (result == 0) {
				int n = 1;
				while (rift.teams.containsKey("守卫队" + n)) {
					n++;
				}
				rift.teams.put("守卫队" + n, team);
			}
			r.writeByte(result);
		} else if (sub == 7) { // 5 no right
			String name = in.readUTF();
			result = !mine.may(s.role.name, 0x40) ? 5 : 0;
			if (result == 0) {
				rift.teams.remove(name);
			}
			r.writeByte(result);
		} else if (sub == 9) { // 6 no such team
			String name = in.readUTF();
			List<Guard> team = rift.teams.get(name);
			r.writeByte(team == null ? 6 : 0);
			if (team != null) {
				r.writeUTF(name);
				r.writeByte(0);
				r.writeByte(team.size());
				for (Guard g : team) {
					writeGuardInfo(r, rift, g);
				}
			}
		} else {
			r.writeByte(-1);
		}
		return r;
	}

	/** a guard as the lists read it (GuildGuardScreen: code, name, job, master, look, level, reborn time) */
	private static void writeGuard(Reply r, Guard g) throws IOException {
		r.writeInt(g.merc.code);
		r.writeUTF(g.merc.name);
		r.writeByte(g.merc.job);
		r.writeUTF(g.master);
		WorldArea.writeLook(r, g.merc.avatar());
		r.writeByte(g.merc.level);
		r.writeLong(0);
	}

	/** a guard's details (GuarderEventRequestScreen, sub 4): as the mercenary's, its skills left out */
	private static void writeGuardInfo(Reply r, Rift rift, Guard g) throws IOException {
		GameServer.MercRecord m = g.merc;
		String team = "";
		for (Map.Entry<String, List<Guard>> e : rift.teams.entrySet()) {
			team = e.getValue().contains(g) ? e.getKey() : team;
		}
		r.writeInt(m.code);
		r.writeUTF(g.master);
		r.writeUTF(team);
		r.writeLong(0);
		r.writeInt(m.id);
		r.writeUTF(m.name);
		WorldArea.writeLook(r, m.avatar());
		for (int v : m.status) {
			r.writeShort(v);
		}
		r.writeUTF(World.CONSTELLATIONS[m.star % 12]);
		r.writeUTF(JobData.getName(m.job));
		r.writeByte(m.type);
		r.writeByte(m.level);
		r.writeInt(m.exp);
		r.writeInt(m.nextExp());
		r.writeShort(m.hp);
		r.writeShort(m.maxHp);
		r.writeShort(m.mp);
		r.writeShort(m.maxMp);
		for (int i = 0; i < 7; i++) { // atk def mag inv hit avo rat
			r.writeShort(m.status[i % 6]);
		}
		for (int i = 0; i < 9; i++) {
			r.writeInt(0);
		}
		r.writeByte(0);
		for (int i = 0; i < 6; i++) {
			r.writeShort(10);
		}
		r.writeByte(m.loyalty);
		for (int i = 0; i < 4; i++) {
			r.writeInt(0);
		}
	}

	/** the rifts the guild has founded its stations on */
	private synchronized List<Rift> stations(Guild g) {
		List<Rift> l = new ArrayList<Rift>();
		for (Rift r : rifts.values()) {
			if (g.name.equals(r.owner)) {
				l.add(r);
			}
		}
		return l;
	}

	/** 181 6: the positions (AuthorizeEventScreen: byte 0, n x {name, level, rights}); 181 10: their rights edited; 181 2: a member appointed to one (0 ok, 1 no guild, 2 no right, 3 no such position, 4 no such member) */
	private synchronized Reply positions(GameSession s, byte type, GameDataInputStream in) throws IOException {
		Guild mine = guildOf(s.role.name);
		Reply r = new Reply();
		r.writeByte(type);
		if (type == 6) {
			r.writeByte(mine == null ? 1 : 0);
			if (mine != null) {
				r.writeInt(mine.positions.size());
				for (Position p : mine.positions) {
					r.writeUTF(p.name);
					r.writeInt(p.level);
					r.writeInt(p.purview);
				}
			}
			return r;
		}
		if (type == 10) { // GuildAuthorizeScreen: byte n, n x {name, level, rights}; 0 kept, 1 no guild, 2 no right, 4 no such position
			List<Position> edited = new ArrayList<Position>();
			for (int n = in.readByte(); n > 0; n--) {
				edited.add(new Position(in.readUTF(), in.readInt(), in.readInt()));
			}
			int result = mine == null ? 1 : !mine.may(s.role.name, 0x10) ? 2 : 0;
			for (Position e : edited) {
				if (result == 0 && mine.position(e.name) == null) {
					result = 4;
				}
			}
			if (result == 0) {
				for (Position e : edited) {
					mine.positions.set(mine.positions.indexOf(mine.position(e.name)), e);
				}
				for (Member m : mine.members.values()) {
					Position now = mine.position(m.position);
					if (m.purview != -1 && now != null && now.purview != m.purview) {
						m.appoint(now);
						tell(m.name, mine, m);
					}
				}
			}
			r.writeByte(result);
			return r;
		}
		Member m = mine == null ? null : mine.members.get(in.readUTF());
		Position p = mine == null ? null : mine.position(in.readUTF());
		int result = mine == null ? 1 : !mine.may(s.role.name, 0x20) ? 2 : p == null ? 3 : m == null || m.purview == -1 ? 4 : 0;
		if (result == 0) {
			m.appoint(p);
			tell(m.name, mine, m);
		}
		r.writeByte(result);
		return r;
	}

	/** 181 11 (GuildAllianceScreen, GuildHostileScreen): byte op (1 ally, 2 hostile, 0 neither), another guild's name; byte 11, 0 and the op done, or 1 no guild, 2 no right, 3 no such guild; the members are told when the guild turns hostile or stops being so (145 29) */
	private synchronized Reply relation(GameSession s, GameDataInputStream in) throws IOException {
		Guild mine = guildOf(s.role.name);
		byte op = in.readByte();
		String name = in.readUTF();
		Guild other = guilds.get(name);
		int result = mine == null ? 1 : !mine.may(s.role.name, 0x40000000) ? 2 : other == null || other == mine ? 3 : 0;
		Reply r = new Reply(11, result);
		if (result == 0) {
			mine.allies.remove(name);
			boolean wasHostile = mine.hostile.remove(name);
			if (op == 1) {
				mine.allies.add(name);
			} else if (op == 2) {
				mine.hostile.add(name);
			}
			r.writeByte(op);
			if (op == 2 || wasHostile) {
				Reply told = new Reply(); // push 145 type 29 (EMLoad): 0 hostile now, 1 no longer; the guild
				told.writeByte(29);
				told.writeByte(op == 2 ? 0 : 1);
				told.writeUTF(name);
				for (String m : mine.members.keySet()) {
					GameServer.RoleRecord role = server.role(m);
					if (role != null) {
						server.push(role, 145, told);
					}
				}
			}
		}
		return r;
	}

	/** a new guild with this run's next code and guild.txt's positions */
	private Guild guild(String name, String leader, String intro) {
		Guild g = new Guild(name, leader, intro);
		g.code = nextCode++;
		g.positions.addAll(positions);
		guilds.put(name, g);
		return g;
	}

	/** the role joins the guild in its lowest position */
	private void join(Guild g, String name) throws IOException {
		Member m = new Member(name, 0, "");
		m.appoint(g.positions.get(g.positions.size() - 1));
		g.members.put(name, m);
		tell(name, g, m);
	}

	/** push 145 type 25 (EMLoad): the role's guild, position and rights now; an empty name when it has none */
	private void tell(String name, Guild g, Member m) throws IOException {
		GameServer.RoleRecord role = server.role(name);
		if (role == null || server.session(role) == null) {
			return;
		}
		Reply r = new Reply();
		r.writeByte(25);
		r.writeUTF(g == null ? "" : g.name);
		r.writeUTF(m == null ? "" : m.position);
		r.writeInt(m == null ? 0 : m.purview);
		r.writeInt(0);
		server.push(role, 145, r);
	}

	/** the role's guild, or null */
	synchronized Guild guildOf(String roleName) {
		for (Guild g : guilds.values()) {
			if (g.members.containsKey(roleName)) {
				return g;
			}
		}
		return null;
	}

	/** the guild's place in the list, from 1 */
	private int rank(Guild g) {
		return new ArrayList<String>(guilds.keySet()).indexOf(g.name) + 1;
	}

	static class Guild {
		final String name;
		int code;
		String intro, notice = "";
		int level = 1, limit = 30;
		/** its positions below the leader, highest first */
		final List<Position> positions = new ArrayList<Position>();
		/** the names of its allies and of the guilds it is hostile to */
		final List<String> allies = new ArrayList<String>(), hostile = new ArrayList<String>();
		/** names invited to join */
		final List<String> invited = new ArrayList<String>();
		/** the members by name, the leader first */
		final Map<String, Member> members = new LinkedHashMap<String, Member>();
		/** names that asked to join, and when */
		final Map<String, Long> applications = new LinkedHashMap<String, Long>();

		Guild(String name, String leader, String intro) {
			this.name = name;
			this.intro = intro;
			members.put(leader, new Member(leader, -1, "会长"));
		}

		String leader() {
			return members.keySet().iterator().next();
		}

		/** whether the member has that right */
		boolean may(String name, int right) {
			return (members.get(name).purview & right) != 0;
		}

		Position position(String name) {
			for (Position p : positions) {
				if (p.name.equals(name)) {
					return p;
				}
			}
			return null;
		}
	}

	/** a rift on a map (guild.txt) and, once a guild founds a base on it, that guild's station */
	static class Rift {
		GameServer.MapObject object;
		int areaCode, min, max, level = 1;
		String area;
		/** the guild whose station it is, or null */
		String owner;
		/** the station's depot, treasury and the treasury's log ({op 0 in 1 out, name, money, time}) */
		final List<GameServer.ItemRecord> depot = new ArrayList<GameServer.ItemRecord>();
		int money;
		final List<Object[]> log = new ArrayList<Object[]>();
		/** the guilds that declared war on it */
		final List<String> war = new ArrayList<String>();
		/** its guards, and its guard teams by name */
		final List<Guard> guards = new ArrayList<Guard>();
		final Map<String, List<Guard>> teams = new LinkedHashMap<String, List<Guard>>();

		Guard guard(int code) {
			for (Guard g : guards) {
				if (g.merc.code == code) {
					return g;
				}
			}
			return null;
		}
	}

	/** a mercenary guarding a station, and the role it belongs to */
	static class Guard {
		final GameServer.MercRecord merc;
		final String master;

		Guard(GameServer.MercRecord merc, String master) {
			this.merc = merc;
			this.master = master;
		}
	}

	/** a position: its name, its level (1 the leader, higher lower) and its rights */
	static class Position {
		final String name;
		final int level, purview;

		Position(String name, int level, int purview) {
			this.name = name;
			this.level = level;
			this.purview = purview;
		}
	}

	static class Member {
		final String name;
		/** the rights (GuildScreen: 0x01 invite and applications, 0x02 kick ...; -1 the leader) */
		int purview, level = 1;
		String position;

		Member(String name, int purview, String position) {
			this.name = name;
			this.purview = purview;
			this.position = position;
		}

		void appoint(Position p) {
			purview = p.purview;
			position = p.name;
			level = p.level;
		}
	}
}
