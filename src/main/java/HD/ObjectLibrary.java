package HD;

import Object.ObjectManage;

/**
 * The library of map objects (trees, houses and the like) that every map draws from. The map
 * creates it on entering and drops it before a battle to free memory.
 */
public class ObjectLibrary {

	/** The local file of map objects (copied from res/source like the maps) that ObjectManage reads entries from. */
	public static final String OBJECT_FILE = "object.dat";

	public static ObjectManage objectManage;

	public static void createObject() {
		objectManage = new ObjectManage(OBJECT_FILE);
	}
}
