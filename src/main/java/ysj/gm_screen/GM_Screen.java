/*
 * Shows a one-line input dialog and sends non-empty trimmed text as command -27, with the payload
 * built by getOrderByteArray.
 */
package ysj.gm_screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import main.GameManage;

import streamPack.GameDataOutputStream;

public class GM_Screen {
	
	private EditText e;

	public GM_Screen(final Activity a) {
		AlertDialog.Builder builder = new AlertDialog.Builder(a);
		builder.setTitle("广播");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// e is assigned below before show, so it exists by the time the button is tapped;
				// blank text sends nothing.
				String s = e.getText().toString().trim();
				if(!s.equals("")){
					try {
						GameManage.net.sendData((byte) -27, getOrderByteArray(s));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
		builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		e = new EditText(a);
		e.setSingleLine();
		builder.setView(e);
		builder.show();
	}
	
	private byte[] getOrderByteArray(String order) throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GameDataOutputStream gdos = new GameDataOutputStream(baos);
		// Payload order is byte 1, an empty UTF string, then the message; flush runs before
		// toByteArray so no buffered bytes are left out.
		gdos.writeByte((1));
		gdos.writeUTF("");
		gdos.writeUTF(order);	// 消息
		gdos.flush();
		byte[] bb = baos.toByteArray();
		gdos.close();
		baos.close();
		return bb;
	}
}
