/*
 * Starts the application by writing eight configuration bytes into memory: width, height, two
 * soft-key codes, the frame delay and the key-repeat delay. readData then parses them in the same
 * order. readData fills in GameCanvas's static fields and builds the single GameCanvas with a Logo
 * as its first connect. Any later startApp call only shows the existing canvas again.
 */
package engineModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.midlet.MIDlet;

/**
 * <p>
 * 主函数，专门提供读入数据功能
 * </p>
 * 
 */
public class MainMIDlet extends MIDlet {
	public final static String VERSION = "1.2.0";
/// -127是程序的key
	private final static byte INITIAL_KEY = (byte) 0x81;///即一个字节的二进制形式为1000 0001

	///程序第一个进来的画面类
	protected static GameCanvas canvas;

	/**
	 * 启动应用程序，重写了MIDlet基类中的启动应用程序方法
	 */
	protected final void startApp() {
		if (canvas == null) {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);

				// Width and height are written as shorts, so values above 32767 wrap around when
				// they are read back.
				dos.writeShort(240);//1~2
				dos.writeShort(320);//3~4	

				// These four bytes become softLeftCode, softRightCode, frameDelay and
				// keyRepeatDelay, in that order.
				dos.writeByte(-6);//5			  
				dos.writeByte(-7);//6			  
				dos.writeByte(40);//7		

				dos.writeByte(40);//8

				readData(new ByteArrayInputStream(bos.toByteArray()));
			} catch (Exception ex) {///这种异常捕获也只捕获Exception
			}
		} else {
			//显示刷新
			canvas.showNotify();
		}
	}

	/** 以指定的屏幕大小启动 */
	public final void startApp(int w, int h, boolean logout) {
		if (canvas == null) {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);

				dos.writeShort(w);//1~2
				dos.writeShort(h);//3~4			  
				
				dos.writeByte(-6);//5			   
				dos.writeByte(-7);//6			   
				dos.writeByte(40);//7			   
				
				dos.writeByte(40);//8				

				// The log flag is set before readData, so output during construction already
				// follows it.
				GameCanvas.logOut = logout;

				readData(new ByteArrayInputStream(bos.toByteArray()));
			} catch (Exception ex) {///捕获所有异常
			}
		} else {
			//显示刷新
			canvas.showNotify();
		}
	}
	
//=========停止APP========	
	protected final void pauseApp() {
		// canvas is still null if startup failed, because readData catches the failure.
		canvas.hideNotify();
	}
//=========退出APP(空着的)========
	protected final void destroyApp(boolean unconditional) {	
	}
	
//============================取当前应用程序的密钥===================================
	/** 取当前应用程序的密钥 */
	public String getKey() {
		byte key = INITIAL_KEY;
		return String.valueOf(key);
	}

	/** 读取位 */
	public void readData(ByteArrayInputStream bInput) {
		// The read order must match the write order in startApp. The delays are read as signed
		// bytes, so writing 200 would read back as -56.
		DataInputStream dos = new DataInputStream(bInput);
		try {
			//屏幕宽度与高度赋值
			GameCanvas.width = dos.readShort();
			GameCanvas.height = dos.readShort();

			//底平台命令键假象赋值
			GameCanvas.softLeftCode = dos.readByte();
			GameCanvas.softRightCode = dos.readByte();
			
			//帧数间隔时间赋值
			GameCanvas.frameDelay = dos.readByte();

			//按键重复间隔时间赋值
			GameCanvas.keyRepeatDelay = dos.readByte();

			// Logo gets the same stream positioned after the eight bytes; with the streams built
			// in startApp, nothing is left in it.
			canvas = new GameCanvas(this, new Logo(bInput));
		} catch (Exception e) {	///捕获所有异常		
			notifyDestroyed();
			e.printStackTrace();
		}
	}
}
