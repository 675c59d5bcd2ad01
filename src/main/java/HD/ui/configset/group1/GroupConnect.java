package HD.ui.configset.group1;

/**
 * The function that ChangeMap starts once the screen is fully covered.
 */
public interface GroupConnect {

	public void action();
}
