/*
 * Manages a socket connection to the game server. connection starts a reader thread that opens the
 * socket, registers with GameCanvas and queues each length-prefixed packet. readData, run from
 * another thread, drains that queue and dispatches each packet by its first byte to the NetReply
 * registered in netHash. The sendData overloads put an id byte in front of the payload, and the
 * send and receive calls on Delay feed getDelay. Connect and read failures are reported to
 * InfoConnect, then the connection closes.
 */
package torveRo;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

public class Net implements Runnable {

	private SocketConnection socket; // 套接字连接

	private String address; // 服务器地址
	private String port; // 通道端口

	private GameDataInputStream dis;
	private GameDataOutputStream dos;

	private int rcvbuff = 4096; // 应用程序接受缓冲区大小
	private int sndbuff = 4096; // 应用程序发送缓冲区大小

	private InfoConnect nic;// 状态监听

	private boolean runnable;
	/**
	 * Maps String keys to NetReply handlers. A handler's getKey must equal the decimal string of
	 * its packet id, such as "12", or readData will not find it.
	 */
	private Hashtable netHash;

	public Net(InfoConnect nic) {
		this.nic = nic;

		netHash = new Hashtable();
		buffVec = new Vector();
		delay = new Delay();
	}

	public void connection(String address, String port) {
		// 连接服务器
		this.address = address;
		this.port = port;
		// 当前接收线程
		Thread read = new Thread(this);
		read.start();
	}

	private Vector buffVec;
	private Delay delay;

	/**
	 * 连接及读取服务器数据
	 */
	@Override
	public void run() {
		ByteArrayInputStream baii;
		try {
			// 创建socket通道连接
			socket = (SocketConnection) Connector.open("socket://" + address
					+ ":" + port);
			socket.setSocketOption(SocketConnection.DELAY, 0);
			// LINGER等待时间 5
			socket.setSocketOption(SocketConnection.LINGER, 5);
			// KEEPALIVE 0
			socket.setSocketOption(SocketConnection.KEEPALIVE, 0);
			// 设置接收缓冲区大小。
			socket.setSocketOption(SocketConnection.RCVBUF, 4096);
			// 设置发送缓冲区大小
			socket.setSocketOption(SocketConnection.SNDBUF, 4096);

			dis = new GameDataInputStream(socket.openInputStream());
			dos = new GameDataOutputStream(socket.openOutputStream());
			// 加入底层连接管理
			GameCanvas.addNet(this);
			// Set only after the streams exist and the net is registered. close clears it, which
			// ends the read loop at its next check.
			runnable = true;
			/**
			 * 读取服务器状态
			 */
			while (runnable) {
				try {
					byte[] buff;
					// The length prefix is an unsigned 16-bit value: bytes 0x80 0x00 read as the
					// short -32768, and the mask turns that into 32768.
					int len = dis.readShort() & 0xffff;
					buff = new byte[len];
					for (int i = 0; i < len; i++) {
						buff[i] = dis.readByte();
					}
					baii = new ByteArrayInputStream(buff);
					// Vector's synchronized methods let this reader thread append while readData
					// removes entries on another thread.
					buffVec.addElement(baii);
					delay.delCommandTime();
				} catch (EOFException e) {
					nic.eofexception(e);
					close();
				} catch (Exception e) {
					nic.unbeknown(e);
					close();
				}
			}
		} catch (Exception e) {
			nic.connectFail(e);
			close();
		}
	}

	/**
	 * 读取网络数据
	 */
	public final void readData() {
		// 从服务器读取协议：
		while (buffVec.size() > 0) {
			String key;
			ByteArrayInputStream baii = (ByteArrayInputStream) buffVec
					.firstElement();
			// The first byte is the command id. read returns 0 to 255, or -1 for an empty packet,
			// and that number as a string is the handler key.
			key = String.valueOf(baii.read());
			try {
				GameCanvas.logOut("收到服务器指令  编号:" + key + " 长度:"
						+ baii.available());
				((NetReply) netHash.get(key)).readData(baii);
			} catch (Exception e) {
				// Also reached when no handler is registered for the key, because calling readData
				// on the null lookup result throws.
				nic.replyException(e, key);
			} finally {
				// Removed in finally, so a failing packet is not retried and the drain loop always
				// moves forward.
				buffVec.removeElement(baii);
			}
		}
	}

	public final int getDelay() {
		return delay.getDelay();
	}

	/**
	 * 关闭连接
	 */
	public final void close() {
		GameCanvas.removeNet(this);
		try {
			runnable = false;
			// 关闭流
			if (dis != null) {
				dis.close();
			}
			if (dos != null) {
				dos.close();
			}
			if (socket != null) {
				socket.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 向服务端发送协议
	 */
	public synchronized void sendData(byte id, ByteArrayOutputStream baos)
			throws IOException {
		// Joins the id byte and the payload into one array so they go out in a single
		// writeByteArray call, then flushes so they are sent at once.
		ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
		baos2.write(id);
		baos2.write(baos.toByteArray());
		dos.writeByteArray(baos2.toByteArray());
		dos.flush();
		delay.addCommandTime();
	}

	// ///发送数据//////////////////////////////////////////
	public synchronized void sendData(byte id, byte[] bytes) throws IOException {
		ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
		baos2.write(id);
		baos2.write(bytes);
		dos.writeByteArray(baos2.toByteArray());
		dos.flush();
		delay.addCommandTime();
	}

	public synchronized void sendData(byte id, byte bytes) throws IOException {
		byte[] b = new byte[1];
		ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
		baos2.write(id);
		b[0] = bytes;
		baos2.write(b);
		dos.writeByteArray(baos2.toByteArray());
		dos.flush();
		delay.addCommandTime();
	}

	public synchronized void sendData(byte id) throws IOException {

		ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
		baos2.write(id);
		dos.writeByteArray(baos2.toByteArray());
		dos.flush();
		delay.addCommandTime();
	}

	// //////////服务器读取回应协议/////////////////////////////////////////////////

	public void clear() {
		netHash.clear();
	}

	/**
	 * 添加一个网络协议
	 */
	public void addReply(NetReply nr) {
		netHash.put(nr.getKey(), nr);
	}

	public void removeReply(Object key) {
		netHash.remove(key);
	}

	public int getReplySize() {
		return netHash.size();
	}
}
