package HD.screen.guild;

/**
 * One rank of a guild as the authorize replies give it: its name, its level (0 and 99 are fixed
 * ranks) and the functions it may use, one bit each.
 */
public class AuthorizeData {
	public String name;
	public int level;
	public int function;
}
