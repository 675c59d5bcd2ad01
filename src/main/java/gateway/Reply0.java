/*
 * Parses the gateway's server-list reply. For each server it reads an index, an open flag, a name,
 * a load state, an address, a port, a close time and a version, then builds a ServerData that it
 * appends to the list and also stores in Config.serviceData by name. The update URL and the notice
 * lines follow the servers, and the notice lines are joined with '$'. The previous list is cleared
 * first, and finish is set only after the whole packet parses.
 */
package gateway;

import HD.tool.Config;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import torveRo.NetReply;

import streamPack.GameDataInputStream;

/**
 * 
 * 查询所有服务器状态
 * 
 **/

public class Reply0 implements NetReply {

	// /////服务器列表内容//////
	/**
	 * byte count 服务器数量 for(count){ int 服务器索引值 boolean 服务器是否启动标志（不能建立链接）
	 * UTF 服务器名字 byte 服务器负载状态（1：畅通、2：正常、3：拥挤、4：爆满） UTF 服务IP int PORT 服务器PORT }
	 */
	/** 服务器精灵数据 */
	private Vector data;
	/** 是否完成读取 */
	private boolean finish;
	/**更新地址**/
	private String updataURL;
	/**公告消息**/
	private String notice;
	/**版本编号**/
	private int versionCode;
	/**版本名称**/
	private String versionName;

	public Reply0() {
		data = new Vector();
	}
	
	/**
	 * 返回服务器精灵数据
	 * */
	public Vector getData() {
		
		return data;
	}
	
	/**
	 * 返回公告消息
	 * */
	public String getNotice(){
		return notice;
	}
	
	/**
	 * 更新地址
	 * */
	public String getUpdataURL() {
		return updataURL;
	}
	
	/**
	 * 是否完成
	 * */
	public boolean finish() {
		return finish;
	}

	public int getVersionCode() {
		
		return versionCode;
	}
	
	public String getVersionName() {
		
		return versionName;
	}
	
	public String getKey() {
		return String.valueOf(Gateway.COM_REPLY0);
	}

	public void readData(ByteArrayInputStream data) {
		
		this.data.removeAllElements();
		
		// On any read error the exception is printed, finish keeps its old value, and servers
		// parsed up to that point stay in the list.
		try {
			GameDataInputStream in = new GameDataInputStream(data);

			// The count is a signed byte, so at most 127 servers are read, and a negative count
			// reads none.
			int count = in.readByte();// 服务器数量
			for (int i = 0; i < count; i++) {
				int index = in.readInt();// 服务器索引值
				boolean isOpen = in.readBoolean();// 服务器是否启动标志（不能建立链接）
				String name = in.readUTF();// 服务器名字
				byte free = in.readByte();// 服务器负载状态（1：畅通、2：正常、3：拥挤、4：爆满）
				String ip = in.readUTF();// 服务IP
				int port = in.readInt();// 服务器port
				int close = in.readInt();// 服务器关闭时间:0:没有关闭、-1:维护中、>0关闭时间毫秒
				// The version is read for each server but kept in a single field, so the last
				// server's values remain.
				versionCode = in.readInt();////获取版本编号
				versionName = in.readUTF();//获取版本名称
				ServerData sdata = new ServerData();// 服务器数据
				sdata.setServiceCode(index);
				sdata.setServerName(name);
				sdata.setServerState(free);
				sdata.setAmount(close);//维护关闭字段
				sdata.setIsOpen(isOpen);//是否开启
				sdata.setVersionCode(versionCode);//获取版本
				sdata.setServerIP(ip);//ip地址
				sdata.setServerPort(String.valueOf(port));//网关端口
				this.data.addElement(sdata);
				Config.serviceData.put(sdata.getServerName(), sdata);
				Log.i("telderen",sdata.getServerName()+"  "+sdata.getServerIP()+":"+sdata.getPort());
			}
			updataURL=in.readUTF();//获取下载地址
			StringBuffer sb=new StringBuffer();
			short us=in.readShort();//公告消息
			for(int i=0;i<us;i++){
				sb.append(in.readUTF());
				// '$' goes only between lines: lines a, b and c give "a$b$c", and a count of zero
				// gives an empty notice.
				if(i<us-1)sb.append('$');
			}
			notice=sb.toString();
			
			in.close();
			finish = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
