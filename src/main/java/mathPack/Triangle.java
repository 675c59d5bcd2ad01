package mathPack;

/**
 * 三角函数: angles in whole degrees 0..359, measured on the screen (x to the right, y down), so
 * 90 points down and 270 up.
 */
public class Triangle {

	/**
	 * The direction from (x1,y1) to (x2,y2).
	 */
	public static int angle(int x1, int y1, int x2, int y2) {
		int a = (int) Math.round(Math.toDegrees(Math.atan2(y2 - y1, x2 - x1)));
		return (a + 360) % 360;
	}

	/**
	 * The x part of a step of length r in this direction.
	 */
	public static int cos(int angle, int r) {
		return (int) Math.round(r * Math.cos(Math.toRadians(angle)));
	}

	/**
	 * The y part of a step of length r in this direction.
	 */
	public static int sin(int angle, int r) {
		return (int) Math.round(r * Math.sin(Math.toRadians(angle)));
	}
}
