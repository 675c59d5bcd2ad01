package HD.screen.figure.area.comprehensive.component;

import HD.data.prop.Prop;

/**
 * The action of a button on an item's info (equip, unload, compare), done to the item.
 */
public interface ItemInfoEventConnect {
	public void action(Prop prop);
}
