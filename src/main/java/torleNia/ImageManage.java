package torleNia;

import java.io.IOException;
import java.io.InputStream;

public class ImageManage {
	public ImageManage(String path) throws IOException {
	}
	public ImageManage(InputStream in) throws IOException {
	}
}
