package HD.connect;

import java.util.Vector;

/**
 * Receives a list read from a server reply.
 */
public interface EventVectorConnect {

	public void action(Vector vector);
}
