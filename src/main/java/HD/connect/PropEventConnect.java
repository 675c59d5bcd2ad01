package HD.connect;

import HD.data.prop.Prop;

/**
 * Receives the prop that was chosen.
 */
public interface PropEventConnect {

	public void action(Prop prop);
}
