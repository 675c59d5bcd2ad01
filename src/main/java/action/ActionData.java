package action;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import main.GameManage;

import streamPack.GameDataInputStream;

/**
 * 动作数据: the tables the role actions are built from, read once from /res/source/action.dat.
 * <p>
 * File format (GameDataInputStream forms), three sections, each an int count and that many
 * entries of a UTF key and a value:
 * <pre>
 * int arrays (readIntArray):             "act" + act                 frame list of an act
 * byte arrays (readByteArray):           "light" + index             weapon light
 *                                        "part" + layer + "_" + id + "_" + flip + "_" + frame
 *                                                                    part data of a frame
 * planar byte arrays (readPlanarByteArray): "pic" + act              frame offsets {x, y}
 *                                        "sit" + layer + "_" + id + "_" + sit
 *                                                                    sit rows {state, x, y, turn}
 * </pre>
 * layer: 1 body, 2 clothing, 3 hair, 4 weapon, 5 wings, 6 head, 7 cap. A key the file lacks
 * gives null.
 */
public class ActionData {

	public static final String PATH = "/res/source/action.dat";

	private static Hashtable table;

	private static Object get(String key) {
		if (table == null) {
			table = new Hashtable();
			try {
				InputStream in = GameManage.getResourceAsStream(PATH);
				if (in == null) {
					throw new IOException("not found: " + PATH);
				}
				GameDataInputStream dis = new GameDataInputStream(in);
				for (int n = dis.readInt(); n > 0; n--) {
					table.put(dis.readUTF(), dis.readIntArray());
				}
				for (int n = dis.readInt(); n > 0; n--) {
					table.put(dis.readUTF(), dis.readByteArray());
				}
				for (int n = dis.readInt(); n > 0; n--) {
					table.put(dis.readUTF(), dis.readPlanarByteArray());
				}
				dis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return table.get(key);
	}

	public static int[] getActlist(int act) {
		return (int[]) get("act" + act);
	}

	public static byte[][] getPicSit(int act) {
		return (byte[][]) get("pic" + act);
	}

	public static byte[] getWeaponlight(int index) {
		return (byte[]) get("light" + index);
	}

	private static byte[] getPart(int layer, int id, int flip, int frame) {
		return (byte[]) get("part" + layer + "_" + id + "_" + flip + "_" + frame);
	}

	public static byte[] getBodyData(int id, int flip, int frame) {
		return getPart(1, id, flip, frame);
	}

	public static byte[] getClothData(int id, int flip, int frame) {
		return getPart(2, id, flip, frame);
	}

	public static byte[] getHairData(int id, int flip, int frame) {
		return getPart(3, id, flip, frame);
	}

	public static byte[] getWeaponData(int id, int flip, int frame) {
		return getPart(4, id, flip, frame);
	}

	public static byte[] getWingsData(int id, int flip, int frame) {
		return getPart(5, id, flip, frame);
	}

	public static byte[] getHeadData(int id, int flip, int frame) {
		return getPart(6, id, flip, frame);
	}

	public static byte[] getCapData(int id, int flip, int frame) {
		return getPart(7, id, flip, frame);
	}

	private static byte[][] getSit(int layer, int id, int sit) {
		return (byte[][]) get("sit" + layer + "_" + id + "_" + sit);
	}

	public static byte[][] getHairSit(int id, int sit) {
		return getSit(3, id, sit);
	}

	public static byte[][] getWingsSit(int id, int sit) {
		return getSit(5, id, sit);
	}

	public static byte[][] getHeadSit(int id, int sit) {
		return getSit(6, id, sit);
	}

	public static byte[][] getCapSit(int id, int sit) {
		return getSit(7, id, sit);
	}
}
