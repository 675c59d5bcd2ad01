/*
 * Loads sensitive words from a properties file into a list and into one alternation regex. hasWord
 * checks for any word as a substring, and doFilter masks every match. init must run first, because
 * both checks read what it builds.
 */
package main;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ysj.main.GameActivity;

/**
 * 屏蔽字.用于屏蔽敏感词汇
 */
public class Shield {

	/** 敏感词表的正则表达式 */
	private static Pattern pattern;

	public static void init() {
		String filename;
		v = new Vector();
		StringBuffer sbf = new StringBuffer();
		try{
			// Picks the word file by the SDK's shielding flag.
			if (GameActivity.getSDK() != null && GameActivity.getSDK().beShield())
				filename = "codes.properties";
			else
				filename = "word.properties";
			InputStream is = GameManage.getLocalResourceAsStream(filename);
			Properties ppt = new Properties();
			try {
				ppt.load(is);
			} finally {
				if (is != null)
					is.close();
			}
			Enumeration e = ppt.propertyNames();
			sbf.append("(");
			while (e.hasMoreElements()) {
				String str = (String) e.nextElement();
				// Properties.load reads ISO-8859-1, so re-decoding the key bytes as UTF-8 recovers
				// UTF-8 text. Only the keys are used.
				str = new String(str.getBytes("ISO-8859-1"), "UTF-8");
				sbf.append(str + "|");
				v.addElement(str);
			}
			// Drops the trailing "|": keys a and b give "(a|b)".
			sbf.deleteCharAt(sbf.length() - 1);
			sbf.append(")");
			pattern = Pattern.compile(sbf.toString());
		}catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	private static Vector v;

	public static boolean hasWord(String word) {
		if (null == word)
			return false;

		// Spaces and "&" are removed first, so "b a d" still matches "bad".
		word = word.replaceAll(" ", "").replaceAll("&", "");
		try {
			for (int i = 0, size = v.size(); i < size; i++) {
				String bad = (String) v.elementAt(i);
				if (word.indexOf(bad) != -1) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 执行过滤.执行过敏感词的过滤,每找到一个敏感词,用**代替
	 * @param str 待过滤的字符串
	 * @return 过滤好后的字符串
	 */
	public static String doFilter(String str) {
		if (null == str)
			return "";
		str = str.replaceAll(" ", "").replaceAll("&", "");
		Matcher m = pattern.matcher(str);
		// Each match becomes exactly two asterisks whatever its length, and the returned text has
		// no spaces or "&".
		return m.replaceAll("**");
	}
}
