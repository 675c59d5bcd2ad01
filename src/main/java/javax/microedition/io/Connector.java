/*
 * Maps a URL name to a live TCP connection, connecting the socket at once.
 */
package javax.microedition.io;

import java.io.IOException;
import java.net.Socket;

/**
 * Opens connections by URL; "socket://host:port" gives a SocketConnection over java.net.Socket.
 */
public class Connector {

	private static final String SOCKET = "socket://";

	public static SocketConnection open(String name) throws IOException {
		if (!name.startsWith(SOCKET)) {
			throw new ConnectionNotFoundException(name);
		}
		String address = name.substring(SOCKET.length());
		// lastIndexOf lets the host hold colons; with no colon, substring throws.
		int colon = address.lastIndexOf(':');
		String host = address.substring(0, colon);
		// A non-numeric port throws NumberFormatException.
		int port = Integer.parseInt(address.substring(colon + 1));
		return new ConnectionS(new Socket(host, port));
	}
}
