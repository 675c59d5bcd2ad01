package HD.connect;

/**
 * An item that MultipleChoice can select and cancel.
 */
public interface MultipleChoiceConnect {

	public void choiceInit();

	public void choiceClear();

	public void select(boolean select);

	public boolean hasSelected();
}
