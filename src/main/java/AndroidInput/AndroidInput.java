/*
 * Opens text entry for the game in one of two ways and hands the edited EditText to an InputAction
 * callback. The constructors that take a layout id and a view id first call
 * GameActivity.viewClean. They then inflate that layout into the activity, focus the field, cap
 * its length and ask for the soft keyboard, and route Done, Enter and Back through an
 * EditorActionListener. The other constructors build a non-cancelable AlertDialog around a new
 * single-line EditText. Its confirm button calls the callback, and its close button does nothing
 * unless the caller supplies a listener. When GameManage.chineseConvertor is set, the title and
 * button labels pass through its s2t call first.
 */
package AndroidInput;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import main.GameManage;

import ysj.main.GameActivity;

public class AndroidInput {
	/**
	 * Every constructor assigns this field, and setText and setSingleLine act on it later, for
	 * example to change the contents while the input is showing.
	 */
	private EditText editText;
	
	public AndroidInput(String text, String tipText, int cid, int eid, int maxLength, InputAction inputAction) {
		GameActivity.viewClean();
		LinearLayout ll = (LinearLayout)GameActivity.activity.getLayoutInflater().inflate(cid, null);
		GameActivity.addView(ll);
		// The field is looked up on the whole activity rather than on ll, so eid must name a view
		// reachable after addView; ll has to be added before this lookup.
		editText = (EditText)GameActivity.activity.findViewById(eid);
		if (text != null)editText.setText(text);
		editText.setFocusable(true);   
		editText.setFocusableInTouchMode(true);   
		editText.requestFocus();   
	    editText.setHint(tipText);
	    // LengthFilter truncates typed or pasted text at maxLength characters; with a maxLength of
	    // 0 nothing can be entered.
	    InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};   
	    editText.setFilters(filters);
	    // Setting IME_ACTION_DONE makes the keyboard's action key report Done, which is the action
	    // id EditorActionListener checks before calling the callback.
	    editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
	    // 显示键盘   
	    InputMethodManager imm = (InputMethodManager)GameActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE);   
	    imm.showSoftInput(editText, 0);   
	    // One listener object serves both the editor-action path and the hardware-key path, so a
	    // submit can arrive through either.
	    EditorActionListener eal = new EditorActionListener(editText, inputAction);
	    editText.setOnEditorActionListener(eal);
	    editText.setOnKeyListener(eal);
	}
	public AndroidInput(String tipText, int cid, int eid, int maxLength, InputAction inputAction) {
		this(null, tipText, cid, eid, maxLength, inputAction);	
	}
	public AndroidInput(String text, String infoText,int maxLength, InputAction inputAction) {
		editText = new EditText(GameActivity.activity);
		if (text != null)editText.setText(text);
		AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.activity);
		// Only the title and labels differ between the two branches; when chineseConvertor is
		// null, the literal strings are used unchanged.
		if (GameManage.chineseConvertor != null) {
			builder.setTitle(GameManage.chineseConvertor.s2t(infoText));
			// DefineClickListener does not keep maxLength; the length cap comes only from the
			// filter set on the field below.
			builder.setPositiveButton(GameManage.chineseConvertor.s2t("确定"), new DefineClickListener(editText, maxLength, inputAction));
			builder.setNegativeButton(GameManage.chineseConvertor.s2t("关闭"), new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {}
			});
		} else {
			builder.setTitle(infoText);
			builder.setPositiveButton("确定", new DefineClickListener(editText, maxLength, inputAction));
			builder.setNegativeButton("关闭", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {}
			});
		}
		editText.setSingleLine();
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		builder.setView(editText);
		// With cancelable false, Back and outside taps do not dismiss the dialog, so it closes
		// only through one of its two buttons.
		builder.setCancelable(false);
		builder.show();
	}
	/**
	 * Same dialog as the constructor above, except that the field always starts empty.
	 */
	public AndroidInput(String infoText, int maxLength, InputAction inputAction) {
		editText = new EditText(GameActivity.activity);
		AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.activity);
		if (GameManage.chineseConvertor != null) {
			builder.setTitle(GameManage.chineseConvertor.s2t(infoText));
			builder.setPositiveButton(GameManage.chineseConvertor.s2t("确定"), new DefineClickListener(editText, maxLength, inputAction));
			builder.setNegativeButton(GameManage.chineseConvertor.s2t("关闭"), new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {}
			});
		} else {
			builder.setTitle(infoText);
			builder.setPositiveButton("确定", new DefineClickListener(editText, maxLength, inputAction));
			builder.setNegativeButton("关闭", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {}
			});
		}
		editText.setSingleLine();
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		builder.setView(editText);
		builder.setCancelable(false);
		builder.show();
	}
	/**
	 * Same empty-field dialog, but the caller supplies the close button's listener and an
	 * OnCancelListener instead of the built-in empty ones.
	 */
	public AndroidInput(String infoText, int maxLength, InputAction inputAction, DialogInterface.OnCancelListener onCancelListener, DialogInterface.OnClickListener cancelButtonListener) {
		editText = new EditText(GameActivity.activity);
		AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.activity);
		if (GameManage.chineseConvertor != null) {
			builder.setTitle(GameManage.chineseConvertor.s2t(infoText));
			builder.setPositiveButton(GameManage.chineseConvertor.s2t("确定"), new DefineClickListener(editText, maxLength, inputAction));
			builder.setNegativeButton(GameManage.chineseConvertor.s2t("关闭"), cancelButtonListener);
		} else {
			builder.setTitle(infoText);
			builder.setPositiveButton("确定", new DefineClickListener(editText, maxLength, inputAction));
			builder.setNegativeButton("关闭", cancelButtonListener);
		}
		editText.setSingleLine();
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		builder.setOnCancelListener(onCancelListener);
		builder.setView(editText);
		builder.setCancelable(false);
		builder.show();
	}
	public void setText(String text) {
		editText.setText(text);
	}
	public void setSingleLine(boolean value) {
		editText.setSingleLine(value);
	}
	/**
	 * Confirm-button listener: it passes the field itself, not a copy of its text, so the callback
	 * reads whatever the field holds at click time.
	 */
	private class DefineClickListener implements DialogInterface.OnClickListener {
		private EditText editText;
		private InputAction inputAction;
		public DefineClickListener(EditText editText, int maxLength, InputAction inputAction) {
			this.editText = editText;
			this.inputAction = inputAction;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			inputAction.action(editText);
		}

	}
}
