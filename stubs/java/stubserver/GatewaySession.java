/*
 * Stand-in server part (see GameServer): the gateway. It says the link is up, answers the version
 * check and the resource list (nothing newer than what the client carries, unless a setting has the
 * accounts area answer them) and gives the server list: the stand-in game server on this machine,
 * then the accounts area's other servers and notice lines.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

class GatewaySession implements Runnable {
	static final int VERSION_CODE = 1;
	static final String VERSION_NAME = "1.0";

	private final GameServer server;
	private final Link link;

	GatewaySession(GameServer server, Link link) {
		this.server = server;
		this.link = link;
	}

	public void run() {
		try {
			link.send(0, new byte[] { 0 });
			while (true) {
				byte[] frame = link.read();
				if (frame.length == 0) {
					continue;
				}
				GameDataInputStream in = new GameDataInputStream(new ByteArrayInputStream(frame, 1, frame.length - 1));
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				GameDataOutputStream out = new GameDataOutputStream(bytes);
				int cmd = frame[0] & 0xff;
				if (AccountsArea.of(server).gateway(link, cmd, in)) { // a newer version, resource files
					continue;
				}
				switch (cmd) {
				case 14: // A.begin.CheckUpdata: channel -> VersionInfoReply
					in.readShort();
					out.writeInt(VERSION_CODE);
					out.writeUTF(VERSION_NAME);
					out.writeUTF("");
					out.writeBoolean(false);
					out.writeBoolean(false);
					break;
				case 12: // A.begin.CheckUpdata: resource list -> gateway.Reply1
					out.writeUTF("");
					out.writeShort(0);
					break;
				case 11: // A.begin.Start, ModuleServer: channel -> gateway.Reply0
					in.readShort();
					AccountsArea accounts = AccountsArea.of(server);
					out.writeByte(1 + accounts.servers().size());
					out.writeInt(1);
					out.writeBoolean(true);
					out.writeUTF("本地测试服");
					out.writeByte(server.load());
					out.writeUTF("127.0.0.1");
					out.writeInt(server.getGamePort());
					out.writeInt(0);
					out.writeInt(VERSION_CODE);
					out.writeUTF(VERSION_NAME);
					for (String[] w : accounts.servers()) { // the accounts area's: a closed one, one under maintenance
						accounts.writeServer(out, w);
						out.writeInt(VERSION_CODE);
						out.writeUTF(VERSION_NAME);
					}
					out.writeUTF("");
					out.writeShort(1 + accounts.notices().size());
					out.writeUTF("本机的替身服务器");
					for (String line : accounts.notices()) {
						out.writeUTF(line);
					}
					break;
				default:
					System.out.println("gateway: command " + cmd + " not handled");
					continue;
				}
				link.send(cmd, bytes);
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			link.close();
		}
	}
}
