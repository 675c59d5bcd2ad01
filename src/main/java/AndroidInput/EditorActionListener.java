/*
 * Bridges keyboard events from an inflated input field to an InputAction. Done, or an Enter
 * key-down, passes the field to the callback and then calls GameActivity.viewClean, while Back
 * only calls viewClean. Both handlers return false, so the event is not consumed and the field's
 * default handling still runs.
 */
package AndroidInput;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import ysj.main.GameActivity;

public class EditorActionListener implements TextView.OnEditorActionListener, View.OnKeyListener {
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
		// Enter counts only on ACTION_DOWN, so one press submits once rather than again on
		// release; Back is not filtered by action and reaches viewClean on both down and up.
		if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			action.action(editText);
			GameActivity.viewClean();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			GameActivity.viewClean();
		}
		return false;
	}
}
