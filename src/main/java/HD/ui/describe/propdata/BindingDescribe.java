/*
 * Reads a binding-state byte and a binding-type byte from the game data stream and turns them into
 * one white tooltip line. getObject depends on read having filled both fields first.
 */
package HD.ui.describe.propdata;

import HD.tool.CString;
import HD.ui.PropDescribe;

import JObject.JObject;

import java.io.IOException;

import streamPack.GameDataInputStream;

public class BindingDescribe implements PropDescribeConnect {

	private byte binding;
	private byte type;
	
	@Override
	public int getType() {
		return 20;
	}

	@Override
	public void read(GameDataInputStream is) {
		// An IOException is only printed and not rethrown. Fields read before the failure keep
		// their new values, and the rest keep their old ones.
		try {
			binding = is.readByte();
			type = is.readByte();
		} catch (IOException e) {
		
			e.printStackTrace();
			System.out.println(BindingDescribe.class + " 读取错误");
		}
	}

	@Override
	public JObject getObject(int width) {
		// Type 0 produces no line at all, so callers must accept a null result.
		if (type == 0)
			return null;
		CString str;
		// Type 3 shows only the state text. Any other type also appends its bracketed label; for
		// example, binding 0 with type 2 gives the unbound state followed by the pick-up label.
		if (type == 3)
			str = new CString(PropDescribe.FONT, "绑定：" + getBinding(binding), width, 2);
		else
			str = new CString(PropDescribe.FONT, "绑定：" + getBinding(binding) + getBindingType(type), width, 2);
		str.setInsideColor(0xffffff);
		return str;
	}

	private String getBinding(int binding) {
		String str = null;
		switch (binding) {
		case 1:
			str = "已绑定";
			break;
		case 0:
			str = "未绑定";
			break;
		// Unknown codes map to an empty string, so nothing is added for them.
		default:
			str = "";
		}
		return str;
	}

	private String getBindingType(int type) {
		String str = null;
		switch (type) {
		case 2:
			str = "（拾取绑定）";
			break;
		case 0:
			str = "（未绑定）";
			break;
		case 1:
			str = "（装备绑定）";
			break;
		case 3:
			str = "（已绑定）";
			break;
		default:
			str = "";
		}
		return str;
	}
}
