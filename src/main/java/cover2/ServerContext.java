package cover2;

/**
 * 服务器地址: host and port of a server to connect to.
 */
public class ServerContext {

	public String address;

	public int port;

	public ServerContext(String address, int port) {
		this.address = address;
		this.port = port;
	}
}
