package fileServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

/***
 * 文件缓存区
 */
public class FileBuffer
{
	/*首协议解析
	 * UTF 文件名（相对路径）
	 * int 文件所有缓存数量
	 * int 要保存的数量
	 * 		每一个保存原始包头：
	 * 		int 当前数据的缓存位置
	 * 		byte[] 缓存数据
	 * 
	 * */
	
	private final byte commandCode=8;//命令编号
	private final short blockSizs=1024;//单个缓冲区块容量
	private String name;//文件名称
	private byte[][] buffer;//缓存组
	private byte[] sendHead;//发送包头

	/****
	 * 直接写入数据缓存组
	 * @param in
	 */
	public FileBuffer(InputStream in) throws IOException
	{
		GameDataInputStream ins=new GameDataInputStream(in);
		name=ins.readUTF();//文件名称
		int total=ins.readInt();//缓冲区数量
		if(total<0)
		{
			throw new IOException("invalid buffer count: "+total);
		}
		buffer=new byte[total][];
		int count=ins.readInt();//要保存的缓存数量
		if(count<0||count>total)
		{
			throw new IOException("invalid saved count: "+count);
		}
		for(int i=0;i<count;i++)
		{
			int current=ins.readInt();//当前数据的缓存位置
			if(current<0||current>=total)
			{
				throw new IOException("invalid buffer index: "+current);
			}
			buffer[current]=ins.readByteArray();//写入资源
		}
	}

	/***
	 * 通过类加载器读取资源文件
	 * @param path
	 * @throws IOException
	 */
	public FileBuffer(String path) throws IOException
	{
		int i;
		name=path.substring(path.lastIndexOf('/')+1);//简化地址
		InputStream in=this.getClass().getClassLoader().getResourceAsStream(path);//获取系统读取流
		try
		{
			int size=in.available();
			int count=size/blockSizs+(size%blockSizs==0?0:1);//获取缓存块长度
			buffer=new byte[count][];//初始化缓存池
			for(i=0;i<count;i++)
			{
				byte[] temp=new byte[Math.min(blockSizs,size-i*blockSizs)];//创建缓存块容量
				new DataInputStream(in).readFully(temp);//读取资源
				buffer[i]=temp;//写入缓存
			}
		}
		finally
		{
			in.close();
		}
	}

	/***
	 * 创建一个新的文件缓存
	 * @param name
	 * @param count
	 */
	public FileBuffer(String name,int count)
	{
		this.name=name;
		buffer=new byte[count][];
	}

	/**
	 * 读取一个流文件创建缓存
	 * @param name 文件名
	 * @param in 流
	 * @throws IOException
	 */
	public FileBuffer(String name,InputStream in) throws IOException
	{
		int i;
		this.name=name;//简化地址
		int size=in.available();
		int count=size/blockSizs+(size%blockSizs==0?0:1);//获取缓存块长度
		buffer=new byte[count][];//初始化缓存池
		for(i=0;i<count;i++)
		{
			byte[] temp=new byte[Math.min(blockSizs,size-i*blockSizs)];//创建缓存块容量
			new DataInputStream(in).readFully(temp);//读取资源
			buffer[i]=temp;//写入缓存
		}
	}

	/***
	 * 获取文件名称
	 * @return
	 */
	public String getFileName()
	{
		return name;
	}

	/***
	 * 查看是否完成
	 * @return
	 */
	public boolean isComplete()
	{
		return getLoading()==buffer.length;
	}

	/***
	 * 返回读取的百分比
	 * @return
	 */
	public int getLoadPercent()
	{
		return (getLoading()*100)/buffer.length;
	}

	/***
	 * 输出获取的文件
	 * @return
	 * @throws IOException 
	 */
	public synchronized byte[] getBitFile() throws IOException
	{
		if(isComplete()==false)
		{
			return null;
		}
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		for(int i=0;i<buffer.length;i++)
		{
			out.write(buffer[i]);//把缓冲区写入文件
			buffer[i]=null;
		}
		return out.toByteArray();
	}

	/***
	 * 获取一个流文件
	 * @return
	 * @throws IOException
	 */
	public ByteArrayInputStream getFile() throws IOException
	{
		return new ByteArrayInputStream(getBitFile());
	}

	/***
	 * 保存数据缓存命令
	 * @param out
	 * @throws IOException
	 */
	protected synchronized void saveBuffer(GameDataOutputStream out) throws IOException
	{
		out.write(getSendHead());
		int count=getLoading();
		out.writeInt(count);
		for(int i=0;i<buffer.length;i++)
		{
			// 只写入已加载的缓存块，与写入的数量保持一致
			if(buffer[i]!=null)
			{
				out.writeInt(i);
				out.writeByteArray(buffer[i]);
			}
		}
	}

	/***
	 * 接收缓存流数据
	 * @param current 缓存位置
	 * @param buffer 缓存数据
	 */
	protected synchronized void acceptStream(int current,byte[] buffer)
	{
		if(current<0||current>=this.buffer.length)
		{
			return;
		}
		this.buffer[current]=buffer;
	}

	/***
	 * 获取发送头文件
	 * @return
	 */
	private byte[] getSendHead() throws IOException
	{
		if(sendHead==null)//如果不存在，则创建一个发送头文件
		{
			ByteArrayOutputStream out=new ByteArrayOutputStream();
			GameDataOutputStream outS=new GameDataOutputStream(out);
			outS.writeUTF(name);//写入文件名称
			outS.writeInt(buffer.length);//写入缓冲数量
			sendHead= out.toByteArray();//写入中转
		}
		return sendHead;//返回发送头文件
	}

	/***
	 * 获取已下载缓存数量
	 * @return
	 */
	private synchronized int getLoading()
	{
		int loading=0;
		for(int i=0;i<buffer.length;i++)
		{
			if(buffer[i]!=null)
			{
				loading++;
			}
		}
		return loading;
	}



}
