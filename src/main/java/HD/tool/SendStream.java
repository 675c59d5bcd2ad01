/*
 * Collects a message body through the GameDataOutputStream wrapped around an in-memory buffer.
 * send then passes those bytes to GameManage.net with a command byte and closes both streams.
 */
package HD.tool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import main.GameManage;

import streamPack.GameDataOutputStream;

public class SendStream {
	
	private ByteArrayOutputStream baos;
	private GameDataOutputStream gdos;
	
	public SendStream(){
		baos=new ByteArrayOutputStream();
		gdos=new GameDataOutputStream(baos);
	}
	
	public GameDataOutputStream getGdos(){
		return gdos;
	}

	public void send(byte cmd){
		try {
			byte[] b=baos.toByteArray();
			GameManage.net.sendData(cmd, b);
			close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void close() throws IOException{
		baos.close();
		gdos.close();
	}
	
	
}
