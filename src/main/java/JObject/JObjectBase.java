package JObject;

/**
 * The UI base under the name the battle's overlays use: see JObject.
 */
public abstract class JObjectBase extends JObject {
}
