package HD.effect;

/**
 * The colour cycle of legend equipment names. Each call to getColorful is one frame; the colour
 * steps smoothly through the rainbow and starts over.
 */
public class EquipColorful {

	private static final int[] COLORS = { 0xFF0000, 0xFF7F00, 0xFFFF00, 0x00FF00, 0x00FFFF, 0x0000FF, 0x8B00FF };

	/** Frames each colour takes to blend into the next */
	private static final int STEPS = 8;

	private int index;
	private int step;

	/**
	 * The colour for this frame; calling it moves the cycle on by one frame.
	 */
	public int getColorful() {
		int from = COLORS[index];
		int to = COLORS[(index + 1) % COLORS.length];
		int r = blend((from >> 16) & 0xff, (to >> 16) & 0xff);
		int g = blend((from >> 8) & 0xff, (to >> 8) & 0xff);
		int b = blend(from & 0xff, to & 0xff);
		if (++step >= STEPS) {
			step = 0;
			index = (index + 1) % COLORS.length;
		}
		return (r << 16) | (g << 8) | b;
	}

	private int blend(int from, int to) {
		return from + (to - from) * step / STEPS;
	}
}
