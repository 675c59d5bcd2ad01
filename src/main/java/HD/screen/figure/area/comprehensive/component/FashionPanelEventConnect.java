package HD.screen.figure.area.comprehensive.component;

import HD.ui.object.ChoiceBlock;

/**
 * What the fashion panel asks of its screen: wear, take off or delete a fashion, and read or set
 * which fashion slots are hidden.
 */
public interface FashionPanelEventConnect {
	public void equipEvent(int equipCode);

	public void unloadEvent(int slot);

	public void getHide();

	public void hide(ChoiceBlock[] blocks);

	public void delete(int id);
}
