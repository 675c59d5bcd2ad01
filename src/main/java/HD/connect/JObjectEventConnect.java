package HD.connect;

import JObject.JObject;

/**
 * Receives the object that was chosen.
 */
public interface JObjectEventConnect {

	public void action(JObject object);
}
