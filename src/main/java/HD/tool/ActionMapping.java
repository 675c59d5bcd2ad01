/*
 * Reads a text config of per-part action rows and translates an action id between the front view
 * and the two 45-degree views. The constructor parses seven paragraphs through TxtConfigReader and
 * turns each line into a three-int row. It keeps one row list per part index, and getMapping
 * searches the list for the requested part. getInstance creates one shared instance on its first
 * call, so the file is parsed once.
 */
package HD.tool;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import main.GameManage;

/**
 * 动作显示匹配类
 * <br>
 * <br>1.读取"action_mapping.txt"中的各项内容
 * <br>2.能根据各个状态下，决定侧面要显示的动作
 * <br>
 * <br>配置文件格式：每个段落对应一个部件，段落内每行为一组 "n: 正面动作 f: 正面45度动作 b: 背面45度动作"
 */
public class ActionMapping {
    /** 侧面：正面*/
    public final static byte SIDE_NORMAL = 0;
    /** 侧面：正面45度*/
    public final static byte SIDE_FRONT_45 = 1;
    /** 侧面：背面45度*/
    public final static byte SIDE_BACK_45 = 2;
    /** 单一实例*/
    private static ActionMapping instance;
    /**
     * Column indexes into each parsed row; their values equal the matching SIDE_ constants.
     */
    private final byte NORMAL = 0;
    private final byte FRONT = 1;
    private final byte BACK = 2;
    private TxtConfigReader reader;
    private Vector[] mapping;

    public ActionMapping() {
        InputStream network = GameManage.getLocalResourceAsStream("action_mapping.txt");
        try {
            reader = new TxtConfigReader(network);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mapping = new Vector[7];
        for (int i = 0; i < mapping.length; i++) {
            mapping[i] = new Vector();
        }
        // The part index follows this call order, and the type argument of getMapping uses the
        // same numbering.
        mapping[0] = mapping("身体");
        mapping[1] = mapping("衣服");
        mapping[2] = mapping("头发");
        mapping[3] = mapping("武器");
        mapping[4] = mapping("翅膀");
        mapping[5] = mapping("头饰");
        mapping[6] = mapping("头盔");
    }

    public static ActionMapping getInstance() {
        if (instance == null) {
            instance = new ActionMapping();
        }
        return instance;
    }

    /**
     * 配置文件中相关字符串的解析
     *
     * @param key 段落关键字
     * @return 段落相关数据
     */
    private Vector mapping(String key) {
        Vector mapping = new Vector();
        String paragraph = reader.getParagraph(key);
        // Splits on newline (char 10), and a trailing newline returns early; for example "n:1 f:2
        // b:3\nn:4 f:5 b:6" gives two rows.
        while (paragraph.indexOf(10) != -1) {
            String num = paragraph.substring(0, paragraph.indexOf(10));
            paragraph = paragraph.substring(paragraph.indexOf(10) + 1);
            if (paragraph == null || paragraph.equals("")) {
                mapping.addElement(getArray(num));
                return mapping;
            }
            int elements[] = getArray(num);
            mapping.addElement(elements);
        }
        mapping.addElement(getArray(paragraph));
        return mapping;
    }

    private int[] getArray(String key) {
        // The bounds are the first 'f' and the first 'b' in the line, so "n: 5 f: 7 b: 9" gives
        // {5, 7, 9}.
        String nString = key.substring(key.indexOf("n:") + 2, key.indexOf('f'));
        String fString = key.substring(key.indexOf("f:") + 2, key.indexOf('b'));
        String bString = key.substring(key.indexOf("b:") + 2);
        int[] es = new int[3];
        es[NORMAL] = Integer.parseInt(nString.trim());
        es[FRONT] = Integer.parseInt(fString.trim());
        es[BACK] = Integer.parseInt(bString.trim());
        return es;
    }

    /**
     * The first matching row wins. With row {1, 2, 3}, SIDE_FRONT_45 and action 1 give 2, and
     * SIDE_NORMAL and action 3 give 1. No match or a bad type returns action unchanged.
     */
    public int getMapping(int type, int side, int action) {
    	try {
    		Vector v = mapping[type];
    		for (int i = 0; i < v.size(); i++) {
    			int[] n = (int[])v.elementAt(i);
    			switch (side) {
    				case SIDE_NORMAL:
    					if (n[FRONT]==action||n[BACK]==action) {
    						return n[NORMAL];
    					}
    					break;
    				case SIDE_FRONT_45:
    					if (n[NORMAL]==action) {
    						return n[FRONT];
    					}
    					break;
    				case SIDE_BACK_45:
    					if (n[NORMAL]==action) {
    						return n[BACK];
    					}
    					break;
    			}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return action;
    }
}
