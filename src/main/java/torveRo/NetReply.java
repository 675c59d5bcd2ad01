package torveRo;

import java.io.ByteArrayInputStream;

/**
 * 网络协议回应. Net looks a handler up by getKey() (the first byte of a frame, as a String) and
 * hands it the rest of the frame.
 */
public interface NetReply {

	String getKey();

	void readData(ByteArrayInputStream bais);
}
