package mathPack;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Angles are screen degrees (y down), and cos/sin step back along them, as the rockers and the
 * flying effects expect.
 */
public class TriangleTest {

	@Test
	public void anglesFollowTheScreen() {
		assertEquals(0, Triangle.angle(5, 5, 15, 5));
		assertEquals(90, Triangle.angle(5, 5, 5, 15)); // down
		assertEquals(180, Triangle.angle(5, 5, -5, 5));
		assertEquals(315, Triangle.angle(0, 0, 10, -10)); // up right, never negative
	}

	@Test
	public void stepsGoTowardsThePoint() {
		int a = Triangle.angle(0, 0, 30, 40);
		assertEquals(30, Triangle.cos(a, 50));
		assertEquals(40, Triangle.sin(a, 50));
		assertEquals(-10, Triangle.sin(270, 10));
	}
}
