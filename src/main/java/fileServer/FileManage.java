/*
 * Keeps a static table of file buffers keyed by file name. acceptFile routes each chunk arriving
 * from the network into the matching FileBuffer, creating it the first time a name is seen. close
 * writes every buffer's loaded chunks to the app-private file "temp", and the stream constructor
 * rebuilds the table from such saved data. fileTable starts null, so one of the constructors must
 * run before either static method.
 */
package fileServer;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ysj.main.GameActivity;

/***
 * 文件管理者
 */
public class FileManage
{
	private static Hashtable fileTable;//文件缓存表
	
	public FileManage(){
		fileTable=new Hashtable();
	}

	/***
	 * 从流中读取已保存的文件缓存
	 * @param in 输入数据
	 * @throws IOException
	 */
	public FileManage(InputStream in) throws IOException
	{
		fileTable=new Hashtable();
		// Loops while available() reports unread bytes; each FileBuffer consumes one saved record
		// made of a name, a total, a count and the indexed chunks.
		while(0<in.available())//读取文件缓存
		{
			FileBuffer temp=new FileBuffer(in);//读取文件缓存
			fileTable.put(temp.getFileName(), temp);
		}
	}

	/***
	 * 接受流文件
	 * @param in
	 * @return
	 * @throws IOException 
	 */
	public synchronized static FileBuffer acceptFile(InputStream in) throws IOException
	{
		GameDataInputStream ins=new GameDataInputStream(in);
		String name=ins.readUTF();//文件名称
		int count=ins.readInt();//抽取全部缓存区数量
		int current=ins.readInt();//获取当前缓存坐标
		// A chunk index outside 0..count-1 is rejected before anything is stored.
		if(count<0||current<0||current>=count)
		{
			throw new IOException("invalid buffer index: "+current+"/"+count);
		}
		FileBuffer fbuffer=(FileBuffer)fileTable.get(name);
		if(fbuffer==null)
		{
			// The count sent with the first chunk for a name fixes the buffer's size; counts in
			// later chunks for that name are not used.
			fbuffer=new FileBuffer(name,count);
			fileTable.put(name, fbuffer);
		}
		fbuffer.acceptStream(current, ins.readByteArray());
		return fbuffer;
	}

	/***
	 * 保存数据<当前已加载好的数据包>
	 * @throws IOException 
	 */
	public synchronized static void close() throws IOException
	{
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		GameDataOutputStream outS=new GameDataOutputStream(out);
		Enumeration enums=fileTable.elements();
		while(enums.hasMoreElements())
		{
			FileBuffer temp=(FileBuffer)enums.nextElement();//读取缓存文件
			temp.saveBuffer(outS);//保存缓存文件
		}
		// Mode 0 is Android's private mode, so each close replaces the earlier "temp" file rather
		// than appending to it.
		FileOutputStream fout= GameActivity.activity.openFileOutput("temp", 0);
		fout.write(out.toByteArray());
		fout.flush();
		fout.close();
	}
}
