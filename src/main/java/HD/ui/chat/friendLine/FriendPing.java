/*
 * Keeps a static set of friend names in a Hashtable, with each name stored as both key and value,
 * and mirrors it to the record store under FRIENDSPING_RMS. init must run first: it creates the
 * table once and, if the record exists, fills it from a short count followed by that many UTF
 * strings. addRecord and removeRecord change the table and then rewrite the whole record in that
 * same format. clearHash drops the table, so init has to run again before any other call.
 */
package HD.ui.chat.friendLine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import toolPack.Record;

public class FriendPing {
	private static Hashtable friendsping;
	private static final String RECORD_NAME = "FRIENDSPING_RMS";

	public static void init() {
		// Repeated init calls do nothing while a table exists, so the record is read only once per
		// table.
		if (friendsping == null) {
			friendsping = new Hashtable();
			if (Record.getRmsState(RECORD_NAME)) {
				try {
					byte[] data = Record.loadDate(RECORD_NAME, (byte[]) null, 1);
					ByteArrayInputStream buffer = new ByteArrayInputStream(data);
					GameDataInputStream stream = new GameDataInputStream(buffer);
					String repoirt = null;
					short repoirtLenth = stream.readShort();
					for (int i = 0; i < repoirtLenth; i++) {
						repoirt = stream.readUTF();
						friendsping.put(repoirt, repoirt);
					}
					buffer.close();
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void removeRecord(String Name) {
		// Needs init first; with no table this throws NullPointerException.
		friendsping.remove(Name);
		save(friendsping);
	}

	public static void addRecord(String Name) {
		// Putting a name that is already present replaces it, so duplicates never grow the set.
		friendsping.put(Name, Name);
		save(friendsping);
	}

	private static void save(Hashtable friendsping) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream buffer = new GameDataOutputStream(baos);
			// The count is written as a short to match the readShort in init; the names follow in
			// the table's enumeration order.
			buffer.writeShort(friendsping.size());
			String repoirt = null;

			Enumeration chchmap_enumeration = friendsping.elements();
			while (chchmap_enumeration.hasMoreElements()) {
				repoirt = (String) chchmap_enumeration.nextElement();
				buffer.writeUTF(repoirt);
			}

			// Record id 1 is the same one init loads from, so each save replaces the previous
			// contents.
			Record.saveDate(RECORD_NAME, baos.toByteArray(), 1);

			baos.close();
			buffer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the name itself when it is stored, otherwise null.
	 */
	public static String getRmsInfo(String Name) {
		return (String) friendsping.get(Name);
	}

	// 清除数据
	public static void clearHash() {
		if (friendsping != null) {
			friendsping.clear();
			friendsping = null;
		}
	}

	public static Hashtable getHashtable() {
		return friendsping;
	}
}
