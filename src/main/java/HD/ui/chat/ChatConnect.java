package HD.ui.chat;

/**
 * What a tap on a name or an item in the chat text asks of the chat window.
 */
public interface ChatConnect {

	public void ClickPrivate(String name);

	public void ClickBlack(String name);

	public void ClickNpcInfo(int code);

	public void ClickItemInfo(String Topname, int code);

	public void ClickTeam();
}
