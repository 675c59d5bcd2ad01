/*
 * Keeps named sets of byte records in memory and mirrors each store to one file under the app's
 * files directory. openRecordStore shares one object per name through the static OPEN table and
 * counts opens. closeRecordStore drops the object from OPEN only when that count reaches zero, and
 * deleteRecordStore refuses any name still in OPEN. Every add, set or delete rewrites the whole
 * file through save, so the file follows the TreeMap after each change.
 */
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

import javax.microedition.lcdui.Display;

/**
 * A named store of byte records kept in the app's private storage (files/rms/NAME.rs), so that it
 * lasts across starts. Each change is written at once. Opening a store that is already open gives
 * the same object; it is dropped from memory when it has been closed as often as opened.
 */
public class RecordStore {

	/** Stores now open, by name */
	private static final Hashtable OPEN = new Hashtable();

	private final String name;

	private final File file;

	/** Records by id, in id order */
	private final TreeMap<Integer, byte[]> records = new TreeMap<Integer, byte[]>();

	/**
	 * Ids start at 1 and only grow. Deleting a record never lowers nextId, so an id is not handed
	 * out twice.
	 */
	private int nextId = 1;

	/**
	 * Raised by each openRecordStore call, including reopens of the shared object, and lowered by
	 * each close.
	 */
	private int openCount;

	private RecordStore(String name, File file) {
		this.name = name;
		this.file = file;
	}

	private static File dir() {
		File d = new File(Display.getDisplay(null).getContext().getFilesDir(), "rms");
		d.mkdirs();
		return d;
	}

	private static File fileOf(String name) {
		return new File(dir(), name + ".rs");
	}

	public static synchronized RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary)
			throws RecordStoreException, RecordStoreNotFoundException {
		RecordStore rs = (RecordStore) OPEN.get(recordStoreName);
		if (rs == null) {
			File f = fileOf(recordStoreName);
			rs = new RecordStore(recordStoreName, f);
			// An existing file wins over createIfNecessary. A new store is saved at once, so its
			// file exists before any record is added.
			if (f.exists()) {
				rs.load();
			} else if (createIfNecessary) {
				rs.save();
			} else {
				throw new RecordStoreNotFoundException(recordStoreName);
			}
			// Only a store that loaded or saved without throwing reaches OPEN.
			OPEN.put(recordStoreName, rs);
		}
		rs.openCount++;
		return rs;
	}

	public static synchronized void deleteRecordStore(String recordStoreName)
			throws RecordStoreException, RecordStoreNotFoundException {
		// A store still in OPEN cannot be deleted. It must first be closed as many times as it was
		// opened.
		if (OPEN.containsKey(recordStoreName)) {
			throw new RecordStoreException("record store is open: " + recordStoreName);
		}
		File f = fileOf(recordStoreName);
		if (!f.exists()) {
			throw new RecordStoreNotFoundException(recordStoreName);
		}
		if (!f.delete()) {
			throw new RecordStoreException("cannot delete " + recordStoreName);
		}
	}

	public void closeRecordStore() throws RecordStoreException {
		synchronized (RecordStore.class) {
			openCount--;
			// Only the last close removes the name. For example, a store opened twice and closed
			// once stays in OPEN.
			if (openCount == 0) {
				OPEN.remove(name);
			}
		}
	}

	public synchronized int getNumRecords() throws RecordStoreException {
		return records.size();
	}

	public synchronized int getNextRecordID() throws RecordStoreException {
		return nextId;
	}

	public synchronized int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		// The id is read before nextId grows, so the first record of a new store gets 1 and the
		// next add returns 2.
		int id = nextId;
		records.put(id, copy(data, offset, numBytes));
		nextId++;
		save();
		return id;
	}

	public synchronized void setRecord(int recordId, byte[] newData, int offset, int numBytes)
			throws RecordStoreException {
		checkRecord(recordId);
		records.put(recordId, copy(newData, offset, numBytes));
		save();
	}

	public synchronized void deleteRecord(int recordId) throws RecordStoreException {
		checkRecord(recordId);
		records.remove(recordId);
		save();
	}

	public synchronized byte[] getRecord(int recordId) throws RecordStoreException {
		checkRecord(recordId);
		byte[] r = records.get(recordId);
		// Empty records come back as null. Others come back as a copy, so changing the result
		// leaves the stored bytes as they were.
		return r.length == 0 ? null : copy(r, 0, r.length);
	}

	private void checkRecord(int recordId) throws RecordStoreException {
		if (!records.containsKey(recordId)) {
			throw new RecordStoreException("invalid record id " + recordId + " in " + name);
		}
	}

	private static byte[] copy(byte[] data, int offset, int numBytes) {
		byte[] r = new byte[numBytes];
		// With numBytes 0, data is never touched, so it may be null for an empty record.
		if (numBytes > 0) {
			System.arraycopy(data, offset, r, 0, numBytes);
		}
		return r;
	}

	/**
	 * Reads the layout that save writes: nextId, the record count, then each id, length and bytes,
	 * all as DataInputStream big-endian ints.
	 */
	private void load() throws RecordStoreException {
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				nextId = in.readInt();
				int n = in.readInt();
				for (int i = 0; i < n; i++) {
					int id = in.readInt();
					byte[] r = new byte[in.readInt()];
					in.readFully(r);
					records.put(id, r);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException("cannot read " + name + ": " + e);
		}
	}

	/**
	 * Truncates and rewrites the whole file on each call. For example, two records of 3 and 5
	 * bytes give 8 header bytes + 2 × 8 per-record bytes + 8 data bytes = 32 bytes.
	 */
	private void save() throws RecordStoreException {
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
			try {
				out.writeInt(nextId);
				out.writeInt(records.size());
				for (Map.Entry<Integer, byte[]> e : records.entrySet()) {
					out.writeInt(e.getKey());
					out.writeInt(e.getValue().length);
					out.write(e.getValue());
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException("cannot write " + name + ": " + e);
		}
	}
}
