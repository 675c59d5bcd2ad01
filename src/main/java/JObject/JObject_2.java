package JObject;

/**
 * The same UI base as JObject, under the name most of the screens use.
 */
public abstract class JObject_2 extends JObject {
}
