package HD.ui.borad;

/**
 * State of the on-screen rocker shared between the map and the rocker: whether a left-side press
 * goes straight back to the rocker, and the rocker's last position.
 */
public class RockerStatic {

	public static boolean RockerProtected;

	public static int rockx, rocky;
}
