/*
 * Loads, once, a table that says on which use counts each item id may be used again. The text
 * resource is read with TxtConfigReader: each bracketed title is an item id, and its paragraph is
 * a comma list of allowed counts. getValues turns that list into an int array, and inList looks it
 * up. getInstance builds the table on first call, but the constructor is public, so each new
 * object rereads the file.
 */
package HD.service;

import HD.tool.TxtConfigReader;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import main.GameManage;

/**
 * 可重复使用的道具集合配置。
 */
public class MULTIPLE_USE_PROP {
	// 可重复使用的道具集合。
	private Hashtable<String, int[]> map;
	// 单例实例对象。
	private static MULTIPLE_USE_PROP instance;

	public MULTIPLE_USE_PROP(){
		map = new Hashtable<String, int[]>();
		
		InputStream is = GameManage.getLocalResourceAsStream("multiple_use_prop_list.dat");
		try {
			TxtConfigReader tcr = new TxtConfigReader(is);

			// Titles and paragraphs are read inside one try, so a value that fails to parse stops
			// the loading of every later title; the titles loaded before it are kept.
			for( String title : tcr.getTitles('[', ']') ){
				String rule = tcr.getParagraph(title);// 获取字段为title的内容。

				map.put(title, getValues(rule));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static MULTIPLE_USE_PROP getInstance(){
		if( instance == null ){
			instance = new MULTIPLE_USE_PROP();
		}
		return instance;
	}
	
	/**
	 * 该道具(itemId)是否是第(n)次使用。
	 * @param itemId 道具Id。
	 * @param n 第n次。
	 * @return 可否使用。
	 */
	public boolean inList(int itemId, int n){
		String key = String.valueOf(itemId);
		if( map.containsKey(key) ){
			int[] times = map.get(key);
			if( times != null ){
				// A list holding only -1 allows any count. If -1 sits beside other values, it is
				// only matched literally.
				if( times.length == 1 && times[0] == -1 ){
					return true;// -1 表示任意次数均可使用。
				}
				
				// Example: a paragraph "1,3" gives [1,3]; inList(id, 3) is true and inList(id, 2)
				// is false.
				for( int i = 0; i < times.length; i++ ){
					if( times[i] == n )
						return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * 返回可以使用的次数列表。
	 * @param str 格式：1,2。
	 * @return 次数列表。
	 */
	private int[] getValues(String str){
		// Trace for "1,3": '1' is buffered, ',' adds 1 and resets the buffer, then '3' is the last
		// char, so it is appended and 3 is added. "-1" gives [-1], and an empty string gives an
		// empty array.
		Vector v = new Vector();

		char[] chars = str.toCharArray();
		StringBuffer buffer = new StringBuffer();
		for( int i = 0; i < chars.length; i++ ){
			char tag = chars[i];
			if( tag == ',' ){
				v.add(Integer.parseInt(buffer.toString()));
				buffer = new StringBuffer();
			}else if( i == (chars.length - 1) ){
				// 字符结束.
				buffer.append(tag);
				v.add(Integer.parseInt(buffer.toString()));
			}else{
				buffer.append(tag);
			}
		}
		
		int size = v.size();
		int[] arr = new int[size];
		for( int i = 0; i < size; i++ ){
			arr[i] = ((Integer)v.elementAt(i)).intValue();
		}
		
		return arr;
	}
}
