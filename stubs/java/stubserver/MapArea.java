/*
 * Stand-in server part (see GameServer and Area): the map: moving, transport, NPC talk, tasks, team, collecting, crops, the map's bars.
 */
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import streamPack.GameDataInputStream;

class MapArea extends Area {
	/** the lines of stubs/data/map.txt, each split into its words */
	private final List<String[]> data = new ArrayList<String[]>();
	/** role key -> the collect points it has collected (each gives once a role) */
	private final Map<Integer, Set<Integer>> collected = new HashMap<Integer, Set<Integer>>();
	/** role key -> the daily tasks' resets it has paid today */
	private final Map<Integer, Integer> resets = new HashMap<Integer, Integer>();
	/** role key -> task key -> 1 accepted, 2 completed */
	private final Map<Integer, Map<String, Integer>> tasks = new HashMap<Integer, Map<String, Integer>>();
	/** role key -> the boss transports it has used */
	private final Map<Integer, Integer> bossUsed = new HashMap<Integer, Integer>();
	/** crop key -> when it is ripe (ms) */
	private final Map<Integer, Long> ripe = new HashMap<Integer, Long>();
	/** the key of the next crop planted (a map object of its own on the soil's cell) */
	private int nextCrop = 9001;
	/** role key -> the auto battle walking time it has left (ms); the roles walking now -> since when */
	private final Map<Integer, Long> autoLeft = new HashMap<Integer, Long>(), autoSince = new HashMap<Integer, Long>();

	MapArea(GameServer server) {
		super(server);
		try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream("stubs/data/map.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = r.readLine()) != null;) {
				line = line.replaceAll("#.*", "").trim();
				if (line.length() > 0) {
					data.add(line.split("\\s+"));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("no stubs/data/map.txt", e);
		}
	}

	boolean handle(GameSession s, int cmd, GameDataInputStream in) throws IOException {
		if (!s.loggedIn(cmd) || s.role == null) {
			return false;
		}
		switch (cmd) {
		case 206: { // (sent as -50) back to town (MainRequestToTown): the first map's start cell
			GameServer.MapData town = server.map(GameServer.FIRST_MAP);
			moveTo(s, GameServer.FIRST_MAP, town.startCol, town.startRow);
			return true;
		}
		case 146: { // (-110) auto battle walking (TopFunctionAuto.AutoAction): 0 start, 1 stop
			int type = in.readByte();
			Reply r = new Reply();
			r.writeByte(type);
			boolean started = false;
			synchronized (autoLeft) {
				Long left = autoLeft.get(s.role.key), since = autoSince.remove(s.role.key);
				left = (left != null ? left : Long.parseLong(entry("auto", "time")[2])) - (since != null ? System.currentTimeMillis() - since : 0);
				autoLeft.put(s.role.key, Math.max(0, left));
				if (type == 0) { // 0 on (again, as a battle's bar asks it), with the time left; 1 no time left
					boolean on = left > 0;
					started = on && since == null;
					r.writeByte(on ? 0 : 1);
					if (on) {
						autoSince.put(s.role.key, System.currentTimeMillis());
						r.writeLong(left);
					}
				}
			}
			s.send(cmd, r);
			if (started && !battles().fights.containsKey(s.role.key)) { // it walks from now: free on the map, as after a battle (MapManage.BattleToMap, no team)
				Reply free = new Reply();
				free.writeByte(0);
				s.send(119, free);
			}
			return true;
		}
		case 56: { // use the random teleport scroll (BottomFunctionRandomReel.UseReply): one taken, the role on a free cell of its map; other items are the items area's
			GameServer.ItemRecord scroll = s.role.item(in.readInt());
			if (scroll == null || scroll.type != 25 || scroll.id != 74) {
				return false;
			}
			GameServer.MapData map = server.map(s.role.mapNo);
			List<Integer> free = new ArrayList<Integer>();
			for (int col = 0; col < map.cols; col++) {
				for (int row = 0; row < map.rows; row++) {
					if (!map.blocked.contains(col * 256 + row) && map.doorTo(col, row) < 0 && (col != s.role.col || row != s.role.row)) {
						free.add(col * 256 + row);
					}
				}
			}
			for (GameServer.NpcRecord n : server.npcs(s.role.mapNo)) {
				free.remove(Integer.valueOf(n.col * 256 + n.row));
			}
			for (GameServer.MapObject o : server.objects(s.role.mapNo)) {
				free.remove(Integer.valueOf(o.col * 256 + o.row));
			}
			int cell = free.get(new java.util.Random().nextInt(free.size()));
			server.takeItem(s.role, scroll.code, 1);
			Reply r = new Reply();
			r.writeByte(0);
			r.writeByte(scroll.type);
			r.writeByte(scroll.id);
			s.send(cmd, r);
			moveTo(s, s.role.mapNo, cell / 256, cell % 256);
			return true;
		}
		case 96: { // the shortcut bar (ShortcutBar): 8 the bag's usable items, 9 use one of a kind (0 and whether none is left; 1 none)
			int sub = in.readByte();
			if (sub != 8 && sub != 9) {
				return false;
			}
			Reply r = new Reply();
			r.writeByte(sub);
			if (sub == 8) {
				r.writeByte(0);
				List<GameServer.ItemRecord> usable = new ArrayList<GameServer.ItemRecord>();
				for (GameServer.ItemRecord i : s.role.bag) {
					if ((i.function & 2) != 0) {
						usable.add(i);
					}
				}
				r.writeInt(usable.size());
				for (GameServer.ItemRecord i : usable) {
					r.writeByte(i.type);
					r.writeInt(i.id);
				}
				s.send(cmd, r);
				return true;
			}
			int type = in.readByte(), id = in.readInt();
			GameServer.ItemRecord item = null;
			for (GameServer.ItemRecord i : s.role.bag) {
				item = item == null && i.type == type && i.id == id && (i.function & 2) != 0 ? i : item;
			}
			r.writeByte(item == null ? 1 : 0);
			if (item != null) {
				int[] heal = type == 1 ? battles().heals.get(id) : null; // what a potion heals
				if (heal != null) {
					s.role.hp = Math.min(s.role.maxHp, s.role.hp + heal[0]);
					s.role.mp = Math.min(s.role.maxMp, s.role.mp + heal[1]);
				}
				server.takeItem(s.role, item.code, 1);
				r.writeBoolean(s.role.count(type, id) == 0);
			}
			s.send(cmd, r);
			return true;
		}
		case 175: { // (0xAF) plant a seed on a soil, uproot a crop (RoleManage.CropItem)
			int type = in.readByte();
			GameServer.MapObject o = object(s.role.mapNo, in.readInt());
			GameServer.ItemRecord item = s.role.item(in.readInt());
			int result;
			if (type == 0) { // 0 done, a crop of the seed on the soil; 1 no such soil; 4 no such seed; 6 a crop there already
				result = o == null || o.type != 6 ? 1 : item == null || item.type != 12 ? 4 : cropOn(o) != null ? 6 : 0;
			} else { // 0 done, the crop gone; 3 no crop; 1 no shovel; 4 too far
				result = o == null || o.type != 7 ? 3 : item == null || item.type != 25 || item.id != 73 ? 1
						: Math.abs(o.col - s.role.col) + Math.abs(o.row - s.role.row) > 1 ? 4 : 0;
			}
			Reply r = new Reply();
			r.writeByte(type);
			r.writeByte(result);
			if (result == 0) {
				r.writeInt(s.role.key);
			}
			s.send(cmd, r);
			if (result == 0 && type == 0) {
				server.takeItem(s.role, item.code, 1);
				GameServer.MapObject crop = new GameServer.MapObject();
				synchronized (ripe) {
					crop.key = nextCrop++;
				}
				crop.mapNo = o.mapNo;
				crop.type = 7;
				crop.col = o.col;
				crop.row = o.row;
				crop.picture = o.picture;
				crop.kind = item.id;
				crop.name = item.name;
				ripe.put(crop.key, System.currentTimeMillis() + 1000L * Integer.parseInt(entry("crop", String.valueOf(item.id))[6]));
				server.addObject(crop);
			} else if (result == 0) {
				server.takeItem(s.role, item.code, 1);
				server.removeObject(o);
			}
			return true;
		}
		case 187: { // (-69) the area the role stands in (StaticOrder.ChangeArea): its area type
			Reply r = new Reply();
			r.writeUTF("");
			r.writeUTF("");
			r.writeByte(0);
			r.writeByte(area(server, s.role));
			s.send(cmd, r);
			String[] boss = entry("boss", String.valueOf(s.role.mapNo));
			if (boss != null) { // a dungeon: its boss transports left (EMLoad 40)
				Reply b = new Reply();
				b.writeByte(40);
				b.writeShort(Integer.parseInt(boss[4]) - bossUsed(s.role));
				s.send(145, b);
			}
			return true;
		}
		case 181: // (-75) [5] entering a map (MapManage): the map reads no reply; the guild's other 181s are GuildArea's
			return in.readByte() == 5;
		case 243: // (-13) an NPC talk, a task's page closed (MapManage.EventModule, TaskScreen, TaskInfoScreen): no reply
			return true;
		case 65: { // (0x41) [4] to the dungeon's boss (MapFunctionBossTransportBtn): 0 gone, 1 not in a dungeon, 4 no transports left
			if (in.readByte() != 4) {
				return false;
			}
			String[] boss = entry("boss", String.valueOf(s.role.mapNo));
			int result = boss == null ? 1 : bossUsed(s.role) >= Integer.parseInt(boss[4]) ? 4 : 0;
			Reply r = new Reply();
			r.writeByte(4);
			r.writeByte(result);
			s.send(cmd, r);
			if (result == 0) {
				bossUsed.put(s.role.key, bossUsed(s.role) + 1);
				moveTo(s, s.role.mapNo, Integer.parseInt(boss[2]), Integer.parseInt(boss[3]));
			}
			return true;
		}
		case 214: { // (-42) [2] the certification button (CertificationUiButton): whether the account's real name is certified
			if (in.readByte() != 2) {
				return false;
			}
			Reply r = new Reply();
			r.writeByte(2);
			r.writeByte(server.certified(s.account.name) ? 1 : 0);
			s.send(cmd, r);
			return true;
		}
		case 231: { // the guild that holds the role's area (MapDetailScreen.AreaInfoReply)
			String[] force = entry("force", String.valueOf(area(server, s.role)));
			Reply r = new Reply();
			r.writeByte(force != null ? 1 : 0);
			if (force != null) {
				r.writeUTF(force[2]);
			}
			s.send(cmd, r);
			return true;
		}
		case 35: { // the location list (MapObjectTransportScreen): 0 collected places, 1 go to one, 2 go to an NPC
			int type = in.readByte();
			Reply r = new Reply();
			r.writeByte(type);
			if (type == 0) {
				List<String[]> places = new ArrayList<String[]>();
				for (String[] d : data) {
					if (d[0].equals("place") && Integer.parseInt(d[2]) == s.role.mapNo) {
						places.add(d);
					}
				}
				r.writeInt(places.size());
				for (String[] p : places) {
					r.writeInt(Integer.parseInt(p[1]));
					r.writeByte(Integer.parseInt(p[3]));
					r.writeShort(Integer.parseInt(p[4]));
					r.writeShort(Integer.parseInt(p[5]));
					r.writeByte(Integer.parseInt(p[6]));
					r.writeByte(Integer.parseInt(p[7]));
				}
				s.send(cmd, r);
				return true;
			}
			int key = in.readInt();
			int[] to = null; // map, area, col, row
			if (type == 1) {
				String[] p = entry("place", String.valueOf(key));
				if (p != null) {
					to = new int[] { Integer.parseInt(p[2]), Integer.parseInt(p[3]), Integer.parseInt(p[4]), Integer.parseInt(p[5]) };
				}
			} else {
				for (GameServer.NpcRecord n : server.npcs(s.role.mapNo)) {
					if (n.key == key) {
						to = new int[] { n.mapNo, area(server, n.mapNo, n.col, n.row), n.col, n.row };
					}
				}
			}
			// 0 gone; 1 another map or area asks a 时空水晶 (none in the bag here); 2 no such place
			int error = to == null ? 2 : to[0] != s.role.mapNo || to[1] != area(server, s.role) ? 1 : 0;
			r.writeByte(error);
			s.send(cmd, r);
			if (error == 0) {
				moveTo(s, to[0], to[2], to[3] + 1); // the cell below it
			}
			return true;
		}
		case 130: { // talk to an NPC (MapManage.NotifyTaskReply): its lines, then a task to complete (3) or to offer (1)
			int npc = in.readInt();
			Reply r = new Reply();
			r.writeInt(npc);
			String[] talk = entry("talk", String.valueOf(npc));
			r.writeByte(talk != null ? talk.length - 2 : 0);
			for (int i = 2; talk != null && i < talk.length; i++) {
				r.writeUTF(talk[i]);
			}
			Map<String, Integer> mine = tasks(s.role);
			String[] task = null;
			int action = 0;
			for (String[] d : data) {
				if (task == null && d[0].equals("task") && d[5].equals(String.valueOf(npc)) && Integer.valueOf(1).equals(mine.get(d[1]))) {
					task = d;
					action = 3;
				}
			}
			for (String[] d : data) {
				if (task == null && d[0].equals("task") && d[4].equals(String.valueOf(npc)) && !mine.containsKey(d[1])) {
					task = d;
					action = 1;
				}
			}
			// a fight this talk starts (BattleArea's talk lines): action 2, the battle's 110 body
			byte[] fight = battles().talked(s, npc);
			r.writeByte(fight != null ? 2 : action);
			if (fight != null) {
				r.writeByteArray(fight);
			} else if (task != null) {
				r.writeUTF(task[1]);
				r.writeByte(0);
				writeTask(r, task, action == 3);
			}
			s.send(cmd, r);
			return true;
		}
		case 87: { // accept (1) or complete (3) a task at an NPC (StaticOrder.TaskReply)
			int type = in.readByte();
			int npc = in.readInt();
			String[] task = entry("task", in.readUTF());
			Map<String, Integer> mine = tasks(s.role);
			Reply r = new Reply();
			r.writeByte(type);
			if (type == 1) {
				// 0 taken; 7 already taken; 9 level too low; 5 not this NPC's
				int status = task == null || !task[4].equals(String.valueOf(npc)) ? 5 : mine.containsKey(task[1]) ? 7
						: s.role.level < Integer.parseInt(task[6]) ? 9 : 0;
				r.writeByte(status);
				if (status == 0) {
					mine.put(task[1], 1);
					r.writeUTF(task[1]);
					r.writeUTF(task[12]);
				}
				s.send(cmd, r);
				return true;
			}
			if (task == null || !task[5].equals(String.valueOf(npc)) || !Integer.valueOf(1).equals(mine.get(task[1]))) {
				r.writeByte(1);
				s.send(cmd, r);
				return true;
			}
			mine.put(task[1], 2);
			int exp = Integer.parseInt(task[7]), money = Integer.parseInt(task[8]);
			int itemType = Integer.parseInt(task[9]), itemId = Integer.parseInt(task[10]), amount = Integer.parseInt(task[11]);
			GameServer.ItemRecord item = server.giveItem(s.role, itemType, itemId, amount);
			r.writeByte(0);
			r.writeUTF(task[12]);
			r.writeInt(exp);
			r.writeInt(money);
			r.writeInt(0); // prestige
			r.writeUTF(""); // no title
			r.writeByte(0); // the chosen reward: none to choose
			r.writeByte(1);
			r.writeUTF(item.name);
			r.writeInt(item.icon);
			r.writeByte(amount);
			r.writeByte(item.grade);
			r.writeUTF(task[1]);
			s.send(cmd, r);
			server.giveExp(s.role, exp);
			server.giveGold(s.role, money);
			return true;
		}
		case 82: { // the tasks the role can take now (MissionListArea): 1 list, 2 one's details, 3 go to its giver
			int type = in.readByte();
			Map<String, Integer> mine = tasks(s.role);
			Reply r = new Reply();
			r.writeByte(type);
			if (type == 1) {
				List<String[]> open = new ArrayList<String[]>();
				for (String[] d : data) {
					if (d[0].equals("task") && !mine.containsKey(d[1]) && Integer.parseInt(d[6]) <= s.role.level) {
						open.add(d);
					}
				}
				r.writeInt(open.size());
				for (String[] d : open) {
					GameServer.NpcRecord giver = npc(Integer.parseInt(d[4]));
					r.writeUTF(d[12]);
					r.writeByte(Integer.parseInt(d[2]));
					r.writeShort(Integer.parseInt(d[6]));
					r.writeUTF(d[1]);
					r.writeInt(giver.mapNo);
					r.writeShort(giver.col);
					r.writeShort(giver.row);
				}
				s.send(cmd, r);
				return true;
			}
			String[] task = entry("task", in.readUTF());
			if (type == 2) {
				if (task != null) {
					writeTask(r, task, false);
					s.send(cmd, r);
				}
				return true;
			}
			// 0 gone; 1 no such task; 3 another map or area asks a 时空水晶 (none in the bag here)
			GameServer.NpcRecord giver = task == null ? null : npc(Integer.parseInt(task[4]));
			int error = giver == null ? 1 : giver.mapNo != s.role.mapNo || area(server, giver.mapNo, giver.col, giver.row) != area(server, s.role) ? 3 : 0;
			r.writeByte(error);
			s.send(cmd, r);
			if (error == 0) {
				moveTo(s, giver.mapNo, giver.col, giver.row + 1);
			}
			return true;
		}
		case 88: { // go to a taken task's NPC (TaskInfoScreen.TransferComponent): 0 ask the cost, 1 go; index 0 is its taker
			int type = in.readByte();
			String[] task = entry("task", in.readUTF());
			int index = in.readByte();
			GameServer.NpcRecord to = task == null || index != 0 || !Integer.valueOf(1).equals(tasks(s.role).get(task[1])) ? null : npc(Integer.parseInt(task[5]));
			// another map or area costs a 时空水晶 (none in the bag here)
			boolean far = to != null && (to.mapNo != s.role.mapNo || area(server, to.mapNo, to.col, to.row) != area(server, s.role));
			Reply r = new Reply();
			r.writeByte(type);
			if (type == 0) { // 0 and its cost; 2 no way there
				r.writeByte(to == null ? 2 : 0);
				if (to != null) {
					r.writeInt(far ? 1 : 0);
				}
				s.send(cmd, r);
				return true;
			}
			// 0 gone; 2 no way there; 3 a 时空水晶 wanted
			r.writeByte(to == null ? 2 : far ? 3 : 0);
			s.send(cmd, r);
			if (to != null && !far) {
				moveTo(s, to.mapNo, to.col, to.row + 1);
			}
			return true;
		}
		case 183: { // (0xB7) daily tasks (EveryDayTaskListScreen): 3 list, 4 one's details, 5 take it; 0 reset price, 1 resets left, 2 reset
			int type = in.readByte();
			Map<String, Integer> mine = tasks(s.role);
			String[] reset = entry("dailyreset", "gems");
			int left = Integer.parseInt(reset[3]) - (resets.containsKey(s.role.key) ? resets.get(s.role.key) : 0);
			Reply r = new Reply();
			r.writeByte(type);
			if (type == 3) {
				List<String[]> open = new ArrayList<String[]>();
				int all = 0;
				for (String[] d : data) {
					if (d[0].equals("daily")) {
						all++;
						if (!mine.containsKey(d[1])) {
							open.add(d);
						}
					}
				}
				r.writeInt(open.size());
				for (String[] d : open) {
					r.writeUTF(d[1]);
					r.writeUTF(d[12]);
					r.writeByte(Integer.parseInt(d[6]));
				}
				r.writeShort(all - open.size());
				r.writeShort(all);
			} else if (type == 4 || type == 5) { // 0 and the task / taken; 1 no such task (or taken already)
				String[] task = entry("daily", in.readUTF());
				boolean ok = task != null && !mine.containsKey(task[1]);
				r.writeByte(ok ? 0 : 1);
				if (ok && type == 4) {
					writeTask(r, task, false);
				} else if (ok) {
					mine.put(task[1], 1);
				}
			} else if (type == 0) {
				r.writeInt(Integer.parseInt(reset[2]));
			} else if (type == 1) {
				r.writeByte(left);
			} else if (type == 2) { // 0 reset (the taken daily tasks open again); 1 none left today; 2 too few gems
				int status = left <= 0 ? 1 : !server.takeGems(s.role, Integer.parseInt(reset[2])) ? 2 : 0;
				r.writeByte(status);
				if (status == 0) {
					resets.put(s.role.key, Integer.parseInt(reset[3]) - left + 1);
					for (String[] d : data) {
						if (d[0].equals("daily")) {
							mine.remove(d[1]);
						}
					}
				}
			} else {
				return false;
			}
			s.send(cmd, r);
			return true;
		}
		case 85: { // an NPC's task mark (StaticOrder.NpcMissionReply)
			int npc = in.readInt();
			Reply r = new Reply();
			r.writeInt(npc);
			r.writeByte(mark(s.role, npc));
			s.send(cmd, r);
			return true;
		}
		case 209: { // (-47) the NPCs with task marks, for the small map (RoleManage.MissionSmap)
			List<int[]> marked = new ArrayList<int[]>();
			for (int mapNo = 1; mapNo <= 2; mapNo++) {
				for (GameServer.NpcRecord n : server.npcs(mapNo)) {
					if (mark(s.role, n.key) != 0) {
						marked.add(new int[] { mapNo, n.key, mark(s.role, n.key) });
					}
				}
			}
			Reply r = new Reply();
			r.writeByte(marked.size());
			for (int[] m : marked) {
				r.writeInt(m[0]);
				r.writeInt(m[1]);
				r.writeByte(m[2]);
				r.writeInt(m[1]); // the NPC's mark stands for its task
			}
			s.send(cmd, r);
			return true;
		}
		case 137: { // (0x89) traced tasks: 1 the role's accepted tasks (TraceTaskManage), 2 one's details (TaskInfoScreen)
			int type = in.readByte();
			Reply r = new Reply();
			if (type == 2) {
				String[] task = entry("task", in.readUTF());
				if (task == null || !Integer.valueOf(1).equals(tasks(s.role).get(task[1]))) {
					return false;
				}
				writeTask(r, task, false);
				s.send(cmd, r);
				return true;
			}
			if (type != 1) {
				return false;
			}
			List<String> taken = new ArrayList<String>();
			for (Map.Entry<String, Integer> t : tasks(s.role).entrySet()) {
				if (t.getValue() == 1) {
					taken.add(t.getKey());
				}
			}
			r.writeByte(1);
			r.writeByte(taken.size());
			for (String key : taken) {
				r.writeUTF(entry("task", key)[12]);
				r.writeByte(0);
				r.writeByte(0);
				r.writeByte(0);
				r.writeUTF(key);
			}
			s.send(cmd, r);
			return true;
		}
		case 150: { // (-106) give up an accepted task (TaskInfoScreen.RemoveTaskReply): 0 done, 1 not taken
			Map<String, Integer> mine = tasks(s.role);
			String key = in.readUTF();
			boolean taken = Integer.valueOf(1).equals(mine.get(key));
			if (taken) {
				mine.remove(key);
			}
			Reply r = new Reply();
			r.writeByte(taken ? 0 : 1);
			s.send(cmd, r);
			return true;
		}
		case 89: { // (0x59) trace an accepted task (InherentOrder.TraceTaskReply): a talk task's NPC and whether it is done
			String[] task = entry("task", in.readUTF());
			Integer state = task == null ? null : tasks(s.role).get(task[1]);
			if (state == null || state != 1) {
				return true;
			}
			Reply r = new Reply();
			r.writeByte(0);
			r.writeByte(Integer.parseInt(task[3]));
			r.writeUTF(task[12]);
			r.writeUTF(task[1]);
			r.writeUTF(npcName(Integer.parseInt(task[5])));
			r.writeBoolean(false);
			s.send(cmd, r);
			return true;
		}
		case 92: { // (Map.Object_list) what a map object offers: bit 1 collect, harvest or pick up, 2 plant, 3 transport; 0 none
			GameServer.MapObject o = object(s.role.mapNo, in.readInt());
			int type = o == null ? 0 : o.type;
			Reply r = new Reply();
			boolean harvest = type == 7 && ripe.containsKey(o.key) && ripe.get(o.key) <= System.currentTimeMillis(); // a crop not ripe yet: none
			r.writeInt(type == 3 || type == 4 || type == 10 || type == 13 || type == 15 || harvest ? 1 << 1 : type == 6 ? 1 << 2 : type == 8 ? 1 << 3 : 0);
			s.send(cmd, r);
			return true;
		}
		case 93: { // collect a map object, harvest a crop or pick it up (RoleManage.Collect): its loot into the bag; 1 gone (or collected), 2 too far
			GameServer.MapObject o = object(s.role.mapNo, in.readInt());
			String[] loot = o == null ? null : o.type == 7 ? entry("crop", String.valueOf(o.kind)) : entry("loot", String.valueOf(o.key));
			Set<Integer> done;
			synchronized (collected) {
				done = collected.get(s.role.key);
				if (done == null) {
					collected.put(s.role.key, done = new HashSet<Integer>());
				}
			}
			Reply r = new Reply();
			if (loot == null || done.contains(o.key)) {
				r.writeByte(1);
				s.send(cmd, r);
				return true;
			}
			if (Math.abs(o.col - s.role.col) + Math.abs(o.row - s.role.row) > 1) {
				r.writeByte(2);
				s.send(cmd, r);
				return true;
			}
			int amount = Integer.parseInt(loot[4]), exp = Integer.parseInt(loot[5]);
			GameServer.ItemRecord item = server.giveItem(s.role, Integer.parseInt(loot[2]), Integer.parseInt(loot[3]), amount);
			r.writeByte(0);
			r.writeUTF(item.name);
			r.writeByte(amount);
			r.writeInt(item.icon);
			r.writeInt(exp);
			r.writeByte(item.grade);
			s.send(cmd, r);
			server.giveExp(s.role, exp);
			if (o.type == 4) { // a collect point stays, collected out for this role
				done.add(o.key);
			} else { // an item, a box or a harvested crop is gone
				server.removeObject(o);
			}
			if (o.type == 3) { // picked up (Map.PutOnItem)
				Reply p = new Reply();
				p.writeByte(0);
				p.writeUTF(item.name);
				s.send(53, p);
			}
			return true;
		}
		case 244: { // (0xF4) a portal circle (PlaceTransferListScreen): 0 its places, 1 go to one for its price
			int type = in.readByte();
			GameServer.MapObject o = object(s.role.mapNo, in.readInt());
			List<String[]> places = new ArrayList<String[]>();
			for (String[] d : data) {
				if (o != null && d[0].equals("portal") && d[1].equals(String.valueOf(o.key))) {
					places.add(d);
				}
			}
			Reply r = new Reply();
			r.writeByte(type);
			// 1 no such portal circle; 3 too far (the role stands on it or beside it)
			int status = o == null || o.type != 14 ? 1 : Math.abs(o.col - s.role.col) + Math.abs(o.row - s.role.row) > 1 ? 3 : 0;
			if (type == 0) {
				r.writeByte(status);
				if (status == 0) {
					List<String[]> open = new ArrayList<String[]>(); // the places from the role's level on
					for (String[] p : places) {
						if (s.role.level >= Integer.parseInt(p[5])) {
							open.add(p);
						}
					}
					r.writeByte(open.size());
					for (String[] p : open) {
						r.writeByte(Integer.parseInt(p[2]));
					}
					r.writeByte(places.size());
					for (String[] p : places) {
						r.writeUTF(p[8]);
						r.writeByte(Integer.parseInt(p[2]));
						r.writeInt(Integer.parseInt(p[3]));
						r.writeInt(Integer.parseInt(p[4]));
						r.writeByte(Integer.parseInt(p[5]));
						r.writeByte(Integer.parseInt(p[6]));
						r.writeInt(Integer.parseInt(p[7]));
					}
				}
				s.send(cmd, r);
				return true;
			}
			int area = in.readByte();
			String[] to = null;
			for (String[] p : places) {
				if (Integer.parseInt(p[2]) == area) {
					to = p;
				}
			}
			// 6 no such area (or not open to the role); 5 too little money
			status = status != 0 ? status : to == null || s.role.level < Integer.parseInt(to[5]) ? 6 : s.role.gold < Integer.parseInt(to[7]) ? 5 : 0;
			r.writeByte(status);
			s.send(cmd, r);
			if (status == 0) {
				server.takeGold(s.role, Integer.parseInt(to[7]));
				moveTo(s, s.role.mapNo, Integer.parseInt(to[3]), Integer.parseInt(to[4]));
			}
			return true;
		}
		default:
			return false;
		}
	}

	/** an NPC's task mark for the role (MissionNpcMG): 3 a task to hand in here, 1 one to take, 0 none */
	int mark(GameServer.RoleRecord role, int npc) {
		Map<String, Integer> mine = tasks(role);
		int mark = 0;
		for (String[] d : data) {
			if (d[0].equals("task") && d[5].equals(String.valueOf(npc)) && Integer.valueOf(1).equals(mine.get(d[1]))) {
				return 3;
			}
			if (d[0].equals("task") && d[4].equals(String.valueOf(npc)) && !mine.containsKey(d[1]) && Integer.parseInt(d[6]) <= role.level) {
				mark = 1;
			}
		}
		return mark;
	}

	/** the boss transports the role has used */
	int bossUsed(GameServer.RoleRecord role) {
		synchronized (bossUsed) {
			return bossUsed.containsKey(role.key) ? bossUsed.get(role.key) : 0;
		}
	}

	/** the stand-in's battle area */
	BattleArea battles() {
		return server.area(BattleArea.class);
	}

	/** the role's tasks: key -> 1 accepted, 2 completed */
	Map<String, Integer> tasks(GameServer.RoleRecord role) {
		synchronized (tasks) {
			Map<String, Integer> t = tasks.get(role.key);
			if (t == null) {
				tasks.put(role.key, t = new LinkedHashMap<String, Integer>());
			}
			return t;
		}
	}

	/** the crop on the soil's cell, or null */
	private GameServer.MapObject cropOn(GameServer.MapObject soil) {
		for (GameServer.MapObject o : server.objects(soil.mapNo)) {
			if (o.type == 7 && o.col == soil.col && o.row == soil.row) {
				return o;
			}
		}
		return null;
	}

	/** the object of that key on the map, or null */
	GameServer.MapObject object(int mapNo, int key) {
		for (GameServer.MapObject o : server.objects(mapNo)) {
			if (o.key == key) {
				return o;
			}
		}
		return null;
	}

	/** an NPC of npcdata.dat on either map, or null */
	GameServer.NpcRecord npc(int key) {
		for (int mapNo = 1; mapNo <= 2; mapNo++) {
			for (GameServer.NpcRecord n : server.npcs(mapNo)) {
				if (n.key == key) {
					return n;
				}
			}
		}
		return null;
	}

	/** an NPC's name, "" when there is none */
	String npcName(int key) {
		GameServer.NpcRecord n = npc(key);
		return n != null ? n.name : "";
	}

	/**
	 * A task of the data file as MapManage.createTask and MissionListArea read it: its fields, no
	 * reward to choose, the item as the fixed reward, and for a talk task (kind 1) the NPC to talk
	 * to and whether that is done
	 */
	void writeTask(Reply r, String[] task, boolean done) throws IOException {
		GameServer.ItemRecord item = server.world().item(Integer.parseInt(task[9]), Integer.parseInt(task[10]));
		r.writeByte(Integer.parseInt(task[2]));
		r.writeByte(Integer.parseInt(task[3]));
		r.writeInt(0);
		r.writeUTF(task[12]);
		r.writeUTF(task[13]);
		r.writeUTF(npcName(Integer.parseInt(task[4])));
		r.writeUTF(npcName(Integer.parseInt(task[5])));
		r.writeByte(Integer.parseInt(task[6]));
		r.writeBoolean(false); // not repeatable
		r.writeBoolean(true); // may be given up
		r.writeInt(Integer.parseInt(task[7]));
		r.writeInt(Integer.parseInt(task[8]));
		r.writeInt(0); // gems
		r.writeInt(0); // prestige
		r.writeUTF(""); // no title
		r.writeByte(0);
		r.writeByte(1);
		r.writeInt(item.code);
		r.writeByte(item.type);
		r.writeUTF(item.name);
		r.writeInt(item.icon);
		r.writeByte(item.grade);
		r.writeByte(Integer.parseInt(task[11]));
		r.writeByte(item.level);
		r.writeUTF(npcName(Integer.parseInt(task[5])));
		r.writeBoolean(done);
	}

	/** the data file's first line of that kind whose second word is the key, or null */
	String[] entry(String kind, String key) {
		for (String[] d : data) {
			if (d[0].equals(kind) && d[1].equals(key)) {
				return d;
			}
		}
		return null;
	}

	/**
	 * The area type of the role's cell, from the map's maparea<no>.map (Map.initMapAreaType: only
	 * maps 2 and 9-13 have one); 0 elsewhere
	 */
	static int area(GameServer server, GameServer.RoleRecord r) {
		return area(server, r.mapNo, r.col, r.row);
	}

	static int area(GameServer server, int mapNo, int col, int row) {
		File f = new File(server.assets, "res/source/maparea" + mapNo + ".map");
		if (!f.exists()) {
			return 0;
		}
		try (GameDataInputStream in = new GameDataInputStream(new FileInputStream(f))) {
			byte[][] area = in.readPlanarByteArray();
			return row >= 0 && row < area.length && col >= 0 && col < area[row].length ? area[row][col] : 0;
		} catch (IOException e) {
			throw new IllegalStateException("no area types in " + f, e);
		}
	}

	/**
	 * Puts the role on that cell and tells the client as a door does: a 27 map frame
	 * (MapManage.TransMap); the client then asks 23 and stands where the role now is.
	 */
	void moveTo(GameSession s, int mapNo, int col, int row) throws IOException {
		GameServer.MapData map = server.map(mapNo);
		synchronized (server) {
			s.role.mapNo = mapNo;
			s.role.col = col;
			s.role.row = row;
		}
		Reply r = new Reply();
		r.writeByte(0);
		r.writeInt(mapNo);
		r.writeByte(map.cols);
		r.writeByte(map.rows);
		r.writeByte(0);
		r.writeByte(0);
		r.writeByte(0);
		s.send(27, r);
	}
}
