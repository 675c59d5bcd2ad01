package HD.screen.figure;

/**
 * What the equipment list tells its screen: an item touched once, or touched twice.
 */
public interface EquipmentListEventConnect {
	public void onceTouch(EquipmentItem item);

	public void twiceTouch(EquipmentItem item);
}
