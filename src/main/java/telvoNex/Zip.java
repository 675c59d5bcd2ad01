/*
 * Extracts a zip archive held in the activity's private files, writing each entry to Path plus the
 * entry name and skipping any entry whose canonical path falls outside the target directory.
 */
package telvoNex;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import ysj.main.GameActivity;

public class Zip {
	public static void Unzip(String patch, String Path) {
		try {
			FileInputStream is = GameActivity.activity.openFileInput(patch);
			ZipInputStream in = new ZipInputStream(new BufferedInputStream(is));
			// Appending "_" makes getParentFile return the directory that Path names when Path
			// ends with a separator, e.g. "/x/y/" gives "/x/y".
			File baseDir = new File(Path + "_").getParentFile();
			if (baseDir == null) {
				baseDir = new File(".");
			}
			ZipEntry zipEntry;
			while ((zipEntry = in.getNextEntry()) != null) {
				try {
					int BUFFER = 4096, count;
					byte data[] = new byte[BUFFER];
					// 写入到文件
					String entryName = zipEntry.getName();
					File f = new File(Path + entryName);
					// For Path "/x/y/", entry "../z" resolves to "/x/z", which lacks the "/x/y/"
					// prefix and is skipped.
					if (!isInside(baseDir, f)) {
						continue;
					}
					// 文件所在目录
					String dirName = f.getParent();
					File dirFile = new File(dirName);
					if (!dirFile.exists()) {
						dirFile.mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(f);
					BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);
					// Reads return -1 at the end of the current entry, not at the end of the whole
					// archive.
					while ((count = in.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
					dest.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static boolean isInside(File base, File f) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return f.getCanonicalPath().startsWith(basePath);
	}
}
