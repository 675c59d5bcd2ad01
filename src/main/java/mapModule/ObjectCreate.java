package mapModule;

/**
 * Makes the object of an object-layer index for ObjectManage.
 */
public interface ObjectCreate {

	ObjectParent createObjectConnect(int key);
}
