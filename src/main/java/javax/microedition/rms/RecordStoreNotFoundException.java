/*
 * Thrown when a named store has no file; catching RecordStoreException also catches it.
 */
package javax.microedition.rms;

public class RecordStoreNotFoundException extends RecordStoreException {

	public RecordStoreNotFoundException() {
	}

	public RecordStoreNotFoundException(String message) {
		super(message);
	}
}
