/*
 * Keeps a table of friend players keyed by name. The table is loaded from the FRIENDS_RMS2 record
 * when the object is built and rewritten in full after every add or remove. The record holds a
 * short count, then for each player a UTF name, a job byte, a level byte, a length byte and that
 * many ints of action data. Both save methods write this same layout, so a list saved from a
 * Vector reads back through the constructor.
 */
package HD.data;

import HD.data.instance.Player;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import toolPack.Record;

public class FriendRMS {

	private final String RECORD_NAME = "FRIENDS_RMS2";

	private Hashtable< String , Player > friends;

	public FriendRMS() {
		friends = new Hashtable<>();

		// When the record is absent the table stays empty. A read failure is only printed, and
		// players read before the failure stay in the table.
		if (Record.getRmsState(RECORD_NAME)) {
			try {
				byte buf[] = Record.loadDate(RECORD_NAME , null , 1);

				ByteArrayInputStream bais = new ByteArrayInputStream(buf);
				GameDataInputStream dis = new GameDataInputStream(bais);

				short size = dis.readShort();
				for (int i = 0; i < size; i++) {
					Player player = new Player();
					player.setName(dis.readUTF());
					player.setJob(dis.readByte());
					player.setLevel(dis.readByte());

					byte len = dis.readByte();
					int[] actionData = new int[len];
					for (int j = 0; j < len; j++) {
						actionData[j] = dis.readInt();
					}
					player.setActionData(actionData);

					// A later entry with the same name replaces an earlier one.
					friends.put(player.getName() , player);
				}

				bais.close();
				dis.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public Player getRmsInfo( String name ) {
		return friends.get(name);
	}

	/**
	 * Replaces any friend with the same name, then stores the whole table; save errors are only
	 * printed, so memory and storage can then differ.
	 */
	public void addRecord( Player player ) {
		friends.put(player.getName() , player);
		save(friends);
	}

	public void removeRecord( Player player ) {
		friends.remove(player.getName());
		save(friends);
	}

	private void save( Hashtable< String , Player > friends ) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(baos);

			dos.writeShort(friends.size());

			// Hashtable enumeration order is unspecified, so players may be stored in an order
			// other than the one they were added in.
			Enumeration< Player > e = friends.elements();
			Player player;
			while (e.hasMoreElements()) {
				player = e.nextElement();
				dos.writeUTF(player.getName());
				dos.writeByte(player.getJob());
				dos.writeByte(player.getLevel());

				int[] actionData = player.getActionData();
				dos.writeByte(actionData.length);
				for (int j = 0; j < actionData.length; j++) {
					dos.writeInt(actionData[j]);
				}
			}

			Record.saveDate(RECORD_NAME , baos.toByteArray() , 1);

			baos.close();
			dos.close();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Writes the list as given, keeping its order and any duplicate names, and leaves the
	 * in-memory table unchanged. On the next load, duplicates collapse to the last one read.
	 */
	public void save( Vector< Player > friends ){
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GameDataOutputStream dos = new GameDataOutputStream(baos);

			dos.writeShort(friends.size());

			Player player;
			for( int i = 0 ; i < friends.size() ; i ++ ){
				player = friends.elementAt(i);
				dos.writeUTF(player.getName());
				dos.writeByte(player.getJob());
				dos.writeByte(player.getLevel());

				int[] actionData = player.getActionData();
				dos.writeByte(actionData.length);
				for (int j = 0; j < actionData.length; j++) {
					dos.writeInt(actionData[j]);
				}
			}

			Record.saveDate(RECORD_NAME , baos.toByteArray() , 1);

			baos.close();
			dos.close();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
