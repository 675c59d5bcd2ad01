/*
 * Stand-in server part (see GameServer): the world's data, read once at start. The client's own
 * data files give the items (propinfo.dat), skills (skill.dat) and each job's skills
 * (profess<job>.dat); stubs/data/world.txt gives what the client's files don't: what a new role
 * starts with, equipment stats, each NPC's functions, the map objects, the GM accounts.
 */
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import streamPack.GameDataInputStream;

class World {
	static final int TOP_LEVEL = 120;
	/** str, con, spi, wis, agi, luk for each constellation, as the create screen shows them (CreateRoleScreen.STATUS) */
	static final int[][] STATUS = { { 20, 14, 14, 14, 16, 14 }, { 16, 18, 14, 16, 14, 14 }, { 16, 14, 16, 14, 18, 14 },
			{ 16, 16, 14, 18, 14, 14 }, { 20, 14, 16, 14, 14, 14 }, { 16, 14, 18, 16, 14, 14 }, { 17, 15, 15, 15, 15, 15 },
			{ 18, 14, 18, 14, 14, 14 }, { 16, 14, 14, 14, 18, 16 }, { 16, 17, 14, 17, 14, 14 }, { 16, 17, 17, 14, 14, 14 },
			{ 19, 14, 14, 14, 14, 17 } };
	/** the constellations' names in the create screen's order (HD.screen.PreviewScreen) */
	static final String[] CONSTELLATIONS = { "牧羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "室女座", "天秤座", "天蝎座", "射手座", "摩羯座", "宝瓶座", "双鱼座" };

	/** "type,id" -> the item as the catalogue gives it */
	private final Map<String, GameServer.ItemRecord> items = new HashMap<String, GameServer.ItemRecord>();
	/** skill id -> its type (0 passive) */
	final Map<Integer, Integer> skillTypes = new HashMap<Integer, Integer>();
	private final File assets;
	/** world.txt's lines, split into words, by their first word */
	private final Map<String, List<String[]>> lines = new HashMap<String, List<String[]>>();

	World(File assets, File data) {
		this.assets = assets;
		try {
			readItems(new File(assets, "res/source/propinfo.dat"));
			readSkills(new File(assets, "res/source/skill.dat"));
			for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
				String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
				if (w[0].length() > 0) {
					lines(w[0]).add(w);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("no world data: " + e.getMessage(), e);
		}
		for (String[] w : lines("equip")) {
			GameServer.ItemRecord i = items.get(w[1] + "," + w[2]);
			i.slot = Integer.parseInt(w[3]);
			i.cate = Integer.parseInt(w[4]);
			i.equipLevel = Integer.parseInt(w[5]);
			i.dur = i.maxDur = Integer.parseInt(w[6]);
			for (int k = 0; k < i.stats.length && k + 7 < w.length; k++) {
				i.stats[k] = Short.parseShort(w[k + 7]);
			}
		}
	}

	/** the lines of world.txt that begin with that word */
	List<String[]> lines(String first) {
		List<String[]> l = lines.get(first);
		if (l == null) {
			l = new ArrayList<String[]>();
			lines.put(first, l);
		}
		return l;
	}

	/** the catalogue's item, or null */
	GameServer.ItemRecord item(int type, int id) {
		return items.get(type + "," + id);
	}

	/** a new role as the create screen made it: level 1, its job's skills, the start of world.txt */
	void start(GameServer server, GameServer.RoleRecord r) {
		for (int i = 0; i < 6; i++) {
			r.status[i] = STATUS[r.star % 12][i];
		}
		r.heal();
		for (int skill : jobSkills(r.job)) {
			r.skills.put(skill, 1);
		}
		for (String[] w : lines("start")) {
			if (w[1].equals("gold")) {
				r.gold = Integer.parseInt(w[2]);
			} else if (w[1].equals("gem")) {
				r.gem = Integer.parseInt(w[2]);
			} else if (w[1].equals("item")) {
				server.giveItem(r, Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
			} else if (w[1].equals("wear")) {
				GameServer.ItemRecord i = server.giveItem(r, Integer.parseInt(w[2]), Integer.parseInt(w[3]), 1);
				r.bag.remove(i);
				r.worn.put(HD.data.ItemData.getSide(i.cate), i);
			}
		}
	}

	/** the skills that profess<job>.dat lists for the job (none for a job it lacks) */
	List<Integer> jobSkills(int job) {
		List<Integer> skills = new ArrayList<Integer>();
		File f = new File(assets, "res/source/profess" + job + ".dat");
		if (!f.exists()) {
			return skills;
		}
		try (GameDataInputStream in = new GameDataInputStream(new FileInputStream(f))) {
			in.readInt();
			in.readByte();
			in.readUTF();
			in.readUTF();
			in.skipBytes(2 * in.readByte());
			for (int n = in.readShort(); n > 0; n--) {
				skills.add((int) in.readShort());
				in.readByte();
			}
		} catch (IOException e) {
			throw new IllegalStateException("bad " + f, e);
		}
		return skills;
	}

	/** the NPC's function bits (NpcFunctionLab's), 0 for one that world.txt doesn't name */
	int npcFunctions(int key) {
		int mask = 0;
		for (String[] w : lines("npc")) {
			if (Integer.parseInt(w[1]) == key) {
				for (int i = 2; i < w.length; i++) {
					mask |= 1 << Integer.parseInt(w[i]);
				}
			}
		}
		return mask;
	}

	/** true when world.txt or the stubserver.gms setting (names, comma between) names the account a GM */
	boolean isGm(String account) {
		for (String name : System.getProperty("stubserver.gms", "").split(",")) {
			if (name.trim().equals(account)) {
				return true;
			}
		}
		for (String[] w : lines("gm")) {
			if (w[1].equals(account)) {
				return true;
			}
		}
		return false;
	}

	/** propinfo.dat (as HD.data.PropDescribeInfo reads it) */
	private void readItems(File f) throws IOException {
		try (GameDataInputStream in = new GameDataInputStream(new FileInputStream(f))) {
			in.readInt();
			for (int n = in.readShort(); n > 0; n--) {
				GameServer.ItemRecord i = new GameServer.ItemRecord();
				i.type = in.readByte();
				i.id = in.readInt();
				i.value = in.readInt();
				i.name = in.readUTF();
				i.icon = in.readInt();
				i.grade = in.readByte();
				i.level = in.readByte();
				i.function = in.readByte();
				i.stack = in.readByte();
				i.sellPrice = in.readInt();
				i.explain = in.readUTF();
				items.put(i.type + "," + i.id, i);
			}
		}
	}

	/** skill.dat (as HD.service.SKILL reads it) */
	private void readSkills(File f) throws IOException {
		try (GameDataInputStream in = new GameDataInputStream(new FileInputStream(f))) {
			in.readInt();
			for (int n = in.readShort(); n > 0; n--) {
				int id = in.readShort();
				skillTypes.put(id, (int) in.readByte());
				in.readByte();
				in.readByte();
				in.readUTF();
				in.readShort();
				in.readUTF();
				in.readBoolean();
			}
		}
	}
}
