package HD.tool;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/**
 * The detailed date-time form, shown for an SVIP end date and a cross-server battle time.
 */
public class ToolTest {

	@Test
	public void afternoonHoursKeepTheirOwnHour() {
		Calendar c = Calendar.getInstance();
		c.set(2026, Calendar.MARCH, 5, 15, 4, 9);
		assertEquals("2026年03月05日15时04分09秒", Tool.getTimeInCnMeticulous(c.getTimeInMillis()));
	}
}
