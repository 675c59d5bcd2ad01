/*
 * Shows a bottom input bar with a text field and a button, optionally prefilled with content. A
 * tap on the bar's root view calls viewClean without submitting. Done, Enter and Back on the field
 * go through EditorActionListener. The button passes the field to the callback and then removes
 * the last child of GameActivity.fl.
 */
package AndroidInput;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import telderen.game.main.R;

import ysj.main.GameActivity;

public class NormalAndroidInput {
	public NormalAndroidInput(String tipText, int maxLength, InputAction inputAction) {
		this(null, tipText, maxLength, inputAction);
	}
	public NormalAndroidInput(String content, String tipText, int maxLength, final InputAction inputAction) {
		LayoutInflater inflater = LayoutInflater.from(GameActivity.activity);
		View v = inflater.inflate(R.layout.bottom_edit, null);
		// The listener is on the inflated root, so a tap on the bar outside the field and the
		// button calls viewClean and no callback runs.
		v.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				GameActivity.viewClean();
			}});
		final EditText editText = (EditText)v.findViewById(R.id.normal_input_edittext);
		editText.setFocusable(true);   
		editText.setFocusableInTouchMode(true);   
		editText.requestFocus();   
	    editText.setHint(tipText);
	    if (content != null) {
	    	editText.setText(content);
	    }
	    // Input is truncated at maxLength characters, including any prefilled content.
	    InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};   
	    editText.setFilters(filters);
	    Button btn = (Button)v.findViewById(R.id.normal_input_button);
	    GameActivity.addView(v);
	    EditorActionListener eal = new EditorActionListener(editText, inputAction);
	    editText.setOnEditorActionListener(eal);
	    editText.setOnKeyListener(eal);
	    btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				inputAction.action(editText);
				// This removes whichever child is last in GameActivity.fl at click time, not v by
				// reference.
				GameActivity.removeView(GameActivity.fl.getChildCount() - 1);
			}});
	}
	
}
