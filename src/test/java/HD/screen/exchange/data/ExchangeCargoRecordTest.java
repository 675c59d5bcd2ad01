package HD.screen.exchange.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A record shows its take button until the trade is taken (type 2).
 */
public class ExchangeCargoRecordTest {

	@Test
	public void onlyATakenSaleIsFinished() {
		ExchangeCargoRecord r = new ExchangeCargoRecord();
		r.setType((byte) 0);
		assertFalse(r.isFinish());
		r.setType((byte) 1);
		assertFalse(r.isFinish());
		r.setType((byte) 2);
		assertTrue(r.isFinish());
	}
}
