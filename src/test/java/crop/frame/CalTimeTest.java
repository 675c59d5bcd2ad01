package crop.frame;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A crop's growth countdown: whole seconds, never below zero, shown as hours:minutes:seconds.
 */
public class CalTimeTest {

	@Test
	public void countsDownBySecondsToZero() throws Exception {
		CalTime cal = new CalTime(1500);
		cal.reducetime(); // first call only starts the clock
		assertEquals(1500, cal.gettime());
		Thread.sleep(1050);
		cal.reducetime();
		assertEquals(500, cal.gettime());
		Thread.sleep(1050);
		cal.reducetime();
		assertEquals(0, cal.gettime());
		assertEquals("00:00:00", cal.getStringTime());
	}

	@Test
	public void showsHoursMinutesSeconds() {
		assertEquals("01:02:05", new CalTime(3725000L).getStringTime());
		assertEquals("27:00:00", new CalTime(27 * 3600000L).getStringTime());
	}
}
