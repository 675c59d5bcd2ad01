package HD.ui.chat;

/**
 * The marked segments of a chat line, read by index: text, key, colour, underline and grade.
 */
public abstract class JCharData {

	public abstract int getsize();

	public abstract String gettext(int index);

	public abstract int getkey(int index);

	public abstract int getcolor(int index);

	public abstract boolean getdownline(int index);

	public abstract byte getgrade(int index);

	public abstract boolean isHaveKey(int id);
}
