package HD.screen.connect;

import HD.data.prop.Equipment;
import HD.data.prop.Prop;

/**
 * What a prop's function screen asks of the screen the prop was picked from, after it used,
 * equipped or dropped the prop.
 */
public interface PropFunctionConnect {
	public void refresh();

	public void removeProp(Prop prop);

	public void equip(Equipment equip);

	public void closeScreen();
}
