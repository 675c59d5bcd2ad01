/*
 * Holds three attribute bytes and a name. send serialises them as the three bytes followed by the
 * name written with writeUTF, and passes the result to GameManage.net.sendData as command 10.
 * issend is only stored and returned for callers.
 */
package cover2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import main.GameManage;

import streamPack.GameDataOutputStream;

public class QuickData
{
	private byte[] data;
	private boolean issend;
	private String name;

	public QuickData()
	{
		data = new byte[] { 0, 0, 0 };
		name = "";
	}

	public void setName(String newName)
	{
		name = newName;
	}

	/**
	 * Keeps only the low byte, so 300 becomes 44, and an index outside 0 to 2 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setData(int value, int index)
	{
		data[index] = (byte) value;
	}

	public String getName()
	{
		return name;
	}

	public void setSend(boolean send)
	{
		issend = send;
	}

	public boolean getSend()
	{
		return issend;
	}

	public void send()
	{
		try
		{
			GameManage.net.sendData((byte) 10, transOrder(name, data));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private byte[] transOrder(String name, byte[] kindAttr)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream dos = new GameDataOutputStream(baos);
		try
		{
			dos.writeByte(kindAttr[0]);
			dos.writeByte(kindAttr[1]);
			dos.writeByte(kindAttr[2]);
			dos.writeUTF(name);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// After a write error, whatever bytes were written before it are still returned.
		return baos.toByteArray();
	}
}
