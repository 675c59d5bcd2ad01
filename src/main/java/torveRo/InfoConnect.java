package torveRo;

/**
 * 网络状态监听: Net reports its connection events here.
 */
public interface InfoConnect {

	/** The connection could not be opened. */
	void connectFail(Exception e);

	/** The server closed the stream. */
	void eofexception(Exception e);

	/** Any other failure while reading. */
	void unbeknown(Exception e);

	/** The handler of the frame with this key threw, or none was registered. */
	void replyException(Exception e, String key);
}
