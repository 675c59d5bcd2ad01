package play;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;
import stubserver.GameServer;

/**
 * A second player for jobs that need two: logs an account in on the stand-in game server over the
 * game's own protocol (a 2-byte length, then the frame, its first byte the command) and sends and
 * reads frames, as the game would.
 */
public class Client {
	private final Socket socket;
	private final GameDataInputStream in;
	private final GameDataOutputStream out;
	/** frames read while waiting for another command, oldest first: command byte, then fields */
	public final List<byte[]> frames = new ArrayList<byte[]>();
	/** the chosen role's key */
	public int roleKey;

	public Client(GameServer server) throws IOException {
		socket = new Socket("127.0.0.1", server.getGamePort());
		socket.setSoTimeout(5000);
		in = new GameDataInputStream(socket.getInputStream());
		out = new GameDataOutputStream(socket.getOutputStream());
		read(0);
	}

	/**
	 * Registers the account (password "secret1"), logs in, creates the role (job 2, first hair,
	 * cloth and constellation) and stands it on the first map
	 */
	public static Client enter(GameServer server, String account, String role) throws IOException {
		Client c = new Client(server);
		c.send(5, account, "secret1");
		c.read(5);
		c.send(1, account, "secret1", "");
		if (c.read(1).readByte() != 0) {
			throw new IllegalStateException("log in refused: " + account);
		}
		if (c.read(214).readByte() == 1) { // real-name certification (an adult's made-up ID card)
			c.send(214, (byte) 1, account, "secret1", "张三", "110101199003071233", (byte) 0, "0");
			c.read(214);
		}
		c.send(10, (byte) 1, (byte) 1, (byte) 0, role, (byte) 2);
		c.read(10);
		c.send(12, role);
		c.roleKey = c.read(12).readInt();
		c.send(70, (short) 1280, (short) 720);
		c.read(27);
		c.send(23);
		c.read(23);
		return c;
	}

	/** one frame: the command, then each field as its type writes (Integer int, Byte byte, Short short, String UTF, Boolean, Long) */
	public void send(int cmd, Object... fields) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GameDataOutputStream o = new GameDataOutputStream(bytes);
		o.writeByte(cmd);
		for (Object f : fields) {
			if (f instanceof Integer) {
				o.writeInt((Integer) f);
			} else if (f instanceof Byte) {
				o.writeByte((Byte) f);
			} else if (f instanceof Short) {
				o.writeShort((Short) f);
			} else if (f instanceof String) {
				o.writeUTF((String) f);
			} else if (f instanceof Boolean) {
				o.writeBoolean((Boolean) f);
			} else {
				o.writeLong((Long) f);
			}
		}
		synchronized (out) {
			out.writeByteArray(bytes.toByteArray());
			out.flush();
		}
	}

	/** the fields of the next frame of that command (those of others read before it are kept in frames); waits 5 s at most */
	public GameDataInputStream read(int cmd) throws IOException {
		for (int i = 0; i < frames.size(); i++) {
			if ((frames.get(i)[0] & 0xff) == cmd) {
				return fields(frames.remove(i));
			}
		}
		while (true) {
			byte[] frame;
			try {
				frame = in.readByteArray();
			} catch (SocketTimeoutException e) {
				throw new IllegalStateException("no reply " + cmd + " in 5 s", e);
			}
			if (frame.length > 0 && (frame[0] & 0xff) == cmd) {
				return fields(frame);
			}
			frames.add(frame);
		}
	}

	private static GameDataInputStream fields(byte[] frame) {
		return new GameDataInputStream(new ByteArrayInputStream(frame, 1, frame.length - 1));
	}

	public void close() throws IOException {
		socket.close();
	}
}
