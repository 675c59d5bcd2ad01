package HD.screen.iteminfo.connect;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * The body of request 75 names the place first; the reply is read by that same byte, and the
 * pack and equipment layouts are the ones EquipmentCompareScreen sends too.
 */
public class ItemInfoConnectTest {

	private static DataInputStream read(ItemInfoConnect info) {
		return new DataInputStream(new ByteArrayInputStream(info.getData()));
	}

	@Test
	public void packAndEquipmentBodiesMatchTheCompareScreen() throws IOException {
		DataInputStream in = read(new PackItemInfo(1234));
		assertEquals(1, in.readByte());
		assertEquals(1234, in.readInt());
		assertEquals(0, in.available());

		in = read(new EquipItemInfo(3));
		assertEquals(2, in.readByte());
		assertEquals(3, in.readByte());
		assertEquals(0, in.available());

		in = read(new MercenaryEquipItemInfo(77, 5));
		assertEquals(11, in.readByte());
		assertEquals(77, in.readInt());
		assertEquals(5, in.readByte());
		assertEquals(0, in.available());
	}

	@Test
	public void placesWithTheirOwnReplyLayoutUseItsType() throws IOException {
		// 4, 8, 13 and 17 are the types whose replies ItemInfoScreenData reads in their own way.
		assertEquals(4, read(new AnyItemInfo((byte) 7, 9)).readByte());
		assertEquals(8, read(new DungeonItemInfo(2, 3)).readByte());
		assertEquals(13, read(new MailItemInfo(2, 3)).readByte());
		assertEquals(17, read(new GuildDepotItemInfo(3)).readByte());
	}

	@Test
	public void anyItemWithoutValueSendsValueZero() throws IOException {
		DataInputStream in = read(new AnyItemInfo((byte) 7, 9));
		in.readByte();
		assertEquals(7, in.readByte());
		assertEquals(9, in.readInt());
		assertEquals(0, in.readInt());
		assertEquals(0, in.available());
	}

	@Test
	public void mailBodyCarriesMailCodeThenItemCode() throws IOException {
		DataInputStream in = read(new MailItemInfo(21, 42));
		in.readByte();
		assertEquals(21, in.readInt());
		assertEquals(42, in.readInt());
		assertEquals(0, in.available());
	}
}
