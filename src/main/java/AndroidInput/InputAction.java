package AndroidInput;

import android.widget.EditText;

/**
 * What to do with the text once an input is confirmed.
 */
public interface InputAction {

	void action(EditText editText);
}
