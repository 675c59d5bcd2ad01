package HD.connect;

import java.io.InputStream;

/**
 * Receives the data of a reply as a stream.
 */
public interface InputStreamEventConnect {

	public void action(InputStream stream);
}
