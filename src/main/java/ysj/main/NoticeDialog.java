package ysj.main;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that shows the game's notices.
 */
public class NoticeDialog extends Dialog {

	public NoticeDialog(Context context) {
		super(context);
	}
}
