/*
 * Loads a whole text file into one string and answers lookups on it. A '[name]' header opens a
 * section that runs to the next '[', keys are read from 'key=value' lines, and skill and rune
 * entries are found by colored header markers. Paragraph, value and entry lookups strip '#'
 * comment rows through delRow, and line ends are found by '\r'.
 */
package HD.tool;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import streamPack.GameDataInputStream;

import ysj.main.GameActivity;

/**
 * 平台无关的TXT配置文件解析类
 */
public class TxtConfigReader {
	
	private String source;
	
	public TxtConfigReader(String sourceUri) throws IOException {
		InputStream is = new GameDataInputStream(GameActivity.getInputStream(sourceUri));
		try {
			// Reads in one call as many bytes as available() reports and decodes them with the
			// platform default charset.
			byte[] data = new byte[is.available()];
			is.read(data);
			source = new String(data);
		} finally {
			is.close();
		}
	}
	/**
	 * Does not close the stream; the caller keeps ownership of it.
	 */
	public TxtConfigReader(InputStream is) throws IOException {
		byte[] data = new byte[is.available()];
		is.read(data);
		source = new String(data);
	}
	/**
	 * Collects the text between each start and end character; with '[' and ']' the text "[a]x[b]"
	 * gives a and b.
	 */
	public Vector<String> getTitles(char start, char end) {
		Vector<String> titles = new Vector<String>();
		char[] src = source.toCharArray();
		boolean isirp = false;
		StringBuffer cache = new StringBuffer();
		for (int i = 0; i < src.length; i++) {
			if (src[i] == start) {
				isirp = true;
			} else if (isirp) {
				if (src[i] == end) {
					titles.add(cache.toString());
					cache = new StringBuffer();
					isirp = false;
					continue;
				}
				cache.append(src[i]);
			}
		}
		return titles;
	}
	public String getValue(String label, String parameter) {
		parameter = parameter + "=";	
		String source = getParagraph(label);
		if (source == null)
			return null;
		int start = source.indexOf(parameter);
		// Accepts a match only at the paragraph start or after whitespace, so "xname=" is not
		// taken for "name=".
		while (start > 0 && !Character.isWhitespace(source.charAt(start - 1)))
			start = source.indexOf(parameter, start + 1);
		if (start < 0) {
			return null;
		} else {
			// The value runs to the next '\r' or to the paragraph end and is trimmed; a missing
			// section or key returns null.
			int end = source.indexOf(13, start);
			if(end<0)
				return source.substring(start + parameter.length()).trim();
			return source.substring(start + parameter.length(), end).trim();
		}
	}
	public String getSkillInfo(String tag) {
		StringBuffer firstTag = new StringBuffer();
		firstTag.append("『¤33A1C9");
		firstTag.append(tag);
		firstTag.append("¤ffffff』");
		int istart = source.indexOf(firstTag.toString());
		if (istart < 0) {
			return "";
		} else {
			// The entry ends at the next header of this kind or the next '[', whichever comes
			// first, or else at the end of the text.
			int iend =source.indexOf("『¤33A1C9", firstTag.length()+istart);
			int it =source.indexOf('[', firstTag.length()+istart);
			if(it != -1 && (iend < 0 || iend > it))
				iend = it;
			if(iend <0){
				iend=source.length();
			}
			String ret = source.substring(istart + firstTag.length(), iend)
			.trim();
			return delRow(ret,"#").trim();
		}
	}
	public String getRuneDebrisInfo(String tag) {
		StringBuffer firstTag = new StringBuffer();
		firstTag.append("¤00b050");
		firstTag.append(tag);
		firstTag.append("¤ffffff");
		int istart = source.indexOf(firstTag.toString());
		if (istart < 0) {
			return "";
		} else {
			int iend =source.indexOf("¤00b050", firstTag.length()+istart);
			int it =source.indexOf('[', firstTag.length()+istart);
			if(it != -1 && (iend < 0 || iend > it))
				iend = it;
			if(iend <0){
				iend=source.length();
			}
			String ret = source.substring(istart + firstTag.length(), iend)
			.trim();
			return delRow(ret,"#").trim();
		}
	}
	public String getParagraph(String tag) {
		int istart;
		int iend;

		StringBuffer firstTag = new StringBuffer();
		firstTag.appendCodePoint(91);
		firstTag.append(tag);
		firstTag.appendCodePoint(93);
		istart = source.indexOf(firstTag.toString());
		if (istart < 0) {
			return null;
		} else {
			iend = source
					.indexOf(91, firstTag.length() + istart);
			if(iend < 0)
				iend=source.length();
			String ret = source.substring(istart + firstTag.length(), iend)
					.trim();
			ret =delRow(ret,"#");
			return ret.trim();
		}
	}
	/**
	 * Replaces each '\r' together with the character after it by the given
	 * string.
	 */
	public String replaceWrap(String source, String replacer) {
		StringBuffer buff = new StringBuffer(source);
		String searcher = String.valueOf('\r');
		int pos = 0;
		while (buff.indexOf(searcher, pos) != -1) {
			pos = buff.indexOf(searcher, pos);
			buff.replace(pos, pos + 2, replacer);
			// 避开pos开始的重复
			pos = pos + replacer.length();
		}
		return buff.toString();
	}
	public String delRow(String source, String tag) {
		StringBuffer buff = new StringBuffer(source);
		String searcher = String.valueOf('\r');
		int start;
		int end;
		while(buff.indexOf(tag) != -1){
			start = buff.indexOf(tag);
			// Removes from the tag up to, but not including, the next '\r', so a row starting with
			// '#' becomes empty and a trailing '#' part is cut off.
			end = buff.indexOf(searcher, buff.indexOf(tag));
			// the last row has no line break
			if(end < 0)
				end = buff.length();
			buff.delete(start, end);
		}
		return buff.toString();
	}
	public String getSource() {
		return source;
	}
}
