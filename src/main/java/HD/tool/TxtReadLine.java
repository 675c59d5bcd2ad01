/*
 * Reads a resource line by line into a vector of trimmed lines. Any exception is printed, which
 * leaves the lines read so far.
 */
package HD.tool;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

import main.GameManage;

import streamPack.GameDataInputStream;

/**
 * 平台无关的文件阅读器（适用于文件多行）
 */
public class TxtReadLine {
	
	private Vector<String> lineSource;
	
	public TxtReadLine(String sourceUri) {
		lineSource=new Vector<String>();
		GameDataInputStream in;

		try {
			in = new GameDataInputStream(GameManage.getLocalResourceAsStream(sourceUri));
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String s = null;
			while ((s = br.readLine()) != null) {
				lineSource.addElement(s.trim());
			}
			in.close();
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public Vector<String> getSoucre() {
		return lineSource;
	}
}
