/*
 * Stand-in server part (see GameServer and Area): the guild (jobs/5-social-system.md, section D).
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

import streamPack.GameDataInputStream;

class GuildArea extends Area {
	/** the guild-making item (PropFunctionScreen: type 25, id 69) */
	static final int ITEM_TYPE = 25, ITEM_ID = 69;

	/** the guilds by name, in the order made */
	final Map<String, Guild> guilds = new LinkedHashMap<String, Guild>();

	GuildArea(GameServer server) {
		super(server);
		try {
			for (String line : Files.readAllLines(new File(System.getProperty("stubserver.guild", "stubs/data/guild.txt")).toPath(), StandardCharsets.UTF_8)) {
				String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
				if (w[0].equals("guild")) {
					Guild g = new Guild(w[1], w[4], w.length > 5 ? w[5] : "");
					g.level = Integer.parseInt(w[2]);
					g.limit = Integer.parseInt(w[3]);
					guilds.put(g.name, g);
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
					r.writeByte(0); // stations
					r.writeInt(0); // allies
					r.writeInt(0); // hostile guilds
					r.writeInt(g.members.size());
					for (Member m : g.members.values()) {
						r.writeUTF(m.name);
						r.writeInt(m.purview == -1 ? 1 : 5);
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
					Guild g = new Guild(name, s.role.name, intro);
					guilds.put(name, g);
					result = 0;
				}
			}
			s.send(cmd, new Reply(result));
			return true;
		}
		case 179: { // (-77) membership: 4 the list, 3 apply, 5 applications, 2 kick or quit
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
					if (result == 0 && !g.applications.contains(s.role.name)) {
						g.applications.add(s.role.name);
					}
					r.writeByte(result);
				} else if (type == 5) { // the applications (ApplyListBtn, GuildApplyListScreen): byte 0, n, n x 6 UTF
					if (mine == null || (mine.members.get(s.role.name).purview & 0x01) == 0) {
						r.writeByte(1);
					} else {
						r.writeByte(0);
						r.writeInt(mine.applications.size());
						for (String name : mine.applications) {
							GameServer.RoleRecord a = server.role(name);
							r.writeUTF(name);
							r.writeUTF("");
							r.writeUTF(String.valueOf(a == null ? 0 : a.job));
							r.writeUTF(String.valueOf(a == null ? 1 : a.level));
							r.writeUTF(String.valueOf(a == null ? 0 : a.reincarnation));
							r.writeUTF("0");
						}
					}
				} else if (type == 2) { // kick a member, or quit (one's own name): 0 ok, 1 refused
					String name = in.readUTF();
					Member m = mine == null ? null : mine.members.get(name);
					boolean may = m != null && m.purview != -1
							&& (name.equals(s.role.name) || (mine.members.get(s.role.name).purview & 0x02) != 0);
					if (may) {
						mine.members.remove(name);
					}
					r.writeByte(may ? 0 : 1);
				} else {
					return true;
				}
			}
			s.send(cmd, r);
			return true;
		}
		case 181: { // (-75) the guild's affairs: 3 disband, 4 introduction, 9 notice
			if (!s.loggedIn(cmd) || s.role == null) {
				return true;
			}
			byte type = in.readByte();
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
		default:
			return false;
		}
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
		String intro, notice = "";
		int level = 1, limit = 30;
		/** the members by name, the leader first */
		final Map<String, Member> members = new LinkedHashMap<String, Member>();
		/** names that asked to join */
		final List<String> applications = new ArrayList<String>();

		Guild(String name, String leader, String intro) {
			this.name = name;
			this.intro = intro;
			members.put(leader, new Member(leader, -1, "会长"));
		}

		String leader() {
			return members.keySet().iterator().next();
		}
	}

	static class Member {
		final String name;
		/** the rights (GuildScreen: 0x01 invite and applications, 0x02 kick ...; -1 the leader) */
		int purview;
		String position;

		Member(String name, int purview, String position) {
			this.name = name;
			this.purview = purview;
			this.position = position;
		}
	}
}
