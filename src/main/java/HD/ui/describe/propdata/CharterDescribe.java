/*
 * Builds the tooltip line for a contract mercenary item from an unsigned class byte and a packed
 * short. MercenaryTitleData resolves the mercenary serial and star count, and MercenaryBaseInfo
 * supplies the mercenary itself. A packed value of -1 gives a random-mercenary line naming only
 * the title tier. Otherwise the line shows the mercenary's coloured title, name and optional star
 * count, and read must run before getObject.
 */
package HD.ui.describe.propdata;

import HD.data.MercenaryBaseInfo;
import HD.data.MercenaryTitleData;
import HD.data.instance.Mercenary;
import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import streamPack.GameDataInputStream;

/**
 * 用来显示契约佣兵的TIPS描述
 *
 */
public class CharterDescribe implements PropDescribeConnect {

	//佣兵属于哪个类型
	private int itemSerical;
	//打包的佣兵编号与星级，-1 代表随机佣兵
	private int data;

	@Override
	public int getType() {
		return 22;
	}

	@Override
	public void read(GameDataInputStream is) {
		try {
			// Masking with 0xff keeps the class in 0..255 instead of a negative byte value.
			this.itemSerical = is.readByte() & 0xff;
			// The short is read signed so the -1 random marker survives.
			this.data = is.readShort();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(CharterDescribe.class + " 读取错误");
		}
	}

	@Override
	public JObject getObject(int width) {

		// The serial, star and mercenary lookups run even when data is -1, though only the
		// specific-mercenary branch uses them.
		int mercenarySerical = MercenaryTitleData.getCharterMercenarySerical(itemSerical, data);

		int uptime = MercenaryTitleData.getCharterUptime(data);

		Mercenary ms = MercenaryBaseInfo.getInstance().getMercenary(mercenarySerical);

		StringBuffer sb = new StringBuffer();

		if (data == -1) {
			sb.append("契约佣兵：随机¤FFFF00");
			sb.append(MercenaryTitleData.getTitleOfType(itemSerical) + "级");
			sb.append("¤FFFFFF佣兵");
		} else {
			// An unknown serial falls back to a bare placeholder without the label prefix.
			if (ms == null) {
				sb.append("???");
			} else {
				sb.append("契约佣兵：");
				sb.append("¤" + MercenaryTitleData.getInstance().getTitleColorString(mercenarySerical));
				sb.append(MercenaryTitleData.getInstance().getTitle(mercenarySerical));
				sb.append("·");
				sb.append(ms.getName());
				// A zero or negative star count omits the suffix; a count of 3 yields [3星].
				if (uptime > 0) {
					sb.append("[" + uptime + "星]");
				}
			}
		}

		CString str = new CString(PropDescribe.FONT, sb.toString(), width, 2);
		str.setInsideColor(0xffffff);

		return str;
	}

}
