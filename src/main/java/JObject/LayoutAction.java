package JObject;

/**
 * What JLayout does when one of its options is tapped.
 */
public interface LayoutAction {

	void action(Option option);
}
