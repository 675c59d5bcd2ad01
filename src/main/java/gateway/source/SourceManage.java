/*
 * Keeps a table of resource files keyed by file name, each holding a version and the byte count
 * stored locally, and uses it to fetch missing files one at a time. The constructor loads the
 * table from the private config file and probes each listed file's size. create merges a server
 * list into it, getDownloadFileName picks a file still lacking data, and fileUpdata stores that
 * file and rewrites the config file.
 */
package gateway.source;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import ysj.main.GameActivity;

public class SourceManage {
	public static final String CONFIG_FILE_NAME = "_config.txt";
	private Hashtable<String, Source> sources;
	
	public SourceManage() {
		sources = getLocalSourceList();
	}
	
	/**
	 * An entry with the same name and version is kept as it is, a differing version replaces the
	 * local entry with the server's Source, and an unknown name is added; nothing is written to
	 * disk here.
	 */
	public void create(Vector<Source> source) {
		int num = source.size();
		for (int i = 0; i < num; i++) {
			Source s = source.elementAt(i);
			Source key = sources.get(s.getFileName());
			if (key != null) {
				if (s.getVersion() != key.getVersion()) {
					System.out.println(s.getFileName() + " 版本号不一致  " + s.getVersion() + "," + key.getVersion());
					sources.remove(key.getFileName());
					sources.put(s.getFileName(), s);
				}
			} else
				// 本地没有该资源时，加入服务器端的资源
				sources.put(s.getFileName(), s);
		}
	}
	
	/**
	 * 更新配置文件
	 */
	private void updataConfigFile() {
		try {
			// Mode 0 rewrites the file from scratch with one name=version line per entry,
			// including entries not yet downloaded, in the table's enumeration order.
			FileOutputStream fos = GameActivity.activity.openFileOutput(CONFIG_FILE_NAME, 0);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			Enumeration<Source> e = sources.elements();
			while (e.hasMoreElements()) {
				Source tempsource = e.nextElement();
				osw.append(tempsource.getFileName());
				osw.append("=");
				osw.append(String.valueOf(tempsource.getVersion()));
				osw.append("\r\n");
			}
			osw.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获得本地的资源列表，注明是否有完整资源。
	 */
	private Hashtable<String, Source> getLocalSourceList() {
		Hashtable<String, Source> sourcelist = new Hashtable<String, Source>();
		try {
			InputStream fis = GameActivity.activity.openFileInput(CONFIG_FILE_NAME);
			BufferedReader bis = new BufferedReader(new InputStreamReader(fis));
			try {
			String str = null;
			while ((str = bis.readLine()) != null) {
				String[] config = str.split("=");
				config[0] = config[0].trim();
				config[1] = config[1].trim();
				if (config != null) {
					Source source = new Source(config[0], Integer
							.parseInt(config[1]));
					InputStream temp = GameActivity.activity.openFileInput(source
							.getFileName());
					if (temp != null) {
						try {
							// available() of the freshly opened file is recorded as its stored
							// size.
							source.setAvailable(temp.available());
						} finally {
							temp.close();
						}
					}
					sourcelist.put(config[0], source);
				}
			}
			} finally {
			fis.close();
			bis.close();
			}
		} catch (Exception e) {
			// Any exception, such as a listed file that cannot be opened, ends the scan, so
			// entries after it are left out of the returned table.
			e.printStackTrace();
		}
		return sourcelist;
	}
	/**
	 * 返回第一个尚未下载的文件名，全部已下载时返回null。
	 */
	public String getDownloadFileName() {
		// Hashtable enumeration order is unspecified, so which missing file is returned first does
		// not follow the order of create's input.
		Enumeration<Source> e = sources.elements();
		while (e.hasMoreElements()) {
			Source emptyFile = e.nextElement();
			if (!emptyFile.hasSource())
				return emptyFile.getFileName();
		}
		return null;
	}
	/**
	 * 更新资源文件
	 * @param filename 文件名
	 * @param file 文件数据
	 */
	public void fileUpdata(String filename, byte[] file) {
		Source source = sources.get(filename);
		// Data for an unknown name, or for an entry whose hasSource is already true, is dropped
		// without writing.
		if (source != null && !source.hasSource()) {
			FileOutputStream fos;
			try {
				fos = GameActivity.activity.openFileOutput(filename, 0);
				if (fos != null) {
					fos.write(file);
					fos.flush();
				}
				source.setAvailable(file.length);
				updataConfigFile();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
