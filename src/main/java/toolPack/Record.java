package toolPack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * 本地存储: keeps settings and saved values by name. Each name is one RecordStore; a value is
 * kept in the record of the given id (from 1) as a serialized object (String, boxed number or
 * array), so loadDate gives back what saveDate stored, or the default when there is none.
 */
public class Record {

	/**
	 * Whether anything was saved under this name.
	 */
	public static boolean getRmsState(String name) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, false);
			rs.closeRecordStore();
			return true;
		} catch (RecordStoreNotFoundException e) {
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static void saveDate(String name, Object value, int id) {
		RecordStore rs = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(baos);
			out.writeObject(value);
			out.close();
			byte[] data = baos.toByteArray();
			rs = RecordStore.openRecordStore(name, true);
			// Record ids are handed out in order, so the ids below this one are filled first.
			while (rs.getNextRecordID() <= id) {
				rs.addRecord(null, 0, 0);
			}
			rs.setRecord(id, data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(rs);
		}
	}

	public static <T> T loadDate(String name, T def, int id) {
		if (!getRmsState(name)) {
			return def;
		}
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, false);
			if (id < 1 || id >= rs.getNextRecordID()) {
				return def;
			}
			byte[] data = rs.getRecord(id);
			if (data == null || data.length == 0) {
				return def;
			}
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			return (T) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return def;
		} finally {
			close(rs);
		}
	}

	public static void deleteRecordStore(String name) {
		try {
			RecordStore.deleteRecordStore(name);
		} catch (RecordStoreNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void close(RecordStore rs) {
		if (rs != null) {
			try {
				rs.closeRecordStore();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
