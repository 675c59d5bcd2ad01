package HD.connect;

import JObject.JObject_2;

/**
 * Receives the object that was chosen.
 */
public interface JObjectEventConnect {

	public void action(JObject_2 object);
}
