/*
 * Stand-in server part (see GameServer): one client connection in the framing of torveRo.Net, a
 * 2-byte length and then the frame, whose first byte is the command.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

class Link {
	private final Socket socket;
	private final GameDataInputStream in;
	private final GameDataOutputStream out;

	Link(Socket socket) throws IOException {
		this.socket = socket;
		socket.setTcpNoDelay(true);
		in = new GameDataInputStream(socket.getInputStream());
		out = new GameDataOutputStream(socket.getOutputStream());
	}

	/** the next frame: command byte first, then its fields */
	byte[] read() throws IOException {
		return in.readByteArray();
	}

	synchronized void send(int cmd, byte[] fields) throws IOException {
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(cmd);
		frame.write(fields);
		out.writeByteArray(frame.toByteArray());
		out.flush();
	}

	void send(int cmd, ByteArrayOutputStream fields) throws IOException {
		send(cmd, fields.toByteArray());
	}

	void close() {
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
