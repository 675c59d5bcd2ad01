/*
 * Checks the engine's Connector against a loopback server: the returned SocketConnection reads
 * what the accepted peer writes and reports the port, and a non-socket scheme is refused.
 */
package javax.microedition.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * "socket://host:port" opens a stream connection to that server.
 */
public class ConnectorTest {

	@Test
	public void socketUrlConnectsToTheServer() throws Exception {
		// Port 0 lets the system pick a free port.
		ServerSocket server = new ServerSocket(0);
		try {
			SocketConnection c = Connector.open("socket://127.0.0.1:" + server.getLocalPort());
			Socket peer = server.accept();
			OutputStream out = peer.getOutputStream();
			out.write(new byte[] { 0, 2, 7, 9 });
			out.flush();
			DataInputStream in = c.openDataInputStream();
			// Bytes 0 and 2 read as the big-endian short 2, then 7; the trailing 9 stays unread.
			assertEquals(2, in.readShort());
			assertEquals(7, in.readByte());
			assertEquals(server.getLocalPort(), c.getPort());
			c.close();
			peer.close();
		} finally {
			server.close();
		}
		try {
			Connector.open("http://127.0.0.1:80");
			fail("not a socket url");
		} catch (ConnectionNotFoundException e) {
		}
	}
}
