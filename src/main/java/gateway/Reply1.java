/*
 * Parses the resource-download reply. It reads a package name, then a short count of entries, each
 * holding a relative path and a size, and stores each entry as a Source. Paths containing ".zip"
 * are also collected in zip. Entries from earlier calls are kept, and finish is set even when
 * parsing fails.
 */
package gateway;

import gateway.source.Source;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

/**
 * 
 * 下载资源文件列表
 * 
 **/

public class Reply1 implements NetReply {

	// /////服务器列表内容//////
	/**
	 * UTF 压缩包名称 short 文件数量 for(short){ UTF 文件相对地址+文件名 int 文件大小 }
	 */
	private Vector<Source> data;
	/** 是否完成读取 */
	private boolean finish;
	/** 压缩包名称 */
	private String fileName;
	
	public Vector zip;
	
	public Reply1() {
		data = new Vector();
		zip = new Vector();
	}
	
	/**
	 * 获取文件地址列表
	 * */
	public Vector<Source> getData() {
		return data;
	}

	/**
	 * 压缩包名称
	 * */
	public String getFileName() {
		return fileName;
	}
	
	/**
	 * 是否获取结束
	 * */
	public boolean finish() {
		return finish;
	}
	
	public String getKey() {
		return String.valueOf(Gateway.COM_REPLY1);
	}

	public void readData(ByteArrayInputStream data) {
		
		try {
			GameDataInputStream in = new GameDataInputStream(data);
			
			fileName = in.readUTF();
			
			final short count = in.readShort();
			for (int i = 0; i < count; i++) {
				String url = in.readUTF();
				// This matches ".zip" anywhere in the path, not only at its end.
				if(url.indexOf(".zip") != -1) {
					zip.add(url);
				}
				int size = in.readInt();
				this.data.addElement(new Source(url, size));
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish = true;
	}
}
