/*
 * A plain holder for one game server's listing: code, name, load state, closing time, open flag,
 * version, IP and port, each with a getter and setter.
 */
package gateway;

/**
 * 服务器数据: one game server of the gateway's list (Reply0).
 */
public class ServerData {

	private int serviceCode;
	private String serverName;
	private byte serverState;
	private int amount;
	/**
	 * Kept apart from amount; nothing here links the open flag to the closing time.
	 */
	private boolean isOpen;
	private int versionCode;
	private String serverIP;
	/**
	 * Kept as a String, not an int.
	 */
	private String serverPort;

	public int getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(int serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/** 负载状态: 1 畅通, 2 正常, 3 拥挤, 4 爆满. */
	public byte getServerState() {
		return serverState;
	}

	public void setServerState(byte serverState) {
		this.serverState = serverState;
	}

	/** 关闭时间: 0 open, -1 under maintenance, above 0 the closing time in ms. */
	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public boolean getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getServerIP() {
		return serverIP;
	}

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	/**
	 * The getter is named getPort while its setter is setServerPort.
	 */
	public String getPort() {
		return serverPort;
	}

	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}
}
