/*
 * Shows the chat input layout as a prompt for a character name of at most five characters, and
 * passes the field to an InputAction when the user finishes. It calls viewClean, inflates the
 * layout, focuses the field and asks for the soft keyboard. It then hooks a private listener that,
 * unlike the package's EditorActionListener, submits on Back as well as Enter, and acts on key
 * release.
 */
package AndroidInput;

import android.content.Context;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import telderen.game.main.R;

import ysj.main.GameActivity;

public class InputName {

	public InputName(InputAction inputAction) {
		GameActivity.viewClean();
		LinearLayout ll = (LinearLayout)GameActivity.activity.getLayoutInflater().inflate(R.layout.chatinput, null);
		GameActivity.addView(ll);
		// The field is found through the activity after addView, so R.id.chatEditText must exist
		// in the layout just added.
		EditText editText = (EditText)GameActivity.activity.findViewById(R.id.chatEditText);
		editText.setFocusable(true);   
		editText.setFocusableInTouchMode(true);   
		editText.requestFocus();   
	    editText.setHint("请输入您的角色名称");
	    // The name is capped at five characters; longer input is truncated by the filter.
	    InputFilter[] filters = {new InputFilter.LengthFilter(5)};   
	    editText.setFilters(filters);
	    editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
	    // 显示键盘   
	    InputMethodManager imm = (InputMethodManager)GameActivity.activity.getSystemService(Context.INPUT_METHOD_SERVICE);   
	    imm.showSoftInput(editText, 0);   
	    EditorActionListener eal = new EditorActionListener(editText, inputAction);
	    editText.setOnEditorActionListener(eal);
	    editText.setOnKeyListener(eal);
	}
	/**
	 * This private class shares its name with the package's public EditorActionListener and is the
	 * one used by the constructor above.
	 */
	private class EditorActionListener implements TextView.OnEditorActionListener, View.OnKeyListener {
		private EditText editText;
		private InputAction action;
		
		public EditorActionListener(EditText editText, InputAction action) {
			this.editText = editText;
			this.action = action;
		}
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {   
	 	   if(actionId==EditorInfo.IME_ACTION_DONE){
	 		   action.action(editText);
	 		   GameActivity.viewClean();
	 	   } 
	 	   return false;
		}
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Back and Enter both submit, each only on ACTION_UP, so one press fires once; leaving
			// with Back still hands the current text to the callback.
			if((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ENTER)
					&& event.getAction() == KeyEvent.ACTION_UP) {
				action.action(editText);
				GameActivity.viewClean();
			}
			return false;
		}
	}
}
