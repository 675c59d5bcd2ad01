/*
 * Reads one battle record from a GameDataInputStream in a fixed order: id, eight strings pairing
 * the left and right team ids, servers, masters and names, the battle time, type and result bytes,
 * then the left and right member lists. Each list starts with a byte count, and each member with
 * name, level, id, evolution level and a byte-counted list of int actions.
 */
package HD.crossservice;

import HD.data.instance.Mercenary;

import java.io.IOException;
import java.util.Vector;

import streamPack.GameDataInputStream;

public class BattleTeamInfoData {

	public int id;
	public String leftTeamID;
	public String rightTeamID;

	public String leftTeamServer;
	public String rightTeamServer;

	public String leftTeamMaster;
	public String rightTeamMaster;

	public String leftTeamName;
	public String rightTeamName;

	public long battletime;// 战斗时间

	public byte battletype;// 0 日赛，1 周赛

	public byte result;// 0 平，1 胜利，2 失败

	public Vector leftTeam = new Vector();
	public Vector rightTeam = new Vector();

	/**
	 * The reads must match the sender's order exactly; one wrong field shifts every later read,
	 * including the records after this one in the same reply.
	 */
	public BattleTeamInfoData(GameDataInputStream gdis) throws IOException {

		id = gdis.readInt();

		leftTeamID = gdis.readUTF();
		rightTeamID = gdis.readUTF();
		leftTeamServer = gdis.readUTF();
		rightTeamServer = gdis.readUTF();
		leftTeamMaster = gdis.readUTF();
		rightTeamMaster = gdis.readUTF();
		leftTeamName = gdis.readUTF();
		rightTeamName = gdis.readUTF();

		battletime = gdis.readLong();

		battletype = gdis.readByte();

		result = gdis.readByte();

		int size = gdis.readByte();
		for (int i = 0; i < size; i++) {
			Mercenary mercenary = new Mercenary();
			mercenary.setName(gdis.readUTF());
			mercenary.setLevel(gdis.readByte());
			mercenary.setId(gdis.readInt());
			mercenary.setEvolutionLevel(gdis.readByte());
			byte actionSize = gdis.readByte();
			// A member with two actions takes 1 + 4 + 1 + 1 + 2 * 4 = 15 bytes after its name.
			int[] actions = new int[actionSize];

			for (int a = 0; a < actions.length; a++) {
				actions[a] = gdis.readInt();
			}
			mercenary.setActionData(actions);
			leftTeam.add(mercenary);
		}
		size = gdis.readByte();
		for (int i = 0; i < size; i++) {
			Mercenary mercenary = new Mercenary();
			mercenary.setName(gdis.readUTF());
			mercenary.setLevel(gdis.readByte());
			mercenary.setId(gdis.readInt());
			mercenary.setEvolutionLevel(gdis.readByte());
			byte actionSize = gdis.readByte();
			int[] actions = new int[actionSize];
			for (int a = 0; a < actions.length; a++) {
				actions[a] = gdis.readInt();
			}
			mercenary.setActionData(actions);
			rightTeam.add(mercenary);
		}
	}

}
