/*
 * Parses the battle start packet into header fields and an array of role records, then finds the
 * local player's record among them. The stream must hold the header, then every role's base
 * record, then every role's fetter data in the same role order, because the constructor reads them
 * in two passes. Progress notes go into the shared Battle.buffer. On any failure an exception
 * report and then that buffer are sent to the server, and the object keeps whatever fields were
 * read.
 */
package HD.battle.data;

import battle.Battle;

import java.io.ByteArrayOutputStream;

import main.GameManage;

import map.MapManage;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

/**
 * 
 * 战斗数据初始化包装类
 *
 */
public class BattleInitData {
	
	private byte battleType;
	private byte world;
	private int keyFirstCam;
	private byte playerAmount;
	
	private byte  abinnum1;
	
	private BattleRoleData [] roleData;
	
	private BattleRoleData player;
	public BattleInitData(GameDataInputStream gdis){
		// Battle.buffer is reset for each packet, so the notes cover only this parse.
		if(Battle.buffer == null)Battle.buffer = new StringBuffer();
		Battle.buffer.delete(0, Battle.buffer.length());
		Battle.buffer.append("测试少人：");
		try {
			Battle.buffer.append("初始流长度："+gdis.available());
			battleType = gdis.readByte();
			world = gdis.readByte();
			// The local key comes from the map's role, not from the stream.
			keyFirstCam = MapManage.role.key;
			playerAmount = gdis.readByte();
			abinnum1 = gdis.readByte();
			roleData = new BattleRoleData[abinnum1];
			Battle.buffer.append("FOR之前流长度："+gdis.available());
			for(int i=0;i<roleData.length;i++){
				roleData[i] = new BattleRoleData(gdis);
				Battle.buffer.append("第("+i+")个FOR流长度："+gdis.available());
			}
			for(int i=0;i<roleData.length;i++){
				roleData[i].createFetterData(gdis);
			}
			
			// player stays null when no role code matches the local key.
			for(int i=0;i<roleData.length;i++){
				if(roleData[i].getCode() == keyFirstCam){
					player = roleData[i];
					break;
				}
			}
			gdis.close();
		} catch (Exception e) {
			// Report layout: byte 1, exception text, message, frame count, then each frame. After
			// this, roleData may be null or only partly filled.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();		
			GameDataOutputStream out = new GameDataOutputStream(bos);
			try {
				out.writeByte(1);
				out.writeUTF(e.toString());
				out.writeUTF(String.valueOf(e.getMessage()));
				StackTraceElement [] s = e.getStackTrace();
				out.writeInt(s.length);
				for(int i=0;i<s.length;i++){
					out.writeUTF(s[i].toString());
				}
				
				byte[] data = bos.toByteArray();
				GameManage.net.sendData((byte) -49, data);
				bos.close();

				out.close();			
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			sendab();
		}
	}
	public byte getBattleType() {
		return battleType;
	}
	public byte getSiteID() {
		return world;
	}
	public int getKeyFirstCam() {
		return keyFirstCam;
	}
	public byte getPlayerAmount() {
		return playerAmount;
	}
	public BattleRoleData[] getBattleRoleDataArray() {
		return roleData;
	}
	public BattleRoleData getPlayer() {
		return player;
	}
	public int getabinnum1(){
		return this.abinnum1;
	}
	/**
	 * Sends byte 4 followed by the progress notes; if buffer is null, only the byte goes out.
	 */
	private void sendab(){
		ByteArrayOutputStream bos = new ByteArrayOutputStream();		
		GameDataOutputStream out = new GameDataOutputStream(bos);
		try{
			out.writeByte(4);
            if(Battle.buffer != null)	out.writeUTF(Battle.buffer.toString());	
			byte[] data = bos.toByteArray();
			GameManage.net.sendData((byte) -49, data);
			bos.close();
							
			out.close();			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
