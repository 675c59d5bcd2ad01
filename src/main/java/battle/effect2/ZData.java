/*
 * Holds one result record of index, damage, success flag and site, built directly or read from a
 * GameDataInputStream.
 */
package battle.effect2;

import java.io.IOException;

import streamPack.GameDataInputStream;

public class ZData{
	private short index;
	private int damage;
	private boolean issuccess;
	private byte site;
	
	public ZData(int index, int damage, boolean issuccess, int site){
		this.index = (short) index;
		this.damage = damage;
		this.issuccess = issuccess;
		this.site = (byte) site;
	}
	
	public ZData(GameDataInputStream in){
		try {
			// Fields are read in the order byte, int, boolean, byte. On IOException the trace is
			// printed and any unread fields keep their defaults.
			this.index = (short) in.readByte();
			this.damage = in.readInt();
			this.issuccess = in.readBoolean();
			this.site = in.readByte();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	public short getIndex(){return this.index;}
	public int getDamage(){return this.damage;}
	public boolean getSuccess(){return this.issuccess;}
	public byte getsite(){return this.site;}
	
}
