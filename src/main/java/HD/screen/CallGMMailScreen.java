/*
 * Shows an Android dialog where the player writes a mail to the GM, then sends it to the server
 * and reports the server's answer. The constructor builds the dialog and shows it at once.
 * Confirming with a non-empty body registers SendMailReply and then sends the serialized mail.
 * When the answer arrives, the reply reads one result byte, shows a success or failure message,
 * and unregisters itself. Cancelling sends nothing.
 */
package HD.screen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import main.GameManage;

import torveRo.NetReply;

import streamPack.GameDataInputStream;
import streamPack.GameDataOutputStream;

import ysj.main.GameActivity;

/**
 * 向GM发送邮件
 */
public class CallGMMailScreen {
	private AlertDialog.Builder builder;
	
	public CallGMMailScreen() {
		builder = createView();
		builder.show();
	}
	
	private AlertDialog.Builder createView() {
		LinearLayout layout = new LinearLayout(GameActivity.activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		final EditText etTitle = new EditText(GameActivity.activity);
		etTitle.setHint("主题");
		etTitle.setWidth(480);
		etTitle.setHeight(160);
		etTitle.setSingleLine();
		// The subject is capped at 8 characters by a LengthFilter, and the same variable is reused
		// below to cap the body at 75.
		int max = 8;
		etTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
		layout.addView(etTitle);
		
		final EditText etText = new EditText(GameActivity.activity);
		etText.setHint("内容");
		etText.setWidth(480);
		etText.setHeight(160);
		etText.setLines(4);
		max = 75;
		etText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
		etText.setMovementMethod(new ScrollingMovementMethod());
		layout.addView(etText);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.activity);
		// A non-cancelable dialog ignores the back key and outside taps, so only the two buttons
		// close it.
		builder.setCancelable(false);
		builder.setTitle("联系GM");
		builder.setPositiveButton("确定", new ConfirmClickListener(etTitle, etText));
		builder.setNeutralButton("放弃", new CancelClickListener());
		builder.setView(layout);
		
		return builder;
	}
	
	private class ConfirmClickListener implements DialogInterface.OnClickListener {
		private EditText etTitle;
		private EditText etText;
		
		public ConfirmClickListener(EditText etTitle, EditText etText) {
			this.etTitle = etTitle;
			this.etText = etText;
		}
		
		public void onClick(DialogInterface dialog, int which) {
			String title = etTitle.getText().toString().trim();
			String text = etText.getText().toString().trim();
			System.out.println(title + "," + text);
			// A body that is empty after trimming sends nothing and the dialog just closes; an
			// empty subject is replaced with a default subject below.
			if(!text.equals("")) {
				try {
					// The handler is registered before sending so a fast reply still finds it.
					GameManage.net.addReply(new SendMailReply());
					
					ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
					GameDataOutputStream out = new GameDataOutputStream(byteArrayOut);
					// The field order (recipient, subject, body, item codes) is the wire layout
					// and must match what the server reads.
					out.writeUTF("Master");  //send
					out.writeUTF(title.equals("") ? "无主题" : title); //title
					out.writeUTF(text); //text
					// A zero-length array means no items are attached to the mail.
					out.wirteIntArray(new int[0]); //prop
					out.close();
					byte[] data = byteArrayOut.toByteArray();
					// -122 read as an unsigned byte is 134, or 0x86, which is the key
					// SendMailReply answers to.
					GameManage.net.sendData((byte) -122, data);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private class CancelClickListener implements DialogInterface.OnClickListener {
		/**
		 * Nothing else to do here, because the dialog dismisses itself when a button is clicked.
		 */
		public void onClick(DialogInterface dialog, int which) { }
	}
	
	private class SendMailReply implements NetReply {
		public String getKey() {
			return String.valueOf(0x86);
		}

		public void readData(ByteArrayInputStream bin) {
			try {
				GameDataInputStream in = new GameDataInputStream(bin);
				// Zero means the mail was accepted; any other value shows the failure message.
				byte result = in.readByte();
				if(result != 0) {
					GameActivity.handlerMessage(0, "message", "发送失败");
				} else {
					GameActivity.handlerMessage(0, "message", "发送成功！");
				}
				in.close();
			} catch(Exception e) {
				e.printStackTrace();
			}
			// Removal sits after the try so the handler is dropped even when reading the reply
			// fails.
			GameManage.net.removeReply(getKey());
		}
	}
	
}
