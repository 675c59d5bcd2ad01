/*
 * Adapts a java.net.Socket to the SocketConnection interface: reads go straight to the socket's
 * input stream, and writes go through one Send object built over a ByteArrayOutputStream and the
 * same socket.
 */
package javax.microedition.io;

import connectServer.Send;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class ConnectionS implements SocketConnection{
	public Socket innerSocket ;
	private Send send;
	public ConnectionS(Socket s) throws IOException {
		innerSocket = s;
	}
	public InputStream openInputStream() throws IOException {
		if(innerSocket!=null)
			return innerSocket.getInputStream();
		else 
			return null;
	}
	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(innerSocket.getInputStream());
	}
	public void close() throws IOException {
		innerSocket.close();
	}
	public OutputStream openOutputStream() throws IOException {
		// Both output openers return the same lazily built Send, so bytes written through either
		// land in one stream; Send must extend DataOutputStream for this to compile.
		if(send==null){
			send=new Send(new ByteArrayOutputStream(),innerSocket);
		}
		return send;
	}
	
	public DataOutputStream openDataOutputStream() throws IOException {
		if(send==null){
			send=new Send(new ByteArrayOutputStream(),innerSocket);
		}
		return send;
	}
	
	public String getLocalAddress() throws IOException {
		return innerSocket.getLocalAddress() .getHostAddress();
	}
	public int getLocalPort() throws IOException {
		return innerSocket.getLocalPort();
	}
	public String getAddress() throws IOException {
		return innerSocket.getInetAddress().getHostAddress();
	}
	public int getPort() throws IOException {
		return innerSocket.getPort();
	}
	public int getSocketOption(byte arg0) throws IllegalArgumentException,
			IOException {
		// Every option reads as 0, and setSocketOption ignores its input.
		return 0;
	}
	public void setSocket(Socket innerSocket) {
		this.innerSocket = innerSocket;
		// Replacing the socket also replaces the shared Send, so streams handed out before this
		// call remain built on the old socket.
		send=new Send(new ByteArrayOutputStream(),this.innerSocket);
	}
	public void setSocketOption(byte arg0, int arg1)
			throws IllegalArgumentException, IOException {}
}
