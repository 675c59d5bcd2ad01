/*
 * Sends three strings, the middle one fixed. It also registers a one-shot reply that unregisters
 * itself and shows a success message box when the answer arrives.
 */
package HD.order;

import HD.messagebox.MessageBox;
import HD.tool.SendStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataOutputStream;

public class ORDER_TEST implements NetReply{
	
	public static void send(String str_one, String str_two) {
		try {
			// The reply is registered before the request is written, so it is already in place
			// when the send happens.
			GameManage.net.addReply(new ORDER_TEST());
			SendStream ss=new SendStream();
			GameDataOutputStream gdos=ss.getGdos();
			gdos.writeUTF(str_one);
			gdos.writeUTF("炽热高地");
			gdos.writeUTF(str_two);
			ss.send((byte) -1);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getKey() {
		return String.valueOf(255);
	}

	@Override
	public void readData(ByteArrayInputStream in) {
		GameManage.net.removeReply(String.valueOf(255));
		MessageBox.getInstance().sendMessage("测试代码执行成功");
	}


}
