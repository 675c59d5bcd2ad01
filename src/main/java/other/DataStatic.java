package other;

/**
 * 固定数据: map numbers the game tests for.
 */
public class DataStatic {

	/** The two country maps, numbers 1 and 13. */
	public static final int COUNTRY1 = 1;
	public static final int COUNTRY13 = 13;
}
