package gateway.source;

/**
 * 资源文件: a resource file by name with its version, and how much of it is held on the device.
 */
public class Source {

	private String fileName;

	private int version;

	private int available;

	public Source(String fileName, int version) {
		this.fileName = fileName;
		this.version = version;
	}

	public String getFileName() {
		return fileName;
	}

	public int getVersion() {
		return version;
	}

	public void setAvailable(int available) {
		this.available = available;
	}

	/**
	 * Whether the file is held in full.
	 */
	public boolean hasSource() {
		return available > 0 && available >= version;
	}
}
