package action;

/**
 * The looks of a role that an action shows: body, clothing, hair and weapon ids.
 */
public interface ActionRoleConnect {

	int getBody();

	int getClothing();

	int getHair();

	int getWeapon();
}
