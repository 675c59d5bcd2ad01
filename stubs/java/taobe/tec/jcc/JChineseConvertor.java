package taobe.tec.jcc;

import java.io.IOException;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

/**
 * Stand-in for the simplified/traditional Chinese converter the game was built with: s2t hands
 * the text on to opencc4j (com.github.houbb:opencc4j).
 */
public class JChineseConvertor {

	private static JChineseConvertor instance;

	private JChineseConvertor() {
	}

	public static synchronized JChineseConvertor getInstance() throws IOException {
		if (instance == null) {
			instance = new JChineseConvertor();
		}
		return instance;
	}

	/** Simplified to traditional */
	public String s2t(String s) {
		return ZhConverterUtil.toTraditional(s);
	}
}
