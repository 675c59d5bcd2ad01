package HD.connect;

import HD.data.prop.Prop;

/**
 * A shell that shows one prop in a list; it can be touched, pushed and multiple-chosen.
 */
public interface PropShellConnect extends MultipleChoiceConnect {

	public Prop getProp();

	public boolean ispush();

	public void push(boolean push);

	public boolean collideWish(int x, int y);
}
